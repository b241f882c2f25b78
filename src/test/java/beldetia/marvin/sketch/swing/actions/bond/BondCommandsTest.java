/*
 * Runs the Bond commands on the sample panel both ways they are reached: from the selection, and
 * through createLocalInstance with a Context handing out a given object. Each test gets a fresh
 * panel and an edits count of change events of type 1, so assertions check both flags or geometry
 * and how many events a command fired.
 */
package beldetia.marvin.sketch.swing.actions.bond;

import static beldetia.marvin.sketch.swing.TestSketch.*;
import static org.junit.jupiter.api.Assertions.*;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.SketchPanelAware;
import beldetia.marvin.uif.action.Context;
import beldetia.struc.MSelectionDocument;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Bond commands from the menu (on the selection) and the popup (on a context). */
class BondCommandsTest {
    static final ActionEvent E = null;
    SketchPanel p;
    int edits;

    @BeforeEach
    void open() throws Exception {
        p = panel();
        p.addSketchChangeListener(e -> edits += e.getType() == 1 ? 1 : 0);
    }

    static Context ctx(Object... items) {
        // Answers a requested type with the first item that is an instance of it, or null; a
        // context holding an MSelectionDocument lets a local instance act on the current
        // selection.
        return c -> Arrays.stream(items).filter(c::isInstance).findFirst().orElse(null);
    }

    <A extends SketchPanelAware> A aware(A a) {
        a.setSketchPanel(p);
        return a;
    }

    MSelectionDocument doc() {
        return new MSelectionDocument(p.getEditor().getSelection());
    }

    @Test
    void bondType() {
        select(p, bond(p, 0), bond(p, 2));
        BondTypeAction triple = aware(new BondTypeAction.Triple());
        // Both selected bonds change in one command, so edits is 1.
        triple.actionPerformed(E);
        assertEquals(3, bond(p, 0).getFlags());
        assertEquals(3, bond(p, 2).getFlags());
        assertEquals(1, edits);
        assertTrue(triple.isSelected());
        select(p, bond(p, 1));
        // SingleDown gives bond 1 flags 33, the value BondRulesTest reads as SingleDown, and
        // Triple no longer matches the selection.
        aware(new BondTypeAction.SingleDown()).createLocalInstance(ctx(doc())).actionPerformed(E);
        assertEquals(33, bond(p, 1).getFlags());
        assertFalse(triple.isSelected());
    }

    @Test
    void topologyReactingCentreStereoSearch() {
        select(p, bond(p, 6), bond(p, 5));
        aware(new BondTopologyAction.InRing()).actionPerformed(E);
        aware(new BondReactingCenterAction.MakeOrBreak()).createLocalInstance(ctx(doc())).actionPerformed(E);
        new BondStereoSearchAction(p).actionPerformed(E);
        assertEquals(2 | 512 | 1024 | 0x08000000, bond(p, 6).getFlags());
        // Bond 5 is a single bond, so stereo search leaves it without 512, as in the candidate
        // rule of BondRulesTest; three commands fire three events.
        assertEquals(1 | 1024 | 0x08000000, bond(p, 5).getFlags());
        assertEquals(3, edits);
    }

    @Test
    void alignToBond() {
        MolBond b = bond(p, 2);
        MolAtom a = b.getAtom1(), c = b.getAtom2();
        double mx = (a.getX() + c.getX()) / 2, my = (a.getY() + c.getY()) / 2;
        // Vertical acts on the bond given directly in the context, Horizontal on the selection;
        // together they keep the bond's midpoint fixed.
        aware(new AlignToBondAction.Vertical()).createLocalInstance(ctx(b)).actionPerformed(E);
        assertEquals(a.getX(), c.getX(), 1e-9);
        select(p, b);
        aware(new AlignToBondAction.Horizontal()).actionPerformed(E);
        assertEquals(a.getY(), c.getY(), 1e-9);
        assertEquals(mx, (a.getX() + c.getX()) / 2, 1e-9);
        assertEquals(my, a.getY(), 1e-9);
        assertEquals(1.5, atom(p, 0).getX() - atom(p, 5).getX(), 1e-3);
    }

    boolean bonded(int i, int j) {
        // True when some bond's two ends include both atoms; for i equal to j any bond touching
        // the atom matches.
        return IntStream.range(0, p.getMol().getBondCount()).anyMatch(k -> List.of(bond(p, k).getAtom1(),
            bond(p, k).getAtom2()).containsAll(List.of(atom(p, i), atom(p, j))));
    }

    @Test
    void regenerateBonds() {
        MolBond wedge = bond(p, 1);
        atom(p, 4).setXY(1.299, 3.75);
        // With R1 moved near atom 2, regeneration bonds it to 2 instead of 3, keeps 10 bonds and
        // keeps the wedge object with flags 17, in one change event.
        new RegenerateBondsAction(p).actionPerformed(E);
        assertTrue(bonded(2, 4));
        assertFalse(bonded(3, 4));
        assertEquals(10, p.getMol().getBondCount());
        assertTrue(p.getMol().contains(wedge));
        assertEquals(17, wedge.getFlags());
        assertEquals(1, edits);
        // Each removeBond shrinks the count, so index 0 always holds the next bond; doRegenBonds
        // then rebuilds 10 bonds from none.
        while (p.getMol().getBondCount() > 0) {
            p.getMol().removeBond(bond(p, 0));
        }
        p.doRegenBonds();
        assertEquals(10, p.getMol().getBondCount());
        assertTrue(bonded(2, 4));
    }

    @Test
    void removeBond() {
        MolBond b = bond(p, 3);
        select(p, b);
        new RemoveBondAction(p).actionPerformed(E);
        new RemoveBondAction(p).createLocalInstance(ctx(bond(p, 0))).actionPerformed(E);
        assertEquals(8, p.getMol().getBondCount());
        // The removed bond also leaves the editor's selection, and no atoms go with the bonds.
        assertFalse(p.getMol().contains(b) || p.getEditor().getSelection().contains(b));
        assertEquals(11, p.getMol().getAtomCount());
        assertEquals(2, edits);
    }

    @Test
    void aromatizeMethod() {
        JMenuItem basic = item(p.getJMenuBar(), AromatizeMethodAction.Basic.class);
        JMenuItem loose = item(p.getJMenuBar(), AromatizeMethodAction.Loose.class);
        List<Object> fired = new ArrayList<>();
        p.addPropertyChangeListener("aromatizeMethod", e -> fired.add(e.getNewValue()));
        assertTrue(basic.isSelected());
        // Clicking the already selected Basic still fires once with 1; Loose then fires 3 and
        // takes the radio selection.
        basic.doClick(0);
        assertTrue(basic.isSelected());
        loose.doClick(0);
        assertEquals(3, p.getUserSettings().getAromatizeMethod());
        assertEquals(List.of(1, 3), fired);
        assertTrue(loose.isSelected());
        assertFalse(basic.isSelected());
    }

    static JMenuItem item(MenuElement menu, Class<?> type) {
        // Depth-first: returns the first JMenuItem whose action is of the type, otherwise searches
        // that element's children, else null.
        for (MenuElement e : menu.getSubElements()) {
            JMenuItem found = e instanceof JMenuItem i && type.isInstance(i.getAction()) ? i : item(e, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
