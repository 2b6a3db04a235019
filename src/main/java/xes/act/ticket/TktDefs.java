package xes.act.ticket;

/**
 * Interface TktDefs contains common Ticket definitions.
 */
public interface TktDefs {
    /* Status codes.
     */

    /** Pass, or success, status code (0). */
    int STATUS_SUCCESS = 0;
    /** Fail status code (-1). */
    int STATUS_FAIL = -1;

    long serialVersionUID = 7526472295622777712L;

    /* Ticket format identifiers.
     */

    /**
     * Number of persistent Ticket formats supported.
     */
    int NUM_PERSISTENT_TICKET_FORMATS = 4;

    /** ACT TKT format (also used for xes.rip.DocSet). */
    int ACT_TKT_OR_DOCSET = 0;
    /** EPM0 ticket format. */
    int EPM0_TKT = 1;
    /** EPM ticket format. */
    int EPM2_TKT = 2;
    /** EPM-DST ticket format (also used for xes.rip.DocSet). */
    int EPM1_DSTx_DOCSET = 3;

    /** DST (C0) ticket format. */
    int DST1_DOCSET = 4;
    /** DST (C1) ticket format. */
    int DST2_DOCSET = 5;
    /** DST_(C2) ticket format. */
    int DST3_DOCSET = 6;

    /** Ticket JMF Auto Folding disabled. */
    int AFC_INVALID = -1;
    /** Ticket JMF Auto Folding no folding. */
    int AFC_FOLDER_NONE = 0;
    /** Ticket JMF Auto Folding to ANSI format. */
    int AFC_FOLDER_ANSI = 1;
    /** Ticket JMF Auto Folding to approximate ANSI format. */
    int AFC_FOLDER_ANSISPEC = 2;
    /** Ticket JMF Auto Folding to ISO format. */
    int AFC_FOLDER_ISO = 3;

    /** Ticket JMF Auto Folding no folding. */
    int AFC_FOLD_BYPASS = 0;
    /** Ticket JMF Auto Folding to 190mm i.e. with 5mm bias. */
    int AFC_FOLD_190_MARGIN = 1;
    /** Ticket JMF Auto Folding to 190mm i.e. no margin. */
    int AFC_FOLD_190 = 2;
    /** Ticket JMF Auto Folding to 210mm i.e. no margin. */
    int AFC_FOLD_210 = 3;
    /** Ticket JMF Auto Folding to ANSI A format (8.5x11"). */
    int AFC_FOLD_ANSI_A = 4;
    /** Ticket JMF Auto Folding to ARCH format (9x12"). */
    int AFC_FOLD_ARCH_A = 5;
    /** Ticket JMF Auto Folding to 7.5x11" i.e. no margin. */
    int AFC_FOLD_7HALFX11 = 6;
    /** Ticket JMF Auto Folding to 7.5x11" i.e. with 5mm bias. */
    int AFC_FOLD_7HALFX11_MARGIN = 7;

    /* Folder title flags */
    /** Ticket JMF folder title none. */
    int AFC_FOLDER_TITLE00_DF = 00;
    /** Ticket JMF folder title PKTDRWNUM/SHEETNAME/SCALE. */
    int AFC_FOLDER_TITLE02_DF = 02;
    /** Ticket JMF folder title PKTDRWNUM/SHEETNAME/DATETIME. */
    int AFC_FOLDER_TITLE04_DF = 04;
    /** Ticket JMF folder title PKTDRWNUM/SHEETNAME/ACCOUNT/DOCTITLE/DGNDLNAColon/PLATFORM/DOCSIZE. */
    int AFC_FOLDER_TITLE08_DF = 8;
    /** Ticket JMF folder title (Customized title format selection). */
    int AFC_FOLDER_TITLE16_DF = 16;
    /** Ticket JMF folder Add option. (Customized title format selection). */
    int AFC_FOLDER_ADD_DF = 100;
    /** Ticket JMF folder Base option. (Customized title format selection.) */
    int AFC_FOLDER_BASE_DF = 101;

