package beldetia.struc.sgroup;

/**
 * A group that can be shown contracted to one atom or expanded to its atoms.
 */
public interface Expandable {

    boolean isExpanded();
}
