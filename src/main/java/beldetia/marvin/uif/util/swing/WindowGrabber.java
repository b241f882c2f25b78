/*
 * Watches a window and calls cancelPopup once the window changes or the user interacts elsewhere.
 * Triggers are a move, resize, show, hide, close or deactivation of the window, and any mouse
 * press, release, drag or wheel event outside the grabbed root pane. install prefers a global AWT
 * event listener; if that is refused with a SecurityException, it instead attaches mouse listeners
 * to every visible component of the window and records them so uninstall can remove them. Every
 * dismissal first uninstalls and then calls the abstract cancelPopup, so one trigger ends the grab
 * until install runs again.
 */
package beldetia.marvin.uif.util.swing;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Inspects basic window states (focus and close) and mouse events, and
 * dismisses the window when necessary. To handle component resize and
 * position change handling, the window extends {@link ComponentListener}.
 */
abstract class WindowGrabber extends WindowAdapter 
        implements AWTEventListener, ComponentListener, MouseListener, 
            MouseMotionListener, MouseWheelListener {

    // the window that is being inspected.
    private Window window;

    // true, if the event listener was installed globally,
    // false if it was installed locally
    private boolean installed;

    /**
     * The JRootPane of the grabbed container.
     */
    private JRootPane rootPane;

    // the container that contains the components that are being grabbed
    private Container container;

    // the currently grabbed components (ArrayList<Component>)
    private List grabbedComponents;

	public WindowGrabber(Window window, Container container) {
        this.window = window;
        this.container = container;
        grabbedComponents = new ArrayList(3);
        // rootPane is the JRootPane that encloses container, or null if there is none; events from
        // inside it do not dismiss.
        rootPane = (JRootPane) SwingUtilities.getAncestorOfClass(JRootPane.class, container);
        // Installing from the constructor makes the listeners active as soon as this constructor
        // returns.
        install();
	}

    /**
     * Installs this window as an event listener of the given window.
     */
	public void install() {
		// Uninstalling first means calling install twice does not register the listeners twice,
		// which would otherwise deliver each event once per registration.
		uninstall(); //uninstall first.
		window.addWindowListener(this);
		window.addComponentListener(this);
		window.addWindowFocusListener(this);
        window.addMouseListener(this);
        try {
            // The global listener receives the listed event types for every component in the
            // application, not only this window.
            Toolkit.getDefaultToolkit().addAWTEventListener(this, 
                    AWTEvent.MOUSE_EVENT_MASK 
                    | AWTEvent.MOUSE_MOTION_EVENT_MASK 
                    | AWTEvent.WINDOW_EVENT_MASK
                    | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
            installed = true;
        } catch (SecurityException se) {
            installed = false;
            // Fallback without the global hook: only components that exist and are visible at this
            // moment are covered.
            addListenersRecursively(window);
        }
	}

	/**
	 * Removes itself from the list of event listeners of this window.
	 */
	public void uninstall() {
		window.removeWindowListener(this);
		window.removeComponentListener(this);
		window.removeWindowFocusListener(this);
        window.removeMouseListener(this);
        // installed tells which of the two mechanisms to undo; the window-level listeners above
        // are removed in both cases.
        if (installed) {
            try {
                Toolkit.getDefaultToolkit().removeAWTEventListener(this);
            } catch (SecurityException se) {
            }
        } else {
            clearListeners();
        }
	}

    /**
     * Installs this window as an {@link java.awt.event.MouseListener} to every
     * visible component belonging to this container. The glass pane of a root
     * pane is skipped unless it already has mouse listeners.
     */
    private void addListenersRecursively(Container cont) {
        Component gp = null;
        
        //do not recurse the global container
        if (cont == rootPane) {
            return;
        }
        
        if (cont instanceof JRootPane) {
            gp = ((JRootPane)cont).getGlassPane();
            // A glass pane without mouse listeners is skipped, because adding one would make it
            // take mouse events meant for the components beneath it; a glass pane that already
            // listens is treated like any other component.
            if (gp.getMouseListeners().length > 0
                    || gp.getMouseMotionListeners().length > 0
                    || gp.getMouseWheelListeners().length > 0) {
                gp = null;
            }
        }
        // Holding the tree lock keeps the child list stable while it is read.
        synchronized (cont.getTreeLock()) {
            int componentCount = cont.getComponentCount();
            Component[] components = cont.getComponents();
            for (int i = 0; i < componentCount; i++) {
                Component comp = components[i];
                // Invisible components and all their children are skipped.
                if (comp.isVisible()) {
                    if (comp != gp) {
                        comp.addMouseListener(this);
                        comp.addMouseMotionListener(this);
                        comp.addMouseWheelListener(this);
                        grabbedComponents.add(comp);
                    }
                    // Recursion also continues through a skipped glass pane if it is a container.
                    if (comp instanceof Container) {
                        addListenersRecursively((Container) comp);
                    }
                }
            }
        }
    }

    /**
     * Removes all the installed event listeners from the grabbed components.
     */
    private void clearListeners() {
        if (grabbedComponents.isEmpty()) {
            return; //no components with listeners.
        }
        // Removes all three listener kinds from every recorded component, then starts with a new,
        // empty list.
        for (Iterator it = grabbedComponents.iterator(); it.hasNext();) {
            Component component = (Component)it.next();
            component.removeMouseListener(this);
            component.removeMouseMotionListener(this);
            component.removeMouseWheelListener(this);
        }
        grabbedComponents.clear();
        grabbedComponents = new ArrayList();
    }

	/**
	 * Better name for the WindowAdapter.windowClosed().
	 */
	protected abstract void cancelPopup();

	/**
	 * Dismisses a window. Uninstalls this as an event listener from teh window,
	 * then hides it.
	 */
	private void dismiss() {
		// Uninstalling before cancelPopup means that, if cancelPopup hides or moves the window,
		// the resulting events no longer reach this grabber.
		uninstall();
		cancelPopup();
	}

    //--------------------------------------------------------------------------
    // ComponentListener implementation

	/**
	 * Invoked when the component's size changes.
	 */
	public void componentResized(ComponentEvent e) {
		// All four component events dismiss, so any resize, move, show or hide of the watched
		// window ends the grab.
		dismiss();
	}

	/**
	 * Invoked when the component's position changes.
	 */
	public void componentMoved(ComponentEvent e) {
		dismiss();
	}

    /**
     * Invoked when the component has been made visible.
     */
	public void componentShown(ComponentEvent e) {
        dismiss();
	}

	/**
	 * Invoked when the component has been made invisible.
	 */
	public void componentHidden(ComponentEvent e) {
		dismiss();
	}

    //--------------------------------------------------------------------------
    // WindowListener implementation

	/**
	 * Overrides {@link WindowAdapter#windowClosing(WindowEvent)} to dismiss the
	 * window.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// Closing and closed both dismiss; the first one uninstalls, so the second does not reach
		// this grabber.
		dismiss();
	}

    /**
     * Overrides {@link WindowAdapter#windowClosed(WindowEvent)} to dismiss the
     * window.
     */
	@Override
	public void windowClosed(WindowEvent e) {
		dismiss();
	}

    /**
     * Overrides {@link WindowAdapter#windowIconified(WindowEvent)}.
     */
	@Override
	public void windowIconified(WindowEvent e) {
	}

	/**
	 * Overrides {@link WindowAdapter#windowDeactivated(WindowEvent)} to
	 * dismiss the window when the window is deactivated.
	 */
	@Override
	public void windowDeactivated(WindowEvent e) {
		// Deactivation, for example when another window becomes active, dismisses.
		dismiss();
	}
    
    /**
     * Overrides {@link WindowAdapter#windowGainedFocus(WindowEvent)}.
     */
    @Override
    public void windowGainedFocus(WindowEvent e) {
    }
    
    /**
     * Overrides {@link WindowAdapter#windowLostFocus(WindowEvent)}.
     */
    @Override
    public void windowLostFocus(WindowEvent e) {
    }

    //--------------------------------------------------------------------------
    // MouseListener, MouseMotionListener, MouseWheelListener implementations

    /**
     * Overrides {@link MouseListener#mousePressed(java.awt.event.MouseEvent)} 
     * to dismiss the window when the mouse pointer is outside the contained 
     * component of the window.
     */
    public void mousePressed(MouseEvent e) {
        // Only reached through directly added listeners: the window-level mouse listener, or the
        // per-component listeners of the fallback.
        dismissIfOutside(e);
    }


    /**
     * Dismisses the window when the mouse pointer is outside the contained
     * component of the window.
     */
    private void dismissIfOutside(MouseEvent me) {
        // Any source other than the root pane itself counts as outside; in the fallback,
        // components inside the root pane never carry these listeners.
        if (me.getComponent() != rootPane) {
            dismiss();
        }
    }

	//--------------------------------------------------------------------------
	// AWTEventListener implementation

	/**
	 * Dismisses the window when a mouse press, release, drag or wheel event
	 * occurs on a component outside the root pane of this window.
	 */
	public void eventDispatched(AWTEvent event) {
		// With the global listener, every mouse event in the application passes through here: a
		// press, release, drag or wheel event not under the root pane dismisses, while moves,
		// clicks, enters, exits and window events are ignored.
		switch (event.getID()) {
        case MouseEvent.MOUSE_PRESSED:
        case MouseEvent.MOUSE_RELEASED:
        case MouseEvent.MOUSE_DRAGGED:
        case MouseEvent.MOUSE_WHEEL:
            // Example: a press on an item of a popup menu invoked from a button in the root pane
            // walks from the item to the popup menu, then to the invoking button, and up to the
            // root pane, so it does not dismiss.
            if (isWithinRoot((Component) event.getSource())) {
                return;
            }
            dismiss();
            break;
        default:
			//do nothing.
		}
	}

    //--------------------------------------------------------------------------
    // Unhandled MouseListener, MouseMotionListener, MouseWheelListener methods

    public void mouseClicked(MouseEvent e) {
        // do nothing
    }

    public void mouseEntered(MouseEvent e) {
        // do nothing
    }

    public void mouseExited(MouseEvent e) {
        // do nothing
    }

    /**
     * Release, wheel and drag use the same outside test as press, while move, click, enter and
     * exit never dismiss.
     */
    public void mouseReleased(MouseEvent e) {
        dismissIfOutside(e);
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        dismissIfOutside(e);
    }

    public void mouseDragged(MouseEvent e) {
        dismissIfOutside(e);
    }

    public void mouseMoved(MouseEvent e) {
        // do nothing
    }


    //--------------------------------------------------------------------------
    // Auxiliary methods

    /**
     * Determines whether the component belongs to the Swing hierarchy within the 
     * root pane, following popup menus to their invokers.
     */
    private boolean isWithinRoot(Component component) {
        // A null source counts as outside.
        if (component == null) {
            return false;
        }
        // The walk starts at the parent, so the root pane itself as the source is not counted as
        // within; a component without a parent, such as a top-level window, also counts as
        // outside.
        final Component parent = component.getParent();
        
        if (parent == null) {
            return false;
        }

        Component comp = parent;
        while (comp != null) {
            if (comp == rootPane) {
                return true;
            } else if (comp instanceof JPopupMenu) {
                // A popup menu may be parented outside the root pane, so the walk jumps to the
                // component that invoked the menu instead of the menu's actual parent.
                comp = ((JPopupMenu) comp).getInvoker();
            } else {
                comp = comp.getParent();
                
            }
        }
        return false;
    }
	
}
