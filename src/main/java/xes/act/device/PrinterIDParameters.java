package xes.act.device;

import java.util.StringTokenizer;

import xes.act.jcl.FinessConfigInteractor;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * Printer identification parameters
 */
public class PrinterIDParameters extends PersistentData {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

	public static final int NO = 0;
	public static final int DONT_KNOW = 1;
	public static final int YES = 2;

	/**
	 * I18NKey for "unknown" static
	 */
	public static final String I18N_UNKNOWN_KEY = "Unknown";
	/**
	 * "unknown" static
	 */
	public static final String UNKNOWN = UtilI18N.getText(PrinterIDParameters.I18N_UNKNOWN_KEY);

	/**
	 * Version required for support for dynamic media settings.
	 */
	public static final String DYNAMIC_MEDIA_VERSION = "8.0";

	/**
	 * @param modelName name of the printer
	 * @return YES for a color model, NO for a monochrome model, DONT_KNOW if the model is unknown
	 */
	public static int getColorAvailable(String modelName) {
		if ((modelName == null) || modelName.equals(UNKNOWN)) { // Unknown
			return DONT_KNOW;
		} else {
			if ((modelName.indexOf("X2") == -1) && (modelName.indexOf("COLOR") == -1) && (modelName.indexOf("x2") == -1) && (modelName.indexOf("color") == -1) && (modelName.indexOf("Color") == -1)) { // Monochrome
				return NO;
			}
			else { // Color
				return YES;
			}
		}
	}

	/**
	 * Printer's model name.
	 */
	private String modelName = null;
	/**
	 * Printer's firmware version
	 */
	private String firmwareVersion = null;

	/**
	 * The printer's supported media types.
	 */
	private int[] mediaTypeIndexes = null;

	/** Constructs a PrinterIDParameters object. */
	public PrinterIDParameters() {
		modelName = new String(UNKNOWN);
		firmwareVersion = new String(UNKNOWN);
	}

