/*
 * Converts between CDK atom containers and this package's structures. Reading parses an MDL V2000
 * molfile and copies its atoms, bonds and Sgroups into a new Molecule, then recomputes valences.
 * Writing goes the other way: toContainer builds a CDK container from a graph, and writeSdfRecord
 * writes that container as one record. Both directions encode bond stereo with the same flag
 * values.
 */
package beldetia.struc;

import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point2d;

import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.interfaces.IPseudoAtom;
import org.openscience.cdk.io.MDLV2000Reader;
import org.openscience.cdk.io.MDLV2000Writer;
import org.openscience.cdk.sgroup.SgroupKey;
import org.openscience.cdk.silent.SilentChemObjectBuilder;

/**
 * Reads and writes structures through CDK.
 */
public final class CdkAdapter {

    private CdkAdapter() {
    }

    /** Reads an MDL V2000 molfile into a Molecule. */
    public static Molecule readMolfile(Reader in) throws CDKException, IOException {
        IAtomContainer c;
        try (MDLV2000Reader reader = new MDLV2000Reader(in)) {
            // The try block closes the reader as soon as the container has been read.
            c = reader.read(SilentChemObjectBuilder.getInstance().newAtomContainer());
        }
        Molecule mol = new Molecule();
        // Bonds and Sgroups name CDK atom objects, so this map finds the new atom for each of
        // them.
        Map<IAtom, MolAtom> atoms = new HashMap<IAtom, MolAtom>();
        for (IAtom a : c.atoms()) {
            // The atomic number 0 is a placeholder that the branches below replace.
            MolAtom m = new MolAtom(0, a.getPoint2d().x, a.getPoint2d().y);
            if (a instanceof IPseudoAtom) {
                String label = ((IPseudoAtom) a).getLabel();
                if (label.startsWith("R")) {
                    m.setAtno(MolAtom.RGROUP);
                    // For example, "R12" gives R-group 12, while "R" or "R#" gives 0.
                    m.setRgroup(label.matches("R\\d+") ? Integer.parseInt(label.substring(1)) : 0);
                } else {
                    // An unknown label gives 0 and marks the atom as a query, and "LP" gives the
                    // lone-pair number 116.
                    m.setAtno(MolAtom.numOf(label));
                    m.setQuery(m.getAtno() == 0);
                }
            } else {
                m.setAtno(a.getAtomicNumber());
            }
            m.setCharge(a.getFormalCharge() == null ? 0 : a.getFormalCharge());
            Integer map = a.getProperty(CDKConstants.ATOM_ATOM_MAPPING);
            m.setAtomMap(map == null ? 0 : map);
            atoms.put(a, m);
            mol.add(m);
        }
        for (IBond b : c.bonds()) {
            // Aromaticity wins over the order and gives type 4, and a missing order gives 1.
            // Otherwise the numeric order is used, at least 1, so DOUBLE gives 2.
            int flags = b.isAromatic() ? 4 : b.getOrder() == null ? 1 : Math.max(b.getOrder().numeric(), 1);
            IBond.Stereo stereo = b.getStereo();
            // The wedge goes into the 48 field and E_OR_Z into the double-bond field, so a double
            // bond marked E_OR_Z gets 2 | 256 = 258.
            flags |= stereo == IBond.Stereo.UP ? 16 : stereo == IBond.Stereo.DOWN ? 32
                : stereo == IBond.Stereo.UP_OR_DOWN ? 48 : stereo == IBond.Stereo.E_OR_Z ? 256 : 0;
            mol.add(new MolBond(atoms.get(b.getBegin()), atoms.get(b.getEnd()), flags));
        }
        List<org.openscience.cdk.sgroup.Sgroup> sgroups = c.getProperty(CDKConstants.CTAB_SGROUPS);
        if (sgroups != null) {
            for (org.openscience.cdk.sgroup.Sgroup sg : sgroups) {
                int type = Sgroup.typeOf(sg.getType().getKey());
                // STY names that are not in the type table are dropped with their atoms'
                // membership.
                if (type < 0) {
                    continue;
                }
                // SUP gives a SuperatomSgroup and DAT gives a DataSgroup, so the casts below
                // match.
                Sgroup s = Sgroup.create(type);
                for (IAtom a : sg.getAtoms()) {
                    s.addAtom(atoms.get(a));
                }
                if (sg.getSubscript() != null) {
                    s.setSubscript(sg.getSubscript());
                }
                if (s instanceof SuperatomSgroup) {
                    ((SuperatomSgroup) s).setExpanded(sg.getValue(SgroupKey.CtabExpansion) != null);
                } else if (s instanceof DataSgroup) {
                    String field = sg.getValue(SgroupKey.DataFieldName);
                    String value = sg.getValue(SgroupKey.Data);
                    ((DataSgroup) s).setFieldName(field == null ? "" : field);
                    ((DataSgroup) s).setValue(value == null ? "" : value);
                }
                mol.addSgroup(s);
            }
        }
        // This runs after every bond has been added, so each implicit hydrogen count includes all
        // of the atom's bonds.
        mol.valenceCheck();
        return mol;
    }

