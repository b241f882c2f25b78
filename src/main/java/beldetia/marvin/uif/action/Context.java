package beldetia.marvin.uif.action;

/**
 * What a popup was opened on: objects looked up by their type.
 */
public interface Context {

    /**
     * Returns the object of the given type, or null when the context holds none.
     */
    Object lookup(Class type);
}
