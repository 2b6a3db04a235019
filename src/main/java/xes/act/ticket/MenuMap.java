/*
 * Holds the option tables behind the print-ticket combo boxes. Each entry pairs a numeric ticket
 * definition with a key whose display text comes from UtilI18N, an optional override key, and the
 * ID of the list it belongs to. The static arrays are chosen by those IDs through getCellList,
 * which every lookup, sub-list and combo-box helper goes through, so replacing an array in
 * replaceCellList or addFolder changes what every later call sees. Lookups convert between keys
 * and ticket definitions in both directions, falling back to the number itself when no key
 * matches. addFolder reads a finisher description file, registers its model in foldingTypesDF and
 * rebuilds foldingMethodsDF with one entry per fold program, each carrying a FoldSettings record
 * tied to the model's ticket through its parent field.
 */
package xes.act.ticket;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.JComboBox;

import xes.act.device.DynamicData;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.TaggedKeywordIO;

/**
 * Each instance is one menu choice. Its display text is computed once in toString and cached, and
 * two instances are equal when that text matches, whatever their ticket numbers.
 */
public class MenuMap implements Cloneable, TktDefs
{
	/**
	 * Marks an unset ticket definition or list ID; a new instance starts with both fields at this
	 * value.
	 */
	final public static int LIST_INVALID = -1;
	/**
	 * List IDs from here down are the selectors accepted by getCellList and replaceCellList. Each
	 * table entry below passes its own list's ID as its last constructor argument, e.g. every
	 * foldingMethods entry carries 1.
	 */
	final public static int FOLDTYPE		= 0;
	final public static int FOLDMETHOD		= 1;
	final public static int FORMAT			= 2;
	final public static int MEDIASRC		= 3;
	final public static int MEDIASIZE		= 4;
	final public static int MEDIATYPE		= 5;
	final public static int POSX			= 6;
	final public static int POSX1			= 7;
	final public static int POSY			= 8;
	final public static int MIRROR			= 9;
	final public static int UNITS			= 10;
	final public static int FONT 			= 11;
	final public static int SCALE			= 12;
	final public static int SCALE1			= 13;
	final public static int ADDR			= 14;
	final public static int COUNT			= 15;
	final public static int COUNT1			= 16;
	final public static int ROTATE			= 17;
	final public static int UP				= 18;
	final public static int MISMATCH		= 19;
	final public static int NESTING			= 20;
	final public static int FOLDTYPEDF		= 21;
	final public static int FOLDMETHODDF	= 22;
	final public static int SORTDF 			= 23;
	final public static int TITLEBLOCKDF    = 24;
	final public static int COLLATE         = 25;	
	final public static int RENDER_MODE		= 26;
	final public static int DOCUMENT_TYPE	= 27;
	final public static int VECTOR_HALFTONE	= 28;
	final public static int QUALITY_MODE	= 29;
	final public static int FINELINE_GSR	= 30;
	final public static int COLOR_MEDIATYPE = 31;
	final public static int HALFTONE_METHOD = 32;
	final public static int SINGLE_PAGE_JOB = 33;
	final public static int VEC_MIN_LINE_WIDTH = 34;
	/** Special list value used as flag (e.g., for DynamicData) not used as ComboBox index */
	final public static int DYNAMIC_DATA	= 9999;
	
	private static MenuMap	[]	foldingTypes =			{
		new MenuMap(0, "BYPASS", "None", 0),
		new MenuMap(1, "190_MARGIN", "FolderANSI", 0),
		new MenuMap(2, "190", "FolderANSIspecial", 0),
		new MenuMap(3, "210", "FolderISO", 0)
	};
	private static MenuMap	[]	foldingMethods =		{
		new MenuMap(0, "BYPASS", "FoldBypass", 1),
		new MenuMap(1, "190_MARGIN", "Fold190Margin", 1),
		new MenuMap(2, "190", "Fold190", 1),
		new MenuMap(3, "210", "Fold210", 1),
		new MenuMap(4, "ANSI_A", "FoldANSI", 1),
		new MenuMap(5, "ARCH_A", "FoldARCH", 1),
		new MenuMap(6, "7HALFX11", "Fold7x11", 1),
		new MenuMap(7, "7HALFX11_MARGIN", "Fold7x11Margin", 1)
	};

	/**
	 * Starts with fixed entries at tickets 0 and 100. addFolder appends models from 101 upward
	 * because it passes 101 as the base to nextTicket.
	 */
	private static MenuMap	[]	foldingTypesDF = {                // DF = DesktopFinisher
		// find returns the first match, so [0] is the default for tktdef 0.
		new MenuMap(0, "BYPASS", "None", 21),
		new MenuMap(100, "ADDFOLDER", "AddFolder", 21)	// see addFolder()
	};
	
	/**
	 * The single entry is built with fold settings whose parent stays 0, so addFolderPrograms
	 * keeps it unless it is called with parent 0.
	 */
	private static MenuMap    []   foldingMethodsDF    = {
		new MenuMap(0, "FOLD_BYPASS", "FoldBypass", true, 22)
	};

	/**
	 * Ticket values here are 16, 8, 2 and 4 rather than a running index, so the combo position of
	 * an entry differs from its ticket number.
	 */
	private static MenuMap	[]   titleListDF = {
		new MenuMap(0,  "DONTCARE", "Default", 24),
		new MenuMap(16, "UPPERLEFT", 24),
		new MenuMap(8,  "UPPERRIGHT", 24),
		new MenuMap(2,  "LOWERLEFT", 24),
		new MenuMap(4,  "LOWERRIGHT", 24) 
	};

	private static MenuMap	[]   sortListDF = {
		new MenuMap(0,  "DEFAULT", "Default", 23),
		new MenuMap(1,  "BIN1", 23),
		new MenuMap(2,  "BIN2", 23),
		new MenuMap(3,  "BIN3", 23),
		new MenuMap(4,  "BIN4", 23),
		new MenuMap(5,  "BIN5", 23),
		new MenuMap(6,  "BIN6", 23),
		new MenuMap(7,  "BIN7", 23),
		new MenuMap(8,  "BIN8", 23),
		new MenuMap(9,  "BIN9", 23),
		new MenuMap(10, "BIN10", 23),
		new MenuMap(11, "BIN11", 23),
		new MenuMap(12, "BIN12", 23),
		new MenuMap(13, "BIN13", 23)
	};
	
