package beldetia.marvin.uif.action.support;

import beldetia.marvin.uif.action.ActionProperties;
import beldetia.marvin.uif.action.PropertiesConfigurer;
import beldetia.marvin.uif.resource.LazyIcon;
import beldetia.marvin.uif.util.Utils;

import java.util.ResourceBundle;

import javax.swing.KeyStroke;

/**
 * A {@link PropertiesConfigurer} implementation that looks up properties from a resource bundle.
 *
 */
public class BundleBasedConfigurer implements PropertiesConfigurer
{
    /**
     * Property key in the bundle: "name".
     */
    public static final String NAME = "name";
    
    /**
     * Property key in the bundle: "icon".
     */
    public static final String ICON = "icon";
    
    /**
     * Property key in the bundle: "largeicon".
     */
    public static final String LARGE_ICON = "largeicon";
    
    /**
     * Property key in the bundle: "tooltip".
     */
    public static final String SHORT_DESCRIPTION = "tooltip";
    
    /**
     * Property key in the bundle: "helptext".
     */
    public static final String LONG_DESCTIPTION = "helptext";
    
    /**
     * Property key in the bundle: "accelerator".
     */
    public static final String ACCELERATOR = "accelerator";
    
    /**
     * Property key in the bundle: "namepattern".
     */
    public static final String NAME_PATTERN = "namepattern";
    
    private final ResourceBundle bundle;
    
    /**
     * Creates a properties configurer that looks up the properties from the specified resource
     * bundle.
     * 
     * @param bundle The resource bundle to use.
     */
    public BundleBasedConfigurer(ResourceBundle bundle) {
        this.bundle = bundle;
    }
    
    /* (non-Javadoc)
     * @see beldetia.marvin.uif.action.PropertiesConfigurer#configure(java.lang.String, java.lang.String, beldetia.marvin.uif.action.ActionProperties)
     */
    public void configure(String basename, String prefix, ActionProperties properties) {
        // Values loaded from the bundle are copied into the given properties object.
        PropertiesUtil.copy(loadFromBundle(bundle, basename, prefix), properties);
    }

    /**
     * Loads the properties of an action from a resource bundle.
     * 
     * @param bundle The bundle to load from; if <code>null</code>, empty properties are returned.
     * @param basename The basename of the action.
     */
    public static DefaultActionProperties loadFromBundle(ResourceBundle bundle, String basename, String prefix)
    {
        final DefaultActionProperties props = new DefaultActionProperties();

        // With no bundle the result stays empty, and every property is left unset.
        if (bundle == null) {
            return props;
        }

        // The name must be applied before the descriptions below, because they pass
        // props.getName() as their default when their own keys are missing.
        String name = Utils.getString(bundle, basename, NAME, prefix, null);
        PropertiesUtil.configure(props, name);
        // The name pattern is stored even when the key is absent, in which case it is null.
        name = Utils.getString(bundle, basename, NAME_PATTERN, prefix, null);
        props.setNamePattern(name);

        String shortDesc = Utils.getString(bundle, basename, SHORT_DESCRIPTION, prefix, props
                .getName());
        props.setShortDescription(shortDesc);
        String longDesc = Utils.getString(bundle, basename, LONG_DESCTIPTION, prefix, props
                .getName());
        props.setLongDescription(longDesc);

        // Icon names go to LazyIcon unchanged, including null when the key is missing.
        String icon = Utils.getString(bundle, basename, ICON, prefix, null);
        props.setSmallIcon(LazyIcon.createIcon(icon));
        icon = Utils.getString(bundle, basename, LARGE_ICON, prefix, null);
        props.setLargeIcon(LazyIcon.createIcon(icon));

        String keyStr = Utils.getString(bundle, basename, ACCELERATOR, prefix, null);
        props.setAccelerator(createKeyStroke(keyStr));

        return props;
    }

    /**
     * A missing accelerator key yields no keystroke. KeyStroke.getKeyStroke itself returns null
     * for a string it cannot parse, so a malformed value also leaves the accelerator unset.
     */
    private static KeyStroke createKeyStroke(String s)
    {
        if (s == null) {
            return null;
        }
        return KeyStroke.getKeyStroke(s);
    }
}
