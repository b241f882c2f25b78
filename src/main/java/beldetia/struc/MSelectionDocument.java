package beldetia.struc;

/**
 * The editor's selection, as a graph of the selected atoms and bonds.
 */
public class MSelectionDocument {

    private final MoleculeGraph graph;

    public MSelectionDocument(MoleculeGraph graph) {
        this.graph = graph;
    }

    public MoleculeGraph getMainMoleculeGraph() {
        return graph;
    }

    public boolean isEmpty() {
        return graph.getAtomCount() == 0 && graph.getBondCount() == 0;
    }
}