	private static MenuMap	[]	dataFormatList =		{
		new MenuMap(0,	"AUTO", "AutoDetect", 2),
		new MenuMap(1,	"CALCOMP", 2),
		new MenuMap(2,	"CALS1", 2),
		new MenuMap(3,	"CALS2", 2),
		new MenuMap(4,	"NIRS", 2),
		new MenuMap(5,	"HPGL", 2),
		new MenuMap(6,	"HPGL2", 2),
		new MenuMap(7,	"TIFF6", 2),
		new MenuMap(8,  "CGM", 2),
		new MenuMap(9,  "PDF", 2),
		new MenuMap(10, "POSTSCRIPT", 2),
		new MenuMap(11, "JPEG", 2)
	};
	/**
	 * Display order follows the array, not the ticket numbers: ANY is second but carries 6, and
	 * MANUAL is last with 5.
	 */
	private static MenuMap	[]	mediaSourceList =		{
		new MenuMap(0,	"AUTO", "AutoSelect", 3),
		new MenuMap(6, "ANY", "Any", 3),
		new MenuMap(7, "ANY_ROLL","ANY_ROLL", 3),
		new MenuMap(8, "ANY_TRAY","ANY_TRAY", 3),
		new MenuMap(1,	"ROLL1", "Roll1", 3),
		new MenuMap(2,	"ROLL2", "Roll2", 3),
		new MenuMap(3,	"ROLL3", "Roll3", 3),
		new MenuMap(4,	"ROLL4", "Roll4", 3),
		new MenuMap(9,	"TRAY1", "Tray1", 3),
		new MenuMap(10,  "TRAY2", "Tray2", 3),
		new MenuMap(5,	"MANUAL", "ManualFeed", 3)
	};
	/**
	 * Entries without an override key are shown through UtilI18N using the key itself, e.g.
	 * ROLL_24 with ticket 410.
	 */
	private static MenuMap	[]	mediaSizeList =			{
		new MenuMap(0,  "ANY", "Any", 4),
		new MenuMap(1,  "ANY_ANSI",  "AnyANSI", 4),
		new MenuMap(2,  "ANY_ARCH",  "AnyARCH", 4),
		new MenuMap(3,  "ANY_ISO",   "AnyISO", 4),
		new MenuMap(4,  "ANY_JIS",   4),
		new MenuMap(5,  "ANY_ROLL",  4),
		new MenuMap(6,  "ANY_SHEET", 4),
		new MenuMap(7,  "BESTFIT",   4),
		new MenuMap(402, "ROLL_11",  4),
		new MenuMap(408, "ROLL_12",  4),
		new MenuMap(419, "ROLL_15",  4),
		new MenuMap(403, "ROLL_17",  4),
		new MenuMap(409, "ROLL_18",  4),
		new MenuMap(420, "ROLL_21",  4),
		new MenuMap(404, "ROLL_22",  4),
		new MenuMap(410, "ROLL_24",  4),
		new MenuMap(406, "ROLL_30",  4),
		new MenuMap(405, "ROLL_34",  4),
		new MenuMap(411, "ROLL_36",  4),
		new MenuMap(412, "ROLL_38",  4),
		new MenuMap(413, "ROLL_42",  4),
		new MenuMap(414, "ROLL_44",  4),
		new MenuMap(415, "ROLL_48",  4),
		new MenuMap(416, "ROLL_50",  4),
		new MenuMap(417, "ROLL_53",  4),
		new MenuMap(418, "ROLL_54",  4),
		new MenuMap(504, "ROLL_A3",  4),
		new MenuMap(515, "ROLL_B3",  4),
		new MenuMap(511, "ROLL_JIS_B3", 4),
		new MenuMap(503, "ROLL_A2",  4),
		new MenuMap(514, "ROLL_B2",  4),
		new MenuMap(510, "ROLL_JIS_B2", 4),
		new MenuMap(502, "ROLL_A1",  4),
		new MenuMap(506, "ROLL_A1+", 4),
		new MenuMap(513, "ROLL_B1",  4),
		new MenuMap(509, "ROLL_JIS_B1", 4),
		new MenuMap(517, "ROLL_750", 4),
		new MenuMap(501, "ROLL_A0",  4),
		new MenuMap(507, "ROLL_A0+", 4),
		new MenuMap(508, "ROLL_A0++", 4),
		new MenuMap(518, "ROLL_891", 4),
		new MenuMap(519, "ROLL_900", 4),
		new MenuMap(112, "ARCH_15",  4),
		new MenuMap(111, "ARCH_30",  4),
		new MenuMap(106, "ARCH_A",   4),
		new MenuMap(107, "ARCH_B",   4),
		new MenuMap(108, "ARCH_C",   4),
		new MenuMap(109, "ARCH_D",   4),
		new MenuMap(110, "ARCH_E",   4),
		new MenuMap(201, "ISO_A0", 4),
		new MenuMap(202, "ISO_A1", 4),
		new MenuMap(203, "ISO_A2", 4),
		new MenuMap(204, "ISO_A3", 4),
		new MenuMap(205, "ISO_A4", 4),
		new MenuMap(206, "ISO_B1", 4),
		new MenuMap(207, "ISO_B2", 4),
		new MenuMap(208, "ISO_B3", 4),
		new MenuMap(209, "ISO_B4", 4),
		new MenuMap(101, "ANSI_A", 4),
		new MenuMap(102, "ANSI_B", 4),
		new MenuMap(103, "ANSI_C", 4),
		new MenuMap(104, "ANSI_D", 4),
		new MenuMap(105, "ANSI_E", 4),
		new MenuMap(301, "JIS_B1", 4),
		new MenuMap(302, "JIS_B2", 4),
		new MenuMap(303, "JIS_B3", 4),
		new MenuMap(304, "JIS_B4", 4)
	};
	/**
	 * replaceCellList rebuilds this list with anyMediaType first and the device entries after it.
	 */
	private static MenuMap	[]	mediaTypeList =			{
		new MenuMap(0,  "ANY",   "Any", 5),
		new MenuMap(1,  "PAPER", "Paper", 5),
		new MenuMap(2,  "VELLUM", "Vellum", 5),
		new MenuMap(3,  "FILM", "Film", 5)	
	};

	/**
	 * Kept outside mediaTypeList so replaceCellList can put this same instance at the head of a
	 * rebuilt media type list.
	 */
	private static MenuMap anyMediaType =	new MenuMap(0,  "ANY", "Any", 5);

	/**
	 * The same instance is reused as index 0 whenever replaceCellList rebuilds the COLOR_MEDIATYPE
	 * list.
	 */
	private static MenuMap	noSelectedMediaType = new MenuMap(0, "NoMediaTypeSelected", 31);

	// if no parameters for the list -- add only one -- which has user message reading "No Media Type selected".
	private static MenuMap	[]	colorMediaType =	{noSelectedMediaType};
	
