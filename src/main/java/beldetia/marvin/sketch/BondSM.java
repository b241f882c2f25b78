package beldetia.marvin.sketch;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;

/**
 * Bond templates.
 */
public final class BondSM {

    private BondSM() {
    }

    /** A two-atom molecule whose bond has the given flags. */
    public static Molecule createBondMol(int flags) {
        Molecule mol = new Molecule();
        MolAtom a1 = new MolAtom(6, 0, 0);
        MolAtom a2 = new MolAtom(6, 1.54, 0);
        mol.add(a1);
        mol.add(a2);
        mol.add(new MolBond(a1, a2, flags));
        return mol;
    }
}
