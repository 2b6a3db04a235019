/* Stand-in for xes.javalib (the maker's library, not available): StatusBarEvent, rewritten from its callers in ACT. */
package xes.javalib.window.event;

import java.util.EventObject;

/**
 * A status bar message, or the enabled state of the status bar's Stop button.
 */
public class StatusBarEvent extends EventObject {

	private String message = "";
	private String alertMessage = null;
	private boolean alert = false;
	private boolean enabled = false;

	/**
	 * Plain status text.
	 */
	public StatusBarEvent(Object source, String message) {
		super(source);
		this.message = message;
	}

	/**
	 * Enabled state of the Stop button (for StatusBarListener.enable).
	 */
	public StatusBarEvent(Object source, boolean enabled) {
		super(source);
		this.enabled = enabled;
	}

	/**
	 * Status text; alert is true when it reports a failure.
	 */
	public StatusBarEvent(Object source, boolean alert, String message) {
		this(source, message);
		this.alert = alert;
	}

	/**
	 * Status text with a second line that explains the failure.
	 */
	public StatusBarEvent(Object source, boolean alert, String message, String alertMessage) {
		this(source, alert, message);
		this.alertMessage = alertMessage;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * @return the second message line, or null
	 */
	public String getAlertMessage() {
		return alertMessage;
	}

	public boolean isAlert() {
		return alert;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
