package beldetia.struc.sgroup;

import beldetia.struc.Sgroup;

/**
 * A superatom (abbreviation) group; contracted, it is shown as its SgroupAtom, labelled with the
 * group's name (the subscript).
 */
public class SuperatomSgroup extends Sgroup implements Expandable {

    private final SgroupAtom sgroupAtom = new SgroupAtom(this);
    private boolean expanded;

    public SuperatomSgroup() {
        super(1);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The group's atom, placed at the centre of the group's atoms. */
    public SgroupAtom getSgroupAtom() {
        double x = 0;
        double y = 0;
        for (int i = 0; i < getAtomCount(); i++) {
            x += getAtom(i).getX() / getAtomCount();
            y += getAtom(i).getY() / getAtomCount();
        }
        sgroupAtom.setXY(x, y);
        return sgroupAtom;
    }
}
