/*
 * Base for views that load a resource bundle named after the concrete subclass and build their
 * Swing component once, on first request.
 */
package beldetia.marvin.uif.util.swing;

import beldetia.marvin.uif.resource.BundleUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;

public abstract class AbstractView {

	/*
	 *  Standard view members.
	 */

	private ResourceBundle bundle;

	/*
	 *  UI components
	 */

	private JComponent component;

	/*
	 *  Constructor.
	 */

	public AbstractView() {
		try {
			// getClass() is the runtime subclass, so each view looks up its own bundle; if none
			// exists, bundle stays null.
			bundle = BundleUtil.getBundle(getClass().getName());
		} catch (MissingResourceException exc) {
			//ignore
		}
	}

	/*
	 *  Resource loading.
	 */

	protected final String getString(String key) {
		// Returns null when no bundle was loaded; a key missing from a loaded bundle makes
		// ResourceBundle.getString throw MissingResourceException.
		return bundle != null ? bundle.getString(key) : null;
	}

	/*
	 *  Build the UI-component.
	 */
	
	protected abstract JComponent buildComponent();

	public JComponent getComponent() {
		// Built lazily and cached, so buildComponent runs at most once per view instance.
		if (component == null) {
			component = buildComponent();
		}
		return component;
	}

}
