/* Stand-in for xes.javalib (the maker's library, not available): XesPanel, rewritten from its callers in ACT. */
package xes.javalib.window;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * JPanel with optional empty-border insets and titled border, or a panel that paints an image.
 * <p>
 * Many subclasses override <code>isValid()</code> to mean "the input is valid". AWT asks
 * <code>isValid()</code> whether a container still needs a layout, so such a panel would never be laid out
 * (or would stop the invalidation of its ancestors). This panel therefore lays itself out whenever it is
 * validated, whatever <code>isValid()</code> answers, and passes invalidation on to an XesPanel parent.
 * It also lays out child containers that are no XesPanel but override <code>isValid()</code> the same way.
 */
public class XesPanel extends JPanel {

	/** Image painted by the image panel; null paints nothing. */
	private Image image = null;
	/** Image panel: scale the image to the inner area (keeping its proportions) instead of centring it. */
	private boolean scaled = false;

	public XesPanel() {
		super();
	}

	public XesPanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * @param title title of the border drawn around the panel; may be ""
	 */
	public XesPanel(LayoutManager layout, String title) {
		super(layout);
		setBorder(BorderFactory.createTitledBorder(title));
	}

	/**
	 * @param top inset, as the other three, of an empty border
	 */
	public XesPanel(int top, int left, int bottom, int right, LayoutManager layout) {
		super(layout);
		setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
	}

	/**
	 * Empty border with the insets outside a titled border.
	 */
	public XesPanel(int top, int left, int bottom, int right, LayoutManager layout, String title) {
		super(layout);
		Border outside = BorderFactory.createEmptyBorder(top, left, bottom, right);
		setBorder(BorderFactory.createCompoundBorder(outside, BorderFactory.createTitledBorder(title)));
	}

	/**
	 * Panel that paints an image inside an empty border.
	 *
	 * @param image the image, may be null (see updateImage)
	 * @param scaled true to scale the image to the inner area, false to centre it at its own size
	 */
	public XesPanel(Image image, boolean scaled, int top, int left, int bottom, int right) {
		super();
		this.image = image;
		this.scaled = scaled;
		setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
	}

	/**
	 * Replaces the painted image (null clears it) and repaints.
	 */
	public void updateImage(Image img) {
		image = img;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) return;
		int imageWidth = image.getWidth(this);
		int imageHeight = image.getHeight(this);
		if (imageWidth <= 0 || imageHeight <= 0) return;
		Insets insets = getInsets();
		int width = getWidth() - insets.left - insets.right;
		int height = getHeight() - insets.top - insets.bottom;
		if (scaled) {
			double factor = Math.min((double) width / imageWidth, (double) height / imageHeight);
			imageWidth = (int) (imageWidth * factor);
			imageHeight = (int) (imageHeight * factor);
		}
		g.drawImage(image, insets.left + (width - imageWidth) / 2, insets.top + (height - imageHeight) / 2,
				imageWidth, imageHeight, this);
	}

	/**
	 * Lays out this panel and its children even when a subclass's isValid() answers true.
	 */
	public void validate() {
		if (!isDisplayable()) return;
		synchronized (getTreeLock()) {
			validateTree();
		}
	}

	protected void validateTree() {
		// Container.validateTree() lays out and descends only when isValid() is false: do it here when it would not
		boolean skipped = isValid();
		super.validateTree();
		if (skipped) doLayout();
		for (Component child : getComponents()) {
			if (skipped || overridesIsValid(child)) validateChild(child);
		}
	}

	/**
	 * Validates a child; a container that is no XesPanel but gives isValid() a meaning of its own is laid out
	 * here, with its children, since AWT would skip it.
	 */
	private static void validateChild(Component child) {
		if (child instanceof Window) return;
		if (overridesIsValid(child)) {
			Container container = (Container) child;
			container.doLayout();
			for (Component grandChild : container.getComponents()) validateChild(grandChild);
		} else {
			child.validate();
		}
	}

	/**
	 * @return true for a container other than an XesPanel whose class overrides isValid()
	 */
	private static boolean overridesIsValid(Component c) {
		if (!(c instanceof Container) || c instanceof XesPanel) return false;
		try {
			return c.getClass().getMethod("isValid").getDeclaringClass() != Component.class;
		}
		catch (NoSuchMethodException e) {
			return false;
		}
	}

	/**
	 * Invalidates this panel and passes that on to an XesPanel parent even when the parent's isValid()
	 * (an input check in many subclasses) answered false, which stops AWT's own propagation.
	 */
	public void invalidate() {
		super.invalidate();
		Container parent = getParent();
		if (parent instanceof XesPanel && ((XesPanel) parent).isLaidOut()) parent.invalidate();
	}

	/**
	 * @return AWT's own layout state of this panel, whatever a subclass's isValid() means
	 */
	private boolean isLaidOut() {
		return super.isValid();
	}
}
