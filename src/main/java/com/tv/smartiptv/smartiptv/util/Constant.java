/*
 * Holds app-wide values as static fields, most of them mutable, that other classes read and assign
 * directly: text sizes, screen metrics, menu and setting function codes, string keys, database
 * table and column names, and the current account and token. Nothing here guards access, so the
 * last assignment to a field is what every reader sees.
 */
package com.tv.smartiptv.smartiptv.util;

public class Constant {

    public static boolean NEED_UPDATE = false;
    /**
     * Base for the four sizes below, which are computed from it only once, when the class loads;
     * after changing it, call InitTextSize.init. With 24 they are 27, 26, 30 and 16, using integer
     * division.
     */
    public static int BASE_TEXT_SIZE = 24;
    public static final String DB_TABLE_ACCOUNT = "DBACCOUNT";

    //  Text Size ******************************************************************************
    public static int TITLE_TEXT_SIZE = BASE_TEXT_SIZE + BASE_TEXT_SIZE / 8;
    public static int SUBTITLE_TEXT_SIZE = BASE_TEXT_SIZE + BASE_TEXT_SIZE / 10;
    public static int ITEM_TEXT_SIZE_LARGE = BASE_TEXT_SIZE * 5 / 4 ;
    public static int ITEM_TEXT_SIZE_SMALL = BASE_TEXT_SIZE * 7 / 10;

    // layout ********************************************************************************************
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    public static double SCREEN_SIZE = 0;

    /**
     * MenuList.Functions holds these codes, aligned by index with the menu names and icons.
     */
    public static final int FUNCTION_REGION = 1000;
    public static final int FUNCTION_ADD = 1001;
    public static final int FUNCTION_CHANNELS = 1002;
    public static final int FUNCTION_MOVIE = 1003;
    public static final int FUNCTION_SETTING = 1004;
    public static final int FUNCTION_FAVORITE = 1005;
    public static final int FUNCTION_HISTORY = 1007;


    public static final int SETTING_FUNCTION_ACCOUNT = 2000;
    public static final int SETTING_FUNCTION_WIFI = 2001;
    public static final int SETTING_FUNCTION_VERSION = 2002;
    public static final int SETTING_FUNCTION_REPORT = 2003;


    //  player parameters ***********************************
    public static final String PLAY_TYPE = "PLAY_TYPE";
    public static final String ACTIVITY_TYPE_MOVIE = "movie";
    public static final String ACTIVITY_TYPE_TV = "live";

    public static final String USER_TYPE_VIP = "vip";
    public static final String USER_TYPE_NORMAL = "normal";

    //  channel parameters ***********************************
    public static final String CHANNEL_TYPE = "CHANNEL_TYPE";
    public static final String CHANNEL_PATH = "CHANNEL_PATH";
    public static final String CHANNEL_CURRENT_ID = "CHANNEL_CURRENT_ID";
    public static String CHANNEL_FILE_NAME = "channels";
    /**
     * FileUtil.getChannelFromFile opens the playlist at this path, so it has to be set before that
     * call.
     */
    public static String CHANNEL_FILE_PATH = "";

    public static String MOVIE_REGION = "";
    public static String TV_REGION = "";

    public static boolean WIFI_REMINDER = true;

    public static String UDID = "";
    /**
     * Rewritten by ClearHelper; TokenGenerator's no-argument constructor copies USER_NAME,
     * PASSWORD and USER_ID at the moment it is built.
     */
    public static String USER_NAME = "";
    public static String PASSWORD = "";
    public static int EXPIRE_TIME = 0;
    public static int ACCOUNT_EXP_TIME = 0;
    /**
     * TokenUtil.setToken stores the 32-character MD5 hex of user name plus password here, and
     * ClearHelper.setDemo sets it to null.
     */
    public static String TOKEN = "";

    public static String USER_ID = "";

    public static String CURRENT_VERSION;

    public static String DB_TABLE_CHANNEL = "CHANNEL";
    public static String DB_NAME_SMART_TV = "SMART_TV";
    public static String DB_CLUM_USERNAME = "userName";
    public static String DB_CLUM_USER_ID = "userId";
    public static String DB_CLUM_PASSWORD = "userpassword";
    public static String DB_CLUM_ID = "channel_id";
    public static String DB_CLUM_NAME = "name";
    public static String DB_CLUM_LINK = "link";
    public static String DB_CLUM_ICON = "icon";

    //  http send and receive
    public static final String REQUEST_TOKEN_CODE = "REQUEST_TOKEN_CODE";
    public static final String GET_TOKEN_RESULT = "GET_TOKEN_RESULT";
    public static final int REQUEST_TOKEN_FOR_SEARCH = 10000;
    public static final int REQUEST_TOKEN_FOR_CHANNEL = 10001;
    public static final int REQUEST_TOKEN_FOR_PLAY = 10002;

    public static final String REPORT_URL = "";
    public static final String PURCHASE_URL = "";

    public static String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    public static String PK = "_IPTV";
}
