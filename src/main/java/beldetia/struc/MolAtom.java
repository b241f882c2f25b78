package beldetia.struc;

/**
 * An atom of a structure, in the molfile's coordinates (y up). Atomic number 0 carries properties
 * only, 1 to 112 are elements, 115 is an R-group atom and LP a lone-pair atom.
 */
public class MolAtom {

    public static final int RGROUP = 115;
    public static final int LP = 116;

    private static final String[] SYMBOLS = ("X H He Li Be B C N O F Ne Na Mg Al Si P S Cl Ar K Ca"
        + " Sc Ti V Cr Mn Fe Co Ni Cu Zn Ga Ge As Se Br Kr Rb Sr Y Zr Nb Mo Tc Ru Rh Pd Ag Cd In Sn"
        + " Sb Te I Xe Cs Ba La Ce Pr Nd Pm Sm Eu Gd Tb Dy Ho Er Tm Yb Lu Hf Ta W Re Os Ir Pt Au Hg"
        + " Tl Pb Bi Po At Rn Fr Ra Ac Th Pa U Np Pu Am Cm Bk Cf Es Fm Md No Lr Rf Db Sg Bh Hs Mt Ds"
        + " Rg Cn").split(" ");

    /** Allowed valences of the elements that have a default valence, by atomic number. */
    private static final int[][] VALENCES = new int[54][];

    static {
        VALENCES[1] = new int[] {1};
        VALENCES[5] = new int[] {3};
        VALENCES[6] = new int[] {4};
        VALENCES[7] = new int[] {3, 5};
        VALENCES[8] = new int[] {2};
        VALENCES[9] = new int[] {1};
        VALENCES[14] = new int[] {4};
        VALENCES[15] = new int[] {3, 5};
        VALENCES[16] = new int[] {2, 4, 6};
        VALENCES[17] = new int[] {1};
        VALENCES[35] = new int[] {1};
        VALENCES[53] = new int[] {1};
    }

    MoleculeGraph parent;
    private int atno;
    private double x;
    private double y;
    private int charge;
    private int rgroup;
    private int valenceProp = -1;
    private int electronProp = -1;
    private int radical;
    private int atomMap;
    private int implicitH;
    private boolean valenceError;
    private boolean query;

    public MolAtom(int atno) {
        this.atno = atno;
    }

    public MolAtom(int atno, double x, double y) {
        this(atno);
        this.x = x;
        this.y = y;
    }

    public static int numOf(String symbol) {
        for (int i = 1; i < SYMBOLS.length; i++) {
            if (SYMBOLS[i].equals(symbol)) {
                return i;
            }
        }
        return "LP".equals(symbol) ? LP : 0;
    }

    /** The label drawn for the atom: its element symbol, "R" + number, or "LP". */
    public String getSymbol() {
        if (atno == RGROUP) {
            return rgroup == 0 ? "R" : "R" + rgroup;
        }
        if (atno == LP) {
            return "LP";
        }
        return atno > 0 && atno < SYMBOLS.length ? SYMBOLS[atno] : "*";
    }

    /** A copy with the same properties, belonging to no molecule. */
    public MolAtom cloneAtom() {
        MolAtom a = new MolAtom(atno, x, y);
        a.charge = charge;
        a.rgroup = rgroup;
        a.valenceProp = valenceProp;
        a.electronProp = electronProp;
        a.radical = radical;
        a.atomMap = atomMap;
        a.implicitH = implicitH;
        a.valenceError = valenceError;
        a.query = query;
        return a;
    }

    /**
     * Recomputes the implicit hydrogen count and the valence error from the default valences, the
     * charge and the valence property.
     */
    public void valenceCheck() {
        int halves = 0;
        if (parent != null) {
            for (int i = 0; i < parent.getBondCount(); i++) {
                MolBond b = parent.getBond(i);
                if (b.getAtom1() == this || b.getAtom2() == this) {
                    halves += b.getOrderHalves();
                }
            }
        }
        int used = halves / 2 + getRadicalElectrons();
        int[] allowed;
        if (valenceProp >= 0) {
            allowed = new int[] {valenceProp};
        } else {
            // a charge gives the valences of the isoelectronic element: N+ as C, O- as F
            int el = atno;
            if (el == 5 || el == 6 || el == 7 || el == 8 || el == 14 || el == 15 || el == 16) {
                el -= charge;
            }
            allowed = el > 0 && el < VALENCES.length ? VALENCES[el] : null;
        }
        implicitH = 0;
        valenceError = false;
        if (allowed == null) {
            return;
        }
        for (int v : allowed) {
            if (used <= v) {
                implicitH = v - used;
                return;
            }
        }
        valenceError = true;
    }

    /** The molecule the atom belongs to, or null. */
    public MoleculeGraph getParent() {
        return parent;
    }

    public int getAtno() {
        return atno;
    }

    public void setAtno(int atno) {
        this.atno = atno;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setXY(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getRgroup() {
        return rgroup;
    }

    public void setRgroup(int rgroup) {
        this.rgroup = rgroup;
    }

    public int getValenceProp() {
        return valenceProp;
    }

    public void setValenceProp(int valenceProp) {
        this.valenceProp = valenceProp;
    }

    public int getElectronProp() {
        return electronProp;
    }

    public void setElectronProp(int electronProp) {
        this.electronProp = electronProp;
    }

    public int getRadical() {
        return radical;
    }

    public void setRadical(int radical) {
        this.radical = radical;
    }

    /** The radical's unpaired electrons: 1 monovalent (1), 3 trivalent (4), else 2 (divalent 2, 11). */
    public int getRadicalElectrons() {
        return radical == 4 ? 3 : Math.min(radical, 2);
    }

    public int getAtomMap() {
        return atomMap;
    }

    public void setAtomMap(int atomMap) {
        this.atomMap = atomMap;
    }

    public int getImplicitH() {
        return implicitH;
    }

    public boolean hasValenceError() {
        return valenceError;
    }

    public boolean hasQProps() {
        return query;
    }

    public void setQuery(boolean query) {
        this.query = query;
    }
}
