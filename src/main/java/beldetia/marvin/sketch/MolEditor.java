package beldetia.marvin.sketch;

import beldetia.marvin.sketch.swing.SketchChangeEvent;
import beldetia.marvin.sketch.swing.SketchChangeListener;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.Expandable;
import beldetia.struc.sgroup.SuperatomSgroup;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.EventListenerList;

/**
 * The editing state: the molecule, the selection (a graph of references into the molecule), the
 * drawn objects and the current sketch mode. Changes are announced as SketchChangeEvents: type 0
 * selection, 1 a finished edit, 2 the mode.
 */
public class MolEditor {

    /** How near to an atom or bond a point hits it, in model units. */
    public static final double HIT_RADIUS = 0.3;

    private Molecule mol = new Molecule();
    private final MoleculeGraph selection = new MoleculeGraph();
    private final List<DrawnObject> drawnObjects = new ArrayList<DrawnObject>();
    private final EventListenerList listeners = new EventListenerList();
    private SketchMode sketchMode = new SelectionSM(this);
    private boolean historizeEnabled = true;

    public Molecule getMol() {
        return mol;
    }

    public void setMol(Molecule mol) {
        this.mol = mol;
        drawnObjects.clear();
        selection.clear();
        fireChange(0);
    }

    /** This editor restricts no structure feature: any molecule is allowed. */
    public boolean isAllowed(Molecule m) {
        return m != null;
    }

    /** Returns the previous value. */
    public boolean setHistorizeEnabled(boolean enabled) {
        boolean old = historizeEnabled;
        historizeEnabled = enabled;
        return old;
    }

    /**
     * Announces one finished edit, unless historizing is switched off, and then the selection
     * again: an edit can change its atoms and their groups.
     */
    public void historize() {
        if (historizeEnabled) {
            mol.valenceCheck();
            fireChange(1);
            fireChange(0);
        }
    }

    public SketchMode getSketchMode() {
        return sketchMode;
    }

    public void setSketchMode(SketchMode mode) {
        sketchMode = mode;
        fireChange(2);
    }

    public List<DrawnObject> getDrawnObjects() {
        return drawnObjects;
    }

    public void addDrawnObject(DrawnObject o) {
        drawnObjects.add(o);
        historize();
    }

    public void addSketchChangeListener(SketchChangeListener l) {
        listeners.add(SketchChangeListener.class, l);
    }

    private void fireChange(int type) {
        SketchChangeEvent e = new SketchChangeEvent(this, type);
        for (SketchChangeListener l : listeners.getListeners(SketchChangeListener.class)) {
            l.stateChanged(e);
        }
    }

    // selection

    public boolean hasSelection() {
        return selection.getAtomCount() > 0 || selection.getBondCount() > 0;
    }

    /** The live selection: the selected atoms and bonds of the molecule. */
    public MoleculeGraph getSelection() {
        return selection;
    }

    /** A copy of the selection as a molecule of its own. */
    public Molecule getMolSelection() {
        Molecule copy = new Molecule();
        copy.fuse((MoleculeGraph) selection.clone());
        return copy;
    }

    /** Replaces or extends the selection with the given atoms and bonds and announces it. */
    public void select(List<?> items, boolean add) {
        if (!add) {
            selection.clear();
        }
        for (Object o : items) {
            if (o instanceof MolBond) {
                MolBond b = (MolBond) o;
                selection.add(b.getAtom1());
                selection.add(b.getAtom2());
                selection.add(b);
            } else {
                selectNode((MolAtom) o, selection);
            }
        }
        fireChange(0);
    }

    /** Adds the atom to the graph, with its bonds to atoms already in it. */
    public static void selectNode(MolAtom atom, MoleculeGraph graph) {
        graph.add(atom);
        MoleculeGraph parent = atom.getParent();
        for (int i = 0; parent != null && i < parent.getBondCount(); i++) {
            MolBond b = parent.getBond(i);
            if ((b.getAtom1() == atom && graph.contains(b.getAtom2()))
                    || (b.getAtom2() == atom && graph.contains(b.getAtom1()))) {
                graph.add(b);
            }
        }
    }

    /** The atoms of a group, for selecting it. */
    public static List<MolAtom> atomsOf(Sgroup sg) {
        List<MolAtom> atoms = new ArrayList<MolAtom>();
        for (int i = 0; i < sg.getAtomCount(); i++) {
            atoms.add(sg.getAtom(i));
        }
        return atoms;
    }

    // hit testing, in model coordinates

    /** Whether the atom is hidden in a contracted superatom. */
    public boolean isHidden(MolAtom atom) {
        return getContractedGroup(atom) != null;
    }

    public SuperatomSgroup getContractedGroup(MolAtom atom) {
        for (int i = 0; mol.isGUIContracted() && i < mol.getSgroupCount(); i++) {
            Sgroup sg = mol.getSgroup(i);
            if (sg instanceof SuperatomSgroup && !((SuperatomSgroup) sg).isExpanded() && sg.contains(atom)) {
                return (SuperatomSgroup) sg;
            }
        }
        return null;
    }

