/*
 * Exercises the atom commands on the sample panel: the R-group and valence menus built by
 * AtomPopupMenus, the right-click popup on a shown canvas, the custom R-group prompt, the R/S
 * chirality actions, setting stereo on a centre and atom removal. open loads a fresh panel and
 * counts change events of type 1 into edits, so each test checks both the molecule and how many
 * such events its steps fired. Modal prompts are answered by a Swing timer started before the
 * blocking call.
 */
package beldetia.marvin.sketch.swing.actions.atom;

import static org.junit.jupiter.api.Assertions.*;

import beldetia.marvin.sketch.swing.SketchCanvas;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.TestSketch;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.*;

import org.junit.jupiter.api.Test;

class AtomActionsTest {

    private SketchPanel panel;
    /**
     * Starts at zero in each test, since JUnit makes a new instance per test method.
     */
    private int edits;

    private MolAtom open(int i) throws Exception {
        panel = TestSketch.panel();
        panel.getEditor().addSketchChangeListener(e -> edits += e.getType() == 1 ? 1 : 0);
        return TestSketch.atom(panel, i);
    }

    private static JMenuItem item(JMenu menu, String name) {
        // Casts every popup component to JMenuItem and returns the first whose text matches, or
        // null.
        for (Component c : menu.getPopupMenu().getComponents()) {
            if (name.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    /** Answers the next input dialog with text, or cancels it for null. */
    private static void answer(String text) {
        // Polls every 50 ms on the event thread; it must start before the call that opens the
        // modal dialog, because that call blocks while the dialog's own event loop keeps the timer
        // firing.
        Timer t = new Timer(50, null);
        t.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog d && d.isShowing()
                        && d.getContentPane().getComponent(0) instanceof JOptionPane p) {
                    t.stop();
                    if (text != null) {
                        p.setInputValue(text);
                    }
                    // Setting the value closes the option pane's dialog: CANCEL_OPTION acts like
                    // the cancel button, OK_OPTION returns the input value set just before.
                    p.setValue(text == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
                }
            }
        });
        t.start();
    }

    /** 1 for each wedge on a single bond narrow at the atom, 100 for any other wedge. */
    private int wedges(MolAtom atom) {
        int n = 0;
        for (int i = 0; i < panel.getMol().getBondCount(); i++) {
            MolBond b = panel.getMol().getBond(i);
            // A bond counts only if some bit of 48 is set: it adds 1 when it is a type 1 bond
            // whose first atom is this one, else 100; so two such wedges give 2, one elsewhere
            // adds 100, and a total of 1 means exactly one qualifying wedge.
            n += (b.getFlags() & 48) == 0 ? 0 : b.getAtom1() == atom && b.getType() == 1 ? 1 : 100;
        }
        return n;
    }

    @Test
    void rGroupMenu() throws Exception {
        MolAtom atom = open(3);
        JMenu menu = new JMenu();
        AtomPopupMenus.populateRGroupMenu(menu, panel, atom);
        JPopupMenu popup = menu.getPopupMenu();
        Set<Integer> columns = new HashSet<Integer>();
        for (Component c : popup.getComponents()) {
            columns.add(((GridBagLayout) popup.getLayout()).getConstraints(c).gridx);
        }
        assertEquals(34, popup.getComponentCount());
        assertEquals(4, columns.size());
        item(menu, "R5").doClick(0);
        assertEquals("R5", atom.getSymbol());
        assertEquals(1, edits);
        // Repopulating rebuilds the menu from the atom, so the new R5 entry comes out selected.
        AtomPopupMenus.populateRGroupMenu(menu, panel, atom);
        assertTrue(item(menu, "R5").isSelected());
    }

