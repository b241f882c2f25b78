package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;
import beldetia.struc.Sgroup;

/**
 * The atom that stands for a contracted superatom group.
 */
public class SgroupAtom extends MolAtom {

    private final SuperatomSgroup sgroup;

    SgroupAtom(SuperatomSgroup sgroup) {
        super(0);
        this.sgroup = sgroup;
    }

    public Sgroup getSgroup() {
        return sgroup;
    }

    @Override
    public String getSymbol() {
        return sgroup.getSubscript();
    }
}
