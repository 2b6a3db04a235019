package xes.act.system;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import xes.javalib.error.UtilLog;

/**
 * Main frame whose registered components accept files dropped from the
 * desktop. Each dropped file is handed to the component's dropAdd.
 */
public class DroppableFrame extends JFrame {
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	/**
	 * Lets the given component accept files dropped on it.
	 *
	 * @param dropComponent a Component that implements DropComponent
	 */
	public void register(DropComponent dropComponent) {
		new DropTarget((Component) dropComponent, DnDConstants.ACTION_COPY,
			new FileDropListener(dropComponent), true);
	}

	/**
	 * Accepts lists of files and passes each file (not directories) on.
	 */
	private static class FileDropListener extends DropTargetAdapter {
		private DropComponent dropComponent;

		FileDropListener(DropComponent dropComponent) {
			this.dropComponent = dropComponent;
		}

		@Override
		public void dragEnter(DropTargetDragEvent event) {
			if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				event.acceptDrag(DnDConstants.ACTION_COPY);
			} else {
				event.rejectDrag();
			}
		}

		public void drop(DropTargetDropEvent event) {
			if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				event.rejectDrop();
				return;
			}
			event.acceptDrop(DnDConstants.ACTION_COPY);
			final List<?> files;
			try {
				files = (List<?>) event.getTransferable().getTransferData(
					DataFlavor.javaFileListFlavor);
			} catch (UnsupportedFlavorException e) {
				UtilLog.log("Drop failed: " + e.getMessage());
				event.dropComplete(false);
				return;
			} catch (IOException e) {
				UtilLog.log("Drop failed: " + e.getMessage());
				event.dropComplete(false);
				return;
			}
			event.dropComplete(true);

			// Added after the drop has ended: adding may bring up dialogs.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for (Object item : files) {
						File file = (File) item;
						if (file.isFile()) {
							dropComponent.dropAdd(file.getName(),
								file.getParent(), file.getAbsolutePath());
						}
					}
				}
			});
		}
	}
}
