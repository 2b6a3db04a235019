package xes.act.ticket;

public class Units implements TktDefs {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	public static final double MMS_IN_INCH = 25.4;

	public static final double ABSMAX_MMS = 2540.0;

	public static final double ABSMAX_INCHES = 100.0;

	/* Data Members */
	private double absX;

	private double absY;

	private double absMax;

	private int xyUnits;

	/*********************************************************************************************
	 * Converts a position to one of the supported units.
	 * 
	 * @param absPos
	 *            The position (in starting units)
	 * @param srcUnits
	 *            The units of the starting position
	 * @param dstUnits
	 *            The units to convert to
	 * @return double The position in the converted units.
	 *********************************************************************************************/
	public static double convertUnits(double absPos, int srcUnits, int dstUnits) {
		/* if the source units and destination units are the same, just return */
		if (srcUnits == dstUnits) {
			return absPos;
		}
		if (srcUnits == 0) {
			absPos /= MMS_IN_INCH;
		}
		else {
			absPos *= MMS_IN_INCH;
		}
		return absPos;
	}

	/*********************************************************************************************
	 * Constructs a Units with default values
	 *********************************************************************************************/
	public Units() {
		init(0.0, 0.0, 1);
	}

	/*********************************************************************************************
	 * Constructs a Units with default values
	 * 
	 * @param x
	 *            The default x-position
	 * @param y
	 *            The default y-position
	 * @param units
	 *            The default units
	 *********************************************************************************************/
	public Units(double x, double y, int units) {
		init(x, y, units);
	}

	/*********************************************************************************************
	 * Set the x position
	 * 
	 * @param x
	 *            The x position
	 *********************************************************************************************/
	public void setAbsX(double x) {
		absX = x;
	}

	/*********************************************************************************************
	 * Set the x position from String
	 * 
	 * @param x
	 *            The x position as a String
	 *********************************************************************************************/
	public void setAbsX(String x) {
		Double d = new Double(x);
		absX = d.doubleValue();
	}

	/*********************************************************************************************
	 * Set the y position
	 * 
	 * @param y
	 *            The y position
	 *********************************************************************************************/
	public void setAbsY(double y) {
		absY = y;
	}

	/*********************************************************************************************
	 * Set the y position from String
	 * 
	 * @param y
	 *            The y position as a String
	 *********************************************************************************************/
	public void setAbsY(String y) {
		Double d = new Double(y);
		absY = d.doubleValue();
	}

	/*********************************************************************************************
	 * Extracts the x position
	 * 
	 * @return double The x position
	 *********************************************************************************************/
	public double getAbsX() {
		return absX;
	}

	/*********************************************************************************************
	 * Extracts the x position as a String
	 * 
	 * @return String The x position
	 *********************************************************************************************/
	public String getStrAbsX() {
		return Double.toString(absX);
	}

	/*********************************************************************************************
	 * Extracts the y position
	 * 
	 * @return double The y position
	 *********************************************************************************************/
	public double getAbsY() {
		return absY;
	}

	/*********************************************************************************************
	 * Extracts the y position as a String
	 * 
	 * @return String The y position
	 *********************************************************************************************/
	public String getStrAbsY() {
		return Double.toString(absY);
	}

	/*********************************************************************************************
	 * Sets what type of units to use
	 * 
	 * @param units
	 *            The units type (millimeters, hundredths of an inch, origin)
	 *********************************************************************************************/
	public void setUnits(int units) {
		/* if source and desintation units are the same, don't do anything */
		if (xyUnits == units) {
			return;
		}
		if (xyUnits == 0) {
			absX /= MMS_IN_INCH;
			absY /= MMS_IN_INCH;
		}
		else {
			absX *= MMS_IN_INCH;
			absY *= MMS_IN_INCH;
		}
		absX = roundUnits(absX);
		absY = roundUnits(absY);
		init(absX, absY, units);
	}

	/*********************************************************************************************
	 * Rounds the units to the nearest hundredth.
	 * 
	 * @param conversion
	 *            The value to convert
	 * @return double the rounded value
	 *********************************************************************************************/
	private double roundUnits(double conversion) {

		// rounding: forces two (2) fractional decimal places before rounding
		// it is why we scale the conversion by 100.0 then divide by 100.0
		int temp = (int) ((conversion * 100) + 0.5);
		return (double) (temp / 100.0);
	}

	/*********************************************************************************************
	 * Extracts what type of units is in use
	 * 
	 * @return int The units type (millimeters, hundredths of an inch, origin)
	 *********************************************************************************************/
	public int getUnits() {
		return xyUnits;
	}

	/*********************************************************************************************
	 * Method which does common initialization.
	 * 
	 * @param x
	 *            The x position
	 * @param y
	 *            The y position
	 * @param units
	 *            The units to use
	 * @see xes.act.ticket.Units#Units()
	 * @see xes.act.ticket.Units#Units(double, double, int)
	 * @see xes.act.ticket.Units#setUnits(int)
	 *********************************************************************************************/
	private void init(double x, double y, int units) {
		/* set the units */
		xyUnits = units;
		absX = x;
		absY = y;
		absMax = (units == 0) ? ABSMAX_MMS : ABSMAX_INCHES;
	}
}
