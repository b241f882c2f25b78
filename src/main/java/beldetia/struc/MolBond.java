package beldetia.struc;

/**
 * A bond between two atoms; for a wedge the narrow end is atom 1. The flags hold the type in the
 * low four bits (0 any, 1 single, 2 double, 3 triple, 4 aromatic, 5 single or double, 6 single or
 * aromatic, 7 double or aromatic, 9 coordinate), the wedge in 48 (16 up, 32 down, 48 either), the
 * double bond stereo in 448, stereo search in 512, topology in 3072 (1024 ring, 2048 chain) and
 * the reacting centre in 0x3C000000.
 */
public class MolBond {

    private MolAtom atom1;
    private MolAtom atom2;
    private int flags;

    public MolBond(MolAtom atom1, MolAtom atom2, int flags) {
        this.atom1 = atom1;
        this.atom2 = atom2;
        this.flags = flags;
    }

    public MolAtom getAtom1() {
        return atom1;
    }

    public MolAtom getAtom2() {
        return atom2;
    }

    /** Swaps the ends, so that a wedge points the other way. */
    public void swap() {
        MolAtom a = atom1;
        atom1 = atom2;
        atom2 = a;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getType() {
        return flags & 15;
    }

    public boolean isCoordinate() {
        return getType() == 9;
    }

    /** Twice the bond order as counted for valences: aromatic 3, coordinate 0, queries 2. */
    int getOrderHalves() {
        switch (getType()) {
        case 2:
            return 4;
        case 3:
            return 6;
        case 4:
            return 3;
        case 9:
            return 0;
        default:
            return 2;
        }
    }
}