	private static MenuMap	[]	posXList =				{
		new MenuMap(1,	"ABSOLUTE", "Absolute", 6),
		new MenuMap(2,	"LEFT", "Left", 6),
		new MenuMap(3,	"CENTER", "Center", 6),
		new MenuMap(4,	"RIGHT", "Right", 6),
		new MenuMap(5,	"LEADING", "Leading", 6),
		new MenuMap(6,	"TRAILING", "Trailing", 6)
	};
	/**
	 * Shares the first four posXList instances. It is a separate array, so replacing posXList
	 * through replaceCellList leaves this one unchanged.
	 */
	private static MenuMap	[]	posXList1 =				{posXList[0],posXList[1],posXList[2],posXList[3]};
	private static MenuMap	[]	posYList =				{
		new MenuMap(1,	"ABSOLUTE", "Absolute", 8),
		new MenuMap(2,	"TOP", "Top", 8),
		new MenuMap(3,	"CENTER", "Center", 8),
		new MenuMap(4,	"BOTTOM", "Bottom", 8)
	};
	private static MenuMap	[]	upList =				        {
		new MenuMap(0,	"2UP", 18),
		new MenuMap(1,	"4UP", 18),
		new MenuMap(2,	"8UP", 18)
	};
	/**
	 * Held in fields so replaceCellList can restore both as the first two entries of a rebuilt
	 * mismatch list.
	 */
	private static MenuMap	scaleToFitMismatch = new MenuMap(0, "SCALE", "ScaleToFit", 19);
	private static MenuMap	blockMismatch = new MenuMap(1, "BLOCK", "BlockPrint", 19);

	private static MenuMap	[]	mismatchList =			{
		scaleToFitMismatch,
		blockMismatch
	};
	private static MenuMap	[]	nestList =				{
		new MenuMap(0, "DEFAULT", "Default", 20),
		new MenuMap(1, "ON", "SingleJob", 20),
		new MenuMap(2, "OFF", "Off", 20)
	};
	private static MenuMap	[]	unitsList =				{
		new MenuMap(0,	"MM", 10),
		new MenuMap(1,	"INCH", 10)
	};
	private static MenuMap	[]	MirroringList =			{
		new MenuMap(0,	"MIRROR_OFF", 9),
		new MenuMap(1,	"MIRROR_X", 9),
		new MenuMap(2,	"MIRROR_Y", 9),
		new MenuMap(3,	"MIRROR_XY", 9)
	};
	/**
	 * Ticket numbers run from 601 to 630. The names are passed as keys, so each font name is also
	 * the UtilI18N lookup key for its display text.
	 */
	private static MenuMap    []   fontList =               {
		new MenuMap(601, "HP Stick Font", 11),
		new MenuMap(602, "HP2 Stick Font", 11),
		new MenuMap(603, "HP Stick Set 99 Font", 11),
		new MenuMap(604, "HP2 Stick Font - Proportional", 11),

		new MenuMap(605, "VG-CalComp", 11),
		new MenuMap(606, "VG-CalComp - Proportional", 11),
		new MenuMap(607, "VG-Hershey-BoldItalic - Proportional", 11),
		new MenuMap(608, "VG-Hershey-Italic - Proportional", 11),
		new MenuMap(609, "VG-Hershey-SanSerif - Proportional", 11),
		new MenuMap(610, "VG-Hershey-Serif - Proportional", 11),
		new MenuMap(611, "VG-Hershey-Serif-Bold - Proportional", 11),
		new MenuMap(612, "VG-German", 11),
		new MenuMap(613, "VG-German - Proportional", 11),
		new MenuMap(614, "VG-Simplex/French", 11),
		new MenuMap(615, "VG-Simplex/French - Proportional", 11),
		new MenuMap(616, "OCRB", 11),
		new MenuMap(617, "Courier", 11),

		new MenuMap(618, "Courier-Bold", 11),
		new MenuMap(619, "Courier-Italic", 11),
		new MenuMap(620, "Courier-BoldItalic", 11),

		new MenuMap(621, "NeueModern", 11),
		new MenuMap(622, "NeueModern-Bold", 11),
		new MenuMap(623, "NeueModern-Italic", 11),
		new MenuMap(624, "NeueModern-BoldItalic", 11),

		new MenuMap(625, "NeueClassic-Roman", 11),
		new MenuMap(626, "NeueClassic-Bold", 11),
		new MenuMap(627, "NeueClassic-Italic", 11),
		new MenuMap(628, "NeueClassic-BoldItalic", 11),
		new MenuMap(629, "HP2 Stick Font Latin-1", 11),
		new MenuMap(630, "HP2 Stick Font Latin-1 - Proportional", 11)
	};

	/**
	 * Ticket numbers are not in index order: index 0 holds ticket 2 and index 2 holds ticket 1.
	 */
	private static MenuMap	[]	scaleList =				{
		new MenuMap(2,  "TOFIT", "ScaleToFit", 12),	// index 0
		new MenuMap(3,  "FIXED", "Fixed", 12),
		new MenuMap(1,  "DISABLED", "Disabled", 12),
		new MenuMap(4,  "RELATIVE", "Relative", 12),
		new MenuMap(5,  "ABSOLUTE", "Absolute", 12)
	};
	/**
	 * Reuses the first three scaleList instances (tickets 2, 3 and 1) as a shorter choice set.
	 */
	private static MenuMap	[]	scaleList1 =			{scaleList[0],scaleList[1],scaleList[2]};
	/**
	 * The two null-key entries display as their numbers, "999" and "9999", through toString.
	 */
	private static MenuMap	[]	addrList =				{
		new MenuMap(0, "NONE", "None", 14),
		new MenuMap(1, "BOTH", "Both", 14),
		new MenuMap(999, null, 14),
		new MenuMap(9999, null, 14) // used with DynamicData
	};
	private static MenuMap	[]	countList =				{
		new MenuMap(0, "NONE", "None", 15),
		new MenuMap(1, null, 15),
		new MenuMap(2, null, 15)
	};
	/**
	 * Drops the NONE entry and keeps the entries shown as "1" and "2".
	 */
	private static MenuMap	[]	countList1 =			{countList[1],countList[2]};
	/**
	 * All keys are null, so each entry displays as its own number from 1 to 10, and findKey
	 * returns that number as text.
	 */
	private static MenuMap	[]	minlinewidthList =		{
		new MenuMap(1, null, 34),
		new MenuMap(2, null, 34),
		new MenuMap(3, null, 34),
		new MenuMap(4, null, 34),
		new MenuMap(5, null, 34),
		new MenuMap(6, null, 34),
		new MenuMap(7, null, 34),
		new MenuMap(8, null, 34),
		new MenuMap(9, null, 34),
		new MenuMap(10, null, 34)
	};
	/**
	 * Null keys make these display as "0", "90", "180" and "270". findTktDef("90", ROTATE) finds
	 * no key match and falls back to parsing the number.
	 */
	private static MenuMap	[]	rotateList =			{
		new MenuMap(0, null, 17),
		new MenuMap(90, null, 17),
		new MenuMap(180, null, 17),
		new MenuMap(270, null, 17)
	};

