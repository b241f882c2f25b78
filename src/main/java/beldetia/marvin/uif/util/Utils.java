package beldetia.marvin.uif.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Utils {

    private Utils() {
    }

    /**
     * Returns the bundle's value for the key, or def when the key is missing.
     */
    public static String getString(ResourceBundle bundle, String key, String def) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return def;
        }
    }
}
