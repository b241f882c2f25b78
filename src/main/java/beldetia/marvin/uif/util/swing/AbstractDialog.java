/*
 * Base class for dialogs that build their content and button bar only when opened, and route OK,
 * Cancel, Apply, Reset and Close through one set of lazily created actions. Construction loads the
 * class's resource bundle and disables the default close operation so the window listener can turn
 * the close box into cancel(). It also binds Escape to the cancel action. open() builds the
 * content pane from the abstract buildContentPanel and buildButtonBar, clears the canceled flag,
 * then shows the dialog, blocking while it is modal. Subclasses fill in apply() and reset(): doOk
 * applies then closes, while cancel resets, marks the dialog canceled, then closes.
 */
package beldetia.marvin.uif.util.swing;

import beldetia.marvin.uif.resource.BundleUtil;
import beldetia.marvin.uif.util.Utils;

import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * Generic class for dialogs with standard button placement.
 *
 */
public abstract class AbstractDialog extends JDialog {

    /**
     * Empty padding around the whole dialog panel: 8 pixels on top and 12 on the left, bottom and
     * right; subclasses can replace it by overriding getDefaultBorder.
     */
    private static final Border defaultBorder =
            BorderFactory.createEmptyBorder(8, 12, 12, 12);

    /**
     * Vertical gap in pixels between the content panel in CENTER and the button bar in SOUTH,
     * applied in createDialogPanel.
     */
    private final static int vgap = 17;

    // default resource bundle (resource bundle must be set before it can be used)
    public static final String OK_LABEL = "ok.label";
    public static final String CLOSE_LABEL = "close.label";
    public static final String APPLY_LABEL = "apply.label";
    public static final String CANCEL_LABEL = "cancel.label";
    public static final String RESET_LABEL = "reset.label";

    /**
     * Fallback labels used when no bundle is set or the bundle lacks the key; see getString(key,
     * def).
     */
    private static final String defaultOkText = "OK";
    private static final String defaultCloseText = "Close";
    private static final String defaultApplyText = "Apply";
    private static final String defaultResetText = "Reset";
    private static final String defaultCancelText = "Cancel";

    /**
     * Key used to bind the escape key with the cancel action.
     */
    private static final Object escapeActionKey = new Object();

    // the bundle used with this view
    private ResourceBundle bundle;

    // the flag shows if the dialog was canceled
    private boolean canceled;

    // flag to see if we close the dialog when we hit Esc
    private boolean closeOnEscape;

    // the standard ok action
    private Action okAction;

    // the standard cancel action
    private Action cancelAction;

    // the standard apply action
    private Action applyAction;

    // the standard reset action
    private Action resetAction;

    // the standard close action; it only closes the window and does not apply anything
    private Action closeAction;

    public AbstractDialog(Dialog owner) {
        this(owner, "");
    }

    public AbstractDialog(Dialog owner, String title) {
        // Dialogs are modal unless the three-argument constructor says otherwise, so open() blocks
        // by default.
        this(owner, title, true);
    }

