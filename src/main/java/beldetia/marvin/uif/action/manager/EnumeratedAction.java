package beldetia.marvin.uif.action.manager;

/**
 * An action that runs with one of a fixed set of values, shown as a submenu with one item per
 * value.
 */
public interface EnumeratedAction<T> {

    T[] getValues();

    void setValue(T value);
}
