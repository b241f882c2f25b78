/*
 * Builds an atom with a given atomic number and charge bonded to one new carbon per flag, runs
 * valenceCheck, and compares the implicit H count and valence error against expected strings. The
 * second test shows a valence property replacing the default for the element.
 */
package beldetia.struc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MolAtomTest {

    /** An atom bonded to one carbon per flag value. */
    private static MolAtom atom(int atno, int charge, int... bonds) {
        Molecule m = new Molecule();
        MolAtom a = new MolAtom(atno);
        a.setCharge(charge);
        m.add(a);
        for (int f : bonds) {
            MolAtom c = new MolAtom(6);
            m.add(c);
            m.add(new MolBond(a, c, f));
        }
        return a;
    }

    /** Implicit H count after valenceCheck, "!" marking an error. */
    private static String hv(MolAtom a) {
        a.valenceCheck();
        // For example "0!" means no implicit H with the valence error set, and "3" means three H
        // with no error.
        return a.getImplicitH() + (a.hasValenceError() ? "!" : "");
    }

    @Test
    void defaultValences() {
        assertEquals("3", hv(atom(6, 0, 1)));
        assertEquals("1", hv(atom(6, 0, 4, 4)));
        assertEquals("0", hv(atom(7, 1, 1, 1, 1, 1)));
        assertEquals("0!", hv(atom(8, 0, 1, 1, 1)));
        assertEquals("0", hv(atom(8, -1, 1)));
        assertEquals("1", hv(atom(16, 0, 1)));
        assertEquals("1", hv(atom(16, 0, 2, 1)));
        assertEquals("1", hv(atom(16, 0, 2, 2, 1)));
        assertEquals("0!", hv(atom(16, 0, 2, 2, 2, 1)));
        assertEquals("0", hv(atom(11, 0, 1)));
    }

    @Test
    void valencePropertyOverridesTable() {
        MolAtom c = atom(6, 0, 1, 1);
        c.setValenceProp(3);
        // Two bonds of flag 1 under valence 3 leave one H; under valence 1 they give no H and an
        // error.
        assertEquals("1", hv(c));
        c.setValenceProp(1);
        assertEquals("0!", hv(c));
    }
}
