/*
 * Swing table look-and-feel delegate that turns mouse gestures on a document-set table into
 * actions. A left-button double-click is passed to an event notifier, a right-button press opens
 * the panel's popup menu at the cursor, and drags go on to the base UI's listener only when the
 * right button is not held. The notifier and panel are set only by the two-argument constructor.
 */
package xes.act.docset;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

//-------------------------------------------------------------------------
//
//      DocSetTableUI.java
//
//-------------------------------------------------------------------------

public class DocSetTableUI extends BasicTableUI
{

   private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

   // Private Data Members

   private EventNotifier notifier;
   private DocSetPanel docsetPanel;


   // UI factory and constructors

   public static ComponentUI createUI ( JComponent c )
   {
      // The factory builds an instance with a null notifier and panel, so the click and press
      // handlers need the two-argument constructor.
      return new DocSetTableUI();
   }
     
   public DocSetTableUI () 
   {
   }

   public DocSetTableUI ( EventNotifier notifier, DocSetPanel docsetPanel )
   {
      this();
      this.notifier = notifier;
      this.docsetPanel = docsetPanel;
   }


   // Mouse Listener Methods

   public void mouseClicked ( MouseEvent e )
   {
      // Check if left button was pressed       

      if (( e.getModifiers() & InputEvent.BUTTON1_MASK ) == 0 )
         return;

      // Check if double click

      if ( e.getClickCount() > 1 )
         notifier.fireDoubleClick( e );
   }

   public void mousePressed ( MouseEvent e )
   {
      // Check if right button was pressed
        
      if (( e.getModifiers() & InputEvent.BUTTON3_MASK ) != 0 )
      {
         // The menu is placed at the press point in the source's coordinates, and the source is
         // cast to JComponent.
         docsetPanel.menuPopup.show(
            ( JComponent ) e.getSource(), e.getX(), e.getY() );
      }
   }

   public void mouseDragged ( MouseEvent e )
   {
      // Right-button drags never reach the base listener, and the null check skips forwarding
      // before that listener exists.
      if (( e.getModifiers() & InputEvent.BUTTON3_MASK ) == 0 && mouseInputListener != null )
         mouseInputListener.mouseDragged( e );
   }
}
