package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.act.jcl.FinessScannerImageManager;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.UtilFilePath;

/*******************************************************************************
 * Bring up a window to show the original images and an image that has been 
 * retrieved
 *
 */

public class PreviewDialog extends JDialog {
  
  private static final long serialVersionUID = 7526472295622777712L;
  
  private static final int MAX_WIDTH = 600;
  private static final int MAX_HEIGHT = 700;
  
  protected PreviewPane previewPane = null;
  protected JButton closeBtn = null;
  protected JButton prevBtn = null;
  protected JButton nextBtn = null;
  
  /**
   * The size last given to setBounds, reused to keep the window from shrinking while paging.
   */
  private int width = 0;
  private int height = 0;
  private ImageIcon imageIcon = null;
  /**
   * Index of the image on screen within images, or -1 when none is shown.
   */
  private int imageCount = -1;
  private boolean shaded = false;
  /**
   * Holds DRTImage entries whose file names are preview paths, not the names the images were added
   * with.
   */
  private Vector images = null;

  
  /*******************************************************************************
   * DRT Scanner Preview Window constructor.
   *
   */

  public PreviewDialog() {
    initialize();
  }
  

  /*******************************************************************************
   * DRT Scanner Preview Window constructor.
   *
   */

  public PreviewDialog(DRTImage drtImage) {
    initialize();
    addPreviewImage(drtImage);
  }
  

  /*******************************************************************************
   * Create the components that make up the main preview window, pane, and 
   * buttons.  Set up the event listeners.
   *
   */

