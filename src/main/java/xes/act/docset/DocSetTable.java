/*
 * Shows the document set as a table whose model is the document list and keeps its row selection
 * in step with select, deselect and scroll events from the shared event notifier. Mouse events go
 * to a custom UI through listeners built in the constructor, and files dropped on the table are
 * added through the panel's action listener. Any change to the table's selection asks the panel to
 * update its components, except while deselect moves the selection lead. The cell renderers draw
 * selected rows in the selection colors and unselected rows with the two colors swapped. The
 * selection-color setters copy each new color into both renderers once they exist.
 */
package xes.act.docset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import xes.act.system.DropComponent;
import xes.act.system.SystemActionListener;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;

//-------------------------------------------------------------------------
//
//      DocSetTable.java
//
//-------------------------------------------------------------------------

public class DocSetTable extends JTable
   implements DocSetDefs, SelectListener, DeselectListener, ScrollListener,
      ListSelectionListener, DropComponent
{

   private static final long serialVersionUID = 7526472295622777712L;

   private static final String SOURCE_CODE_VERSION = "$Revision: 1.6 $";

   private EventNotifier notifier;
   private DocSetPanel docsetPanel;
   private DocSetData docsetData;

   private ListSelectionModel selectionModel;
   private TextRenderer textRenderer;
   private ToggleRenderer toggleRenderer;
   private boolean ignoreValueChanged = false;


   // Constructor

   public DocSetTable ( EventNotifier notifier,
      DocSetData docsetData, DocSetPanel docsetPanel )
   {

      // The only single-argument JTable constructor takes a TableModel, so the document list
      // becomes the table's model.
      super( docsetData.getDocumentList() );

      // Save parameters

      this.notifier = notifier;
      this.docsetData = docsetData;
      this.docsetPanel = docsetPanel;

      // Create ui and mouse listener 
      // that will generate events for listeners

      setUI( new DocSetTableUI( notifier, docsetPanel ) );

      // Three listeners are attached to the table, one for each mouse event name, and each targets
      // the UI installed just above.
      addMouseListener( new JEventListener( 
         getUI(), "mouseClicked", "mouseClicked" ) );
      addMouseListener( new JEventListener( 
         getUI(), "mousePressed", "mousePressed" ) );
      addMouseListener( new JEventListener( 
         getUI(), "mouseDragged", "mouseDragged" ) );

      // Register for select, deselect and scroll events

      notifier.addSelectListener( this );
      notifier.addDeselectListener( this );
      notifier.addScrollListener( this );

      // Get the current selection model

      selectionModel = getSelectionModel();
      // Registering here routes every selection change through valueChanged below.
      selectionModel.addListSelectionListener( this );

      // Setup selection colors

      setSelectionForeground( getBackground() );
      // Foreground becomes the normal background, so selected text is drawn in the background
      // color on the highlight. The renderers do not exist yet, so they take these colors in their
      // constructors.
      setSelectionBackground( SystemColor.textHighlight );

      // Set up renderers and minimum widths

      TableColumnModel colModel = getColumnModel();

      // Name of Document - Column 0

      textRenderer = new TextRenderer( this, SwingConstants.LEFT );

      TableColumn nameCol = colModel.getColumn( 0 );
      nameCol.setCellRenderer( textRenderer );

      int width = nameCol.getWidth();
      // Widths are derived from the name column's current width; for example, 80 gives adjust 10,
      // a name minimum of 140, a column 1 minimum of 80 and toggle minimums of 70.
      int adjust = width / 8;

      nameCol.setMinWidth( width + 6 * adjust );

      // Ticket of Document - Column 1

      TableColumn ticketCol = colModel.getColumn( 1 );
      ticketCol.setCellRenderer( textRenderer );
      ticketCol.setMinWidth( width );

      // Modified

      toggleRenderer = new ToggleRenderer( this );

      // Columns 3 and 2 share one ToggleRenderer, so both draw their values the same way.
      TableColumn modCol = colModel.getColumn( 3 );
      modCol.setCellRenderer( toggleRenderer );
      modCol.setMinWidth( width - adjust );

      // Default

      TableColumn defCol = colModel.getColumn( 2 );
      defCol.setCellRenderer( toggleRenderer );
      defCol.setMinWidth( width - adjust );


      // Set Mac specific properties - i.e. selection color

      if ( System.getProperty( "mrj.version" ) != null )
      {
         // When the mrj.version property is set, these calls go through the overrides and replace
         // the colors in both renderers as well.
         setSelectionBackground( Color.darkGray );
         setSelectionForeground( Color.white );
      }
   }


   // Methods

   //   Note:   the renderers swap the selection foreground/background
   //           colors for unselected rows.

   @Override
   public void setSelectionForeground ( Color fgColor ) 
   {
      super.setSelectionForeground( fgColor );

      // Null until the constructor creates the renderers, including during the constructor's own
      // earlier color calls.
      if ( textRenderer != null )
         textRenderer.setRenderForeground( fgColor );

      if ( toggleRenderer != null )
         toggleRenderer.setRenderForeground( fgColor );
   }


   // DropComponent Interface Method

   public void dropAdd ( String fname, String dir, String fullPath )
   {      
      // Throws ClassCastException if the panel's listener is not a DocSetActionListener.
      SystemActionListener sal = docsetPanel.getSystemActionListener();
      ((DocSetActionListener) sal).doAddDocument( fname, dir, fullPath );
      docsetPanel.enableComponents( false );
      docsetPanel.updateDocumentCount();
   }

   @Override
   public void setSelectionBackground ( Color bgColor )
   {
      super.setSelectionBackground( bgColor );

      if ( textRenderer != null )
         textRenderer.setRenderBackground( bgColor );

      if ( toggleRenderer != null )
         toggleRenderer.setRenderBackground( bgColor );
   }


   // Document Set Listener Interface Methods

   public void select ( SelectEvent event )
   {
      int row = event.getRow();
      // Adds the row to any rows already selected rather than replacing them.
      addRowSelectionInterval( row, row );
   }

   public void deselect ( DeselectEvent event )
   {
      // This clear still reaches valueChanged, so the panel is updated. The select/remove pair
      // after it is hidden by the flag and leaves no rows selected, with the model's anchor and
      // lead on row 0.
      clearSelection();
      
      if ( getModel().getRowCount() > 0 )
      {
         ignoreValueChanged = true;
         setRowSelectionInterval( 0, 0 );
         removeRowSelectionInterval( 0, 0 );
         ignoreValueChanged = false;
      }
   }

   public void scroll ( ScrollEvent event )
   {
      // Column 0 with spacing included, and scrollRectToVisible scrolls the enclosing viewport to
      // that row.
      Rectangle cellRect = getCellRect( event.getRow(), 0, true );
      scrollRectToVisible( cellRect );
   }


   // Listen to table selection - enable control panel buttons

   @Override
   public void valueChanged ( ListSelectionEvent event )
   {
      // Skips both the table's own repaint handling and the panel update while deselect sets the
      // flag.
      if ( !ignoreValueChanged )
      {
         super.valueChanged( event );

         if ( docsetPanel != null )
            docsetPanel.enableComponents( false );
      }
   }


   // Get state of selection model (empty or multiple)

   public boolean isSelectionEmpty ()
   {
      return selectionModel.isSelectionEmpty();
   }

   public boolean isSelectionCountMultiple ()
   {
      // True only when the selection spans more than one index; a single row gives max equal to
      // min, and an empty model gives -1 for both, so both return false.
      if ( selectionModel.getMaxSelectionIndex() > 
            selectionModel.getMinSelectionIndex() )
         return true;
      return false;
   }


   // Header tool tips are ignored

   public void setHeaderToolTipText ( String tip )
   {
   }


   // TextRenderer Private Class

   private class TextRenderer extends JLabel implements TableCellRenderer
   {

      private static final long serialVersionUID = 7526472295622777712L;

         private Color foregroundColor;
         private Color backgroundColor;


         // Constructor

         public TextRenderer ( JTable table, int alignment )
         {
            setHorizontalAlignment( alignment );

            foregroundColor = table.getSelectionForeground();
            backgroundColor = table.getSelectionBackground();

            setOpaque( true );

            // Set Mac specific properties - i.e. selection font

            if ( System.getProperty( "mrj.version" ) != null )
               setFont( new Font("Arial", Font.BOLD, 14 ) );
         }

         public Component getTableCellRendererComponent ( 
            JTable table, Object value, boolean isSelected, 
            boolean hasFocus, int row, int column )
         {
            // A null value and a value whose text is empty both give blank text and no tooltip.
            if ( value != null && value.toString().length() > 0 )
            {
               setText( value.toString() );
               setToolTipText( value.toString() );
            }
            else
            {
               setText( "" );
               setToolTipText( null );
            }

            if ( isSelected )
            {
               setBackground( backgroundColor );
               setForeground( foregroundColor );
            }
            else
            {
               // Unselected rows use the swapped pair: the selection foreground as background and
               // the selection background as text color.
               setBackground( foregroundColor );
               setForeground( backgroundColor );
            }

            return this;
         }

         // Set colors

         public void setRenderForeground ( Color fgColor )
         {
            foregroundColor = fgColor;
         }

         public void setRenderBackground ( Color bgColor )
         {
            backgroundColor = bgColor;
         }
      }


   // ToggleRenderer Private Class

   private class ToggleRenderer extends JLabel implements TableCellRenderer
   {

      private static final long serialVersionUID = 7526472295622777712L;

         private Color foregroundColor;
         private Color backgroundColor;


         // Constructor

         public ToggleRenderer ( JTable table )
         {
            setHorizontalAlignment( SwingConstants.CENTER );

            foregroundColor = table.getSelectionForeground();
            backgroundColor = table.getSelectionBackground();

            setOpaque( true );
         }

         public Component getTableCellRendererComponent ( 
            JTable table, Object value, boolean isSelected, 
            boolean hasFocus, int row, int column )
         {
            if ( value != null )
            {
               String strValue = value.toString();
               // Shows "X" only for a value whose text is exactly "true", such as Boolean.TRUE;
               // anything else, including null, is blank.
               if ( strValue.equals( "true" ) )
                  setText( "X" );
               else
                  setText( "" );
            }
            else
               setText( "" );

            if ( isSelected )
            {
               setBackground( backgroundColor );
               setForeground( foregroundColor );
            }
            else
            {
               setBackground( foregroundColor );
               setForeground( backgroundColor );
            }

            return this;
         }

         // Set colors

         public void setRenderForeground ( Color fgColor )
         {
            foregroundColor = fgColor;
         }

         public void setRenderBackground ( Color bgColor )
         {
            backgroundColor = bgColor;
         }
      }


   // CheckboxRenderer Private Class

   private class CheckBoxRenderer extends JCheckBox
      implements TableCellRenderer
   {

      private static final long serialVersionUID = 7526472295622777712L;

      private Color foregroundColor;
      private Color backgroundColor;


      // Constructor

      public CheckBoxRenderer ( JTable table )
      {
         setHorizontalAlignment( SwingConstants.CENTER );

         foregroundColor = table.getSelectionForeground();
         backgroundColor = table.getSelectionBackground();
      }
      
      public Component getTableCellRendererComponent ( 
         JTable table, Object value, boolean isSelected, 
         boolean hasFocus, int row, int column )
      {
         // Any value that is not a Boolean throws ClassCastException here.
         Boolean myBoolean = (Boolean) value;

         if ( myBoolean != null )
            setSelected( myBoolean.booleanValue() );

         if ( isSelected )
         {
            setBackground( backgroundColor );
            setForeground( foregroundColor );
         }
         else
         {
            setBackground( foregroundColor );
            setForeground( backgroundColor );
         }

         return this;
      }

      // Set colors

      public void setRenderForeground ( Color fgColor )
      {
         foregroundColor = fgColor;
      }

      public void setRenderBackground ( Color bgColor )
      {
         backgroundColor = bgColor;
      }
   }
}
