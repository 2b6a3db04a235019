package xes.act.deviceMgr;

import xes.act.device.PrinterIDParameters;
import xes.javalib.connection.ConnectionParameters;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;

/**
 * <b>Class Function  :</b><br>
 * This class is used to store the individual device information
 * for use by the DMTableModel.  The value class is the object
 * for the column type.
 * <p>
 *
 */
public class Device
{

	/*
	 * The version of the source code file can be found here.
	 */
	private final static String SOURCE_CODE_VERSION =
		"$Revision: 1.2 $";

	/*
	 * Constants during display
	 */

	//The column for the name of the device
	public static final int DEVICE_NAME_COLUMN = 0;

	//The column for the default for printer
	public static final int DEFAULT_PRINTER_COLUMN = 1;

	//The column for the default for scanner
	public static final int DEFAULT_SCANNER_COLUMN = 2;

	//Constant for device is not available
	public static final int DEVICE_NOT_AVAILABLE = -1;

	//Constant for not a default device
	public static final int NOT_DEFAULT_DEVICE = 0;

	//Constant for a default device
	public static final int DEFAULT_DEVICE = 1;

	/*
	 * Variables used in storing the device parameters.
	 */

	//The connection parameters of the device
	private Object deviceParameters;

	//Status for printer default
	private int defaultPrinterStatus;

	//Status for scanner default
	private int defaultScannerStatus;

	//The printer identification parameter for network printers
	private PrinterIDParameters printerID;

	/**
	 * This is the class constructor method.
	 * <p>
	 * This is the device parameters and the printer identification.
	 *
	 * @param deviceParameters
	 * @param printerID
	 */
	public Device(Object deviceParameters, PrinterIDParameters printerID)
	{
		//Save the device parameters
		this.deviceParameters = deviceParameters;

		//Set status to not default printer
		this.defaultPrinterStatus = NOT_DEFAULT_DEVICE;

		//Set status to not default scanner
		this.defaultScannerStatus = NOT_DEFAULT_DEVICE;

		//Save the id parameters for the network parameter
		this.printerID = printerID;
	}

	/**
	 * This is the class constructor method.
	 * <p>
	 * This is the device parameters and the default information.
	 *
	 * @param deviceParameters
	 * @param defaultPrinter
	 * @param defaultScanner
	 */
	public Device(
		Object deviceParameters,
		int defaultPrinter,
		int defaultScanner)
	{
		//Save the device parameters
		this.deviceParameters = deviceParameters;

		//Save the status for printer default
		this.defaultPrinterStatus = defaultPrinter;

		//Save the status for scanner default
		this.defaultScannerStatus = defaultScanner;

		//Create a new parmaeter for the printer id information.
		this.printerID = new PrinterIDParameters();
	}

	/**
	 * This is the class constructor method.
	 * <p>
	 * This is the device parameters and the default information.
	 *
	 * @param deviceParameters
	 * @param defaultPrinter
	 * @param defaultScanner
	 * @param printerID
	 */
	public Device(
		Object deviceParameters,
		int defaultPrinter,
		int defaultScanner,
		PrinterIDParameters printerID)
	{
		//Save the device parameters
		this.deviceParameters = deviceParameters;

		//Save the status for printer default
		this.defaultPrinterStatus = defaultPrinter;

		//Save the status for scanner default
		this.defaultScannerStatus = defaultScanner;

		//Save the printer id information.
		this.printerID = printerID;
	}

	/**
	 * This method gets the connection parameters for the device.
	 *
	 * @return Object
	 */
	protected Object getDeviceParameters()
	{
		//Return the device parameters for this device.
		return deviceParameters;
	}

	/**
	 * This method sets the connection parameters for the device.
	 *
	 * @param parameters is the new device connection parameters.
	 */
	protected void setDeviceParameters(ConnectionParameters parameters)
	{
		//Store the new device parameters.
		deviceParameters = parameters;
	}

	/**
	 * This method gets the default printer status.
	 *
	 * @return int
	 */
	protected int getDefaultPrinterStatus()
	{
		//Return the current printer status
		return defaultPrinterStatus;
	}

