/*
 * Paints the editor's molecule, selection, groups and drawn objects, and passes left-button mouse
 * events, converted to model coordinates, to whatever sketch mode the editor holds at that moment.
 * Any SketchChangeEvent repaints the canvas, and Escape switches back to the selection mode.
 * Right-click menus are built from the panel's popup action providers, given a context of what
 * lies under the pointer. The edit methods change the molecule in place and then call
 * editor.historize(), except when removing a group is handed to the panel.
 */
package beldetia.marvin.sketch.swing;

import beldetia.marvin.sketch.DrawnObject;
import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.SelectionSM;
import beldetia.marvin.sketch.SgroupPO;
import beldetia.marvin.sketch.modules.ArrowSM;
import beldetia.marvin.sketch.swing.actions.AbstractSketchAction;
import beldetia.marvin.sketch.swing.actions.atom.AtomPopupMenus;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.MSelectionDocument;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Shows the editor's molecule, selection and drawn objects, hands the mouse to the editor's mode,
 * and edits the molecule for the actions. Model coordinates have y up; the view scales them by
 * SCALE around the molecule's centre.
 */
public class SketchCanvas extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * View pixels per model unit; for example, a bond of length 1.54 spans about 62 pixels.
     */
    public static final double SCALE = 40;

    private static final Color SELECTION = new Color(150, 190, 255);
    /**
     * Indexed by the four-bit reacting-centre field that bondLabel extracts. Index 0 and any value
     * past the end give no mark.
     */
    private static final String[] REACTING_CENTER = {"", "rc", "m/b", "chg", "m/b+chg", "nc"};

    private final SketchPanel panel;
    private final MolEditor editor;
    /**
     * centerX and centerY are the model point shown at the middle of the component; both stay zero
     * until fit() runs.
     */
    private double centerX;
    private double centerY;

    SketchCanvas(SketchPanel panel) {
        this.panel = panel;
        this.editor = panel.getEditor();
        setPreferredSize(new Dimension(600, 450));
        setFocusable(true);
        // Every change type, whether selection, edit or mode, leads to a repaint.
        editor.addSketchChangeListener(e -> repaint());
        MouseAdapter mouse = new MouseHandler();
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work even while another component in the window has
        // the focus.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "selectionMode");
        getActionMap().put("selectionMode", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                editor.setSketchMode(new SelectionSM(editor));
            }
        });
    }

    /** Centres the view on the molecule. */
    void fit() {
        Rectangle2D r = null;
        for (int i = 0; i < editor.getMol().getAtomCount(); i++) {
            MolAtom a = editor.getMol().getAtom(i);
            if (r == null) {
                r = new Rectangle2D.Double(a.getX(), a.getY(), 0, 0);
            }
            r.add(a.getX(), a.getY());
        }
        // An empty molecule leaves r null, so the view centres on the origin.
        centerX = r == null ? 0 : r.getCenterX();
        centerY = r == null ? 0 : r.getCenterY();
        repaint();
    }

    public Point2D toModel(double x, double y) {
        // Inverse of toView. With a 600 by 450 component centred on (0,0), the pixel (340, 185)
        // maps to x = 40/40 = 1 and y = -(185-225)/40 = 1.
        return new Point2D.Double(centerX + (x - getWidth() / 2.0) / SCALE, centerY - (y - getHeight() / 2.0) / SCALE);
    }

    private Point2D toView(double x, double y) {
        return new Point2D.Double(getWidth() / 2.0 + (x - centerX) * SCALE, getHeight() / 2.0 - (y - centerY) * SCALE);
    }

    /**
     * An atom folded into a contracted superatom is drawn at its group's SgroupAtom, so the atom's
     * bonds and selection highlight lead to the group label.
     */
    private Point2D toView(MolAtom a) {
        SuperatomSgroup group = editor.getContractedGroup(a);
        return group != null ? toView(group.getSgroupAtom()) : toView(a.getX(), a.getY());
    }

    private AffineTransform transform() {
        // The transform is applied to a point from the last step back: shift by minus the centre,
        // scale with y flipped, then move to the component's middle. It matches toView, for shapes
        // kept in model units.
        AffineTransform t = AffineTransform.getTranslateInstance(getWidth() / 2.0, getHeight() / 2.0);
        t.scale(SCALE, -SCALE);
        t.translate(-centerX, -centerY);
        return t;
    }

    // edits for the actions

    public void setRGroup(MolAtom atom, int rgroup) {
        // Turns the atom itself into an R-group atom carrying the given number; its bonds and
        // position are kept.
        atom.setAtno(MolAtom.RGROUP);
        atom.setRgroup(rgroup);
        editor.historize();
    }

    /**
     * 128 (R) or 256 (S): puts a wedge on a single bond from the atom, narrow end at the atom,
     * pointing up or down as CIP asks; 48: no wedge. The atom's other wedges go.
     */
    public void setStereo(MolAtom atom, int stereo) {
        Molecule mol = editor.getMol();
        MolBond wedge = null;
        // Every bond that starts at the atom loses its stereo bits first, whatever stereo is
        // requested.
        for (int i = 0; i < mol.getBondCount(); i++) {
            MolBond b = mol.getBond(i);
            if (b.getAtom1() == atom) {
                b.setFlags(b.getFlags() & ~48);
            }
            // The wedge candidate is the first single bond that starts at the atom, or the first
            // that ends at it and has no stereo bits.
            if (wedge == null && b.getType() == 1
                    && (b.getAtom1() == atom || b.getAtom2() == atom && (b.getFlags() & 48) == 0)) {
                wedge = b;
            }
        }
        if (stereo != 48 && wedge != null) {
            // paintBond draws a wedge's narrow end at atom1, so the bond is turned around to start
            // at the atom.
            if (wedge.getAtom1() != atom) {
                wedge.swap();
            }
            // Sets an up wedge (16) first, then asks the molecule for the chirality that results;
            // if it differs from the one requested, the wedge becomes hashed (32). Without a
            // candidate bond only the clearing takes effect.
            wedge.setFlags(wedge.getFlags() & ~48 | 16);
            if (mol.getChirality(mol.indexOf(atom)) != stereo) {
                wedge.setFlags(wedge.getFlags() & ~48 | 32);
            }
        }
        editor.historize();
    }

    /** Removes the atom, its bonds and its place in the groups; a contracted group goes whole. */
    public void doRemoveAtom(MolAtom atom) {
        // A contracted group's label atom is not part of the molecule's atom list, so removing it
        // means removing the whole group through the panel.
        if (atom instanceof SgroupAtom) {
            panel.doRemoveSgroup(new SgroupPO(((SgroupAtom) atom).getSgroup()));
            return;
        }
        editor.getMol().removeAtom(atom);
        // The selection holds references into the molecule, so the removed atom is dropped from it
        // too.
        editor.getSelection().removeAtom(atom);
        editor.historize();
    }

    /** Turns the molecule about the bond's midpoint until the bond is horizontal (0) or vertical (1). */
    public void alignToBond(MolBond bond, int alignment) {
        MolAtom a1 = bond.getAtom1();
        MolAtom a2 = bond.getAtom2();
        // Gives the target angle minus the bond's current angle. For a bond from (0,0) to (1,1)
        // with alignment 0, this is -π/4, which turns the bond flat about its midpoint (0.5, 0.5).
        double angle = (alignment == 0 ? 0 : Math.PI / 2)
            - Math.atan2(a2.getY() - a1.getY(), a2.getX() - a1.getX());
        double mx = (a1.getX() + a2.getX()) / 2;
        double my = (a1.getY() + a2.getY()) / 2;
        AffineTransform rotation = AffineTransform.getRotateInstance(angle, mx, my);
        Molecule mol = editor.getMol();
        // Every atom is rotated, not only the bond's, so the rest of the drawing keeps its shape.
        for (int i = 0; i < mol.getAtomCount(); i++) {
            MolAtom a = mol.getAtom(i);
            Point2D p = rotation.transform(new Point2D.Double(a.getX(), a.getY()), null);
            a.setXY(p.getX(), p.getY());
        }
        editor.historize();
    }

    public void setBondFlags(MolBond bond, int flags) {
        bond.setFlags(flags);
        editor.historize();
    }

    public void removeBond(MolBond bond) {
        editor.getMol().removeBond(bond);
        // Drops the bond from the selection as well, for the same reason as in doRemoveAtom.
        editor.getSelection().removeBond(bond);
        editor.historize();
    }

    // popup

    private void showPopup(MouseEvent e) {
        Point2D p = toModel(e.getX(), e.getY());
        MolAtom atom = editor.findAtom(p);
        // A bond is looked up only when no atom was hit, so the atom takes precedence.
        MolBond bond = atom == null ? editor.findBond(p) : null;
        // A contracted group label gives its own group; anywhere else the group comes from the
        // padded box around its atoms.
        Sgroup sgroup = atom instanceof SgroupAtom ? ((SgroupAtom) atom).getSgroup() : editor.findSgroup(p);
        List<Object> clicked = SelectionSM.itemsAt(editor, p);
        // A click on empty space inside a group's box targets all the atoms of that group.
        if (clicked.isEmpty() && sgroup != null) {
            clicked = new ArrayList<Object>(MolEditor.atomsOf(sgroup));
        }
        // The selection is replaced only when the clicked items are not all selected already. A
        // right-click inside a larger selection keeps it, so actions apply to all of it.
        if (!clicked.isEmpty() && !isSelected(clicked)) {
            editor.select(clicked, false);
        }
        List<Object> items = new ArrayList<Object>(Arrays.asList(atom, bond, sgroup,
            new MSelectionDocument(editor.getSelection())));
        // The context answers a type with the first item of that type; null entries never match,
        // since isInstance(null) is false.
        Context context = type -> items.stream().filter(type::isInstance).findFirst().orElse(null);
        JPopupMenu popup = new JPopupMenu();
        Map<String, JMenu> submenus = new LinkedHashMap<String, JMenu>();
        for (Map.Entry<PopupActionProvider, String> entry : panel.getPopupProviders().entrySet()) {
            Action action = entry.getKey().createLocalInstance(context);
            if (action == null) {
                continue;
            }
            // Providers without a submenu name go straight into the menu. The others share one
            // JMenu per name, created on first use and placed in that order.
            if (entry.getValue() == null) {
                popup.add(SketchPanel.createItem(action));
            } else {
                submenus.computeIfAbsent(entry.getValue(), t -> (JMenu) popup.add(new JMenu(t)))
                    .add(SketchPanel.createItem(action));
            }
        }
        // R-group numbers can be set on ordinary and R-group atoms, but valence only on ordinary
        // atoms.
        if (AbstractSketchAction.isNormalAtom(atom) || AbstractSketchAction.isRGroup(atom)) {
            JMenu rgroup = new JMenu(SketchPanel.bundle.getString("rgroup"));
            AtomPopupMenus.populateRGroupMenu(rgroup, panel, atom);
            popup.add(rgroup);
        }
        if (AbstractSketchAction.isNormalAtom(atom)) {
            JMenu valence = new JMenu(SketchPanel.bundle.getString("valence"));
            AtomPopupMenus.populateValenceMenu(valence, panel, atom);
            popup.add(valence);
        }
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent ev) {
            }

            // Repaints once the menu closes, so whatever the chosen action changed is shown.
            public void popupMenuWillBecomeInvisible(PopupMenuEvent ev) {
                repaint();
            }

            public void popupMenuCanceled(PopupMenuEvent ev) {
            }
        });
        popup.show(this, e.getX(), e.getY());
    }

    /**
     * The items here are only atoms and bonds, so any item that is not an atom is treated as a
     * bond. An empty list counts as selected.
     */
    private boolean isSelected(List<Object> items) {
        for (Object o : items) {
            if (!(o instanceof MolAtom ? editor.getSelection().contains((MolAtom) o)
                    : editor.getSelection().contains((MolBond) o))) {
                return false;
            }
        }
        return true;
    }

    private class MouseHandler extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            requestFocusInWindow();
            // Swing reports the popup trigger on press on some platforms and on release on others,
            // so both handlers check it.
            if (e.isPopupTrigger()) {
                showPopup(e);
            } else if (SwingUtilities.isLeftMouseButton(e)) {
                editor.getSketchMode().mousePressed(e, toModel(e.getX(), e.getY()));
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                // Repaints after each drag step so the mode's feedback shape follows the pointer.
                editor.getSketchMode().mouseDragged(e, toModel(e.getX(), e.getY()));
                repaint();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showPopup(e);
            } else if (SwingUtilities.isLeftMouseButton(e)) {
                editor.getSketchMode().mouseReleased(e, toModel(e.getX(), e.getY()));
                repaint();
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                // Swing sends a click after the press and release, so a mode first ends its drag
                // and then sees the click.
                editor.getSketchMode().mouseClicked(e, toModel(e.getX(), e.getY()));
                repaint();
            }
        }
    }

    // painting

    @Override
    protected void paintComponent(Graphics g) {
        // Drawing on a copy keeps the hints, font and strokes set here from reaching the caller's
        // Graphics, which is why it is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        Molecule mol = editor.getMol();
        // Selection highlights go first so everything else is drawn over them. Atom labels come
        // after bonds so their background boxes cover bond ends, and drag feedback comes last.
        paintSelection(g2);
        g2.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < mol.getBondCount(); i++) {
            paintBond(g2, mol.getBond(i));
        }
        for (int i = 0; i < mol.getSgroupCount(); i++) {
            paintSgroup(g2, mol.getSgroup(i));
        }
        for (int i = 0; i < mol.getAtomCount(); i++) {
            // Hidden atoms get no label of their own, because paintSgroup draws their group's
            // label instead.
            if (!editor.isHidden(mol.getAtom(i))) {
                paintAtom(g2, mol.getAtom(i));
            }
        }
        for (DrawnObject o : editor.getDrawnObjects()) {
            paintObject(g2, o);
        }
        if (panel.isRLogicVisible()) {
            paintRLogic(g2, mol);
        }
        Shape feedback = editor.getSketchMode().getFeedback();
        if (feedback != null) {
            g2.setColor(Color.GRAY);
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {4, 4}, 0));
            // The feedback shape is in model units and is mapped to the view before it is drawn
            // dashed.
            g2.draw(transform().createTransformedShape(feedback));
        }
        g2.dispose();
    }

    private void paintSelection(Graphics2D g2) {
        MoleculeGraph sel = editor.getSelection();
        g2.setColor(SELECTION);
        // The wide round-capped strokes and 18-pixel discs form a halo behind the selected bonds
        // and atoms.
        g2.setStroke(new BasicStroke(8, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < sel.getBondCount(); i++) {
            g2.draw(new Line2D.Double(toView(sel.getBond(i).getAtom1()), toView(sel.getBond(i).getAtom2())));
        }
        for (int i = 0; i < sel.getAtomCount(); i++) {
            Point2D p = toView(sel.getAtom(i));
            g2.fill(new Ellipse2D.Double(p.getX() - 9, p.getY() - 9, 18, 18));
        }
    }

    private void paintBond(Graphics2D g2, MolBond bond) {
        SuperatomSgroup group = editor.getContractedGroup(bond.getAtom1());
        // A bond with both ends in the same contracted group would shrink to a point, so it is
        // skipped. A bond leaving the group is drawn to the group's label.
        if (group != null && group == editor.getContractedGroup(bond.getAtom2())) {
            return;
        }
        Point2D p1 = toView(bond.getAtom1());
        Point2D p2 = toView(bond.getAtom2());
        double len = p1.distance(p2);
        // The unit normal in view pixels; for p1 (0,0) and p2 (10,0) it is (0, 1). Stacked lines,
        // wedge widths and label offsets use it.
        double nx = -(p2.getY() - p1.getY()) / len;
        double ny = (p2.getX() - p1.getX()) / len;
        int flags = bond.getFlags();
        int type = bond.getType();
        g2.setColor(Color.BLACK);
        // Single bonds use stereo bits 16, 32 and 48 for a filled wedge, a hashed wedge and a wavy
        // line. All three start narrow at atom1.
        if (type == 1 && (flags & 48) == 16) {
            Path2D wedge = new Path2D.Double();
            wedge.moveTo(p1.getX(), p1.getY());
            // The wedge widens to 8 pixels at atom2.
            wedge.lineTo(p2.getX() + nx * 4, p2.getY() + ny * 4);
            wedge.lineTo(p2.getX() - nx * 4, p2.getY() - ny * 4);
            wedge.closePath();
            g2.fill(wedge);
        } else if (type == 1 && (flags & 48) == 32) {
            // Six cross lines, each spanning 8·t pixels, so the hash widens toward atom2 just like
            // the filled wedge.
            for (int i = 1; i <= 6; i++) {
                double t = i / 6.0;
                double x = p1.getX() + (p2.getX() - p1.getX()) * t;
                double y = p1.getY() + (p2.getY() - p1.getY()) * t;
                g2.draw(new Line2D.Double(x + nx * 4 * t, y + ny * 4 * t, x - nx * 4 * t, y - ny * 4 * t));
            }
        } else if (type == 1 && (flags & 48) == 48) {
            Path2D wavy = new Path2D.Double();
            wavy.moveTo(p1.getX(), p1.getY());
            for (int i = 1; i <= 8; i++) {
                double t = i / 8.0;
                // Points alternate 3 pixels to each side, and the last sits on the axis so the
                // line ends at atom2.
                double side = i == 8 ? 0 : i % 2 == 0 ? -3 : 3;
                wavy.lineTo(p1.getX() + (p2.getX() - p1.getX()) * t + nx * side,
                    p1.getY() + (p2.getY() - p1.getY()) * t + ny * side);
            }
            g2.draw(wavy);
        } else if (type == 2 || type == 3 || type == 4) {
            double[] offsets = type == 2 ? new double[] {-2.5, 2.5} : type == 3 ? new double[] {-4, 0, 4} : new double[] {0};
            for (double o : offsets) {
                g2.draw(offset(p1, p2, nx * o, ny * o));
            }
            if (type == 4) {
                Graphics2D dashed = (Graphics2D) g2.create();
                dashed.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {3, 3}, 0));
                dashed.draw(offset(p1, p2, nx * 4, ny * 4));
                dashed.dispose();
            }
        } else {
            g2.draw(new Line2D.Double(p1, p2));
            if (type == 9) {
                // ArrowSM.head sizes the head in model units, so the view points are converted
                // back. The head, placed at the midpoint and pointing toward atom2, is then mapped
                // to the view.
                Point2D m1 = toModel(p1.getX(), p1.getY());
                Point2D m2 = toModel(p2.getX(), p2.getY());
                g2.fill(transform().createTransformedShape(ArrowSM.head(m1, midpoint(m1, m2), false)));
            }
        }
        String label = bondLabel(bond);
        if (!label.isEmpty()) {
            g2.setColor(Color.BLUE);
            Font font = g2.getFont();
            g2.setFont(font.deriveFont(10f));
            Point2D m = midpoint(p1, p2);
            Rectangle2D r = g2.getFontMetrics().getStringBounds(label, g2);
            // The label is pushed along the normal by 5 pixels plus half its extent in that
            // direction. For a horizontal bond the normal is vertical, giving 5 plus half the text
            // height.
            double d = 5 + Math.abs(nx) * r.getWidth() / 2 + Math.abs(ny) * r.getHeight() / 2;
            g2.drawString(label, (float) (m.getX() + nx * d - r.getWidth() / 2),
                (float) (m.getY() + ny * d + g2.getFontMetrics().getAscent() / 2.0 - 1));
            g2.setFont(font);
        }
    }

    private static Point2D midpoint(Point2D p1, Point2D p2) {
        return new Point2D.Double((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
    }

    private static Line2D offset(Point2D p1, Point2D p2, double dx, double dy) {
        return new Line2D.Double(p1.getX() + dx, p1.getY() + dy, p2.getX() + dx, p2.getY() + dy);
    }

    /** Short marks of the query type, double bond stereo, stereo search, topology and reacting centre. */
    private static String bondLabel(MolBond bond) {
        // Collects up to five marks, drops the empty ones and joins the rest with spaces; type 5
        // with bit 1024 set gives "S/D ring".
        int flags = bond.getFlags();
        List<String> marks = new ArrayList<String>();
        int type = bond.getType();
        marks.add(type == 0 ? "any" : type == 5 ? "S/D" : type == 6 ? "S/A" : type == 7 ? "D/A" : "");
        // "c/t" needs exactly 192 within the mask 448. Any other value with bit 256 set reads
        // "c/t/u".
        marks.add((flags & 448) == 192 ? "c/t" : (flags & 256) != 0 ? "c/t/u" : "");
        marks.add((flags & 512) != 0 ? "ss" : "");
        marks.add((flags & 1024) != 0 ? "ring" : (flags & 2048) != 0 ? "chain" : "");
        // Keeps bits 26 to 29 as a number from 0 to 15. For example, 2 << 26 gives 2, which shows
        // "m/b".
        int center = (flags & 0x3C000000) >> 26;
        marks.add(center < REACTING_CENTER.length ? REACTING_CENTER[center] : "");
        marks.removeIf(String::isEmpty);
        return String.join(" ", marks);
    }

    private void paintAtom(Graphics2D g2, MolAtom atom) {
        Point2D p = toView(atom);
        int bonds = bondCount(atom);
        String label = "";
        // Carbon gets a label only when it is charged or has no bonds. Implicit hydrogens are
        // appended for other elements only, so nitrogen with two gives "NH2".
        if (atom.getAtno() != 6 || atom.getCharge() != 0 || bonds == 0) {
            int h = atom.getImplicitH();
            label = atom.getSymbol() + (h > 0 && atom.getAtno() != 6 ? "H" + (h > 1 ? h : "") : "");
        }
        if (atom.getCharge() != 0) {
            // The charge is shown as its size (omitted when 1) followed by the sign: -2 gives "2-"
            // and +1 gives "+".
            label += (Math.abs(atom.getCharge()) > 1 ? Math.abs(atom.getCharge()) : "") + (atom.getCharge() > 0 ? "+" : "-");
        }
        if (atom.getAtomMap() > 0) {
            label += ":" + atom.getAtomMap();
        }
        // A selected atom's label background takes the highlight colour, so it blends with the
        // selection disc behind it.
        Rectangle2D box = paintLabel(g2, label, p, editor.getSelection().contains(atom) ? SELECTION : Color.WHITE);
        g2.setColor(Color.BLACK);
        int radical = atom.getRadicalElectrons();
        // Dots 6 pixels apart are centred over the label box; with two radical electrons their
        // centres fall 3 pixels left and right of the atom.
        for (int i = 0; i < radical; i++) {
            g2.fill(new Ellipse2D.Double(p.getX() - 2 + i * 6 - (radical - 1) * 3, box.getMinY() - 6, 4, 4));
        }
        // Draws up to four pairs, on the left, right, lower and upper side of the label in that
        // order. Zero or negative values draw none.
        for (int i = 0; i < atom.getElectronProp() && i < 4; i++) {
            double[] side = {-1, 0, 1, 0, 0, 1, 0, -1};
            double cx = p.getX() + side[2 * i] * (box.getWidth() / 2 + 5);
            double cy = p.getY() + side[2 * i + 1] * (box.getHeight() / 2 + 5);
            // Each pair's two dots sit 3 pixels either side of the pair's centre, along the side
            // of the box.
            g2.fill(new Ellipse2D.Double(cx - 1.5 - side[2 * i + 1] * 3, cy - 1.5 - side[2 * i] * 3, 3, 3));
            g2.fill(new Ellipse2D.Double(cx - 1.5 + side[2 * i + 1] * 3, cy - 1.5 + side[2 * i] * 3, 3, 3));
        }
        if (panel.isValencePropertyVisible() && atom.getValenceProp() >= 0) {
            g2.setFont(g2.getFont().deriveFont(10f));
            g2.drawString("(v" + atom.getValenceProp() + ")", (float) box.getMaxX() + 1, (float) box.getMaxY() + 4);
            // Restores the 14-point size that the other labels use.
            g2.setFont(g2.getFont().deriveFont(14f));
        }
        // Red wins when an atom has both a valence error and a ligand error.
        boolean valenceError = panel.isAutoCheckStructure() && atom.hasValenceError();
        // An R-group atom is flagged when it has any number of bonds other than exactly one.
        boolean ligandError = panel.isLigandErrorVisible() && AbstractSketchAction.isRGroup(atom) && bonds != 1;
        if (valenceError || ligandError) {
            g2.setColor(valenceError ? Color.RED : Color.MAGENTA);
            g2.draw(new Rectangle2D.Double(box.getX() - 2, box.getY() - 2, box.getWidth() + 4, box.getHeight() + 4));
        }
    }

    /**
     * Counts bonds by scanning the whole molecule, so every atom painted costs one pass over the
     * bonds.
     */
    private int bondCount(MolAtom atom) {
        int n = 0;
        for (int i = 0; i < editor.getMol().getBondCount(); i++) {
            MolBond b = editor.getMol().getBond(i);
            if (b.getAtom1() == atom || b.getAtom2() == atom) {
                n++;
            }
        }
        return n;
    }

    /** Draws the text centred at the point on a box of the background; returns the box (small for no text). */
    private Rectangle2D paintLabel(Graphics2D g2, String text, Point2D p, Color background) {
        Rectangle2D r = g2.getFontMetrics().getStringBounds(text, g2);
        // Empty text still yields an 8 by 8 box around the point; radical dots and electron pairs
        // are placed around it, even though nothing is painted.
        double w = Math.max(r.getWidth(), 8);
        double h = text.isEmpty() ? 8 : r.getHeight();
        Rectangle2D box = new Rectangle2D.Double(p.getX() - w / 2, p.getY() - h / 2, w, h);
        if (!text.isEmpty()) {
            g2.setColor(background);
            g2.fill(box);
            g2.setColor(Color.BLACK);
            g2.drawString(text, (float) box.getX(), (float) (p.getY() + g2.getFontMetrics().getAscent() / 2.0 - 1));
        }
        return box;
    }

    private void paintSgroup(Graphics2D g2, Sgroup sg) {
        // A group with no atoms has no bounds and is not drawn.
        Rectangle2D bounds = MolEditor.getBounds(sg);
        if (bounds == null) {
            return;
        }
        g2.setColor(Color.BLACK);
        if (sg instanceof SuperatomSgroup) {
            // A superatom is drawn only as its label, and only while contracted; when expanded,
            // its atoms are painted as usual.
            if (editor.isHidden(sg.getAtom(0))) {
                SgroupAtom a = ((SuperatomSgroup) sg).getSgroupAtom();
                paintLabel(g2, a.getSymbol(), toView(a.getX(), a.getY()),
                    editor.getSelection().contains(sg.getAtom(0)) ? SELECTION : Color.WHITE);
            }
            return;
        }
        // Because y is flipped, the model point (minX, maxY) becomes the box's top-left in the
        // view. The box is then padded by 14 pixels on each side.
        Point2D min = toView(bounds.getMinX(), bounds.getMaxY());
        Rectangle2D r = new Rectangle2D.Double(min.getX() - 14, min.getY() - 14,
            bounds.getWidth() * SCALE + 28, bounds.getHeight() * SCALE + 28);
        if (sg instanceof DataSgroup) {
            DataSgroup data = (DataSgroup) sg;
            // A data group shows its name and value to the right of the box, without brackets.
            g2.drawString(data.getFieldName() + " = " + data.getValue(), (float) r.getMaxX(), (float) r.getCenterY() + 5);
            return;
        }
        // The same helper draws both brackets, the left one opening right and the right one
        // opening left; the subscript goes below the right bracket.
        g2.draw(bracket(r.getX(), r.getY(), r.getMaxY(), 1, sg.getBracketStyle()));
        g2.draw(bracket(r.getMaxX(), r.getY(), r.getMaxY(), -1, sg.getBracketStyle()));
        g2.drawString(sg.getSubscript(), (float) r.getMaxX() + 3, (float) r.getMaxY() + 4);
    }

    /** A bracket at x from top to bottom, opening to the right (dir 1) or left (-1). */
    private static Shape bracket(double x, double top, double bottom, int dir, String style) {
        // ROUND, BRACES and CHEVRONS are matched exactly, and any other style, null included,
        // gives square brackets with 5-pixel ends.
        double mid = (top + bottom) / 2;
        Path2D p = new Path2D.Double();
        if ("ROUND".equals(style)) {
            p.moveTo(x + 4 * dir, top);
            p.quadTo(x - 4 * dir, mid, x + 4 * dir, bottom);
        } else if ("BRACES".equals(style)) {
            p.moveTo(x + 4 * dir, top);
            p.quadTo(x, top, x, top + 6);
            p.lineTo(x, mid - 4);
            p.lineTo(x - 4 * dir, mid);
            p.lineTo(x, mid + 4);
            p.lineTo(x, bottom - 6);
            p.quadTo(x, bottom, x + 4 * dir, bottom);
        } else if ("CHEVRONS".equals(style)) {
            p.moveTo(x + 4 * dir, top);
            p.lineTo(x - 4 * dir, mid);
            p.lineTo(x + 4 * dir, bottom);
        } else {
            p.moveTo(x + 5 * dir, top);
            p.lineTo(x, top);
            p.lineTo(x, bottom);
            p.lineTo(x + 5 * dir, bottom);
        }
        return p;
    }

    private void paintObject(Graphics2D g2, DrawnObject o) {
        g2.setColor(Color.BLACK);
        Rectangle2D b = o.getBounds();
        // Outline objects are stroked and then their optional fill, such as arrow heads, is
        // painted solid.
        if (o.getOutline() != null) {
            g2.draw(transform().createTransformedShape(o.getOutline()));
            if (o.getFill() != null) {
                g2.fill(transform().createTransformedShape(o.getFill()));
            }
        } else if (o.getText() != null) {
            // The text's stored point is its baseline start.
            Point2D p = toView(b.getX(), b.getY());
            g2.drawString(o.getText(), (float) p.getX(), (float) p.getY());
        } else {
            // An image box's top-left in the view is its model (minX, maxY); its size is scaled by
            // SCALE.
            Point2D p = toView(b.getMinX(), b.getMaxY());
            g2.drawImage(o.getImage(), (int) p.getX(), (int) p.getY(), (int) (b.getWidth() * SCALE),
                (int) (b.getHeight() * SCALE), null);
        }
    }

    /** One line "Rn > 0" for each R-group number in the molecule. */
    private void paintRLogic(Graphics2D g2, Molecule mol) {
        // The TreeSet drops repeated numbers and sorts them, giving one line for each R-group
        // number in ascending order. Atoms numbered 0 are ignored.
        TreeSet<Integer> numbers = new TreeSet<Integer>();
        for (int i = 0; i < mol.getAtomCount(); i++) {
            if (AbstractSketchAction.isRGroup(mol.getAtom(i)) && mol.getAtom(i).getRgroup() > 0) {
                numbers.add(mol.getAtom(i).getRgroup());
            }
        }
        g2.setColor(Color.BLACK);
        // These lines sit at fixed view positions in the top-left corner, 18 pixels apart, so they
        // do not move with the molecule.
        int y = 20;
        for (int n : numbers) {
            g2.drawString("R" + n + " > 0", 10, y);
            y += 18;
        }
    }
}
