package beldetia.marvin.sketch;

import beldetia.struc.Sgroup;

/**
 * An Sgroup as an object of the editor.
 */
public class SgroupPO {

    private final Sgroup sgroup;

    public SgroupPO(Sgroup sgroup) {
        this.sgroup = sgroup;
    }

    public Sgroup getContainedObject() {
        return sgroup;
    }
}
