/*
 * Reads butan-2-ol from 2D coordinates through CdkAdapterTest.read and checks the value
 * getChirality returns for the stereo carbon as the flags on its bond to O change. The end carbon
 * at index 0 gives 0.
 */
package beldetia.struc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MoleculeGraphTest {

    @Test
    void chiralityOfButan2olByWedge() throws Exception {
        Molecule m = CdkAdapterTest.read("C 0 0;C 1.299 .75;O 1.299 2.25;C 2.598 0;C 3.897 .75",
                "1 2 1 0;2 3 1 1;2 4 1 0;4 5 1 0");
        assertEquals(128, m.getChirality(1)); // O up: O, ethyl, methyl clockwise with H behind
        // Replacing the read flags with 33 and then with 1 changes the expected value to 256 and
        // then to 48.
        m.getBond(1).setFlags(33);
        assertEquals(256, m.getChirality(1));
        m.getBond(1).setFlags(1);
        assertEquals(48, m.getChirality(1));
        assertEquals(0, m.getChirality(0));
    }
}
