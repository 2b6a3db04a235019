package xes.act.ticket;

/**
 * The page manager class helps convert existing ticket definitions and data into object attributes
 * handled within the Ticket Maker application. It extracts ticket page sizes from a pre-defined list of page manager data type.
 */

@SuppressWarnings("javadoc")
public class PageMgr implements TktDefs 
{
    private static final String SOURCE_CODE_VERSION="$Revision: 1.2 $";

    private static PageMgr[] pageMgrList = { 
        new PageMgr(101, 8.5, 11.0, 1,    -1,   -1,   -1),
        new PageMgr(102, 11.0, 17.0, 1, 101, -1, -1),
        new PageMgr(103, 17.0, 22.0, 1, 102, 101, -1),
        new PageMgr(104, 22.0, 34.0, 1, 103, 102, 101),
        new PageMgr(105, 34.0, 44.0, 1, 104, 103, 102),
        new PageMgr(106, 9.0, 12.0, 1,    -1,   -1,  -1),
        new PageMgr(107, 12.0, 18.0, 1, 106, -1, -1),
        new PageMgr(108, 18.0, 24.0, 1, 107, 106, -1),
        new PageMgr(109, 24.0, 36.0, 1, 108, 107, 106),
        new PageMgr(110, 36.0, 48.0, 1, 109, 108, 107),
        new PageMgr(111, 30.0, 42.0, 1, -1, -1, -1),

        new PageMgr(201, 841.0, 1189.0, 0,
            202, 203, 204),
        new PageMgr(202, 594.0, 841.0, 0,
            203, 204, 205),
        new PageMgr(203, 420.0, 594.0, 0, 
            204, 205, -1),
        new PageMgr(204, 297.0, 420.0, 0, 
            205, -1, -1),
        new PageMgr(205, 210.0, 297.0, 0, -1, -1, -1),
        new PageMgr(206, 707.0, 1000.0, 0, 
            207, 208, 209),
        new PageMgr(207, 500.0, 707.0, 0, 
            208, 209, -1),
        new PageMgr(208, 353.0, 500.0, 0, 
            209, -1, -1),
        new PageMgr(209, 250.0, 353.0, 0, -1, -1, -1),

        new PageMgr(301, 1030.0, 728.0, 0,
            302, 303, 304),
        new PageMgr(302, 728.0, 515.0, 0,
            303, 304, -1),
        new PageMgr(303, 515.0, 364.0, 0,
            304, -1, -1),
        new PageMgr(304, 364.0, 257.0, 0, -1, -1, -1)
    };

    private int choiceId;
    private double width;
    private double length;
    private int units;
    private int size2up;
    private int size4up;
    private int size8up;

    /**
     * Retrieves a PageMgr object from the list of known PageMgr objects, based on format.
     * 
     * @param tktDef page descriptor from a ticket definition
     * @return PageMgr a page manager object that relates 
     *      to the requested format. 
     */
    public static PageMgr find(int tktDef) 
    {
        for (int i = 0; i < pageMgrList.length; i++) 
        {
            if (pageMgrList[i].getTktDef() == tktDef) return pageMgrList[i];
        }
        // returns a null if the specified page manager definition could not be found.
        return null;
    }

    private PageMgr(int choiceId, double width, double length, int units,
        int size2up, int size4up, int size8up) 
    {
        super();
        init(choiceId, width, length, units, size2up, size4up, size8up);
    }

    /**
     * Returns a page descriptor from the ticket definition file for this page.
     * 
     * @return int page descriptor.
     */
    public final int getTktDef() 
    {
        return choiceId;
    }

    /**
     * Returns a page descriptor for a 2-up printer format.  
     * 
     * @return int page descriptor for 2-up.
     */
    public final int getSize2Up() 
    {
        return size2up;
    }

    /**
     * Returns a page descriptor for a 4-up printer format.  
     * 
     * @return int page descriptor for 4-up.
     */
    public final int getSize4Up() 
    {
        return size4up;
    }

    /**
     * Returns a page descriptor for a 8-up printer format.  
     * 
     * @return int page descriptor for 8-up.
     */
    public final int getSize8Up() 
    {
        return size8up;
    }

    /**
     * Retrieves the measurement units&mdash;inches (1) or metric (0) for
     * 'this' page manager instance.
     * 
     * @return int 0 for metric and 1 for English units.
     */
    public final int getUnits() 
    {
        return units;
    }

    /**
     * Inquires as to the width of the page.
     * 
     * @return a double value that describes the page width.
     */
    public final double getWidth() 
    {
        return width;
    }

    /**
     * Inquiries as to the length of the page.
     * 
     * @return a double value that describes the page length.
     */
    public final double getLength() 
    {
        return length;
    }

    /**
     * Initializes 'this' instance of a page manager object
     * 
     * @param choiceId Type value that matches the page size category.
     * @param width Width of the page.
     * @param length Length of the page.
     * @param units Units that the width and length parameters are measured in.
     * @param size2up Page descriptor for the 2-up printer layout format.
     * @param size4up Page descriptor for the 4-up printer layout format.
     * @param size8up Page descriptor for the 8-up printer layout format.
     */
    private void init(int choiceId, double width, double length, int units, int size2up, int size4up,
        int size8up) 
    {
        this.choiceId = choiceId;
        this.width = width;
        this.length = length;
        this.units = units;
        this.size2up = size2up;
        this.size4up = size4up;
        this.size8up = size8up;
    }
}
