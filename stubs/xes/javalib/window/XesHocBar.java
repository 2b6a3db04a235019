/* Stand-in for xes.javalib (the maker's library, not available): XesHocBar, rewritten from its callers in ACT. */
package xes.javalib.window;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * Button bar of a dialog. Each button calls a method of the listener object by name, with the ActionEvent:
 * OK <code>okHocBarAction</code>, Cancel <code>cancelHocBarAction</code>, Reset <code>resetHocBarAction</code>,
 * the custom button <code>customHocBarAction</code> and Help <code>helpHocBarAction</code>.
 */
public class XesHocBar extends JPanel {

	private final JPanel buttons = new JPanel(new GridLayout(1, 0, 6, 0));

	/**
	 * OK and Cancel, plus Reset and Help when extended is true.
	 */
	public XesHocBar(Object listener, boolean extended) {
		super(new FlowLayout(FlowLayout.CENTER, 0, 0));
		addButton(listener, UtilI18N.getText("OK"), "okHocBarAction");
		addButton(listener, UtilI18N.getText("Cancel"), "cancelHocBarAction");
		if (extended) {
			addButton(listener, "Reset", "resetHocBarAction");
			addButton(listener, UtilI18N.getText("Help"), "helpHocBarAction");
		}
		add(buttons);
	}

	/**
	 * OK, Cancel and the custom button as chosen, always with Reset and Help.
	 *
	 * @param customLabel label of the custom button
	 */
	public XesHocBar(Object listener, boolean ok, boolean cancel, boolean custom, String customLabel) {
		super(new FlowLayout(FlowLayout.CENTER, 0, 0));
		if (ok) addButton(listener, UtilI18N.getText("OK"), "okHocBarAction");
		if (cancel) addButton(listener, UtilI18N.getText("Cancel"), "cancelHocBarAction");
		addButton(listener, "Reset", "resetHocBarAction");
		if (custom) addButton(listener, customLabel, "customHocBarAction");
		addButton(listener, UtilI18N.getText("Help"), "helpHocBarAction");
		add(buttons);
	}

	private void addButton(Object listener, String label, String method) {
		JButton button = new JButton(label);
		button.addActionListener(new JEventListener(listener, method, "actionPerformed"));
		buttons.add(button);
	}
}