	private static MenuMap    [] collateList =                    {
           new MenuMap(0, "OFF", "None", 25),
           new MenuMap(1, "FORWARD", "Forward", 25),
           new MenuMap(2, "REVERSE", "Reverse", 25)
	};

	private static MenuMap    [] renderModeList =            {
		new MenuMap(0, "COLOR", "RenderMode.Color", 26),
		new MenuMap(1, "GRAYSCALE", "RenderMode.Grayscale", 26)
	};
	
	private static MenuMap    [] documentTypeList =           {
		new MenuMap(0, "AUTOSELECT", "DocumentType.Auto", 27),
		new MenuMap(1, "GRAPHICS", "DocumentType.Graphics", 27),
		new MenuMap(2, "PHOTO", "DocumentType.Photo", 27),
		new MenuMap(3, "LINESANDTEXT", "DocumentType.LinesAndText", 27)
	};
	
	private static MenuMap    [] vectorHalftoneList =        {
		new MenuMap(0, "AREAFILL", "VectorHalftone.AreaFill", 28),
		new MenuMap(1, "LINE", "VectorHalftone.Line", 28)
	};

	private static MenuMap    [] qualityModeList =            {
		new MenuMap(0, "BEST", "QualityMode.Best", 29),
		new MenuMap(1, "NORMAL", "QualityMode.Normal", 29),
		new MenuMap(2, "FAST", "QualityMode.Fast", 29)
	};

	private static MenuMap    [] finelineGSRList =            {
		new MenuMap(0, "CONTONE", "FinelineGSR.Contone", 30),
		new MenuMap(1, "BLACK", "FinelineGSR.Black", 30)
	};

	private static MenuMap [] halftoneMethodList = 			{
		new MenuMap(0, "SCREEN", "Halftone.Screen", 32),		// 0
		new MenuMap(1, "ERRORDIFFUSION", "Halftone.Diffusion", 32)	// 1
	};

	/**
	 * Uses the same ticket numbers and keys as the roll entries of mediaSizeList, with two extra
	 * entries at 551 and 550 ahead of them.
	 */
	private static MenuMap    []  singlepageMethodList =             {
		new MenuMap(551, "DISABLED", "Off", 33),
		new MenuMap(550, "ENABLED", "On", 33),
		new MenuMap(402, "ROLL_11",  33),
		new MenuMap(408, "ROLL_12",  33),
		new MenuMap(403, "ROLL_17",  33),
		new MenuMap(409, "ROLL_18",  33),
		new MenuMap(404, "ROLL_22",  33),
		new MenuMap(410, "ROLL_24",  33),
		new MenuMap(406, "ROLL_30",  33),
		new MenuMap(405, "ROLL_34",  33),
		new MenuMap(411, "ROLL_36",  33),
		new MenuMap(412, "ROLL_38",  33),
		new MenuMap(413, "ROLL_42",  33),
		new MenuMap(414, "ROLL_44",  33),
		new MenuMap(415, "ROLL_48",  33),
		new MenuMap(416, "ROLL_50",  33),
		new MenuMap(417, "ROLL_53",  33),
		new MenuMap(418, "ROLL_54",  33),
		new MenuMap(504, "ROLL_A3",  33),
		new MenuMap(515, "ROLL_B3",  33),
		new MenuMap(511, "ROLL_JIS_B3", 33),
		new MenuMap(503, "ROLL_A2",  33),
		new MenuMap(514, "ROLL_B2",  33),
		new MenuMap(510, "ROLL_JIS_B2", 33),
		new MenuMap(502, "ROLL_A1",  33),
		new MenuMap(506, "ROLL_A1+", 33),
		new MenuMap(513, "ROLL_B1",  33),
		new MenuMap(509, "ROLL_JIS_B1", 33),
		new MenuMap(517, "ROLL_750", 33),
		new MenuMap(501, "ROLL_A0",  33),
		new MenuMap(507, "ROLL_A0+", 33),
		new MenuMap(508, "ROLL_A0++", 33),
		new MenuMap(518, "ROLL_891", 33),
		new MenuMap(519, "ROLL_900", 33)
	};

	/**
	 * Maps a list ID to the array now held in the matching static field. Any ID outside 0..34,
	 * DYNAMIC_DATA included, yields null. The array itself is returned, so changes to its elements
	 * are seen by every later caller.
	 */
	final public static MenuMap[] getCellList(int cellList) {
		MenuMap [] tmp = null;
		switch (cellList)	
		{
			case FOLDTYPE:		tmp = foldingTypes; break;
			case FOLDMETHOD:	tmp = foldingMethods; break;
			case FORMAT: 		tmp = dataFormatList; break;
			case MEDIASRC:		tmp = mediaSourceList; break;
			case MEDIASIZE:		tmp = mediaSizeList; break;
			case MEDIATYPE:		tmp = mediaTypeList; break;
			case POSX:			tmp = posXList; break;
			case POSX1:			tmp = posXList1; break;
			case POSY:			tmp = posYList; break;
			case MIRROR:		tmp = MirroringList; break;
			case UNITS:			tmp = unitsList; break;
			case FONT:			tmp = fontList; break;
			case SCALE:			tmp = scaleList; break;
			case SCALE1:		tmp = scaleList1; break;
			case ADDR:			tmp = addrList; break;
			case COUNT:			tmp = countList; break;
			case COUNT1:		tmp = countList1; break;
			case ROTATE:		tmp = rotateList; break;
			case UP:			tmp = upList; break;
			case MISMATCH:		tmp = mismatchList; break;
			case NESTING:		tmp = nestList; break;
			case FOLDTYPEDF:	tmp = foldingTypesDF; break;
			case FOLDMETHODDF:	tmp = foldingMethodsDF; break;
			case SORTDF:		tmp = sortListDF; break;
			case TITLEBLOCKDF:	tmp = titleListDF; break;
			case COLLATE:		tmp = collateList; break;
			case RENDER_MODE:	tmp = renderModeList; break;
			case DOCUMENT_TYPE:	tmp = documentTypeList; break;
			case VECTOR_HALFTONE: tmp = vectorHalftoneList; break;
			case QUALITY_MODE:	tmp = qualityModeList; break;
			case FINELINE_GSR:	tmp = finelineGSRList; break;
			case COLOR_MEDIATYPE:  tmp = colorMediaType; break;	
			case HALFTONE_METHOD: tmp = halftoneMethodList; break;
			case SINGLE_PAGE_JOB: tmp = singlepageMethodList; break;
			case VEC_MIN_LINE_WIDTH: tmp = minlinewidthList; break;
			default: break;
		}
		return tmp;
	}
	// returns one past the highest ticket def in the vector, but at least base
	public final static int nextTicket(Vector<MenuMap> vector, int base)
	{
		int next = base;
		for(int j=0;vector!=null && (j<vector.size());j++) {
			// Example: ticket defs 0 and 100 with base 101 leave next at 101, and once an entry at
			// 101 is added the next call returns 102. A null or empty vector returns base.
			if(vector.get(j).getTktDef()>=next) next = vector.get(j).getTktDef()+1;
		}
		return next;
	}
	
