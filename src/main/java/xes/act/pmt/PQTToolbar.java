/*
 * Builds a fixed, non-floating toolbar of five image buttons. Each button hands the constructor's
 * listener object a method name for the queue, priority, cancel or help command. The two
 * queue-fetch buttons start disabled. enableQueueRequest toggles those two as a pair, and
 * setActiveJob toggles the change-priority and cancel-job buttons separately, so the owner drives
 * the enabled state after construction.
 */
package xes.act.pmt;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

public class PQTToolbar extends JToolBar implements PQTCmdEnableListener {
	
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $"; //$NON-NLS-1$
 
	private JButton btnGetQueue;
	private JButton btnGetActiveQueue;
	private JButton btnChangePriority;
	private JButton btnCancelJob;
	private JButton btnHelp;
	
	/**
	 * This is the constructor.
	 */
	public PQTToolbar(Object listener){
		super();
		initialize(listener);
	}
	
	/**
	 * Method initialize.
	 * @param listener - ActionListener
	 */
	private void initialize(Object listener){
		
		setFloatable(false);
		
		// setRollover takes one boolean, so the argument array holds a single Boolean.TRUE and
		// goes with the method name to Conditional.run instead of a direct setRollover call.
		Object[] o = new Object[1];
		o[0] = Boolean.TRUE;		
		Conditional.run(this, o, "setRollover", null, false );
		
		btnGetQueue = ImageFactory.createImageButton("QueueListButton.gif"); //$NON-NLS-1$
		btnGetQueue.setToolTipText(UtilI18N.getText("Tip.GetQueue")); //$NON-NLS-2$
		// Both queue-fetch buttons stay disabled until enableQueueRequest(true) is called, while
		// the priority and cancel buttons start enabled.
		btnGetQueue.setEnabled(false);
		// Each JEventListener pairs the shared listener with a method name, here
		// getWholePrinterQueue, the same name the menu bar's Get Queue item uses.
		btnGetQueue.addActionListener(new JEventListener(listener, 
													"getWholePrinterQueue", //$NON-NLS-2$
													"actionPerformed")); //$NON-NLS-2$

		
		btnGetActiveQueue = ImageFactory.createImageButton("ActiveQueueListButton.gif"); //$NON-NLS-1$
		btnGetActiveQueue.setToolTipText(UtilI18N.getText("Tip.GetActiveQueue")); //$NON-NLS-2$
		btnGetActiveQueue.setEnabled(false);
		btnGetActiveQueue.addActionListener(new JEventListener(listener,
														"getActivePrinterQueue", //$NON-NLS-2$
														"actionPerformed")); //$NON-NLS-2$
		
		btnChangePriority = ImageFactory.createImageButton("ChangePriorityButton.gif"); //$NON-NLS-1$
		btnChangePriority.setToolTipText(UtilI18N.getText("Tip.ChangePriority")); //$NON-NLS-2$
		btnChangePriority.addActionListener(new JEventListener(listener,
														 "changePriority", //$NON-NLS-2$
														 "actionPerformed")); //$NON-NLS-2$
		
		btnCancelJob = ImageFactory.createImageButton("CancelJobButton.gif"); //$NON-NLS-1$
		btnCancelJob.setToolTipText(UtilI18N.getText("Tip.CancelJob")); //$NON-NLS-2$
		btnCancelJob.addActionListener(new JEventListener(listener,
														"cancelJob", //$NON-NLS-2$
														"actionPerformed")); //$NON-NLS-2$
		
		btnHelp = ImageFactory.createImageButton("HelpButton.gif"); //$NON-NLS-1$
		btnHelp.setToolTipText(UtilI18N.getText("Tip.Help")); //$NON-NLS-2$
		btnHelp.addActionListener(new JEventListener(listener,
														"help", //$NON-NLS-2$
														"actionPerformed")); //$NON-NLS-2$
												
		// The separators split the buttons into three groups: queue fetching, job actions and
		// help.
		add(btnGetQueue);
		add(btnGetActiveQueue);
		addSeparator();
		add(btnChangePriority);
		add(btnCancelJob);
		addSeparator();
		add(btnHelp);
	}
	
	/**
	 * Set enable or disable for changePriority and cancelJob buttons.
	 * @param cancelState - boolean
	 * @param priorityState - boolean
	 */
	public void setActiveJob(boolean cancelState, boolean priorityState) {
		// The arguments arrive as cancel then priority, but they are applied in the opposite
		// order; each flag drives only its own button.
		btnChangePriority.setEnabled(priorityState);
		btnCancelJob.setEnabled(cancelState);
	}
	
	/**
	 * Method enableQueueRequest.
	 * @param state - boolean
	 */
	public void enableQueueRequest(boolean state) {
		btnGetQueue.setEnabled(state);
		btnGetActiveQueue.setEnabled(state);
	}
	
}
