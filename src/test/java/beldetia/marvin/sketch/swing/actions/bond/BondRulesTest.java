/*
 * Checks the flag rules of the bond actions on bare MoleculeGraph objects: which BondTypeAction
 * matches a flag value, which bits a type change keeps, and how stereo search, topology and
 * reacting-centre actions set and clear their bits. graph builds one independent C-C bond per flag
 * value and flags reads them back, so each rule reads as flags in, flags out.
 */
package beldetia.marvin.sketch.swing.actions.bond;

import static org.junit.jupiter.api.Assertions.*;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.TestSketch;
import beldetia.marvin.sketch.swing.actions.SketchPanelAware;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.MoleculeGraph;

import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class BondRulesTest {
    /**
     * Built in a field initialiser, so the constructor declares Exception; JUnit makes a new
     * instance, and panel, per test.
     */
    final SketchPanel p = TestSketch.panel();

    BondRulesTest() throws Exception {
    }

    <A extends SketchPanelAware> A aware(A a) {
        a.setSketchPanel(p);
        return a;
    }

    static MoleculeGraph graph(int... flags) {
        MoleculeGraph g = new MoleculeGraph();
        for (int f : flags) {
            g.add(new MolBond(new MolAtom(6), new MolAtom(6), f));
        }
        return g;
    }

    static int[] flags(MoleculeGraph g) {
        return IntStream.range(0, g.getBondCount()).map(i -> g.getBond(i).getFlags()).toArray();
    }

    /** The type whose radio item a bond's flags select ("-": none); a mixed selection selects none. */
    @Test
    void typeSelectedByFlags() throws Exception {
        int[] flags = {0, 1, 3, 4, 5, 6, 7, 9, 25, 17, 273, 33, 49, 18, 514, 194, 258, 450, 257};
        String want = "Any Single Triple Aromatic SingleOrDouble SingleOrAromatic DoubleOrAromatic Coordinative - "
            + "SingleUp SingleUp SingleDown SingleWavy - Double CisOrTrans CisOrTransOrUnspec CisOrTransOrUnspec -";
        String got = "";
        for (int f : flags) {
            String hit = "-";
            for (Class<?> c : BondTypeAction.class.getClasses()) {
                // Each public nested class of BondTypeAction is built by its no-argument
                // constructor; a matching name replaces the dash, and a second match would add a
                // plus sign, which the expected string rules out.
                BondTypeAction a = aware((BondTypeAction) c.getConstructor().newInstance());
                hit = a.isSelected(graph(f)) ? (hit.equals("-") ? "" : hit + "+") + c.getSimpleName() : hit;
                // Mixing f with another flag, 2 when f is 1 and 1 otherwise, must select no type.
                assertFalse(a.isSelected(graph(f, f == 1 ? 2 : 1)));
            }
            got += (got.isEmpty() ? "" : " ") + hit;
        }
        assertEquals(want, got);
    }

    @Test
    void typeKeepsOrClearsStereoSearch() {
        MoleculeGraph g = graph(194 | 512 | 2048, 6 | 512);
        aware(new BondTypeAction.Triple()).actionPerformed(g);
        // Triple replaces 194 and 6 by 3 but keeps 512 and 2048; Single then drops 512 and keeps
        // 2048.
        assertArrayEquals(new int[] {3 | 512 | 2048, 3 | 512}, flags(g));
        aware(new BondTypeAction.Single()).actionPerformed(g);
        assertArrayEquals(new int[] {1 | 2048, 1}, flags(g));
    }

    @Test
    void stereoSearchTogglesCandidatesAllOrNone() {
        BondStereoSearchAction s = new BondStereoSearchAction(p);
        MoleculeGraph g = graph(1, 9, 6, 2, 3 | 512, 0);
        assertFalse(s.isSelected(g));
        s.actionPerformed(g);
        // Types 1, 9 and 6 are left alone while 2, 3 and 0 all end with 512; a second run clears
        // it from all of them.
        assertArrayEquals(new int[] {1, 9, 6, 2 | 512, 3 | 512, 512}, flags(g));
        assertTrue(s.isSelected(g));
        s.actionPerformed(g);
        assertArrayEquals(new int[] {1, 9, 6, 2, 3, 0}, flags(g));
        assertFalse(s.isEnabledFor(graph(1, 9, 6)));
    }

    @Test
    void topologyAndReactingCentreMasks() {
        MoleculeGraph g = graph(2 | 1024 | 0x0C000000, 1 | 2048);
        BondTopologyAction chain = aware(new BondTopologyAction.InChain());
        assertFalse(chain.isSelected(g));
        chain.actionPerformed(g);
        // InChain swaps 1024 for 2048 on the first bond and keeps 0x0C000000; Ignore then drops
        // 2048, and NotCenter puts 0x14000000 in place of those bits on both.
        assertArrayEquals(new int[] {2 | 2048 | 0x0C000000, 1 | 2048}, flags(g));
        assertTrue(chain.isSelected(g));
        aware(new BondTopologyAction.Ignore()).actionPerformed(g);
        BondReactingCenterAction nc = aware(new BondReactingCenterAction.NotCenter());
        nc.actionPerformed(g);
        assertArrayEquals(new int[] {2 | 0x14000000, 1 | 0x14000000}, flags(g));
        assertTrue(nc.isSelected(g));
        assertFalse(aware(new BondReactingCenterAction.Center()).isSelected(g));
        aware(new BondReactingCenterAction.None()).actionPerformed(g);
        assertArrayEquals(new int[] {2, 1}, flags(g));
    }
}