    /* Ticket JMF sort device releated keywords */
    /** Ticket JMF Auto Sort bin location (default). */
    int AFC_SORT_DEFAULT_DF = 0;
    /** Ticket JMF Auto Sort bin location (bin1). */
    int AFC_SORT_BIN1_DF = 1;
    /** Ticket JMF Auto Sort bin location (bin2). */
    int AFC_SORT_BIN2_DF = 2;
    /** Ticket JMF Auto Sort bin location (bin3). */
    int AFC_SORT_BIN3_DF = 3;
    /** Ticket JMF Auto Sort bin location (bin4). */
    int AFC_SORT_BIN4_DF = 4;
    /** Ticket JMF Auto Sort bin location (bin5). */
    int AFC_SORT_BIN5_DF = 5;
    /** Ticket JMF Auto Sort bin location (bin6). */
    int AFC_SORT_BIN6_DF = 6;
    /** Ticket JMF Auto Sort bin location (bin7). */
    int AFC_SORT_BIN7_DF = 7;
    /** Ticket JMF Auto Sort bin location (bin8). */
    int AFC_SORT_BIN8_DF = 8;
    /** Ticket JMF Auto Sort bin location (bin9). */
    int AFC_SORT_BIN9_DF = 9;
    /** Ticket JMF Auto Sort bin location (bin10). */
    int AFC_SORT_BIN10_DF = 10;
    /** Ticket JMF Auto Sort bin location (bin11 old standalone). */
    int AFC_SORT_BIN11_DF = 11;
    /** Ticket JMF Auto Sort bin location (stacker 1). */
    int AFC_SORT_BIN12_DF = 12;
    /** Ticket JMF Auto Sort bin location (stacker 2). */
    int AFC_SORT_BIN13_DF = 13;

    /**
     * Ticket JMF Media size selection attributes.
     */
    int AFC_MEDIASIZE_ANY = 0;
    int AFC_MEDIASIZE_ANY_ANSI = 1;
    int AFC_MEDIASIZE_ANY_ARCH = 2;
    int AFC_MEDIASIZE_ANY_ISO = 3;
    int AFC_MEDIASIZE_ANY_JIS = 4;
    int AFC_MEDIASIZE_ANY_ROLL = 5;
    int AFC_MEDIASIZE_ANY_SHEET = 6;
    int AFC_MEDIASIZE_BESTFIT = 7;

    int AFC_MEDIASIZE_ANSI_A = 101;
    int AFC_MEDIASIZE_ANSI_B = 102;
    int AFC_MEDIASIZE_ANSI_C = 103;
    int AFC_MEDIASIZE_ANSI_D = 104;
    int AFC_MEDIASIZE_ANSI_E = 105;

    int AFC_MEDIASIZE_ARCH_A = 106;
    int AFC_MEDIASIZE_ARCH_B = 107;
    int AFC_MEDIASIZE_ARCH_C = 108;
    int AFC_MEDIASIZE_ARCH_D = 109;
    int AFC_MEDIASIZE_ARCH_E = 110;
    int AFC_MEDIASIZE_ARCH_30 = 111;
    int AFC_MEDIASIZE_ARCH_15 = 112;

    int AFC_MEDIASIZE_ISO_A0 = 201;
    int AFC_MEDIASIZE_ISO_A1 = 202;
    int AFC_MEDIASIZE_ISO_A2 = 203;
    int AFC_MEDIASIZE_ISO_A3 = 204;
    int AFC_MEDIASIZE_ISO_A4 = 205;

    int AFC_MEDIASIZE_ISO_B1 = 206;
    int AFC_MEDIASIZE_ISO_B2 = 207;
    int AFC_MEDIASIZE_ISO_B3 = 208;
    int AFC_MEDIASIZE_ISO_B4 = 209;

    int AFC_MEDIASIZE_JIS_B1 = 301;
    int AFC_MEDIASIZE_JIS_B2 = 302;
    int AFC_MEDIASIZE_JIS_B3 = 303;
    int AFC_MEDIASIZE_JIS_B4 = 304;