	/**
	 * This method sets the default printer status.
	 *
	 * @param defaultStatus is the new status
	 */
	protected void setDefaultPrinterStatus(int defaultStatus)
	{
		//Store the default printer status
		defaultPrinterStatus = defaultStatus;
	}

	/**
	 * This method gets the default scanner status.
	 *
	 * @return int
	 */
	protected int getDefaultScannerStatus()
	{
		//Return the default scanner status
		return	defaultScannerStatus;
	}

	/**
	 * This method sets the default scanner status.
	 *
	 * @param defaultStatus is the new status
	 */
	protected void setDefaultScannerStatus(int defaultStatus)
	{
		//Store the default scanner status
		defaultScannerStatus = defaultStatus;
	}


	/**
	 * This method gets the printer identification parameters
	 * if the connection parameters are for a socket connection.
	 *
	 * @return PrinterIDParameters
	 */

	protected PrinterIDParameters getPrinterIDParameters()
	{
		//Return thsi auxillairy parameter data.
		return printerID;
	}

	/**
	 * This method sets the printer identification parameters
	 * if the connection parameters are for a socket connection.
	 *
	 *
	 * @param parameters
	 */
	protected void setPrinterIDParameters(PrinterIDParameters parameters)
	{
		//Store the auxillary data.
		printerID = parameters;
	}

	/**
	 * This method checks to see if printer is default printer.
	 *
	 * @return boolean
	 */
	public boolean isDefaultPrinter()
	{
		if (defaultPrinterStatus == DEFAULT_DEVICE)
			return true;
		else
			return false;
	}

	/**
	 * This method checks to see if device is default scanner.
	 *
	 * @return boolean
	 */
	public boolean isDefaultScanner()
	{
		if (defaultScannerStatus == DEFAULT_DEVICE)
			return true;
		else
			return false;
	}
	/**
	 * This method clones the device parameters.
	 *
	 * @return Object is the clone of the device model.
	 */
	public Object clone()
	{
		//This is the resulting new object
		Device device;

		if (deviceParameters instanceof SocketParameters)
		{
			device =
				new Device(
					((SocketParameters) deviceParameters).clone(),
					(PrinterIDParameters) printerID.clone()
			);
		}

		else if (deviceParameters instanceof SerialParameters)
		{
			device =
				new Device(
					((SerialParameters) deviceParameters).clone(),
					(PrinterIDParameters) printerID.clone()
			);
		}

		else if (deviceParameters instanceof ParallelParameters)
		{
			device =
				new Device(((ParallelParameters) deviceParameters).clone(), null);
		}

		else if (deviceParameters instanceof FileParameters)
		{
			device =
				new Device(((FileParameters) deviceParameters).clone(), null);
		}

		else
		{
			//Log it and throw a fatal error.
			UtilLog.log("Trying to clone unknown device type");
			throw new Error(AppException.FATALERRMSG);
		}

		//Store the current status
		device.setDefaultPrinterStatus(defaultPrinterStatus);
		device.setDefaultScannerStatus(defaultScannerStatus);
		return device;
	}

	/**
	 * This method checks to see if the device parameters are equal
	 * to the parameters that were obtained.
	 *
	 * @param other
	 * @return boolean
	 */
	public boolean equalsParameters(Object other)
	{
		//Initialize the return value
		boolean equal = false;

		if (deviceParameters == other)
		{
			equal = true;
		}
		else if (
			other instanceof SocketParameters
				&& deviceParameters instanceof SocketParameters)
		{
			equal =
				((SocketParameters) other).equals(deviceParameters);
		}
		else if (
			other instanceof SerialParameters
				&& deviceParameters instanceof SerialParameters)
		{
			equal =
				((SerialParameters) other).equals(deviceParameters);
		}
		else if (
			other instanceof ParallelParameters
				&& deviceParameters instanceof ParallelParameters)
		{
			equal =
				((ParallelParameters) other).equals(deviceParameters);
		}
		else if (
			other instanceof FileParameters
			&& deviceParameters instanceof FileParameters)
			{
			equal =
				((FileParameters) other).equals(deviceParameters);
			}

		//Return the result
		return equal;
	}
}
