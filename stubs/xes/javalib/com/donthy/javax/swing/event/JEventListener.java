/* Stand-in for xes.javalib (the maker's library, not available): JEventListener, rewritten from its callers in ACT. */
package xes.javalib.com.donthy.javax.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import xes.javalib.error.UtilLog;

/**
 * Reflective listener adapter: when the listener callback named <code>eventMethod</code> is called
 * (e.g. "actionPerformed"), it calls <code>target.targetMethod(event)</code>. All other callbacks do nothing.
 * The target method may be non-public and may return a value (ignored); it takes the event as its only
 * parameter, or no parameter at all.
 */
public class JEventListener implements ActionListener, ChangeListener, TableColumnModelListener,
		ComponentListener, FocusListener, KeyListener, ListSelectionListener, MouseListener, WindowListener {

	private final Object target;
	private final String targetMethod;
	private final String eventMethod;

	/**
	 * @param target the object whose method handles the event
	 * @param targetMethod name of that method
	 * @param eventMethod name of the listener callback to react to, e.g. "actionPerformed"
	 */
	public JEventListener(Object target, String targetMethod, String eventMethod) {
		this.target = target;
		this.targetMethod = targetMethod;
		this.eventMethod = eventMethod;
	}

	/**
	 * Calls the target method if callback is the listener method this adapter reacts to.
	 */
	private void dispatch(String callback, Object event) {
		if (!callback.equals(eventMethod) || target == null) return;
		Method method = findMethod(event.getClass());
		if (method == null) {
			UtilLog.log("JEventListener: no method " + targetMethod + "(" + event.getClass().getName() + ") in "
					+ target.getClass().getName());
			return;
		}
		try {
			if (method.getParameterCount() == 1) method.invoke(target, event);
			else method.invoke(target);
		}
		catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
			if (cause instanceof Error) throw (Error) cause;
			UtilLog.log("JEventListener: " + targetMethod + " failed: " + cause);
		}
		catch (IllegalAccessException e) {
			UtilLog.log("JEventListener: cannot call " + targetMethod + ": " + e);
		}
	}

	/**
	 * @return the target's method named targetMethod taking one parameter the event can be passed to,
	 *         else one without parameters, searching the class and then its superclasses; null if none
	 */
	private Method findMethod(Class<?> eventClass) {
		Method noArgs = null;
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (!m.getName().equals(targetMethod)) continue;
				Class<?>[] params = m.getParameterTypes();
				if (params.length == 1 && params[0].isAssignableFrom(eventClass) && m.trySetAccessible()) return m;
				if (params.length == 0 && noArgs == null && m.trySetAccessible()) noArgs = m;
			}
		}
		return noArgs;
	}

	public void actionPerformed(ActionEvent e) {
		dispatch("actionPerformed", e);
	}

	public void stateChanged(ChangeEvent e) {
		dispatch("stateChanged", e);
	}

	public void columnAdded(TableColumnModelEvent e) {
		dispatch("columnAdded", e);
	}

	public void columnRemoved(TableColumnModelEvent e) {
		dispatch("columnRemoved", e);
	}

	public void columnMoved(TableColumnModelEvent e) {
		dispatch("columnMoved", e);
	}

	public void columnMarginChanged(ChangeEvent e) {
		dispatch("columnMarginChanged", e);
	}

	public void columnSelectionChanged(ListSelectionEvent e) {
		dispatch("columnSelectionChanged", e);
	}

	public void componentResized(ComponentEvent e) {
		dispatch("componentResized", e);
	}

	public void componentMoved(ComponentEvent e) {
		dispatch("componentMoved", e);
	}

	public void componentShown(ComponentEvent e) {
		dispatch("componentShown", e);
	}

	public void componentHidden(ComponentEvent e) {
		dispatch("componentHidden", e);
	}

	public void focusGained(FocusEvent e) {
		dispatch("focusGained", e);
	}

	public void focusLost(FocusEvent e) {
		dispatch("focusLost", e);
	}

	public void keyTyped(KeyEvent e) {
		dispatch("keyTyped", e);
	}

	public void keyPressed(KeyEvent e) {
		dispatch("keyPressed", e);
	}

	public void keyReleased(KeyEvent e) {
		dispatch("keyReleased", e);
	}

	public void valueChanged(ListSelectionEvent e) {
		dispatch("valueChanged", e);
	}

	public void mouseClicked(MouseEvent e) {
		dispatch("mouseClicked", e);
	}

	public void mousePressed(MouseEvent e) {
		dispatch("mousePressed", e);
	}

	public void mouseReleased(MouseEvent e) {
		dispatch("mouseReleased", e);
	}

	public void mouseEntered(MouseEvent e) {
		dispatch("mouseEntered", e);
	}

	public void mouseExited(MouseEvent e) {
		dispatch("mouseExited", e);
	}

	public void windowOpened(WindowEvent e) {
		dispatch("windowOpened", e);
	}

	public void windowClosing(WindowEvent e) {
		dispatch("windowClosing", e);
	}

	public void windowClosed(WindowEvent e) {
		dispatch("windowClosed", e);
	}

	public void windowIconified(WindowEvent e) {
		dispatch("windowIconified", e);
	}

	public void windowDeiconified(WindowEvent e) {
		dispatch("windowDeiconified", e);
	}

	public void windowActivated(WindowEvent e) {
		dispatch("windowActivated", e);
	}

	public void windowDeactivated(WindowEvent e) {
		dispatch("windowDeactivated", e);
	}
}
