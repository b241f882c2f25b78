/*
 * Radical action with a longer list of {radical, electron property} pairs. setValue rebuilds the
 * template atom and its one-atom molecule the same way RadicalAction does.
 */
package beldetia.marvin.sketch.swing.actions.template;

import beldetia.marvin.uif.action.manager.EnumeratedAction;
import beldetia.struc.Molecule;

public final class FreeRadicalAction extends RadicalAction implements EnumeratedAction<int[]> {

    @Override
    public int[][] getValues() {
          return new int[][] {	{1, -4}, {0, -3}, {1, -3}, {2, -3},
						                        {11, -3}, {4, -3} 
		                        };
    }

    @Override
    public void setValue(int[] values) {
        // values[0] becomes the radical and values[1] the electron property, so an array shorter
        // than two throws.
        atom = createRadical(values[0]);
        atom.setElectronProp(values[1]);
        mol = new Molecule();
        mol.add(atom);
    }
}