    /** The atom at the point, a contracted group's SgroupAtom included, or null. */
    public MolAtom findAtom(Point2D p) {
        for (int i = 0; i < mol.getSgroupCount(); i++) {
            Sgroup sg = mol.getSgroup(i);
            if (sg instanceof SuperatomSgroup && sg.getAtomCount() > 0 && isHidden(sg.getAtom(0))) {
                MolAtom a = ((SuperatomSgroup) sg).getSgroupAtom();
                if (p.distance(a.getX(), a.getY()) < HIT_RADIUS) {
                    return a;
                }
            }
        }
        for (int i = 0; i < mol.getAtomCount(); i++) {
            MolAtom a = mol.getAtom(i);
            if (!isHidden(a) && p.distance(a.getX(), a.getY()) < HIT_RADIUS) {
                return a;
            }
        }
        return null;
    }

    public MolBond findBond(Point2D p) {
        for (int i = 0; i < mol.getBondCount(); i++) {
            MolBond b = mol.getBond(i);
            Line2D line = new Line2D.Double(b.getAtom1().getX(), b.getAtom1().getY(),
                b.getAtom2().getX(), b.getAtom2().getY());
            if (!isHidden(b.getAtom1()) && !isHidden(b.getAtom2()) && line.ptSegDist(p) < HIT_RADIUS / 2) {
                return b;
            }
        }
        return null;
    }

    /** The group whose atoms' box, widened by half a unit, holds the point. */
    public Sgroup findSgroup(Point2D p) {
        for (int i = 0; i < mol.getSgroupCount(); i++) {
            Rectangle2D r = getBounds(mol.getSgroup(i));
            if (r != null && new Rectangle2D.Double(r.getX() - .5, r.getY() - .5, r.getWidth() + 1,
                    r.getHeight() + 1).contains(p)) {
                return mol.getSgroup(i);
            }
        }
        return null;
    }

    public static Rectangle2D getBounds(Sgroup sg) {
        Rectangle2D r = null;
        for (int i = 0; i < sg.getAtomCount(); i++) {
            MolAtom a = sg.getAtom(i);
            if (r == null) {
                r = new Rectangle2D.Double(a.getX(), a.getY(), 0, 0);
            } else {
                r.add(a.getX(), a.getY());
            }
        }
        return r;
    }

    // Sgroups

    /** The group whose atoms are exactly the graph's atoms, or null. */
    public SgroupPO getSgroupPO(MoleculeGraph graph) {
        List<Sgroup> groups = getSgroups(graph);
        return groups.isEmpty() ? null : new SgroupPO(groups.get(0));
    }

    /** The groups whose atoms are exactly the graph's atoms. */
    public List<Sgroup> getSgroups(MoleculeGraph graph) {
        List<Sgroup> groups = new ArrayList<Sgroup>();
        for (int i = 0; i < mol.getSgroupCount(); i++) {
            Sgroup sg = mol.getSgroup(i);
            boolean same = sg.getAtomCount() == graph.getAtomCount() && sg.getAtomCount() > 0;
            for (int j = 0; same && j < graph.getAtomCount(); j++) {
                same = sg.contains(graph.getAtom(j));
            }
            if (same) {
                groups.add(sg);
            }
        }
        return groups;
    }

    public boolean hasContractableOrExpandableSgroup(boolean expanded) {
        for (int i = 0; i < mol.getSgroupCount(); i++) {
            Sgroup sg = mol.getSgroup(i);
            if (sg instanceof Expandable && ((Expandable) sg).isExpanded() == expanded) {
                return true;
            }
        }
        return false;
    }

    /** The bracket groups, by type, whose atoms are all selected. */
    public Map<Integer, List<Sgroup>> getSelectedBracketGroups() {
        Map<Integer, List<Sgroup>> byType = new HashMap<Integer, List<Sgroup>>();
        for (int i = 0; i < mol.getSgroupCount(); i++) {
            Sgroup sg = mol.getSgroup(i);
            boolean all = sg.isBracket() && sg.getAtomCount() > 0;
            for (int j = 0; all && j < sg.getAtomCount(); j++) {
                all = selection.contains(sg.getAtom(j));
            }
            if (all) {
                byType.computeIfAbsent(sg.getType(), t -> new ArrayList<Sgroup>()).add(sg);
            }
        }
        return byType;
    }

    /** Two or more bracket groups of one type with all their atoms selected. */
    public boolean isBracketMergePossible() {
        for (List<Sgroup> groups : getSelectedBracketGroups().values()) {
            if (groups.size() > 1) {
                return true;
            }
        }
        return false;
    }

    /** Every group but data groups can be ungrouped. */
    public boolean hasUngroupableGroup() {
        return hasUngroupableGroup(null);
    }

    /** Whether an ungroupable group has one of the atoms; null: any atom. */
    public boolean hasUngroupableGroup(Set atoms) {
        for (int i = 0; i < mol.getSgroupCount(); i++) {
            Sgroup sg = mol.getSgroup(i);
            for (int j = 0; !(sg instanceof DataSgroup) && j < sg.getAtomCount(); j++) {
                if (atoms == null || atoms.contains(sg.getAtom(j))) {
                    return true;
                }
            }
        }
        return false;
    }
}