	/**
	 * Builds a list of folding methods from the current foldingMethodsDF entries and the
	 * folding programs defined in a metallic description file ({@link TaggedKeyword}).
	 * @return Vector with the kept folding methods and the entries created from the description file.
	 */
	public final static Vector<MenuMap> addFolderPrograms(int numProgs, double version, TaggedKeyword tk, String path, int parent) throws AppException {
		MenuMap mm = null;
		Vector<MenuMap> methods = new Vector<MenuMap>();
		// Bin is read from whatever section is selected on entry (addFolder selects Finisher) and
		// is shared by every program created below.
		int bin = tk.getInteger("Bin");
		// keep all existing choices except those belonging to the same parent
		for(int j=0;j<foldingMethodsDF.length;j++) {
			// Entries without fold settings are always kept. Entries with fold settings are
			// dropped only when they belong to this parent, so reloading a model replaces its own
			// programs while other models' programs stay.
			if(foldingMethodsDF[j].getFoldSettings() != null)
			{
				if(foldingMethodsDF[j].getFoldSettings().getParent() != parent )
					methods.add(foldingMethodsDF[j]);
			}
			else
				methods.add(foldingMethodsDF[j]);
		}
		// Add new entries to the method vector.
		// All programs are added since they are all allowed for a new model, whether they are elsewhere or not.
		for(int k=0;k<numProgs;k++)
		{
			// Reselected on every pass because selectSection(program) below moves the current
			// section away from Finisher.
			tk.selectSection("Finisher"); 
			StringBuffer sb = new StringBuffer("Program").append(k+1);
			String program = tk.getText(sb.toString());
			// Example: with numProgs 3 the keys come from Program1 to Program3 and the ticket
			// numbers are 1, 2 and 3. Programs of other models reuse the same numbers, so find
			// with a parent argument tells them apart.
			mm = new MenuMap(k+1,program, 22);
			tk.selectSection(program);
			// Must run before the setters below, which write into the FoldSettings object it
			// creates.
			mm.initFoldSettings();
			mm.foldSettings.setPath(path);
			mm.foldSettings.setProgram(program);
			// The string setters copy their text through the String constructor, so each of these
			// reads must return non-null text.
			mm.foldSettings.setAccordion(tk.getText("Accordion"));
			mm.foldSettings.setCross(tk.getText("Cross"));
			mm.foldSettings.setLength(tk.getText("Length"));
			mm.foldSettings.setMargin(tk.getText("Margin"));
			mm.foldSettings.setPunch(tk.getText("Punch"));
			mm.foldSettings.setTab(tk.getText("Tab"));
			mm.foldSettings.setTitleBlk(tk.getInteger("TitleBlock"));
			mm.foldSettings.setWidth(tk.getText("Width"));
			mm.foldSettings.setBin(bin);
			mm.foldSettings.setProgramNum(k+1);
			mm.foldSettings.setParent(parent);
			mm.foldSettings.setVersion(version);
			methods.add(mm);
		}
		return methods;
	}

	// replaces the content of the given cell list with its defaults plus the dynamic data
	public static final void replaceCellList(DynamicData [] newList, int cellList) {
		int idx = 0;
		int nAdditional = 0;
		int nDefault = 0;
		if(newList != null) {
			nAdditional = newList.length;
		}
		MenuMap [] list = null;
		// Only MEDIATYPE, COLOR_MEDIATYPE and MISMATCH keep leading fixed entries. Every other
		// list is rebuilt from the dynamic data alone, so a null newList gives it an empty array.
		if(cellList == MEDIATYPE) {
			// always starts with "Any".
			nDefault = 1;
			list = new MenuMap [nDefault+nAdditional];
			list[0] = anyMediaType;
		}
		else if (cellList == COLOR_MEDIATYPE) {
			// always starts with the entry reading "No Media Type selected".
			nDefault = 1;
			list = new MenuMap [nDefault+nAdditional];
			list[0] = noSelectedMediaType;
		}
		else if(cellList == MISMATCH) {
			nDefault = 2;
			if(newList==null) {
				list = new MenuMap [nDefault];
			} else {
				list = new MenuMap [nDefault+newList.length];
			}
			list[0] = scaleToFitMismatch;
			list[1] = blockMismatch;
		} else {
			list = new MenuMap [nAdditional];
		}
		
		// Append provided elements
		idx = 0;
		while (idx < nAdditional)
		{
			// Ticket numbers continue after the fixed entries: MEDIATYPE with three items gets
			// tickets 1, 2 and 3. The entries carry DYNAMIC_DATA as their list ID, so toString
			// shows the second text unchanged instead of translating it.
			list[nDefault + idx] = new MenuMap(nDefault + idx,newList[idx].getPJL(),newList[idx].toString(), DYNAMIC_DATA);
			idx++;
		}
		// The field is replaced, not edited, so arrays already returned by getCellList or used to
		// build a combo box keep the old entries. An unknown list ID falls to default, and the
		// built list is dropped.
		switch (cellList)	
		{
			case FOLDTYPE:		
				foldingTypes = list;
				break;
			case FOLDMETHOD:	
				foldingMethods = list;
				break;
			case FORMAT: 		
				dataFormatList = list;
				break;
			case MEDIASRC:	
				mediaSourceList = list; 
				break;
			case MEDIASIZE:	
				mediaSizeList = list;
				break;
			case MEDIATYPE:	
				mediaTypeList = list;
				break;
			case POSX:	
				posXList = list;
				break;
			case POSX1:    
				posXList1 = list;
				break;
			case POSY:
				posYList = list;
				break;
			case MIRROR:
				MirroringList = list;
				break;
			case UNITS:
				unitsList = list;
				break;
			case FONT:
				fontList = list;
				break;
			case SCALE:	
				scaleList = list;
				break;
			case SCALE1:    
				scaleList1 = list;
				break;
			case ADDR:	
				addrList = list;
				break;
			case COUNT:	
				countList = list;
				break;
			case COUNT1:    
				countList1 = list;
				break;
			case ROTATE:	
				rotateList = list;
				break;
			case UP:
				upList = list;
				break;
			case MISMATCH:
				mismatchList = list;
				break;
			case NESTING:		
				nestList = list;
				break;
			case FOLDTYPEDF:		
				foldingTypesDF = list;
				break;
			case FOLDMETHODDF:		
				foldingMethodsDF = list;
				break;
			case SORTDF:			
				sortListDF = list;
				break;
			case TITLEBLOCKDF:    
				titleListDF = list;
				break;
			case COLLATE:
				collateList = list;
				break;
			case RENDER_MODE:
				renderModeList = list;
				break;
			case DOCUMENT_TYPE:
				documentTypeList = list;
				break;
			case VECTOR_HALFTONE:
				vectorHalftoneList = list;
				break;
			case QUALITY_MODE:
				qualityModeList = list;
				break;
			case FINELINE_GSR:
				finelineGSRList = list;
				break;
			case COLOR_MEDIATYPE:
				colorMediaType = list;
				break;
			case HALFTONE_METHOD:
				halftoneMethodList = list;
				break;
			case SINGLE_PAGE_JOB:
				singlepageMethodList = list;
				break;
			case VEC_MIN_LINE_WIDTH:
				minlinewidthList = list;
				break;
			default: 
				break;
		}
	}

