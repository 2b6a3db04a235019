/*
 * Builds a Swing panel of rendering settings and copies values between it and a RenderData object.
 * The panel holds combo boxes filled from numbered MenuMap tables, three bounded spin controls and
 * an apply check box. updateValues fills the widgets and runs once at the end of initialize with a
 * fresh RenderData. extractValues copies them back only while every spin control is valid. isValid
 * records which spin failed in errorCode, and postErrorDialog reads that code, so isValid must run
 * first. When a tabbed pane is given, leaving this tab with invalid input pulls the user back or
 * shows the error.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesSpinControl;

public class
RenderPanel extends XesPanel
{
//------------------------------------------------------------------------------
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.6 $";
//------------------------------------------------------------------------------
	private static final int            NO_ERROR = 0;
    /**
     * Negative codes name the spin control that failed the last isValid check, and NO_ERROR means
     * all three passed.
     */
    private static final int      CONTRAST_ERROR = -1;
    private static final int     LIGHTNESS_ERROR = -2;
    private static final int   FINELINE_PT_ERROR = -3;
	private static final String   DIALOG_TITLE = UtilI18N.getText( "Title.DST" );
    /**
     * The flag is static, so it is shared by every instance. Only setEnabled reads it, so a change
     * takes effect on each panel's next setEnabled call.
     */
    public  static boolean        colorAvailable = true;
    
//------------------------------------------------------------------------------
public
    static void
setColorAvailable( boolean in ) { colorAvailable = in; }
//------------------------------------------------------------------------------
private JLabel        lblQualityMode     = new JLabel( UtilI18N.getText( "QualityMode" ) );
private JLabel        lblFinelineGSR     = new JLabel( UtilI18N.getText( "FinelineGrayscaleRendering" ));
private JLabel        lblFinelinePT      = new JLabel( UtilI18N.getText( "FinelinePixelThreshold" ) );
private JLabel        lblRenderMode      = new JLabel( UtilI18N.getText( "RenderMode" ) );
private JLabel        lblDocumentType    = new JLabel( UtilI18N.getText( "DocumentType" ) );
private JLabel        lblVectorHalftone  = new JLabel( UtilI18N.getText( "VectorHalftone" ) );
private JLabel        lblRasterHalftone  = new JLabel( UtilI18N.getText( "RasterHalftone" ) );
private JLabel        lblContrast        = new JLabel( UtilI18N.getText( "Contrast" ) );
private JLabel        lblLightness       = new JLabel( UtilI18N.getText( "Lightness" ) );
private JLabel        lblMinLineWidth    = new JLabel( UtilI18N.getText( "MinLineWidth" ) );

protected JLabel      lblWarning = new JLabel
	( UtilI18N.getText( "Settings only available with AccXES firmware 8.0 or greater" ) );

/**
 * Stays null until initialize creates it, and updateValues and setEnabled dereference it, so
 * neither may run before initialize.
 */
private JCheckBox     cbEnableFields = null;

/**
 * The bounds here are repeated as literal text in postErrorDialog's range message, so the two must
 * change together.
 */
private XesSpinControl    spinContrast = new XesSpinControl
( -10 ,  10 ,  0 );  //----------------------------------

private XesSpinControl    spinLightness = new XesSpinControl
( -10 ,  10 ,  0 );  //----------------------------------

/**
 * The range 1 to 25 is also repeated as text in postErrorDialog, so change both places together.
 */
private XesSpinControl    spinFinelinePT = new XesSpinControl
(   1 ,  25 ,  7 );  //----------------------------------

/**
 * Each combo is filled from the MenuMap table with this number, and updateValues builds its
 * MenuMap lookups with the same number per field, for example 26 for render mode. Keep each pair
 * matched.
 */
private JComboBox  cmRenderMode =
	MenuMap.fillComboBox ( 26 );  //----------------------------

private JComboBox  cmDocumentType =
	MenuMap.fillComboBox ( 27 );  //----------------------------

