/*
 * Stand-in for the NMR prediction window, which cannot be had. It predicts no shifts: its frame
 * lists one row per atom of the nucleus (carbons for C13, atoms bearing hydrogen for H1) with
 * its H count.
 */
package beldetia.calculations.ui.nmr;

import beldetia.calculations.nmr.NMRSpectrum;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class NMRPrediction {

    private JFrame frame;

    public NMRPrediction(Molecule mol, NMRSpectrum.Nucleus nucleus) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < mol.getAtomCount(); i++) {
            MolAtom a = mol.getAtom(i);
            boolean listed = nucleus == NMRSpectrum.Nucleus.C13 ? a.getAtno() == 6
                : a.getAtno() == 1 || a.getImplicitH() > 0;
            if (listed) {
                rows.add(new Object[] {a.getSymbol() + (i + 1), a.getImplicitH()});
            }
        }
        if (!rows.isEmpty()) {
            frame = new JFrame(nucleus + " NMR prediction");
            frame.add(new JScrollPane(new JTable(rows.toArray(new Object[0][]), new Object[] {"Atom", "H count"})));
            frame.pack();
        }
    }

    /** The prediction window, or null when the molecule has no atom of the nucleus. */
    public JFrame getFrame() {
        return frame;
    }
}
