/* Stand-in for xes.javalib (the maker's library, not available): XesJTable, rewritten from its callers in ACT. */
package xes.javalib.window;

import javax.swing.JTable;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;

/**
 * Table that reports mouse and key releases to its listener object, whose methods
 * <code>tableMouseReleased(MouseEvent)</code> and <code>tableKeyReleased(KeyEvent)</code> are called by name.
 */
public class XesJTable extends JTable {

	public XesJTable(Object listener) {
		super();
		addMouseListener(new JEventListener(listener, "tableMouseReleased", "mouseReleased"));
		addKeyListener(new JEventListener(listener, "tableKeyReleased", "keyReleased"));
	}
}
