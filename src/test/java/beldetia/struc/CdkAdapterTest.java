/*
 * read builds V2000 molfile text from compact strings and parses it with CdkAdapter.readMolfile.
 * The test then checks elements, charge, implicit hydrogens, bond order and stereo, an R-group
 * atom, and a superatom and a data sgroup. MoleculeGraphTest reuses read.
 */
package beldetia.struc;

import static org.junit.jupiter.api.Assertions.*;

import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

import java.io.StringReader;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class CdkAdapterTest {

    /** A V2000 molfile from "sym x y;..." atoms, "a1 a2 type stereo;..." bonds and property lines. */
    static Molecule read(String atoms, String bonds, String... props) throws Exception {
        // Entries are split on ";", so an empty string yields one empty entry and indexing its
        // fields fails; callers need at least one atom and one bond.
        String[] as = atoms.split(";");
        String[] bs = bonds.split(";");
        // Header: title "t", two blank lines, then the counts line with atom and bond counts in
        // three-column fields.
        StringBuilder s = new StringBuilder(String.format("t\n\n\n%3d%3d  0  0  0  0  0  0  0  0999 V2000\n",
                as.length, bs.length));
        for (String a : as) {
            String[] f = a.split(" ");
            // Locale.ROOT keeps a dot as the decimal separator so the fixed-width coordinate
            // fields parse under any default locale; the symbol is left-justified in three
            // columns.
            s.append(String.format(Locale.ROOT, "%10.4f%10.4f    0.0000 %-3s 0  0  0  0  0  0  0  0  0  0  0  0\n",
                    Double.parseDouble(f[1]), Double.parseDouble(f[2]), f[0]));
        }
        for (String b : bs) {
            // Each bond needs exactly four numbers, each right-aligned in three columns; "2 1 1 1"
            // becomes "  2  1  1  1".
            s.append(String.format("%3s%3s%3s%3s\n", (Object[]) b.split(" ")));
        }
        for (String p : props) {
            s.append(p).append('\n');
        }
        return CdkAdapter.readMolfile(new StringReader(s.append("M  END\n").toString()));
    }

    @Test
    void readsAtomsBondsAndSgroups() throws Exception {
        // File atom numbers count from 1, getAtom from 0: the charge on atom 5 is index 4, RGP
        // atom 4 is index 3, SUP covers indexes 5 and 6, and DAT covers index 0.
        Molecule m = read("O 1.3 2.25;C 1.3 .75;C 0 0;R# 2.6 0;N -1.3 .75;C -2.6 0;N -3.9 -.75",
                "2 1 1 1;2 3 1 0;2 4 1 0;3 5 2 0;5 6 1 0;6 7 3 0",
                "M  CHG  1   5   1", "M  RGP  1   4   1", "M  STY  2   1 SUP   2 DAT",
                "M  SAL   1  2   6   7", "M  SMT   1 CN", "M  SAL   2  1   1", "M  SDT   2 pKa",
                "M  SED   2 15.5");
        assertEquals(8, m.getAtom(0).getAtno());
        assertEquals(7, m.getAtom(4).getAtno());
        assertEquals(1, m.getAtom(4).getCharge());
        // The carbon at index 1 has three single bonds (to O and two carbons), leaving one
        // hydrogen.
        assertEquals(1, m.getAtom(1).getImplicitH());
        // The first bond is written "2 1", so getAtom1 is index 1; its stereo field of 1 gives 17,
        // while bond 1 without stereo gives 1.
        assertEquals(17, m.getBond(0).getFlags());
        assertSame(m.getAtom(1), m.getBond(0).getAtom1());
        assertEquals(1, m.getBond(1).getFlags());
        assertEquals(2, m.getBond(3).getFlags());
        assertEquals(3, m.getBond(5).getFlags());
        MolAtom r = m.getAtom(3);
        // The R# atom reads as atomic number 115, takes R-group 1 from the RGP line, and shows as
        // "R1".
        assertEquals(115, r.getAtno());
        assertEquals(1, r.getRgroup());
        assertEquals("R1", r.getSymbol());
        SuperatomSgroup sup = (SuperatomSgroup) m.getSgroup(0);
        assertEquals(1, sup.getType());
        assertEquals(2, sup.getAtomCount());
        assertSame(m.getAtom(5), sup.getAtom(0));
        assertSame(m.getAtom(6), sup.getAtom(1));
        assertEquals("CN", sup.getSubscript());
        assertFalse(sup.isExpanded());
        DataSgroup d = (DataSgroup) m.getSgroup(1);
        assertSame(m.getAtom(0), d.getAtom(0));
        assertEquals("pKa", d.getFieldName());
        assertEquals("15.5", d.getValue());
    }
}