    int AFC_MEDIASIZE_ROLL_8_5 = 401;
    int AFC_MEDIASIZE_ROLL_11 = 402;
    int AFC_MEDIASIZE_ROLL_17 = 403;
    int AFC_MEDIASIZE_ROLL_22 = 404;
    int AFC_MEDIASIZE_ROLL_34 = 405;
    int AFC_MEDIASIZE_ROLL_30 = 406;
    int AFC_MEDIASIZE_ROLL_9 = 407;
    int AFC_MEDIASIZE_ROLL_12 = 408;
    int AFC_MEDIASIZE_ROLL_18 = 409;
    int AFC_MEDIASIZE_ROLL_24 = 410;
    int AFC_MEDIASIZE_ROLL_36 = 411;
    int AFC_MEDIASIZE_ROLL_38 = 412;
    int AFC_MEDIASIZE_ROLL_42 = 413;
    int AFC_MEDIASIZE_ROLL_44 = 414;
    int AFC_MEDIASIZE_ROLL_48 = 415;
    int AFC_MEDIASIZE_ROLL_50 = 416;
    int AFC_MEDIASIZE_ROLL_53 = 417;
    int AFC_MEDIASIZE_ROLL_54 = 418;
    int AFC_MEDIASIZE_ROLL_15 = 419;
    int AFC_MEDIASIZE_ROLL_21 = 420;

    int AFC_MEDIASIZE_ROLL_A0 = 501;
    int AFC_MEDIASIZE_ROLL_A1 = 502;
    int AFC_MEDIASIZE_ROLL_A2 = 503;
    int AFC_MEDIASIZE_ROLL_A3 = 504;
    int AFC_MEDIASIZE_ROLL_A4 = 505;
    int AFC_MEDIASIZE_ROLL_A1P = 506;
    int AFC_MEDIASIZE_ROLL_A0P = 507;
    int AFC_MEDIASIZE_ROLL_A0PP = 508;

    int AFC_MEDIASIZE_ROLL_JIS_B1 = 509;
    int AFC_MEDIASIZE_ROLL_JIS_B2 = 510;
    int AFC_MEDIASIZE_ROLL_JIS_B3 = 511;
    int AFC_MEDIASIZE_ROLL_JIS_B4 = 512;

    int AFC_MEDIASIZE_ROLL_B1 = 513;
    int AFC_MEDIASIZE_ROLL_B2 = 514;
    int AFC_MEDIASIZE_ROLL_B3 = 515;
    int AFC_MEDIASIZE_ROLL_B4 = 516;

    int AFC_MEDIASIZE_ROLL_750 = 517;
    int AFC_MEDIASIZE_ROLL_891 = 518;
    int AFC_MEDIASIZE_ROLL_900 = 519;

    int AFC_MEDIASIZE_SINGLE_ON = 550;
    int AFC_MEDIASIZE_SINGLE_OFF = 551;

    /*
     * Ticket JMF Font selection attributes.
     */
    int AFC_FONT_HP_STICK = 601;
    int AFC_FONT_HP2_STICK = 602;
    int AFC_FONT_HP_STICK_SET99 = 603;
    int AFC_FONT_HP_STICK_PROP = 604;
    int AFC_FONT_VG_CALCOMP = 605;
    int AFC_FONT_VG_CALCOMP_PROP = 606;
    int AFC_FONT_VG_HERS_BI_PROP = 607;
    int AFC_FONT_VG_HERS_I_PROP = 608;
    int AFC_FONT_VG_HERS_SS_PROP = 609;
    int AFC_FONT_VG_HERS_S_PROP = 610;
    int AFC_FONT_VG_HERS_SB_PROP = 611;
    int AFC_FONT_VG_GERMAN = 612;
    int AFC_FONT_VG_GERMAN_PROP = 613;
    int AFC_FONT_VG_SIMFREN = 614;
    int AFC_FONT_VG_SIMFREN_PROP = 615;
    int AFC_FONT_OCRB = 616;
    int AFC_FONT_COURIER = 617;
    int AFC_FONT_COURIER_B = 618;
    int AFC_FONT_COURIER_I = 619;
    int AFC_FONT_COURIER_BI = 620;
    int AFC_FONT_NEUEMODERN = 621;
    int AFC_FONT_NEUEMODERN_B = 622;
    int AFC_FONT_NEUEMODERN_I = 623;
    int AFC_FONT_NEUEMODERN_BI = 624;
    int AFC_FONT_NEUECLASSIC_R = 625;
    int AFC_FONT_NEUECLASSIC_B = 626;
    int AFC_FONT_NEUECLASSIC_I = 627;
    int AFC_FONT_NEUECLASSIC_BI = 628;
    int AFC_FONT_HP2_STICK_LAT = 629;
    int AFC_FONT_HP2_STICK_LATP = 630;