private JComboBox  cmVectorHalftone =
	MenuMap.fillComboBox ( 28 ); //--------------------------

private JComboBox  cmRasterHalftone =
	MenuMap.fillComboBox ( 32 ); //--------------------------

private JComboBox  cmQualityMode =
	MenuMap.fillComboBox ( 29 );  //----------------------------

private JComboBox  cmFinelineGSR =
	MenuMap.fillComboBox ( 30 );  //----------------------------

private JComboBox  cmMinLineWidth =
	MenuMap.fillComboBox ( 34 );
//----------------------------
private JTabbedPane  myTab = null;
//------------------------------------------------------------------------------
private int       errorCode = NO_ERROR;  //---------------------------------
//------------------------------------------------------------------------------
private boolean   isJobPanel = false;
//------------------------------------------------------------------------------
public RenderPanel ( boolean isJobPanelFlag )  //---------------------------
{
	super( new BorderLayout() );
    initialize ( null, isJobPanelFlag );
}
//------------------------------------------------------------------------------
public RenderPanel ( JTabbedPane in, boolean isJobPanelFlag )  //---------------------------
{
	// A null tab pane means no change listener is registered, so stateChanged never does anything.
	super( new BorderLayout() );
    initialize ( in, isJobPanelFlag );
}
//------------------------------------------------------------------------------
protected void initialize( JTabbedPane in, boolean isJobPanelFlag ) {
    myTab = in;
    isJobPanel = isJobPanelFlag;
    // The target method is named as a string, so renaming stateChanged also requires changing this
    // string.
    if ( myTab != null )
        myTab.addChangeListener(
            new JEventListener ( this, "stateChanged", "stateChanged" )  );

    // One constraints object is reused for every add across three panels. Each setting stays in
    // force until it is reassigned, so the order of the assignments below decides each cell's
    // layout.
    GridBagConstraints   c = new GridBagConstraints();
    
	XesPanel uniPanel = new XesPanel
	( 1, 0, 1, 0, new GridBagLayout() );

	XesPanel colorPanel = new XesPanel ( new GridBagLayout(),
		UtilI18N.getText( "Color" ) );  //---------------------------------------

	XesPanel restPanel  = new XesPanel ( new GridBagLayout(),
		UtilI18N.getText( "ColorAndMonochrome" ) );
    
    // The check box row spans two columns so it sits above both the label and the field columns.
    c.gridx       = 0;
    c.gridy       = 0;
    c.gridwidth   = 2;
    c.fill        = GridBagConstraints.NONE;
    c.anchor      = GridBagConstraints.WEST;
    c.weightx     = 1.0;
    c.weighty     = 0.0;
    c.ipadx       = 10;
    c.ipady       = 20;
	cbEnableFields = new JCheckBox( UtilI18N.getText("ApplyRendering") );
    
    uniPanel.add( cbEnableFields, c );
    
    // Labels go in column 0 with no horizontal weight. gridy restarts at 0 for each sub-panel
    // because each panel has its own grid.
    c.gridy       = 0;
    c.weightx     = 0.0;
    c.gridwidth   = 1;

    colorPanel.add( lblRenderMode, c );
    c.gridy++;
    colorPanel.add( lblQualityMode, c );

    c.gridy       = 0;
    restPanel.add( lblDocumentType, c );
    c.gridy++;
    restPanel.add( lblVectorHalftone, c );
    c.gridy++;
    restPanel.add( lblRasterHalftone, c );
    c.gridy++;
    restPanel.add( lblMinLineWidth, c );
    c.gridy++;
    restPanel.add( lblFinelineGSR, c );
    c.gridy++;
    restPanel.add( lblFinelinePT, c );
    c.gridy++;
    restPanel.add( lblContrast, c );
    c.gridy++;
    restPanel.add( lblLightness, c );
    // Column 1 holds the input fields, which take all the extra width and stretch horizontally to
    // fill their cells.
    c.gridx       = 1;
    c.gridy       = 0;
    c.weightx     = 1.0;
    c.fill        = GridBagConstraints.HORIZONTAL;
    c.ipady       = 10;

    colorPanel.add( cmRenderMode, c );
    c.gridy++;
    colorPanel.add( cmQualityMode, c );

    c.gridy       = 0;
    restPanel.add( cmDocumentType, c );
    c.gridy++;
    restPanel.add( cmVectorHalftone, c );
    c.gridy++;
    restPanel.add( cmRasterHalftone, c );
    c.gridy++;
    restPanel.add( cmMinLineWidth, c );
    c.gridy++;
    restPanel.add( cmFinelineGSR, c );
    c.gridy++;
    // The spin controls get no extra height, and the 150 right inset keeps them narrower than the
    // combo boxes. The inset also stays in force for the two spins added after this one.
    c.ipady       = 0;
    c.insets      = new Insets( 0, 0, 0, 150 );
    restPanel.add( spinFinelinePT, c );
    c.gridy++;
    restPanel.add( spinContrast, c );
    c.gridy++;
    restPanel.add( spinLightness, c );

    // The check box goes at the top, the settings shared by color and monochrome in the middle,
    // and the color-only settings at the bottom.
    XesPanel  panel = new XesPanel ( new BorderLayout() );
    panel.add( uniPanel, BorderLayout.NORTH );
    panel.add( restPanel, BorderLayout.CENTER );
    panel.add( colorPanel, BorderLayout.SOUTH );

    add( panel, BorderLayout.CENTER );

	cbEnableFields.addActionListener( new JEventListener
	( this, "enablePageAction", "actionPerformed" )  );

    // Gives every widget its starting value from a default RenderData before the panel is shown.
    updateValues ( new RenderData() );
}
//------------------------------------------------------------------------------
public void enablePageAction ( ActionEvent in )
{
    // If the input is valid, the field enabling is recomputed with forceEnablePage false, so the
    // first argument is ignored and the fields follow the check box. If the input is invalid, the
    // box is forced back on without a setEnabled call, so the fields stay as they were and the
    // error can be corrected.
    if ( isValid() )
        setEnabled( false, false );
    else
	{
		if ( !cbEnableFields.isSelected() )
			cbEnableFields.setSelected( true );
			
        postErrorDialog();
	}
}
//------------------------------------------------------------------------------
public void stateChanged ( ChangeEvent in )
{
    if ( myTab == null )
        return;

    // The change event arrives after the new tab is already selected. Reselecting this tab fires
    // another change event. On that event the indices match, so the dialog is shown then.
    int  myIndex = myTab.indexOfComponent( this );
    
    if ( !isValid() )
    {
        if ( myIndex != myTab.getSelectedIndex() )
            myTab.setSelectedIndex( myIndex );
        else
            postErrorDialog();
    }
}
//------------------------------------------------------------------------------
@Override
public boolean isValid()  //-----------------------------------------------
{
    if (spinContrast == null) return true; // Swing asks during construction
    // The checks run in a fixed order and stop at the first failure. If both contrast and
    // lightness are out of range, only CONTRAST_ERROR is recorded and reported.
    if ( !spinContrast.isValid() )
	{
        errorCode = CONTRAST_ERROR;
		return false;
	}

    if ( !spinLightness.isValid() )
    {
        errorCode = LIGHTNESS_ERROR;
        return false;
    }
    
    if ( !spinFinelinePT.isValid() )
    {
        errorCode = FINELINE_PT_ERROR;
        return false;
    }
	
    errorCode = NO_ERROR;
	return true;
}
//------------------------------------------------------------------------------
public boolean  updateValues ( RenderData dataIn )  //------------------
{
    // success turns false if any spin control rejects its value. The combo selections give no
    // result.
    boolean  success = true;

	cbEnableFields.setSelected( dataIn.getEnableFields() );

    // A new MenuMap is built from the stored value and the table number used to fill this combo.
    // The combo box then looks that object up among its entries.
    cmRenderMode.setSelectedItem ( new MenuMap
        ( dataIn.getRenderMode(), 26 )  );

    cmDocumentType.setSelectedItem ( new MenuMap
        ( dataIn.getDocType(), 27 )  );

    cmVectorHalftone.setSelectedItem ( new MenuMap
        ( dataIn.getVectorHalftone(), 28 )  );

    cmRasterHalftone.setSelectedItem ( new MenuMap
        ( dataIn.getRasterHalftone(), 32 )  );

    cmQualityMode.setSelectedItem ( new MenuMap
        ( dataIn.getQualityMode(), 29 )  );

    cmFinelineGSR.setSelectedItem ( new MenuMap
        ( dataIn.getFinelineGSR(), 30 )  );

    cmMinLineWidth.setSelectedItem ( new MenuMap
        ( dataIn.getMinLineWidth(), 34 )  );

    // Each spin value is set in its own try block, so one rejected value is logged but does not
    // stop the other two from being applied.
    try {  spinContrast.setValue( dataIn.getContrast() );
        }
    catch ( AppException e )  {  success = false;  e.logStackTrace(SOURCE_CODE_VERSION);  }

    try {  spinLightness.setValue( dataIn.getLightness() );
        }
    catch ( AppException e )  {  success = false;  e.logStackTrace(SOURCE_CODE_VERSION);  }

    try {  spinFinelinePT.setValue( dataIn.getFinelinePT() );
        }
    catch ( AppException e )  {  success = false;  e.logStackTrace(SOURCE_CODE_VERSION);  }

    repaint();
    return success;
}
//------------------------------------------------------------------------------
public void extractValues  ( RenderData dataOut )  //----------------------
{
    // While any spin control is invalid, dataOut is left entirely unchanged and nothing signals
    // this. Callers can check isValid first to know whether the copy happened.
    if ( isValid() )
    {
        dataOut.setEnableFields  (  cbEnableFields.isSelected() );

        // The cast requires the selected entry to be a MenuMap, and a null selection would throw a
        // NullPointerException here.
        dataOut.setRenderMode    ( ( ( MenuMap )
					cmRenderMode.getSelectedItem() ).getTktDef() );

        dataOut.setVectorHalftone( ( ( MenuMap )
					cmVectorHalftone.getSelectedItem() ).getTktDef() );

        dataOut.setRasterHalftone( ( ( MenuMap )
					cmRasterHalftone.getSelectedItem() ).getTktDef() );

        dataOut.setDocType       ( ( ( MenuMap )
					cmDocumentType.getSelectedItem() ).getTktDef() );

        dataOut.setFinelineGSR   ( ( ( MenuMap )
					cmFinelineGSR.getSelectedItem() ).getTktDef() );

        dataOut.setMinLineWidth  ( ( ( MenuMap )
					cmMinLineWidth.getSelectedItem() ).getTktDef() );

        dataOut.setQualityMode   ( ( ( MenuMap )
					cmQualityMode.getSelectedItem() ).getTktDef() );

        // isValid has just passed, so a failure reading a spin value is treated as impossible and
        // turned into an Error instead of being handled.
        try {
            dataOut.setContrast    ( spinContrast.getValue() );
            dataOut.setLightness   ( spinLightness.getValue() );
            dataOut.setFinelinePT  ( spinFinelinePT.getValue() );
        }
        catch ( AppException  e )  {  throw new Error( AppException.FATALERRMSG );  }
    }
}
//------------------------------------------------------------------------------
public void postErrorDialog ()
{
    // Shows nothing when errorCode is NO_ERROR. Each branch focuses the failing control and shows
    // a two-line alert: an invalid-value line and a range line whose bounds are literal copies of
    // that spin's limits.
    Vector<String>  message = new Vector<String>();
//------------------------------------------------------------------------------
    if ( errorCode == CONTRAST_ERROR )
    {
        spinContrast.setRequestFocusEnabled( true );
        spinContrast.requestFocus();
        
        message.addElement
            ( UtilI18N.getText( "InvalidValue", new String[]
                { UtilI18N.getText( "Contrast" ) }  )  );

        message.addElement( UtilI18N.getText( "Msg.Range", new String[]
            { new String( "-10" ), new String( "10" ) }  )  );

        SwingAlert.showAlert(
            message, DIALOG_TITLE, 1, 4 );

        return;
    }
//------------------------------------------------------------------------------
    if ( errorCode == LIGHTNESS_ERROR )
    {
        spinLightness.setRequestFocusEnabled( true );
        spinLightness.requestFocus();
        
        message.addElement
            ( UtilI18N.getText( "InvalidValue", new String[]
                { UtilI18N.getText( "Lightness" ) }  )  );

        message.addElement( UtilI18N.getText( "Msg.Range", new String[]
            { new String( "-10" ), new String( "10" ) }  )  );

        SwingAlert.showAlert(
            message, DIALOG_TITLE, 1, 4 );

        return;
    }
//------------------------------------------------------------------------------
	if ( errorCode == FINELINE_PT_ERROR )
	{
		spinFinelinePT.setRequestFocusEnabled( true );
		spinFinelinePT.requestFocus();
		
		message.addElement( UtilI18N.getText( "InvalidValue", new String[]
			{ UtilI18N.getText( "FinelinePixelThreshold" ) }  )  );

		message.addElement( UtilI18N.getText( "Msg.Range", new String[]
			{ new String( "1" ), new String( "25" ) }  )  );

		SwingAlert.showAlert( message, DIALOG_TITLE, 1, 4 );

		return;
	}
}
//------------------------------------------------------------------------------
public void setEnabled( boolean value, boolean forceEnablePage )
{
	// value affects only the check box, and only when forceEnablePage is true. Otherwise it is
	// ignored.
	if ( forceEnablePage )
		cbEnableFields.setEnabled( value );

	// A disabled check box is also cleared, so disabling the page turns rendering off and greys
	// out every field below.
	if ( !cbEnableFields.isEnabled() )
		cbEnableFields.setSelected( false );

	// Every field and label follows the box's checked state, so a box that is enabled but
	// unchecked still leaves them all disabled.
	boolean isSelected = cbEnableFields.isSelected();

	cmVectorHalftone.setEnabled( isSelected );
	cmRasterHalftone.setEnabled( isSelected );
	cmDocumentType.setEnabled      ( isSelected );
	cmMinLineWidth.setEnabled      ( isSelected );
	cmFinelineGSR.setEnabled       ( isSelected );
	spinContrast.setEnabled                    ( isSelected );
	spinLightness.setEnabled                   ( isSelected );
	spinFinelinePT.setEnabled                  ( isSelected );
	lblVectorHalftone.setEnabled               ( isSelected );
	lblRasterHalftone.setEnabled               ( isSelected );
	lblDocumentType.setEnabled                 ( isSelected );
	lblMinLineWidth.setEnabled                 ( isSelected );
	lblFinelineGSR.setEnabled                  ( isSelected );
	lblContrast.setEnabled                     ( isSelected );
	lblLightness.setEnabled                    ( isSelected );
	lblFinelinePT.setEnabled                   ( isSelected );

	// The render mode and quality mode controls need both a checked box and colorAvailable. With
	// color unavailable they stay disabled even when the box is checked.
	if (colorAvailable)
	{
		cmRenderMode.setEnabled                    ( isSelected );
		lblRenderMode.setEnabled                   ( isSelected );
		cmQualityMode.setEnabled                   ( isSelected );
		lblQualityMode.setEnabled                  ( isSelected );
	}
	else // color settings stay disabled when color is not available
	{
		cmRenderMode.setEnabled                    ( false );
		lblRenderMode.setEnabled                   ( false );
		cmQualityMode.setEnabled                   ( false );
		lblQualityMode.setEnabled                  ( false );
	}

	repaint();
}
//------------------------------------------------------------------------------
}