    /**
     * initialize runs only after the superclass constructor, so the root pane already exists when
     * the Escape binding is installed.
     */
    public AbstractDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        initialize();
    }

    public AbstractDialog(Frame owner) {
        this(owner, "");
    }

    public AbstractDialog(Frame owner, String title) {
        this(owner, title, true);
    }

    public AbstractDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        initialize();
    }

    /**
     * Subclasses may override this to return a button to receive
     * the default action for the dialog on RETURN.
     */
    protected JButton getDefaultButton() {
        // Returning null leaves in place any default button set by buildCloseButtonBar or
        // buildOKCancelButtonBar, because layoutContent only overrides it when this returns
        // non-null.
        return null;
    }

    // implementation
    private void initialize() {
        // A missing bundle is reported on stderr but is not fatal: bundle stays null, so every
        // getString call returns its supplied default.
        try {
            setBundle(AbstractDialog.class.getName());
        } catch (MissingResourceException e) {
            System.err.println("Missing resources for "
                    + AbstractDialog.class.getName());
        }

        // DO_NOTHING_ON_CLOSE hands the close box entirely to WindowHandler, so closing the window
        // goes through handleWindowClosing, which by default calls cancel(), instead of just
        // hiding the dialog.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowHandler());

        closeOnEscape = true;
        updateEscapeBinding();
    }

    /**
     * Sets whether to close the dialog if it is canceled with ESC (and not with the Cancel button).
     *
     * @param closeOnEscape true to cancel the dialog when ESC is hit
     */
    public void setCloseOnEsc(boolean closeOnEscape) {
        // Skips rebinding when the value does not change.
        if (this.closeOnEscape == closeOnEscape) {
            return;
        }
        this.closeOnEscape = closeOnEscape;
        updateEscapeBinding();
    }

    /**
     * Test whether to close the dialog if it is canceled with ESC (and not with the Cancel button).
     *
     * @return true if the dialog will be canceled if you hit ESC.
     */
    public boolean isCloseOnEscape() {
        return closeOnEscape;
    }

    private void updateEscapeBinding() {
        // Removing first ensures the binding is never present twice and is gone when closeOnEscape
        // becomes false.
        removeEscapeBinding();
        if (isCloseOnEscape()) {
            addEscapeBinding();
        }
    }

    private void removeEscapeBinding() {
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child currently has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        getRootPane().getActionMap().remove(escapeActionKey);
    }

    private void addEscapeBinding() {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), escapeActionKey);
        // Getting the cancel action here creates it during construction, so its label is read from
        // the bundle that initialize loaded just before; a later setBundle call does not relabel
        // it.
        getRootPane().getActionMap().put(escapeActionKey, getCancelAction());
    }

    /**
     * Sets the bundle to the one identified by the given name.
     */
    protected void setBundle(String bundleName) {
        // Replaces the bundle used by later getString calls; actions already created keep the
        // labels they were built with.
        setBundle(BundleUtil.getBundle(bundleName));
    }

    /**
     * Sets the bundle to the given bundle. This bundle is used
     * with <code>getString</code> to retrieve localized strings.
     */
    protected void setBundle(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    // USER INTERFACE CONSTRUCTION
    /**
     * Creates the panel with the buttons on the bottom.
     */
    protected abstract JComponent buildButtonBar();

    /**
     * Creates the panel which represents the content panel
     * of the dialog.
     */
    protected abstract JComponent buildContentPanel();

    // Misc Routines
    /**
     * @return boolean return a boolean which signifies if the
     * dialog was canceled.
     */
    public boolean canceled() {
        return canceled;
    }

    /**
     * apply runs before close, so a subclass's apply sees the dialog still open; canceled stays
     * false from open().
     */
    public void doOk() {
        apply();
        close();
    }

    /**
     * Opens the dialog by setting it visible.  The call to this routine
     * will block if this current dialog is set to be modal.  This routine
     * will build the dialog before it opens it.
     */
    public void open() {
        // Pack before show gets called, shows button to be in the correct position.
        layoutContent();

        // Always reset "canceled" before opening dialog.
        canceled = false;

        // The content is rebuilt on every open, so buildContentPanel and buildButtonBar run again
        // each time. For a modal dialog this call returns only after close() hides it, so
        // canceled() then tells how the dialog ended.
        setVisible(true);
    }

    /**
     * Closes the dialog by setting it invisible and disposing it.
     */
    public void close() {
        setVisible(false);
        dispose();
    }

    /**
     * Cancels the dialog.
     */
    public void cancel() {
        // reset runs before canceled is set and before close, so subclasses undo edits while the
        // dialog is still showing.
        reset();
        canceled = true;
        close();
    }

    /**
     * Resets any data to the default, or to null.
     */
    public void reset() {
    }

    /**
     * Applies the changes.
     */
    public void apply() {
    }

    /**
     * Called by the window listener when the windowClosing event happens.
     * The default implementation calls <code>cancel()</code>,
     * and hides the dialog.
     */
    protected void handleWindowClosing() {
        // Subclasses can override this to ask before closing, or to close without cancelling.
        cancel();
    }

    // LOOK AND FEEL
    private void layoutContent() {
        // A new content pane is built each time, replacing any previous one.
        setContentPane(createDialogPanel());

        // getDefaultButton is called twice, so an override should return the same button on each
        // call.
        if (getDefaultButton() != null) {
            getRootPane().setDefaultButton(getDefaultButton());
        }
        // The dialog is fixed in size; pack then sizes it to the preferred size of the new
        // content, and it is placed relative to its owner.
        setResizable(false);
        pack();
        setLocationRelativeTo(getParent());
    }

    private JComponent createDialogPanel() {
        JPanel panel = new JPanel();
        BorderLayout borderLayout = new BorderLayout();
        borderLayout.setVgap(vgap);

        panel.setLayout(borderLayout);
        panel.setBorder(getDefaultBorder());

        // buildContentPanel is called before buildButtonBar, so a subclass can create its
        // components while building the content and reuse them in the button bar.
        panel.add(buildContentPanel(), BorderLayout.CENTER);
        JComponent buttonBar = buildButtonBar();

        // A null button bar leaves SOUTH empty, as in ExceptionDialog, which places its buttons
        // inside the content.
        if (buttonBar != null) {
            panel.add(buttonBar, BorderLayout.SOUTH);
        }

        return panel;
    }

    /**
     * Gets the default border used by content panels.
     */
    protected Border getDefaultBorder() {
        return defaultBorder;
    }

    /**
     * Creates a button bar with a Close button only.
     */
    protected JComponent buildCloseButtonBar() {
        return buildCloseButtonBar(true);
    }

    /**
     * Creates a button bar with a Close button only.
     */
    protected JComponent buildCloseButtonBar(boolean setDefault) {
        JButton closeButton = new JButton(getCloseAction());
        if (setDefault) {
            // Makes RETURN fire Close; layoutContent only replaces this default button when
            // getDefaultButton returns non-null.
            getRootPane().setDefaultButton(closeButton);
        }
        return ButtonBarFactory.buildRightAlignedBar(closeButton);
    }

    protected JComponent buildOKCancelButtonBar() {
        JButton okButton = new JButton(getOKAction());
        JButton cancelButton = new JButton(getCancelAction());
        // RETURN triggers OK, while Escape still triggers the shared cancel action.
        getRootPane().setDefaultButton(okButton);
        return ButtonBarFactory.buildOKCancelBar(okButton, cancelButton);
    }

    // GETTING STANDARD ACTIONS
    /**
     * Gets the OK action.
     */
    protected Action getOKAction() {
        // Each action is created once per dialog and reused, so the buttons and the Escape binding
        // share one instance and its enabled state.
        if (okAction == null) {
            okAction = new OKAction();
        }
        return okAction;
    }

    /**
     * Gets the Apply action.
     */
    protected Action getApplyAction() {
        if (applyAction == null) {
            applyAction = new ApplyAction();
        }
        return applyAction;
    }

    /**
     * Gets the Close action.
     */
    protected Action getCloseAction() {
        if (closeAction == null) {
            closeAction = new CloseAction();
        }
        return closeAction;
    }

    /**
     * Gets the Cancel action.
     */
    protected Action getCancelAction() {
        if (cancelAction == null) {
            cancelAction = new CancelAction();
        }
        return cancelAction;
    }

    /**
     * Gets the Reset action.
     */
    protected Action getResetAction() {
        if (resetAction == null) {
            resetAction = new ResetAction();
        }
        return resetAction;
    }

    /**
     * Gets a resource based on the key using the getString() method
     * of the <code>java.util.ResourceBundle</code>.  If the bundle
     * was not set, the method will return the key as a string.
     *
     * @param key the key to return the resource with.
     * @return a string corresponding to the key.
     */
    protected final String getString(String key) {
        // The key doubles as the default, so a missing entry shows the key itself.
        return getString(key, key);
    }

    /**
     * Attemps to return a resource string, but uses the default value
     * if there is no resource available.
     */
    protected final String getString(String key, String def) {
        if (bundle == null) {
            return def;
        }
        // Lookup and the fallback to def are delegated to Utils.getString.
        return Utils.getString(bundle, key, def);
    }

    /**
     * Same flag as canceled(): true only if cancel() ran since the last open().
     */
    public boolean isCanceled() {
        return canceled;
    }

    // INNER CLASSES
    private class OKAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public OKAction() {
            super(getString(OK_LABEL, defaultOkText));
        }

        public void actionPerformed(ActionEvent e) {
            doOk();
        }
    }

    private class CloseAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public CloseAction() {
            super(getString(CLOSE_LABEL, defaultCloseText));
        }

        public void actionPerformed(ActionEvent e) {
            close();
        }
    }

    private class ApplyAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public ApplyAction() {
            // The label comes from APPLY_LABEL, falling back to defaultApplyText.
            super(getString(APPLY_LABEL, defaultApplyText));
        }

        public void actionPerformed(ActionEvent e) {
            apply();
        }
    }

    private class ResetAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public ResetAction() {
            super(getString(RESET_LABEL, defaultResetText));
        }

        public void actionPerformed(ActionEvent e) {
            reset();
        }
    }

    private class CancelAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public CancelAction() {
            super(getString(CANCEL_LABEL, defaultCancelText));
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

    private class WindowHandler extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent e) {
            // Reached because initialize set the default close operation to do nothing.
            handleWindowClosing();
        }
    }
}
