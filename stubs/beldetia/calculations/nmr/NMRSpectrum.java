/*
 * Stand-in for the NMR calculation library, which cannot be had: only the nucleus kinds that the
 * sketcher's NMR commands name.
 */
package beldetia.calculations.nmr;

public class NMRSpectrum {

    public enum Nucleus { C13, H1 }
}