    /* Media type support. */
    int AFC_MEDIATYPE_NONE = 0;
    int AFC_MEDIATYPE_ANY = 0;
    int AFC_MEDIATYPE_BOND = 1;
    int AFC_MEDIATYPE_VELLUM = 2;
    int AFC_MEDIATYPE_FILM = 3;

    /*
     * Ticket JPDL Media source selection attributes.
     */
    /**
     * Ticket JMF Media source selection (Auto) (attr value).
     */
    int AFC_MEDIASRC_AUTO = 0;
    /** Ticket JMF Media source selection (Roll 1) (attr value). */
    int AFC_MEDIASRC_ROLL1 = 1;
    /** Ticket JMF Media source selection (Roll 2) (attr value). */
    int AFC_MEDIASRC_ROLL2 = 2;
    /** Ticket JMF Media source selection (Roll 3) (attr value). */
    int AFC_MEDIASRC_ROLL3 = 3;
    /** Ticket JMF Media source selection (Roll 4) (attr value). */
    int AFC_MEDIASRC_ROLL4 = 4;
    /** Ticket JMF Media source selection (Manual) (attr value). */
    int AFC_MEDIASRC_MANUAL = 5;
    /** Ticket JMF Media source selection (Any) (attr value). */
    int AFC_MEDIASRC_ANY = 6;
    /** Ticket JMF Media source selection (Any Roll) (attr value). */
    int AFC_MEDIASRC_ANY_ROLL = 7;
    /** Ticket JMF Media source selection (Any Tray) (attr value). */
    int AFC_MEDIASRC_ANY_TRAY = 8;
    /** Ticket JMF Media source selection (Sheet Tray 1) (attr value). */
    int AFC_MEDIASRC_TRAY1 = 9;
    /** Ticket JMF Media source selection (Sheet Tray 2) (attr value). */
    int AFC_MEDIASRC_TRAY2 = 10;

    /*
     * Ticket Plot format support.
     */
    int AFC_FORMAT_AUTO = 0;
    int AFC_FORMAT_CALCOMP = 1;
    int AFC_FORMAT_CALS1 = 2;
    int AFC_FORMAT_CALS2 = 3;
    int AFC_FORMAT_NIRS = 4;
    int AFC_FORMAT_HPGL = 5;
    int AFC_FORMAT_HPGL2 = 6;
    int AFC_FORMAT_TIFF = 7;
    int AFC_FORMAT_CGM = 8;
    int AFC_FORMAT_PDF = 9;
    int AFC_FORMAT_POSTSCRIPT = 10;
    int AFC_FORMAT_JPEG = 11;


    /*
     * JMF Scaling device releated keywords
     */
    int AFC_SCALE_DISABLED = 1;
    int AFC_SCALE_FIT = 2;               // fit to paper
    int AFC_SCALE_FIXED = 3;             // fixed scale
    int AFC_SCALE_RELATIVE = 4;          // relative scale
    int AFC_SCALE_ABSOLUTE = 5;          // actual scale

    /*
     * JMF Positioning device releated keywords
     */
    int AFC_POSX_ABSOLUTE = 1;
    int AFC_POSX_LEFT = 2;
    int AFC_POSX_CENTER = 3;
    int AFC_POSX_RIGHT = 4;
    int AFC_POSX_LEADING = 5;
    int AFC_POSX_TRAILING = 6;
    int AFC_POSY_ABSOLUTE = 1;
    int AFC_POSY_TOP = 2;
    int AFC_POSY_CENTER = 3;
    int AFC_POSY_BOTTOM = 4;