	/**
	 * Inserts new folder entries into foldingTypesDF that retrieves information from metallic descriptor files. 
	 * Calls {@link #addFolderPrograms}
	 *
	 * @return The ticket number of the model added, or -1 on failure.
	 */
	public final static int addFolder(String path)
	{
		// The -1 returned on AppException has the same value as LIST_INVALID, which newModelTkt
		// starts with.
		int numProgs = 0, newModelTkt = LIST_INVALID;
		double version = 0.0;
		MenuMap mm1 = null;
		MenuMap mm2 = null;
		String model = null;
		Vector<MenuMap> methods = null;
		Vector<MenuMap> types = new Vector<MenuMap>();
		TaggedKeyword tk = new TaggedKeyword();
		TaggedKeywordIO tkio = new TaggedKeywordIO();
		try 
		{
			// The header reads below come from the Finisher section of the loaded file. Programs,
			// Version and Model feed the new type entry and its programs.
			tkio.load(path,tk);
			tk.selectSection("Finisher");
			numProgs = tk.getInteger("Programs");
			version = tk.getDouble("Version");
			model = tk.getText("Model");
			// copy the original vector. Let the new vector do the work now.
			for(int i=0;i<foldingTypesDF.length;i++) types.add(foldingTypesDF[i]);
			// With the built-in tickets 0 and 100, the first model gets 101, and each later one
			// gets one past the highest ticket in the list.
			mm1 = new MenuMap(nextTicket(types,101),model, 21);
			// check to see if the model selected is compatible and 
			// share ticket number if so.
			if((mm2 = mm1.isMemberOf(foldingTypesDF))!=null) {
				int tkt = mm2.getTktDef();
				mm1.copyTo(mm2);
				mm2.tktDef = tkt;
			}
			else {
				types.add(mm1);
			}
			// foldingTypesDF is replaced before the programs are read, so an AppException from
			// addFolderPrograms leaves the new model in place while foldingMethodsDF keeps its
			// previous contents.
			foldingTypesDF = new MenuMap[types.size()];
			int j=0;
			while(j<types.size()) foldingTypesDF[j] = types.get(j++);
			// set the model out of the folding types list.
			// always retrieve the ticket number from the item.
			newModelTkt = (mm2==null)?mm1.getTktDef():mm2.getTktDef();
			// The programs take the model's ticket as their parent, which links them for find and
			// updateFoldSettingsComboBox.
			methods = addFolderPrograms(numProgs,version,tk,path,newModelTkt);
			foldingMethodsDF = new MenuMap[methods.size()];
			j=0;
			while(j<methods.size()) foldingMethodsDF[j] = methods.get(j++);
		}
		catch (AppException e)
		{
			return -1;
		}
		return newModelTkt;
	}

    // returns the current list starting from an offset
	public static final MenuMap[] getSubCellList(int cellList, int offset) {
		MenuMap [] tmp = getCellList(cellList);
		// Returns a new array, e.g. SCALE with offset 2 gives DISABLED, RELATIVE and ABSOLUTE. A
		// negative offset, an offset at or past the end, or an unknown list gives null.
		if(tmp!= null && offset < tmp.length && offset >= 0) {
			MenuMap[] sub = new MenuMap[tmp.length-offset];
			System.arraycopy(tmp, offset, sub, 0, tmp.length - offset);
			return sub;
		}
		else return null;
	}

    // searches a structure for a topFold ticket
	protected static MenuMap find(int tktDef, MenuMap[] mData, int parent) {
		if(mData==null) return null;
		for (int i=0;i<mData.length;i++)
		{
			// Returns the first entry whose ticket matches and whose fold settings name this
			// parent. Entries without fold settings never match.
			if ( (mData[i].getTktDef() == tktDef) &&
				 (mData[i].getFoldSettings() != null) && 
				 (mData[i].getFoldSettings().getParent() == parent) )
			{
				return mData[i];
			}
		}
		return null;
	}
	// searches a structure only by ticket
	private static MenuMap find(int tktDef, MenuMap[] mData) {
		if(mData==null) return null;
		for (int i=0;i<mData.length;i++)
		{
			// The first match wins, so the array order decides which entry a duplicate ticket
			// resolves to.
			if (mData[i].getTktDef() == tktDef)
			{
				return mData[i];
			}
		}
		return null;
	}
	// searches a structure only by key
	private static MenuMap find(String key, MenuMap[] mData) {
		if(mData==null) return null;
		for (int i=0;i<mData.length;i++)
		{
			// Entries with null keys are skipped, so numeric-only lists never match here and
			// callers fall back to the number. The comparison is case-sensitive.
			if (mData[i].getKey() == null) continue;
			if (mData[i].getKey().equals(key))
			{
				return mData[i];
			}
		}
		return null;
	}
	// searches for a map in some defined cellList in base to its tkt def
	public static MenuMap find(int tktDef, int cellList){
		return find(tktDef, getCellList(cellList));
	}
	// returns the key that is tied to the ticket def
	public static String findKey(int tktDef, int cellList){
		// Example: ticket 410 in MEDIASIZE gives ROLL_24, while ticket 90 in ROTATE has no key and
		// comes back as "90". An unknown ticket also comes back as its number.
		MenuMap mm = find(tktDef, getCellList(cellList));
		String key = (mm == null) ? null : mm.getKey();
		if(key!=null) return key;
		return String.valueOf(tktDef);
	}
	// searches for a ticket definition in a mapping that defines it.
	public static MenuMap find(String key, int cellList){
		return find(key, getCellList(cellList));
	}
	// return the ticket def tied to the key
	public static int findTktDef(String key, int cellList) throws AppException{
		// Example: ROLL_24 in MEDIASIZE yields 410, and "42" matches no key and is parsed to 42.
		// Text that is neither a key nor an integer raises an AppException built with 4 as its
		// second argument, with the list ID appended to its messages.
		MenuMap mm = find(key, getCellList(cellList));
		if(mm!=null) return mm.getTktDef();
		else
		{
			try {
				return Integer.parseInt(key);
			} catch (NumberFormatException nfe) {
				AppException ae = new AppException("Invalid value: " + key, 4);
				ae.appendMsg("Ticket def not found");
				ae.appendMsg("Cell list: " + cellList);
				throw ae;
			}
		}
	}

