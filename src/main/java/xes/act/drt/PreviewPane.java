package xes.act.drt;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/******************************************************************************
 * Pane that holds the scrollable label used to display the preview image.
 */

public class PreviewPane extends JPanel {

  private static final String SOURCE_CODE_VERSION =
    "$Revision: 1.2 $";
    
  private JLabel preview = null;
  private JScrollPane scrollPane = null;
  
  /**************************************************************************
   * The panel where the preview image is displayed is a scroll pane of a 
   * label.
   */

  public PreviewPane() {
    init();
  }
  

  /**************************************************************************
   * Initialize the components of this pane..
   */

  private void init() {
    
    setLayout(new BorderLayout());
    
    preview = new JLabel();
    
    JPanel pPanel = new JPanel(new BorderLayout());
    pPanel.add(preview, BorderLayout.CENTER);
    scrollPane = new JScrollPane(pPanel);
    add(scrollPane, BorderLayout.CENTER);
  }
  
  
  /**************************************************************************
   * Trigger that the JScrollPane and JLabel should communicate how much space
   * they need for the preview image.
   */

  @Override
  public void revalidate() {
    super.revalidate();
  }
  
  
  /**************************************************************************
   * Obtain the preview image being used by the preview pane.
   * 
   * @return Instance of the preview image label.
   */
 
  public JLabel getPreview() {
    return preview;
  }

}
