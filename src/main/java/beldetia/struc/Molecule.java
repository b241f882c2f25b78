package beldetia.struc;

import java.util.ArrayList;
import java.util.List;

/**
 * A structure: its atoms own their place in it, and it holds the Sgroups.
 */
public class Molecule extends MoleculeGraph {

    private final List<Sgroup> sgroups = new ArrayList<Sgroup>();
    private boolean guiContracted = true;

    public Molecule() {
    }

    /** A one-atom molecule. */
    public Molecule(MoleculeGraph parent, MolAtom atom) {
        add(atom);
    }

    @Override
    public void add(MolAtom atom) {
        super.add(atom);
        atom.parent = this;
    }

    /** Removes the atom, its bonds and its place in the Sgroups; a group left empty goes. */
    @Override
    public void removeAtom(MolAtom atom) {
        super.removeAtom(atom);
        for (Sgroup sg : sgroups) {
            sg.removeAtom(atom);
        }
        sgroups.removeIf(sg -> sg.getAtomCount() == 0);
    }

    @Override
    public MoleculeGraph newInstance() {
        return new Molecule();
    }

    /** The molecule itself. */
    public MoleculeGraph getGraphUnion() {
        return this;
    }

    public int getSgroupCount() {
        return sgroups.size();
    }

    public Sgroup getSgroup(int i) {
        return sgroups.get(i);
    }

    public void addSgroup(Sgroup sgroup) {
        sgroups.add(sgroup);
    }

    public void removeSgroup(Sgroup sgroup) {
        sgroups.remove(sgroup);
    }

    /** True: contracted superatoms are shown as their SgroupAtom. */
    public void setGUIContracted(boolean guiContracted) {
        this.guiContracted = guiContracted;
    }

    public boolean isGUIContracted() {
        return guiContracted;
    }

    /** Recomputes every atom's implicit hydrogens and valence error. */
    public void valenceCheck() {
        for (int i = 0; i < getAtomCount(); i++) {
            getAtom(i).valenceCheck();
        }
    }
}