	/**
	 * Constructs a PrinterIDParameters object.
	 */
	public PrinterIDParameters(String modelName, String firmwareVersion) {
		this.modelName = modelName;
		this.firmwareVersion = firmwareVersion;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setMediaTypeIndexes(int[] mediaTypeIndexes) {
		this.mediaTypeIndexes = mediaTypeIndexes;
	}

	public int[] getMediaTypeIndexes() {
		if (mediaTypeIndexes != null) return mediaTypeIndexes;

		if (getDynamicMediaSupported() != NO) // Is it YES or DONT_KNOW
			// assume all media supported
			return PrinterMediaTypes.getIndexesList(Media.DEFAULT_MONO | Media.DEFAULT_COLOR | Media.RETR_MONO | Media.RETR_COLOR);
		else {
			// Set Monochrome default media
			return PrinterMediaTypes.getIndexesList(Media.DEFAULT_MONO);
		}
	}

	public boolean isJBAAvailable() {
		String version62 = new String("6.2");

		if (firmwareVersion == null) {
			return true;
		} else if (firmwareVersion.equals(UNKNOWN)) {
			return true;
		} else if (FinessConfigInteractor.isTenPlus(firmwareVersion)) {
			return true;
		} else if (firmwareVersion.compareTo(version62) < 0) { // prior to 6.2
			return false;
		} else {
			return true;
		}
	}

	public int getDocFinishingAvailable() {
		String availableVersion = "9.0";

		if (firmwareVersion == null) {
			return DONT_KNOW;
		} else if (firmwareVersion.equals(UNKNOWN)) {
			return DONT_KNOW;
		} else if (FinessConfigInteractor.isTenPlus(firmwareVersion)) {
			return YES;
		} else if (firmwareVersion.compareTo(availableVersion) < 0) { // prior to 9.0
			return NO;
		} else {
			return YES;
		}
	}

	public int getRenderingAvailable() {
		String renderingVersion = "8.0";

		if (firmwareVersion == null) {
			return DONT_KNOW;
		} else if (firmwareVersion.equals(UNKNOWN)) {
			return DONT_KNOW;
		} else if (FinessConfigInteractor.isTenPlus(firmwareVersion)) {
			return YES;
		} else if (firmwareVersion.compareTo(renderingVersion) < 0) { // prior to 8.0
			return NO;
		} else {
			return YES;
		}
	}

	/**
	 * @return YES if dynamic media is supported by this printer, NO if it is not <br>
	 * or DONT_KNOW if not known for sure.
	 */
	public int getDynamicMediaSupported() {
		if (firmwareVersion == null) {
			return DONT_KNOW;
		} else if (firmwareVersion.equals(UNKNOWN)) {
			return DONT_KNOW;
		} else if (FinessConfigInteractor.isTenPlus(firmwareVersion)) {
			return YES;
		} else if (firmwareVersion.compareTo(DYNAMIC_MEDIA_VERSION) < 0) {
			return NO;
		} else {
			return YES;
		}
	}

	/** Loads this object from persistent storage. */
	public void load(TaggedKeyword tk, int section) throws AppException {

		try {
			tk.selectSection(sectionIteration("PRINTER_ID", section));
		} catch (AppException exc) {
			resetFactoryDefaults();
			throw exc;
		}

		int persistenceVersion = tk.getInteger("VERSION");

		if (persistenceVersion <= 15) {
			modelName = UNKNOWN;
			firmwareVersion = UNKNOWN;
		} else {
			String temp = tk.getText("MODEL_NAME");

			if ((temp != null) && (!temp.equals("Unknown"))) {
				modelName = temp;
			} else {
				modelName = UNKNOWN;
			}

			temp = tk.getText("FIRMWARE_VERSION");

			if ((temp != null) && (!temp.equals("Unknown"))) {
				firmwareVersion = temp;
			} else {
				firmwareVersion = UNKNOWN;
			}
		}

		if (getDynamicMediaSupported() != NO) {
			try {
				String value = tk.getText("MEDIA_TYPE_INDEXES");

				StringTokenizer tokens = new StringTokenizer(value, ",");
				int count = tokens.countTokens();
				mediaTypeIndexes = new int[count];

				int mediaListLength = PrinterMediaTypes.getIndexesList(Media.DEFAULT_MONO | Media.DEFAULT_COLOR | Media.RETR_MONO | Media.RETR_COLOR).length;

				for (int i = 0; i < count; i++) {
					try {
						mediaTypeIndexes[i] = Integer.parseInt(tokens.nextToken());
						if (mediaTypeIndexes[i] >= mediaListLength) {
							throw new AppException(UtilI18N.getText("Msg.DM.LoadError"), 4);
						}
					} catch (NumberFormatException exc) {
						throw new AppException(UtilI18N.getText("Msg.DM.LoadError"), 4);
					}
				}
			} catch (AppException exc) {
				mediaTypeIndexes = null;
				// Only throw the exception when the printer model is known
				if (!UNKNOWN.equals(modelName))
					throw exc;
			}
		}
	}

	/**
	 * Writes this object to persistent storage.
	 */

	public void store(TaggedKeyword tk, int section) throws AppException {
		// This section must be created before adding values for the version

		String newSection = sectionIteration("PRINTER_ID", section);
		tk.createSection(newSection);
		tk.selectSection(newSection);

		final int VERSION = 17;
		tk.setInteger("VERSION", VERSION);

		if ((modelName != null) && (!modelName.equals(UNKNOWN))) {
			tk.setText("MODEL_NAME", modelName);
		} else {
			tk.setText("MODEL_NAME", "Unknown");
		}

		if ((firmwareVersion != null) && (!firmwareVersion.equals(UNKNOWN))) {
			tk.setText("FIRMWARE_VERSION", firmwareVersion);
		} else {
			tk.setText("FIRMWARE_VERSION", "Unknown");
		}

		if (mediaTypeIndexes != null) {
			int[] indexes = getMediaTypeIndexes();

			int count = indexes.length;

			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < count; i++) {
				buffer.append(indexes[i]).append(",");
			}

			tk.setText("MEDIA_TYPE_INDEXES", buffer.toString());
		}

	}

	/** 
	 * Copies the attributes of this instance into another. 
	 */
	public void copyTo(PrinterIDParameters destination) {
		if (this == destination)
			return;

		destination.setModelName(modelName);
		destination.setFirmwareVersion(firmwareVersion);
		destination.setMediaTypeIndexes(mediaTypeIndexes);
	}

	/**
	 * Clones this object.
	 */
	public Object clone() {
		PrinterIDParameters clone = new PrinterIDParameters();
		copyTo(clone);
		return clone;
	}

	public void resetFactoryDefaults() {
		modelName = new String(UNKNOWN);
		firmwareVersion = new String(UNKNOWN);
		mediaTypeIndexes = null;
	}
}
