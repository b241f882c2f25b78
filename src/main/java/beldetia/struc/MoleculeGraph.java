package beldetia.struc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openscience.cdk.geometry.cip.CIPTool;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IStereoElement;
import org.openscience.cdk.interfaces.ITetrahedralChirality;
import org.openscience.cdk.stereo.StereoElementFactory;
import org.openscience.cdk.stereo.Stereocenters;

/**
 * Atoms and bonds, held by reference: a graph can be a molecule or a selection of one.
 */
public class MoleculeGraph implements Cloneable {

    private final List<MolAtom> atoms = new ArrayList<MolAtom>();
    private final List<MolBond> bonds = new ArrayList<MolBond>();

    public int getAtomCount() {
        return atoms.size();
    }

    public MolAtom getAtom(int i) {
        return atoms.get(i);
    }

    /** The graph's nodes are its atoms. */
    public int getNodeCount() {
        return atoms.size();
    }

    public MolAtom getNode(int i) {
        return atoms.get(i);
    }

    public int indexOf(MolAtom atom) {
        return atoms.indexOf(atom);
    }

    public int getBondCount() {
        return bonds.size();
    }

    public MolBond getBond(int i) {
        return bonds.get(i);
    }

    public boolean contains(MolAtom atom) {
        return atoms.contains(atom);
    }

    public boolean contains(MolBond bond) {
        return bonds.contains(bond);
    }

    public void add(MolAtom atom) {
        if (!atoms.contains(atom)) {
            atoms.add(atom);
        }
    }

    public void add(MolBond bond) {
        if (!bonds.contains(bond)) {
            bonds.add(bond);
        }
    }

    /** Removes the atom and its bonds. */
    public void removeAtom(MolAtom atom) {
        atoms.remove(atom);
        bonds.removeIf(b -> b.getAtom1() == atom || b.getAtom2() == atom);
    }

    public void removeBond(MolBond bond) {
        bonds.remove(bond);
    }

    public void clear() {
        atoms.clear();
        bonds.clear();
    }

    /** An empty graph of the same class. */
    public MoleculeGraph newInstance() {
        return new MoleculeGraph();
    }

    /** Adds the atoms and bonds of the other graph. */
    public void fuse(MoleculeGraph graph) {
        for (int i = 0; i < graph.getAtomCount(); i++) {
            add(graph.getAtom(i));
        }
        for (int i = 0; i < graph.getBondCount(); i++) {
            add(graph.getBond(i));
        }
    }

    /** A deep copy: new atoms and bonds in a graph of the same class. */
    @Override
    public Object clone() {
        MoleculeGraph copy = newInstance();
        Map<MolAtom, MolAtom> map = new HashMap<MolAtom, MolAtom>();
        for (MolAtom a : atoms) {
            MolAtom c = a.cloneAtom();
            map.put(a, c);
            copy.add(c);
        }
        for (MolBond b : bonds) {
            copy.add(new MolBond(map.get(b.getAtom1()), map.get(b.getAtom2()), b.getFlags()));
        }
        return copy;
    }

    /**
     * The chirality of atom i: 0 when it is no stereocentre, 128 for R, 256 for S, 48 when its
     * wedges leave it undefined.
     */
    public int getChirality(int i) {
        IAtomContainer container = CdkAdapter.toContainer(this);
        Stereocenters centres = Stereocenters.of(container);
        if (!centres.isStereocenter(i) || centres.elementType(i) != Stereocenters.Type.Tetracoordinate) {
            return 0;
        }
        for (IStereoElement se : StereoElementFactory.using2DCoordinates(container).createAll()) {
            if (se instanceof ITetrahedralChirality && se.getFocus() == container.getAtom(i)) {
                CIPTool.CIP_CHIRALITY cip = CIPTool.getCIPChirality(container, (ITetrahedralChirality) se);
                return cip == CIPTool.CIP_CHIRALITY.R ? 128 : cip == CIPTool.CIP_CHIRALITY.S ? 256 : 48;
            }
        }
        return 48;
    }
}
