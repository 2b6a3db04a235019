package xes.act.pmt;

import java.awt.event.MouseAdapter;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

public class PQTMenuBar extends JMenuBar implements PQTCmdEnableListener {
	
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.3 $";//$NON-NLS-1$
 
    private JMenu queue, tools, help;		
	private JMenuItem exitItem;
	private JMenuItem getQueueItem;
	private JMenuItem getActiveQueueItem;
	private JMenuItem changePriorityItem;
	private JMenuItem cancelJobItem;
    private JMenuItem helpItem;
    private PQTCommandListener cmdListener;

	/**
	 * This is the constructor.
	 * @param listener - ActionListener
	 */
	public PQTMenuBar(Object listener){
		super();
		initialize(listener);
	}
	
	/**
	 * Method initialize.
	 * @param listener - ActionListener
	 */
	private void initialize(Object listener){
		
		this.getAccessibleContext().setAccessibleName("PQTmenu"); //$NON-NLS-1$

		this.queue = new JMenu(UtilI18N.getText("Queue")); //$NON-NLS-2$
		add(this.queue);
		queue.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.QueueMenu"));//$NON-NLS-2$
		
		getQueueItem = createGetQueueItem(listener);
		this.queue.add(getQueueItem);
		
		getActiveQueueItem = createGetActiveQueueItem(listener);
		this.queue.add(getActiveQueueItem);
		
		this.queue.addSeparator();
		
		changePriorityItem = createChangePriorityItem(listener);
		this.queue.add(changePriorityItem);
		
		cancelJobItem = createCancelJobItem(listener);
		this.queue.add(cancelJobItem);
		
		this.queue.addSeparator();

		exitItem = createExitItem(listener);
		this.queue.add(exitItem);
		
		this.help = new JMenu(UtilI18N.getText("Help"), true); //$NON-NLS-3$
		add(this.help);
		help.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.HelpMenu"));//$NON-NLS-2$
		
        helpItem = createHelpTopicsItem(listener);
        this.help.add(helpItem);

		addMouseListener(new MouseAdapter() {
		});
	}
	
	/**
	 * Set cmdListener.
	 * @param listener - PQTCommandListener
	 */
	public void setCmdListener(PQTCommandListener listener) {
		cmdListener = listener;	
	}
	
	/**
	 * Set enable or disable for changePriority and cancelJob menu items.
	 * @param cancelState - boolean
	 * @param priorityState - boolean
	 */
	public void setActiveJob(boolean cancelState, boolean priorityState) {
		changePriorityItem.setEnabled(priorityState);
		cancelJobItem.setEnabled(cancelState);
	}
	
	/**
	 * Set enable or disable for get queue and get active queue menu items.
	 * @param state - boolean
	 */
	public void enableQueueRequest(boolean state) {
		getQueueItem.setEnabled(state);
		getActiveQueueItem.setEnabled(state);
	}
	
	/**
	 * Method createExitItem.
	 * @param listener - ActionListener
	 * @return JMenuItem
	 */
	public JMenuItem createExitItem(Object listener) {
        JMenuItem exit = new JMenuItem(UtilI18N.getText("Exit")); //$NON-NLS-2$
        exit.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.Exit")); //$NON-NLS-2$
        exit.addActionListener(new JEventListener(listener,

                                   "standAloneExit",//$NON-NLS-2$
                                   "actionPerformed"));//$NON-NLS-2$
        return exit;
    }
    
	/**
	 * Method createGetQueueItem.
	 * @param listener - ActionListener
	 * @return JMenuItem
	 */
	public JMenuItem createGetQueueItem(Object listener){
		JMenuItem queue = new JMenuItem(UtilI18N.getText("GetQueue")); //$NON-NLS-2$
		queue.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.GetQueue")); //$NON-NLS-2$
		queue.addActionListener(new JEventListener(listener,
											"getWholePrinterQueue", //$NON-NLS-2$
											"actionPerformed")); //$NON-NLS-2$
	
		return queue;
	}
	
	/**
	 * Method createGetActiveQueueItem.
	 * @param listener - ActionListener
	 * @return JMenuItem
	 */
	public JMenuItem createGetActiveQueueItem(Object listener){
		JMenuItem activeQueue = new JMenuItem(UtilI18N.getText("GetActiveQueue")); //$NON-NLS-2$
		activeQueue.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.GetActiveQueue")); //$NON-NLS-2$
		activeQueue.addActionListener(new JEventListener(listener,
											"getActivePrinterQueue", //$NON-NLS-2$
											"actionPerformed")); //$NON-NLS-2$
	
		return activeQueue;
	}
	
	/**
	 * Method createChangePriorityItem.
	 * @param listener - ActionListener
	 * @return JMenuItem
	 */
	public JMenuItem createChangePriorityItem(Object listener){
		JMenuItem priority = new JMenuItem(UtilI18N.getText("ChangePriority_")); //$NON-NLS-2$
		priority.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.ChangePriority")); //$NON-NLS-2$
		priority.addActionListener(new JEventListener(listener,
												"changePriority", //$NON-NLS-2$
												"actionPerformed")); //$NON-NLS-2$
		return priority;
	}
	
	/**
	 * Method createCancelJobItem.
	 * @param listener - ActionListener
	 * @return JMenuItem
	 */
	public JMenuItem createCancelJobItem(Object listener){
		JMenuItem cancel = new JMenuItem(UtilI18N.getText("CancelJob")); //$NON-NLS-2$
		cancel.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.CancelJob")); //$NON-NLS-2$
		cancel.addActionListener(new JEventListener(listener,
											"cancelJob", //$NON-NLS-2$
											"actionPerformed")); //$NON-NLS-2$
		return cancel;
	}
	
    /**
     * Method createHelpTopicsItem.
     * @param listener - ActionListener
     * @return JMenuItem
     */
    public JMenuItem createHelpTopicsItem(Object listener){
        JMenuItem helpTopics = new JMenuItem(UtilI18N.getText("HelpTopics")); //$NON-NLS-2$
        helpTopics.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.Help")); //$NON-NLS-2$
        helpTopics.addActionListener(new JEventListener(listener,
                                           "help", //$NON-NLS-2$
                                           "actionPerformed")); //$NON-NLS-2$
        return helpTopics;
    }
}