  private void initialize() {
    
    getContentPane().setLayout(new BorderLayout());

    previewPane = new PreviewPane();
    getContentPane().add(previewPane, BorderLayout.CENTER);
    JPanel btnPanel = new JPanel();
    prevBtn = new JButton(UtilI18N.getText("Previous"));
    closeBtn = new JButton(UtilI18N.getText("Close"));
    nextBtn = new JButton(UtilI18N.getText("Next"));
    btnPanel.add(prevBtn, BorderLayout.WEST);
    btnPanel.add(closeBtn, BorderLayout.CENTER);
    btnPanel.add(nextBtn, BorderLayout.EAST);
    getContentPane().add(btnPanel, BorderLayout.SOUTH);
    
    images = new Vector();
    
    // These strings name the public handler methods below, so renaming a handler means changing
    // its string here too.
    prevBtn.addActionListener(new JEventListener(this, "previousAction", "actionPerformed"));
    closeBtn.addActionListener(new JEventListener(this, "closeAction", "actionPerformed"));
    nextBtn.addActionListener(new JEventListener(this, "nextAction", "actionPerformed"));
    addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));
    
  }
  
  
  /*******************************************************************************
   * Resize the display window to fit the image and display the window at the 
   * requested (x, y) location.
   * 
   * @param x The upper left-hand corner x coordinate.
   * @param y The upper left-hand corner y coordinate.
   */

  public void display(int x, int y) {
    
    // Made visible before measuring, so that getInsets reports the window's decorations and not an
    // empty border.
    setVisible(true);
    Dimension size = getPreferredSize();
    Insets insets = getInsets();
    // After the first image, each size only grows while paging, so the window does not shrink
    // between images. Example: a preferred width of 500 with side insets of 4 and 4 gives 508,
    // capped at 600 wide and 700 high.
    if ( imageCount > 0 ) {
      if ( size.width > width ) {
        width = size.width + insets.left + insets.right;
        if ( width > MAX_WIDTH )
          width = MAX_WIDTH;
      }
      if ( size.height > height ) {
        height = size.height + insets.top + insets.bottom;
        if ( height > MAX_HEIGHT )
          height = MAX_HEIGHT;
      }
    } else {
      width = size.width + insets.left + insets.right;
      if ( width > MAX_WIDTH )
        width = MAX_WIDTH;
      height = size.height + insets.top + insets.bottom;
      if ( height > MAX_HEIGHT )
        height = MAX_HEIGHT;
    }
    setBounds(x, y, width, height);
    validate();
    repaint();
  }
  
  
  /*******************************************************************************
   * Build the image preview file name based on whether the original image was
   * retrieved from the server or whether the image was scanned and is being
   * previewed.
   * 
   * @param drtImage instance of the DRTImage object that contains the image
   *                 file name and whether the image was retrieved or scanned.
   * @return String The fully qualified file name of the image preview file.
   */

  private String getPreviewPath(DRTImage drtImage) {
    
    String imgPath = drtImage.getFilename();
    if (drtImage.isRetrieved()) {
      imgPath = FinessScannerImageManager.buildRetrievedPreviewFN(drtImage.getFilename());
    } else {
      imgPath = FinessScannerImageManager.buildScannedPreviewFN(drtImage.getFilename());
    }

    // If no preview name can be built, the image's own file is previewed.
    if (imgPath == null)
      imgPath = drtImage.getFilename();
    
    return imgPath;

  }


  /*******************************************************************************
   * Add a new image to be previewed.
   * 
   * @param drtImage Instance of the DRTImage object that contains the image
   *                 file name and whether the image was retrieved or scanned.
   */

  public void addPreviewImage(DRTImage drtImage) {
    
    // An image with no file name is ignored and leaves the list and buttons unchanged.
    if (drtImage.getFilename() == null)
      return;

    String previewPath = getPreviewPath(drtImage);

    DRTImage previewImage = new DRTImage(previewPath, drtImage.isRetrieved());
    // This check also moves imageCount to the existing entry, so a duplicate path is shown again
    // rather than added twice.
    if (!isBeingPreviewed(previewPath)) {
      images.addElement(previewImage);
      // A newly added image always becomes the current one, at the end of the list.
      imageCount = images.size() - 1;
    }
    setPreviewImage(previewImage);
    enableButtons();
  }
  
  
  /*******************************************************************************
   * Create the image icon from an image file.  Also create the description
   * that will be used as the window title.
   * 
   * @param drtImage The image whose file is to be previewed.
   * @return The instance of the image icon.
   */

  private ImageIcon createImageIcon(DRTImage drtImage) {

    ImageIcon imageIcon = null;
    String description = createDescription(drtImage);
    imageIcon =
      new ImageIcon(drtImage.getFilename(), description);

    return imageIcon;
  }
  
  
  /*******************************************************************************
   * Check to see if the image file is in the preview list; if so, make it the
   * current image index.
   */

  private boolean isBeingPreviewed(String imagePath) {

    String tempImagePath = null;
    boolean found = false;
    // There is no break, so with duplicate paths the last match sets imageCount.
    for (int i = 0; i < images.size(); i++) {
      tempImagePath = ((DRTImage)images.elementAt(i)).getFilename();
      if (tempImagePath.equals(imagePath)) {
        found = true;
        imageCount = i;
      }
    }
    return found;
    
  }

  /*******************************************************************************
   * Find the index of the image file in the preview list, or -1.
   */
  private int findImageIndex(String imagePath) {

    String tempImagePath = null;
    // Unlike isBeingPreviewed, this returns the first match and leaves imageCount unchanged.
    for (int i = 0; i < images.size(); i++) {
      tempImagePath = ((DRTImage)images.elementAt(i)).getFilename();
      if (tempImagePath.equals(imagePath)) {
        return i;
      }
    }
    return -1;
    
  }

  /*******************************************************************************
   * Create the description that is used as the window title
   */

  private String createDescription(DRTImage drtImage) {

    String description = null;
    String imagePath = drtImage.getFilename();
    if (imagePath == null)
      return null;
    
    description = drtImage.getFilename();
    int location = imagePath.lastIndexOf(".");
    // Requiring location > 0 keeps a name that starts with its only dot, such as ".tif",
    // unchanged.
    if (location > 0) {
      if (drtImage.isRetrieved()) {
        description =
          UtilFilePath.makeFilename(imagePath.substring(0, location), "PJPG");
      } else {
        description =
          UtilFilePath.makeFilename(imagePath.substring(0, location), "JPG");
      }
    }

    // Remove the app.home preview directory if it exists
    StringBuffer sbScannerPreviewDir = new StringBuffer(System.getProperty("app.home"));
    sbScannerPreviewDir.append(File.separator);
    sbScannerPreviewDir.append("preview");
    // Files under the app.home preview directory are titled by their bare file name only.
    if (description.startsWith(sbScannerPreviewDir.toString())) {
      description = description.substring(description.lastIndexOf(File.separator) + 1);
    }

    return description;
    
  }

  /*******************************************************************************
   * Delete the image file from the list of images to preview, and if necessary,
   * change the preview image to the previous image in the list.
   */
  public void deleteImage(DRTImage drtImage) {
    
    int index = findImageIndex(getPreviewPath(drtImage));;
    if (index >= 0) {
      images.removeElementAt(index);
      
      // If there are no more images, close the preview window
      if (images.isEmpty()) {
        // The memory used by the previous image must be freed or else will never be GC-ed.
        ((ImageIcon)previewPane.getPreview().getIcon()).getImage().flush();
        // close resets imageCount to -1 and empties the list, so the steps below then change
        // nothing.
        close();
      }
      
      // Determine if an image after the deleted one needs to be previewed
      int oldCount = imageCount;
      // Example: with images 0..2, the current one 2 and image 0 deleted, imageCount becomes 1 and
      // the same image stays shown. Deleting the current last image makes imageCount equal the new
      // size, so it steps back one.
      if (images.size() == 1) {
        imageCount = 0;
      } else if (index < imageCount || imageCount == images.size()) {
        imageCount --;
      }
      // The image is reloaded only when the deleted image was the one on screen.
      if (oldCount == index) {
        setPreviewImage((DRTImage)images.elementAt(imageCount));
      }
    }
    enableButtons();
  }

  /*******************************************************************************
   * Rename an image that is being previewed
   */
  public void renameImage(String oldFilename, String newFilename) {
    
    // Both names are treated as retrieved, so their preview paths always come from the retrieved
    // builder.
    boolean isTransferred = true;
    String newDescription = createDescription(new DRTImage(newFilename, isTransferred));
    int index = findImageIndex(getPreviewPath(new DRTImage(oldFilename, isTransferred)));
    if (index >= 0) {
      images.setElementAt(new DRTImage(getPreviewPath(new DRTImage(newFilename, isTransferred)), isTransferred), index);
      // Only the title follows the rename; the icon on screen is not reloaded.
      if (index == imageCount) {
        setTitle(newDescription);
      }
    }
    
  }

  /*******************************************************************************
   * Enable the Previous and Next buttons so the user can preview previous/next 
   * images respectively.
   *
   */

  private void enableButtons() {
    
    // We only need to enable/disable the Previous and Next buttons if there is
    // more then one image we'll be viewing (Close will always be enabled) 
    if (images.size() > 1) {
      // If we're at the start of the image list, we don't need the previous
      // button; otherwise, enable it.
      if (imageCount == 0) {
        prevBtn.setEnabled(false);
      } else {
        prevBtn.setEnabled(true);
      }
      
      // If we're at the end of the image list, we don't need the next button;
      // otherwise, enable it.
      if (imageCount == images.size() - 1) {
        nextBtn.setEnabled(false);
      } else {
        nextBtn.setEnabled(true);
      }
    } else {
      prevBtn.setEnabled(false);
      nextBtn.setEnabled(false);
    }
    
  }
  
  
  /*******************************************************************************
   * Show the given image if it is in the image list; otherwise show the first
   * image in the list.
   *
   */

  public void showImage(String filename) {
    
    // See if the file name that was passed in is in our image list.  If it is,
    // get the index for the Image Vector so we'll be able to page up/down in
    // the image list.
    if (isBeingPreviewed(filename)) {
      setPreviewImage((DRTImage)images.elementAt(imageCount));
    } else {
      imageCount = 0;
      // This guards an empty list, where nothing is shown and imageCount stays 0.
      if (imageCount < images.size()) {
        setPreviewImage((DRTImage)images.elementAt(imageCount));
      }
    }
    
    enableButtons();
  }

  
  /*******************************************************************************
   * Set the image file as the image to preview.
   *
   */

  private void setPreviewImage(DRTImage drtImage) {

    // The memory used by the previous image must be freed or else will never be GC-ed.
    if ((imageIcon =
      (ImageIcon)previewPane.getPreview().getIcon()) != null)
      imageIcon.getImage().flush();
    
    previewPane.getPreview().setIcon(createImageIcon(drtImage));
    setTitle(createDescription(drtImage));
    previewPane.revalidate();
    validate();
    repaint();
  }
  
  
  /*******************************************************************************
   * When the main window is closed, cleanup any memory for the image and some local 
   * variable values.  This is component part of the WindowListener.
   *
   * @param e The original AWT event for when the window was closed.
   */

  public void windowClosing(WindowEvent e) {
    
    // Nothing shown here sets shaded back to false once a Linux window has been closed from its
    // frame.
    if (System.getProperty("os.name").indexOf("Linux") != -1)
      shaded = true;
    
    close();
  }
  

  /*******************************************************************************
   * When the main window is closed, cleanup any memory for the image and some local 
   * variable values.  This is component part of the ActionListener.
   *
   * @param e The original AWT event for when the Close button was selected.
   */

  public void closeAction(ActionEvent e) {
    close();
  }
  
  
  /*******************************************************************************
   * When the main window is closed, cleanup any memory for the image and some local 
   * variable values.
   *
   */

  private void close() {
    
    // These resets make the next display size the window from scratch and the next added image
    // start at index 0.
    width = 0;
    height = 0;
    imageCount = -1;
    images = new Vector();
    // Clear out memory for the image.
    ((ImageIcon)previewPane.getPreview().getIcon()).getImage().flush();
    this.setVisible(false);

  }
  

  /*******************************************************************************
   * Roll to the previous Image.
   *
   * @param e The original AWT event for when the Previous button was selected.
   */

  public void previousAction(ActionEvent e) {
    
    if (imageCount > 0) {
      imageCount--;
      if (imageCount < images.size()) {
        setPreviewImage((DRTImage)images.elementAt(imageCount));
      }
    }
    enableButtons();
  }
  

  /*******************************************************************************
   * Roll to the next Image.
   *
   * @param e The original AWT event for when the Next button was selected.
   */

  public void nextAction(ActionEvent e) {
    
    // imageCount never goes past the last index, so the inner check always holds here.
    if (imageCount < images.size() - 1) {
      imageCount++;
      if (imageCount < images.size()) {
        setPreviewImage((DRTImage)images.elementAt(imageCount));
      }
    }
    enableButtons();
  }


  /*******************************************************************************
   * Returns the "shaded" state of the window on the Linux operating system
   */

  public boolean isShaded() {
    return shaded;
  }

}
