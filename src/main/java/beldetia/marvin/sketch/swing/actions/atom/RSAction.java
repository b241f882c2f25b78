/*
 * Toggle action that sets the selected atom's stereo value to a fixed code supplied by a subclass.
 * It is enabled only when the selected atom is a normal atom whose computed chirality is non-zero,
 * and it shows as selected when that chirality equals the action's code. isEnabledFor caches the
 * chirality it computes together with a weak reference to the atom, and isSelected reuses that
 * value for the same atom instead of recomputing it. As a popup provider it offers a per-context
 * copy only when that copy is enabled.
 */
package beldetia.marvin.sketch.swing.actions.atom;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSelectionToggleAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;

import java.lang.ref.WeakReference;

import javax.swing.Action;

public class RSAction extends AbstractSelectionToggleAction implements PopupActionProvider {

    private final int stereo;
    /**
     * Held weakly so the cache does not keep a removed atom alive; it is read and written only
     * together with cachedChirality under the object's lock.
     */
    private WeakReference selectedAtomRef;
    private int cachedChirality;

    public RSAction(int stereo) {
        super(true);
        this.stereo = stereo;
    }

    public RSAction(SketchPanel panel, int stereo) {
        super(panel, true);
        this.stereo = stereo;
        stateChanged();
    }

    protected void actionPerformed(Object o) {
        MolAtom atom = (MolAtom) o;
        getCanvas().setStereo(atom, stereo);
    }

    protected Object getSelection() {
        MolAtom selectedAtom = getSelectedAtom();
        return isNormalAtom(selectedAtom) ? selectedAtom : null;
    }


    protected boolean isEnabledFor(Object o) {
        if (o == null) {
            return false;
        }
        // Computed outside the lock; only the store of the atom and its value is synchronized, so
        // the two fields always belong together.
        int chirality = computeChirality((MolAtom) o);
        synchronized (this) {
            selectedAtomRef = new WeakReference(o);
            cachedChirality = chirality;
            return chirality != 0;
        }
    }

    private int computeChirality(MolAtom atom) {
        Molecule mol = getEditor().getMol();
        try {
            // Chirality is computed on the uncontracted molecule; the finally block sets it back
            // to contracted whatever the earlier setting was.
            mol.setGUIContracted(false);
            int chirality = 0;
            MoleculeGraph graph = mol.getGraphUnion();
            int ordNum = graph.indexOf(atom);
            Molecule temp = null;
            // When the graph union is not itself a Molecule, contains the atom and there are
            // Sgroups, the union is cloned and fused into a fresh Molecule, and the atom's clone
            // is found through the same index.
            if (!(graph instanceof Molecule) && ordNum >= 0 && mol.getSgroupCount() > 0) {
                // create temporary instance of 'Molecule' class,
                // in which stereocenter and chirality can be computed
                // even if the atom can be found in a single group
                // (because those atoms are not contracted in case of
                // these calls)
                MoleculeGraph gunionClo = (MoleculeGraph) graph.clone();
                MolAtom atomClo = gunionClo.getAtom(ordNum);
                temp = (Molecule) mol.newInstance();
                temp.fuse(gunionClo);
                graph = temp;
                ordNum = graph.indexOf(atomClo);
            }
            // An atom not found in the graph gives 0, which disables the action.
            if (ordNum >= 0) {
                chirality = graph.getChirality(ordNum);
            }
            return chirality;
        } finally {
            mol.setGUIContracted(true);
        }
    }


    protected boolean isSelected(Object o) {
        int chirality = -1;
        synchronized (this) {
            if (o == selectedAtomRef.get()) {
                chirality = cachedChirality;
            }
        }
        // -1 means the cached atom is a different one; a cached value that is itself -1 is also
        // recomputed.
        if (chirality == -1) {
            // we don't have a cached version
            chirality = computeChirality((MolAtom) o);
        }
        return chirality == stereo;
    }

    public Action createLocalInstance(Context context) {
        Action action = createLocalInstance(lookupAtom(context));
        // A disabled copy yields null, so no popup item appears for an atom without chirality.
        return action.isEnabled() ? action : null;
    }

    /**
     * Each subclass only fixes the stereo code passed to the base constructor.
     */
    public static class ChiralityS extends RSAction {
        public ChiralityS() {
            super(256);
        }

        public ChiralityS(SketchPanel panel) {
            super(panel, 256);
        }
    }

    public static class ChiralityR extends RSAction {
        public ChiralityR() {
            super(128);
        }

        public ChiralityR(SketchPanel panel) {
            super(panel, 128);
        }
    }

    public static class Off extends RSAction {
        public Off() {
            super(48);
        }

        public Off(SketchPanel panel) {
            super(panel, 48);
        }
    }
}
