package beldetia.struc;

import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of atoms with a type code; all but superatoms and data groups are drawn as brackets
 * with their label as subscript.
 */
public class Sgroup {

    /** Molfile STY names, indexed by type code. */
    private static final String[] TYPE_NAMES = {"GEN", "SUP", "DAT", "SRU", "COP", "MUL", "MON",
        "MER", "CRO", "GRA", "MOD", "ANY", "MIX", "FOR", "COM"};

    private final int type;
    private final List<MolAtom> atoms = new ArrayList<MolAtom>();
    private String subscript = "";
    private String bracketStyle = "ROUND";

    public Sgroup(int type) {
        this.type = type;
    }

    /** A new group of the given type code, of the class that type needs. */
    public static Sgroup create(int type) {
        return type == 1 ? new SuperatomSgroup() : type == 2 ? new DataSgroup() : new Sgroup(type);
    }

    /** The type code of a molfile STY name, or -1. */
    public static int typeOf(String name) {
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int getType() {
        return type;
    }

    /** Bracket groups: all but superatoms and data groups. */
    public boolean isBracket() {
        return type != 1 && type != 2;
    }

    public int getAtomCount() {
        return atoms.size();
    }

    public MolAtom getAtom(int i) {
        return atoms.get(i);
    }

    public boolean contains(MolAtom atom) {
        return atoms.contains(atom);
    }

    public void addAtom(MolAtom atom) {
        atoms.add(atom);
    }

    public void removeAtom(MolAtom atom) {
        atoms.remove(atom);
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    /** ROUND, BRACES or CHEVRONS. */
    public String getBracketStyle() {
        return bracketStyle;
    }

    public void setBracketStyle(String bracketStyle) {
        this.bracketStyle = bracketStyle;
    }
}