    /** Right-clicks the atom on a shown window and returns the popup's entries by name. */
    private Map<String, JMenuItem> popupOn(MolAtom atom) throws Exception {
        Map<String, JMenuItem> entries = new HashMap<String, JMenuItem>();
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            frame.add(panel);
            frame.setSize(600, 400);
            frame.setVisible(true);
            SketchCanvas canvas = panel.getCanvas();
            // Scans canvas pixels until one maps through toModel and findAtom to the atom; both
            // loops stop once entries is filled.
            for (int x = 0; x < canvas.getWidth() && entries.isEmpty(); x++) {
                for (int y = 0; y < canvas.getHeight() && entries.isEmpty(); y++) {
                    if (panel.getEditor().findAtom(canvas.toModel(x, y)) == atom) {
                        // A right-button press with the popup-trigger flag opens the popup, which
                        // becomes the first element of the menu selection path.
                        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
                            InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
                        for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements()) {
                            entries.put(((JMenuItem) e).getText(), (JMenuItem) e);
                        }
                    }
                }
            }
            // Hides the popup and disposes the frame, so a later call can put the panel into a new
            // frame.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            frame.dispose();
        });
        return entries;
    }

    @Test
    void popupRGroupAndValenceMenus() throws Exception {
        MolAtom atom = open(4);
        Map<String, JMenuItem> entries = popupOn(atom);
        // The R1 atom's popup lacks a Valence entry, while carbon atom 3 gets both entries.
        assertFalse(entries.containsKey("Valence"));
        JMenu rGroup = (JMenu) entries.get("R-group");
        assertTrue(item(rGroup, "R1").isSelected());
        item(rGroup, "R3").doClick(0);
        assertEquals("R3", atom.getSymbol());
        assertTrue(popupOn(TestSketch.atom(panel, 3)).keySet().containsAll(Set.of("R-group", "Valence")));
    }

    @Test
    void customRGroupPrompt() throws Exception {
        MolAtom atom = open(3);
        RGroupAction custom = new RGroupAction(panel, RGroupAction.CUSTOM_RGROUP);
        custom.setAtom(atom);
        for (String text : new String[] {null, "x"}) {
            answer(text);
            SwingUtilities.invokeAndWait(() -> custom.actionPerformed(null));
        }
        // Cancelling and the answer x leave atom 3 as carbon and fire no change event.
        assertEquals(6, atom.getAtno());
        assertEquals(0, edits);
        // Accepted forms: a bare number, a lower-case r with spaces around and inside, and the
        // full label.
        for (String[] c : new String[][] {{"5", "R5"}, {" r 12 ", "R12"}, {"R7", "R7"}}) {
            answer(c[0]);
            SwingUtilities.invokeAndWait(() -> custom.actionPerformed(null));
            assertEquals(c[1], atom.getSymbol());
        }
        assertEquals(3, edits);
        answer("R5");
        Integer[] read = {0};
        // promptInteger rejects the same R5 text and returns null; the array lets the lambda hand
        // back its result.
        SwingUtilities.invokeAndWait(() -> read[0] = MenuUtil.promptInteger(null, "m", "t"));
        assertNull(read[0]);
    }

    @Test
    void valenceMenu() throws Exception {
        MolAtom atom = open(3);
        JMenu menu = new JMenu();
        AtomPopupMenus.populateValenceMenu(menu, panel, atom);
        assertEquals(11, menu.getPopupMenu().getComponentCount());
        assertTrue(((JMenuItem) menu.getPopupMenu().getComponent(0)).isSelected());
        item(menu, "3").doClick(0);
        assertEquals(3, atom.getValenceProp());
        assertEquals(1, atom.getImplicitH());
        assertEquals(1, edits);
        AtomPopupMenus.populateValenceMenu(menu, panel, atom);
        assertTrue(item(menu, "3").isSelected());
    }

    @Test
    void rsActions() throws Exception {
        MolAtom atom = open(3);
        TestSketch.select(panel, atom);
        RSAction r = new RSAction.ChiralityR(panel);
        RSAction s = new RSAction.ChiralityS(panel);
        assertFalse(r.isEnabled());
        // On atom 3, which is not the stereo centre, R is disabled and a context offering that
        // atom gives no local instance.
        assertNull(r.createLocalInstance(type -> type == MolAtom.class ? atom : null));
        TestSketch.select(panel, TestSketch.atom(panel, 1));
        assertTrue(r.isEnabled() && s.isSelected() && !r.isSelected());
        // Atom 1 is the S centre, so S starts selected; running R stores 128 and swaps which
        // action is selected, with one change event.
        r.actionPerformed(null);
        assertEquals(128, panel.getMol().getChirality(1));
        assertTrue(r.isSelected() && !s.isSelected());
        assertEquals(1, edits);
    }

    @Test
    void setStereoFromUndefinedCentre() throws Exception {
        MolAtom atom = open(1);
        Molecule mol = panel.getMol();
        panel.getCanvas().setStereo(atom, 48);
        assertEquals(48, mol.getChirality(1));
        assertEquals(0, wedges(atom));
        for (int stereo : new int[] {128, 256, 256, 128}) {
            panel.getCanvas().setStereo(atom, stereo);
            assertEquals(stereo, mol.getChirality(1));
            assertEquals(1, wedges(atom));
        }
        // Five events: one for 48 and one per loop value, the repeated 256 included.
        assertEquals(5, edits);
    }

    @Test
    void removeAtom() throws Exception {
        MolAtom atom = open(0);
        TestSketch.select(panel, atom);
        // Removing atom 0 also removes 2 bonds (10 to 8) and one S-group.
        new RemoveAtomAction(panel).actionPerformed(null);
        Molecule mol = panel.getMol();
        assertEquals(10, mol.getAtomCount());
        assertEquals(8, mol.getBondCount());
        assertEquals(2, mol.getSgroupCount());
        assertEquals(1, edits);
    }
}
