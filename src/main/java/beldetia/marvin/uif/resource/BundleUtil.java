/*
 * Looks up resource bundles for the default locale, either through the standard lookup or through
 * the class loader of a given class.
 */
package beldetia.marvin.uif.resource;

import java.util.ResourceBundle;

/**
 * Loads resource bundles; a MissingResourceException passes to the caller.
 */
public final class BundleUtil {

    private BundleUtil() {
    }

    public static ResourceBundle getBundle(String name) {
        return ResourceBundle.getBundle(name);
    }

    public static ResourceBundle getBundle(String name, Class c) {
        // The bundle is searched through c's class loader, so a null c throws before any lookup.
        return ResourceBundle.getBundle(name, java.util.Locale.getDefault(), c.getClassLoader());
    }
}