	// returns either the key as a ticket definition or the found def associated.
	public static int findTktDef(String key, int cellList, int defaultValue,  AppException exception){
		// Lookup messages are appended to the supplied exception instead of thrown, and
		// defaultValue is returned. The exception argument must be non-null whenever the lookup
		// fails.
		try{
			return findTktDef(key, cellList);
		}catch(AppException e){
			exception.appendMsg(e.getMsgVector());
		}
		return defaultValue;
	}
	
	// fills a combo box from a defined listing -- all values in the list.
	public static JComboBox fillComboBox(int cellList) {
		// Builds the box over the list's current entries, and each entry's toString supplies its
		// shown text.
		return new JComboBox(getCellList(cellList));
	}
	// fills a combo box from a defined subListing -- all values in the list starting from the offset.
	public static JComboBox fillComboBox(int cellList, int offset) {
		return new JComboBox(getSubCellList(cellList, offset));
	}
	public static void updateComboBox(JComboBox jcb, int cellList) {
		// Clears the box before refilling it from the current list, so earlier items are gone. The
		// preferred height stays at the box's current height.
		jcb.removeAllItems();
		FontMetrics fm = jcb.getFontMetrics(jcb.getFont());
		Dimension dim = new Dimension(jcb.getWidth(), jcb.getHeight());
		int width = 0;
		MenuMap[] newList = getCellList(cellList);
		// widen the preferred size to fit the longest entry
		for(int i=0;i<newList.length;i++) {
			jcb.addItem(newList[i]);
			// Adds a 28-pixel allowance to the text width. Example: a 100-pixel label asks for 128
			// pixels, and the preferred width grows only when that exceeds the box's current
			// width.
			if((width=fm.stringWidth(newList[i].toString())+28)>dim.width)
				dim.setSize(width, dim.height);
		}
		jcb.setPreferredSize(dim);
	}
	public static MenuMap updateFoldSettingsComboBox(int folderTypeTktDef, JComboBox jcb, int cellList) {
		MenuMap mm=null;
		// Walks the list from the end, so a model's programs 1, 2 and 3 appear as 3, 2 and 1. The
		// box is not cleared here, so any earlier items stay ahead of the new ones.
		for(int i=getCellList(cellList).length-1;i>=0;i--) {
			mm = getCellList(cellList)[i];
			if((mm.getFoldSettings() != null) &&
				(mm.getFoldSettings().getParent() == folderTypeTktDef)) {
				jcb.addItem(mm);
			}
		}
		// Returns whatever sits at index 0, which is an earlier item if the box already had items,
		// or null when the box is empty.
		if(jcb.getItemCount()>0) 
			return (MenuMap)jcb.getItemAt(0);
		return null;
	}
	
	/** The ticket definition */
	private int tktDef = LIST_INVALID;
	/**
	 * ID of the list this entry belongs to. DYNAMIC_DATA marks entries built from device data, and
	 * toString shows their text untranslated.
	 */
	private int cellList = LIST_INVALID;
	/**
	 * Main key: the text matched by find(String, ...) and returned by findKey.
	 */
	private String key = null;
	/**
	 * Override key. When set, toString uses it in place of key for the display text.
	 */
	private String oKey = null;
	/**
	 * Cached display text, filled by the first toString call and carried over by copyTo.
	 */
	private String menu = null;
	