    /*
     * JMF Auto Folding keywords
     */
    /** use millimeters unit */
    int AFC_UNITS_MMS = 0;
    /** use inchs unit */
    int AFC_UNITS_INCHES = 1;

    /* Ticket image mirroring flags. */
    /** Mirror OFF. */
    int MIRROR_OFF = 0;
    /** Mirror about the x-axis. */
    int MIRROR_X = 1;
    /** Mirror about the y-axis. */
    int MIRROR_Y = 2;


    /* Additions to above, used by EPM0 */

    /** epm0's 2 up setting. */
    int AFC_2UP = 0;
    /** epm0's 4 up setting. */
    int AFC_4UP = 1;
    /** epm0's 8 up setting. */
    int AFC_8UP = 2;
    /** epm0 will use register or block */
    int AFC_MISMATCH_TOFIT = 0;
    int AFC_MISMATCH_BLOCK = 1;
    /** epm0's plot nest setting. */
    int AFC_PLOTNEST_DEFAULT = 0;
    int AFC_PLOTNEST_ON = 1;
    int AFC_PLOTNEST_OFF = 2;
    /** epm0's center setting */
    int AFC_CCSRCHADDR_NONE = 0;
    int AFC_CCSRCHADDR_BOTH = 1;
    int AFC_CCSRCHADDR_999 = 999;
    int AFC_CCSRCHADDR_9999 = 9999;

    /**Constants for splitting order */
    int AFC_COUNT_1 = 1;
    int AFC_COUNT_2 = 2;
    int AFC_COUNT_NONE = 0;

    /** constants for plot rotation */
    int AFC_ROTATION_0 = 0;
    int AFC_ROTATION_90 = 90;
    int AFC_ROTATION_180 = 180;
    int AFC_ROTATION_270 = 270;

    /**constant for smoothing */
    int AFC_VECMINLINEWIDTH_1 = 1;
    int AFC_VECMINLINEWIDTH_2 = 2;
    int AFC_VECMINLINEWIDTH_3 = 3;
    int AFC_VECMINLINEWIDTH_4 = 4;
    int AFC_VECMINLINEWIDTH_5 = 5;
    int AFC_VECMINLINEWIDTH_6 = 6;
    int AFC_VECMINLINEWIDTH_7 = 7;
    int AFC_VECMINLINEWIDTH_8 = 8;
    int AFC_VECMINLINEWIDTH_9 = 9;
    int AFC_VECMINLINEWIDTH_10 = 10;

    /**constant for file type */
    int FILETYPE_DATA = 0;
    int FILETYPE_HPPJL = 1;
    int FILETYPE_INVALID = -1;

    /**constant for collation option */
    int AFC_COLLATE_NONE     = 0;
    int AFC_COLLATE_FORWARD  = 1;
    int AFC_COLLATE_REVERSE  = 2;

    /**constant for image render mode */
    int RENDER_MODE_COLOR = 0;
    int RENDER_MODE_GRAYSCALE = 1;

    /* Constant for document type. Keep in sync with xos.jmf.Afc=*AutoRendering* settings. */
    int DOC_TYPE_AUTO = 0;
    int DOC_TYPE_GRAPHICS = 1;
    int DOC_TYPE_PHOTO = 2;
    int DOC_TYPE_LINES_TEXT = 3;

    /* Constant for vector halftone mode. Keep in sync with xos.jmf.Afc=*AutoRendering* settings. */
    int VECTOR_HALFTONE_AREAFILL = 0;
    int VECTOR_HALFTONE_LINE = 1;

    /* Constants for quality render mode. Keep in sync with xos.jmf.Afc=*AutoRendering* settings. */
    int QUALITY_MODE_BEST = 0;
    int QUALITY_MODE_NORMAL = 1;
    int QUALITY_MODE_FAST = 2;

    /* constant for mechanism of fineline */
    int FINELINE_GSR_CONTONE = 0;
    int FINELINE_GSR_BLACK = 1;

    /* constant for the mechanism of halftonig */
    int HALFTONE_SCREEN = 0;
    int HALFTONE_ERRORDIFFUSION = 1;

}
