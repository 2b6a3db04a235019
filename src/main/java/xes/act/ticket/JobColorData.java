/*
 * Holds a job's colour settings: a selected media type and one ColorData per entry of MenuMap list
 * 31, at the same index as that list. resetFactoryDefaults builds or resets that array, and load
 * calls it before reading so absent data keeps defaults. load reads a JOB_COLOR section from
 * TaggedKeyword and files each stored COLOR_ item under the slot whose media key matches. store
 * writes every slot except index 0. equals, copyTo and clone compare and copy element by element
 * through ColorData.
 */
package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;

public class JobColorData extends TicketData implements Cloneable, TktDefs
{
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.2 $";

    public static final int DEFAULT_INK_LIMIT =
        100;

    public static final double DEFAULT_GAMMA =
        1.0;

    /**
     * The media key of entry 0 in list 31.
     */
    public static final String DEFAULT_MEDIA_TYPE =
        MenuMap.findKey(0, 31);

    public JobColorData()
    {
        resetFactoryDefaults();
    }


    public String getMediaType()
    {
        return mediaType;
    }


    public void setMediaType(String newValue)
    {
        mediaType = newValue;
    }


    /**
     * Returns the live array, so changes made through it alter this object.
     */
    public ColorData[] getColorData()
    {
        return colorData;
    }


    public void setColorData(ColorData[] newValues)
    {
        colorData = newValues;
    }


    public void load(TaggedKeyword tk, int iteration)
        throws AppException
    {
        // Collects messages while reading; it is thrown only when its severity ends above 3.
        AppException exception = new AppException(3);
        MenuMap mm;

        resetFactoryDefaults();
        try {
            tk.selectSection(sectionIteration("JOB_COLOR", iteration));
        } catch (AppException eMissing) {
            // Without a JOB_COLOR section the defaults are kept.
            return;
        }
        mediaType = tk.getText("MEDIATYPE", DEFAULT_MEDIA_TYPE, exception);

        int count = tk.getInteger("ITEM_COUNT", 0, exception);
        // One scratch ColorData is reused for every item, and its values are copied into the
        // slots, so no slot shares this object.
        ColorData cd = new ColorData("");

        for (int i = 0; i < count; i++) {
            // Stored item i normally belongs to slot i + 1, because store writes from slot 1
            // onward.
            tk.selectSection(sectionIteration("COLOR_", i));
            cd.load(tk, i);
            //If this media type exists where we're going to put it,
            //put it there
            mm = MenuMap.find(i + 1, 31);
            // Fast path: item 0 goes to slot 1 when slot 1's menu key matches its media type.
            if (mm != null && cd.getMediaType().equals(mm.getKey())) {
                cd.copyTo(colorData[i + 1]);
            }
            else {
                //Look for the media type elsewhere in case it exists,
                //if not we have a problem.
                boolean found = false;
                // Otherwise every slot from 1 up is searched, still skipping slot 0.
                int j = 1;
                int cellListLength = MenuMap.getCellList(31).length;
                while (!found && j < cellListLength) {
                    mm = MenuMap.find(j, 31);
                    if (mm != null && cd.getMediaType().equals(mm.getKey())) {
                        cd.copyTo(colorData[j]);
                        found = true;
                        // With found set, continue ends the loop without advancing j.
                        continue;
                    }
                    j++;
                }
                // An unmatched item is reported only if it applies gamma or an ink limit;
                // otherwise it is dropped silently.
                if (!found && (cd.getApplyGamma() || cd.getApplyInkLimit())) {
                    exception.appendMsg(UtilI18N.getText("Msg.ColorLoadFailForMedia",
                        new String[] {cd.getMediaType()}));
                }
            }
        }

        // Any collected message is logged and marks this object's status as -1, even when nothing
        // is thrown.
        if (exception.getMsgCount() > 0) {
            UtilLog.log(exception.getMsgVector());
            setStatus(-1);
            if (exception.getSeverity() > 3) {
                throw exception;
            }
        }
    }


    public void store(TaggedKeyword tk, int iteration)
        throws AppException
    {
        String sectionName = sectionIteration("JOB_COLOR", iteration);
        tk.createSection(sectionName);
        tk.selectSection(sectionName);

        tk.setInteger("VERSION", 17);
        tk.setText("MEDIATYPE", mediaType);

        // Slot 0 is not written. For example, 5 slots give ITEM_COUNT 4, with COLOR_0..COLOR_3
        // taken from slots 1..4.
        int count = colorData.length - 1;
        tk.setInteger("ITEM_COUNT", count);

        for (int i = 0; i < count; i++) {
            sectionName = sectionIteration("COLOR_", i);
            tk.createSection(sectionName);
            tk.selectSection(sectionName);
            colorData[i + 1].store(tk, i);
        }
    }


    /**
     * An existing array of the right length is reset in place; otherwise a fresh one gets one
     * ColorData per list-31 key.
     */
    public void resetFactoryDefaults()
    {
        mediaType = DEFAULT_MEDIA_TYPE;

        int mediaCount = MenuMap.getCellList(31).length;

        if (colorData != null && colorData.length == mediaCount) {
            for (int i = 0; i < colorData.length; i++) {
                colorData[i].resetFactoryDefaults();
            }
        }

        else {
            colorData = new ColorData[mediaCount];

            for (int i = 0; i < mediaCount; i++) {
                colorData[i] =
                    new ColorData(MenuMap.find(i, 31).getKey());
            }
        }
    }


    /**
     * Equal when the media types match and the arrays hold pairwise equal ColorData in the same
     * order.
     */
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!mediaType.equals(((JobColorData)other).getMediaType())) {
            return false;
        }
        ColorData[] cdOther = ((JobColorData)other).getColorData();

        if (colorData == null && cdOther == null) {
            return true;
        }
        if (colorData != null && cdOther != null) {
            if (colorData.length != cdOther.length) {
                return false;
            }
            for (int i = 0; i < colorData.length; i++) {
                if (!colorData[i].equals(cdOther[i])) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }


    /**
     * Copies into other's existing array when the lengths match, otherwise into a new array of
     * blank ColorData. A null array here is passed on as null.
     */
    public void copyTo(JobColorData other)
    {
        if (this == other) {
            return;
        }
        other.setMediaType(mediaType);
        if (colorData != null) {
            ColorData[] cdOther = other.getColorData();

            if (cdOther == null || cdOther.length != colorData.length) {
                cdOther = new ColorData[colorData.length];
                for (int i = 0; i < colorData.length; i++) {
                    cdOther[i] = new ColorData();
                }
            }
            for (int i = 0; i < colorData.length; i++) {
                colorData[i].copyTo(cdOther[i]);
            }
            other.setColorData(cdOther);
        }
        else {
            other.setColorData(colorData);
        }
    }


    /**
     * The new instance starts at factory defaults, then copyTo overwrites its media type and
     * colour entries.
     */
    public Object clone()
    {
        JobColorData clone = new JobColorData();
        copyTo(clone);
        return clone;
    }


    String mediaType = null;
    ColorData[] colorData = null;
}