	/**
	 * Set only for fold program entries through initFoldSettings. Its parent links a program to
	 * its folder model's ticket.
	 */
	private FoldSettings foldSettings = null;
	/** Copies ticket def, keys and cell list */
	public MenuMap(MenuMap mm)
	{
		// Copies only the ticket, keys and list ID; the cached text and fold settings stay unset.
		init(mm.tktDef, mm.key, mm.oKey, mm.cellList);
	}
	/** Fetch for ticket definition */
	public MenuMap(int tktDef, int cellList) {
		// The ticket must exist in the list: find returns null otherwise, and reading mm's fields
		// then throws NullPointerException.
		MenuMap mm = find(tktDef,cellList);
		init(mm.tktDef, mm.key, mm.oKey, mm.cellList);
	}
	/** Construction without override key */
	private MenuMap(int tktDef, String key, int cellList) {
		init(tktDef, key, null, cellList);
	}
	/** Normal construction */
	private MenuMap(int tktDef, String key, String oKey, int cellList){
		init(tktDef, key, oKey, cellList);
	}
	/**
	 * With set true the entry also gets an empty FoldSettings, as the foldingMethodsDF table uses.
	 */
	private MenuMap(int tktDef, String key, String oKey, boolean set, int cellList)
	{
		init(tktDef,key,oKey,cellList);
		if(set) initFoldSettings();
	}
	// compares to a list of maps
	public MenuMap isMemberOf(MenuMap[] mma) {
		// Uses equals, so the match is by display text. The element from the array is returned,
		// not this object.
		for(int z=0;z<mma.length;z++)
			if(equals(mma[z])) 
				return mma[z];
		return null;
	}
	public final int getTktDef() {
		return tktDef;
	}
	public final int getCellList() {
		return cellList;
	}
	public final String getKey() {
		return key;
	}
	public final String getOverride() {
		return oKey;
	}
	public final FoldSettings getFoldSettings()
	{
		return foldSettings;
	}
	public final void initFoldSettings()
	{
		foldSettings = new FoldSettings();
	}
	public final String toString() {
		// Computed on the first call only. With a key, non-dynamic entries translate the override
		// key, or else the key, through UtilI18N. With no key the ticket number is used, e.g. 90
		// gives "90".
		if ((menu == null) && (key != null)) {
			if (cellList == DYNAMIC_DATA) {
				menu = (oKey == null ? key : oKey);
			} else {
				menu = UtilI18N.getText(oKey == null ? key : oKey);
			}
		} else if ((menu == null) && (key == null)) {
			menu = String.valueOf(tktDef);
		}
		return menu;
	}
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else {
			if (other != null) {
				// Two entries with different ticket numbers but the same display text count as
				// equal.
				return (this.toString().equals(other.toString()));
			} else {
				return false;
			}
		}
	}
	public Object clone() {
		// The clone starts blank and then takes every field, including the same FoldSettings
		// object, so fold settings are shared with the source.
		MenuMap clone = new MenuMap(LIST_INVALID, null, LIST_INVALID);
		copyTo(clone);
		return clone;
	}
	
	private void copyTo(MenuMap other) {
		if (this == other) {
			return;
		} else {
			// menu is copied too, so the target shows the source's cached text without computing
			// it again.
			other.menu = menu;
			other.key = key;
			other.oKey = oKey;
			other.tktDef = tktDef;
			other.cellList = cellList;
			other.foldSettings = foldSettings;
			return;
		}
	}
	private void init (int tktDef, String key, String oKey, int cellList) {
		this.tktDef = tktDef;
		this.cellList = cellList;
		this.key = key;
		this.oKey = oKey;
	}
	
	/**
	 * Inner class, so each instance belongs to an enclosing MenuMap. Text fields default to "0"
	 * for sizes and "NONE" for fold options, and the has-methods test against those values.
	 */
	protected class FoldSettings
	{
		// fold settings (units always in mm)
		private String Path = null;
		private String Program = null;
		private String Width = "0";
		private String Length = "0";
		private String Margin = "0";
		private String Accordion = "NONE";
		private String Cross = "NONE";
		private String Punch = "NONE";
		private String Tab = "NONE";
		private int TitleBlock = 0;
		private int Bin = 1;
		private int Parent = 0;
		private int ProgramNum = 0;
		private double Version = 0.0;

		FoldSettings() {}
	
		public void setPath(String p) {
			// Copies through the String constructor, so a null argument throws
			// NullPointerException. The other string setters behave the same way.
			Path = new String(p);
		}

		public void setProgram(String p) {
			Program = new String(p);
		}

		public void setWidth(String w) {
			Width = new String(w);
		}
			
		public void setLength(String l) {
			Length = new String(l);
		}
		
		public void setMargin(String m) {
			Margin = new String(m);
		}
	
		public void setAccordion(String acc) {
			Accordion = new String(acc);
		}
	
		public void setCross(String c) {
			Cross = new String(c);
		}
	
		public void setPunch(String p) {
			Punch = new String(p);
		}

		public void setTab(String t) {
			Tab = new String(t);
		}
	
		public void setVersion(double v) {
			Version = v;
		}
	
		public void setBin(int b) {
			Bin = b;
		}

		public void setParent(int p) {
			Parent = p;
		}
		
		public void setTitleBlk(int t) {
			TitleBlock = t;
		}
		
		public void setProgramNum(int p) {
			ProgramNum = p;
		}
			
		public String getPath() {
			return Path;
		}
		
		public String getProgram() {
			return Program;
		}

		public String getWidth() {
			return Width;
		}

		
		public String getLength() {
			return Length;
		}
		
		public String getMargin() {
			return Margin;
		}
		
		public String getAccordion() {
			return Accordion;
		}

		public String getCross() {
			return Cross;
		}
		
		public String getPunch() {
			return Punch;
		}

		public String getTab() {
			return Tab;
		}			

		public double getVersion() {
			return Version;
		}			

		public int getBin() {
		  return Bin;
		}

		public int getParent() {
		  return Parent;
		}

		public int getTitleBlk() {
		  return TitleBlock;
		}

		public int getProgramNum() {
		  return ProgramNum;
		}
		
		public boolean isGFI() {
			// Version 1.0 or higher gives true, e.g. 0.9 is false and 1.0 is true.
			if(Version<1.0) return false;
			else return true;
		}

		public boolean hasAccordion() {
			if(Accordion.equals("NONE")) return false;
			else return true;
		}

		public boolean hasCross() {
			if(Cross.equals("NONE")) return false;
			else return true;
		}

		
		public boolean hasMargin() {
			// Compares text only: "0" means no margin, but "0.0" counts as having one.
			if(Margin.equals("0")) return false;
			else return true;
		}

		public boolean hasTab() {
			if(Tab.equals("NONE")) return false;
			else return true;
		}

		public boolean hasPunch() {
			if(Punch.equals("NONE")) return false;
			else return true;
		}

		// printing a given program (miniform dimension)
		public String print(boolean cross, boolean margin, boolean punch, boolean tab, boolean inches)
		{
			// Each "%s" in the FOLD_DIMENSIONS text is replaced in turn by width, length, the mm
			// label, margin and the mm label again. The translated text must hold at least five
			// placeholders, since a missing one makes indexOf return -1 and replace throw
			// StringIndexOutOfBoundsException.
			String replace = "%s";
			String ls = System.getProperty("line.separator");
			// NONE is swapped for the PUNCH_NONE and TAB_NONE keys before translation; other
			// values are translated as they are.
			String punchStyle = Punch.equals("NONE") ? "PUNCH_NONE" : Punch;
			String tabStyle = Tab.equals("NONE") ? "TAB_NONE" : Tab;
			StringBuffer dim = new StringBuffer(UtilI18N.getText("FOLD_DIMENSIONS"));
			StringBuffer sb = new StringBuffer(UtilI18N.getText("FOLD_ACCORDION"));
			// Output lines are accordion, cross, dimensions, then punch and tab joined by the
			// FOLD_AND text, separated by the platform line separator with none after the last
			// line.
			sb.append(" ").append(UtilI18N.getText(Accordion)).append(ls);
			sb.append(UtilI18N.getText("FOLD_CROSS")).append(" ");
			sb.append(UtilI18N.getText(Cross)).append(ls);
			int index = dim.toString().indexOf(replace);
			dim.replace(index,index+2,Width);
			index = dim.toString().indexOf(replace);
			dim.replace(index,index+2,Length);
			index = dim.toString().indexOf(replace);
			dim.replace(index,index+2,UtilI18N.getText("FOLD_DIMENSION_MM"));
			index = dim.toString().indexOf( replace);
			dim.replace(index,index+2,Margin	);
			index = dim.toString().indexOf( replace);
			dim.replace(index,index+2,UtilI18N.getText("FOLD_DIMENSION_MM"));			
			// add dimension
			sb.append(dim.toString()).append(ls);
			// add punch and tab
			sb.append(UtilI18N.getText(punchStyle)).append(" ");
			sb.append(UtilI18N.getText("FOLD_AND")).append(" ");
			sb.append(UtilI18N.getText(tabStyle));
			// done -- send it off
			return sb.toString();
		}
	}
}