    /** The graph as a CDK container with 2D coordinates, wedges and implicit H counts. */
    public static IAtomContainer toContainer(MoleculeGraph graph) {
        IAtomContainer c = SilentChemObjectBuilder.getInstance().newAtomContainer();
        Map<MolAtom, IAtom> atoms = new HashMap<MolAtom, IAtom>();
        for (int i = 0; i < graph.getAtomCount(); i++) {
            MolAtom m = graph.getAtom(i);
            IAtom a;
            // Atomic numbers outside 1 to 112 (0, R-group 115, LP 116) become pseudo atoms
            // labelled by getSymbol, such as "R2" or "LP".
            if (m.getAtno() < 1 || m.getAtno() > 112) {
                a = c.getBuilder().newInstance(IPseudoAtom.class, m.getSymbol());
            } else {
                a = c.getBuilder().newInstance(IAtom.class, m.getSymbol());
                a.setAtomicNumber(m.getAtno());
            }
            a.setPoint2d(new Point2d(m.getX(), m.getY()));
            a.setFormalCharge(m.getCharge());
            a.setImplicitHydrogenCount(m.getImplicitH());
            c.addAtom(a);
            // The atom is fetched back from the container so that the map holds the object the
            // container keeps.
            atoms.put(m, c.getAtom(c.getAtomCount() - 1));
        }
        for (int i = 0; i < graph.getBondCount(); i++) {
            MolBond m = graph.getBond(i);
            // Only types 2 and 3 get their own order. Aromatic, query and coordinate bonds become
            // SINGLE, and aromatic bonds are flagged just below.
            IBond.Order order = m.getType() == 2 ? IBond.Order.DOUBLE
                : m.getType() == 3 ? IBond.Order.TRIPLE : IBond.Order.SINGLE;
            IBond b = c.getBuilder().newInstance(IBond.class, atoms.get(m.getAtom1()), atoms.get(m.getAtom2()), order);
            if (m.getType() == 4) {
                b.setIsAromatic(true);
            }
            // Flags 17 (single, up) mask to 16 and give UP. Flags 258 mask to 0 here, and 258 &
            // 448 = 256 gives E_OR_Z, which matches what readMolfile produces.
            int stereo = m.getFlags() & 48;
            b.setStereo(stereo == 16 ? IBond.Stereo.UP : stereo == 32 ? IBond.Stereo.DOWN
                : stereo == 48 ? IBond.Stereo.UP_OR_DOWN : (m.getFlags() & 448) == 256 ? IBond.Stereo.E_OR_Z
                : IBond.Stereo.NONE);
            c.addBond(b);
        }
        return c;
    }

    /** Writes the graph as one SDF record. */
    public static void writeSdfRecord(MoleculeGraph graph, Writer out) throws CDKException, IOException {
        MDLV2000Writer writer = new MDLV2000Writer(out);
        // Aromatic bonds are written as bond type 4 rather than as single or double.
        writer.setWriteAromaticBondTypes(true);
        writer.write(toContainer(graph));
        // The "$$$$" line ends the SDF record, and the flush makes the whole record reach out
        // before the method returns.
        out.write("$$$$\n");
        out.flush();
    }
}
