package beldetia.marvin.sketch.swing.actions.template;

import beldetia.struc.MolAtom;

final class Utils {

    private Utils() {
    }

    /** Whether both atoms are of the same element. */
    static boolean isSameElement(MolAtom atom1, MolAtom atom2) {
        return atom1.getAtno() == atom2.getAtno();
    }
}
