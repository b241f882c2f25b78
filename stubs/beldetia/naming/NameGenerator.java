/*
 * Stand-in for the naming engine, which cannot be had: in place of a name it gives the Hill
 * formula of the structure.
 */
package beldetia.naming;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.Map;
import java.util.TreeMap;

public class NameGenerator {

    public static String generateName(Molecule mol) {
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (int i = 0; i < mol.getAtomCount(); i++) {
            MolAtom a = mol.getAtom(i);
            if (a.getAtno() > 0 && a.getAtno() <= 112) {
                counts.merge(a.getSymbol(), 1, Integer::sum);
            }
            if (a.getImplicitH() > 0) {
                counts.merge("H", a.getImplicitH(), Integer::sum);
            }
        }
        StringBuilder sb = new StringBuilder();
        if (counts.containsKey("C")) {
            sb.append(term("C", counts.remove("C")));
            if (counts.containsKey("H")) {
                sb.append(term("H", counts.remove("H")));
            }
        }
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            sb.append(term(e.getKey(), e.getValue()));
        }
        return sb.toString();
    }

    private static String term(String symbol, int count) {
        return count == 1 ? symbol : symbol + count;
    }
}
