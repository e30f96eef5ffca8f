/*
 * Holds shared constants for the app: preference keys, request header names and values, view tag
 * prefixes, input patterns, activity request codes, server paths, order-status and upgrade-state
 * codes. OrdersAdapter builds view tags from the TAG_* prefixes plus a row position and switches
 * on the order-status values. HttpRequest takes the KEY_* names as header keys and appends the
 * URL_* paths to the server address. get_hosp_id is the only method: it reads a stored value and
 * falls back to a built-in default.
 */
package com.torsalia.utils;

import android.content.Context;
import android.os.Handler;

public class CST {
    public static final int MSG_WHAT_DB_UPDATED = 90;
    /**
     * Number of items per page for callers that request lists page by page.
     */
    public static final int PAGE_SIZE = 10;
    public static final String KEY_APIVER = "APIVER", KEY_APPVER = "APPVER";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_OS = "os";
    public static final String KEY_CONFIG_DATA = "CONFIG_data_json";
    public static final String KEY_BAIDU_ID = "key_baidu_id";

    public static final String KEY_SPLASH = "key_splash_page";
    public static final String KEY_SPLASH_VERSION = "1.0";

    public static final String KEY_USER_DATA = "user_data_json";

    public static final String VALUE_OS = "android";
    public static final String VALUE_APIVER = "20150601";

    public static final String TAG_DIAL = "dial";
    public static final String TAG_DETAIL = "detail";
    /**
     * OrdersAdapter's click listener finds the action by prefix match on these tags, so no action
     * prefix may begin another one.
     */
    public static final String TAG_CONFIRM = "confirm", TAG_RETRIEVE = "retrieve", TAG_DELIVERY = "delivery";
    public static final String TAG_CANCEL = "cancel";
    public static final String TAG_MODIFY_PRICE = "modify_price";
    public static final String TAG_COMMENT = "comment", TAG_COMMENT_REVIEW = "review_comment";

    /**
     * Checks an 18-character ID number: six digits starting non-zero, a four-digit year starting
     * non-zero, month 01–12, day 01–31, three digits, then a digit or x/X.
     */
    public static final String CHECK_ID_CARD = "^[1-9]\\d{5}[1-9]\\d{3}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|3[0-1])\\d{3}(\\d|x|X)$";//验证身份证
    /**
     * Accepts exactly two Han characters followed by eight digits.
     */
    public static final String CHECK_OFFICER_ID = "^(\\p{Han}){1}(\\p{Han}){1}\\d{8}$";
    /**
     * Accepts G, S, D, 14, 15, P., S. or D. followed by seven or eight digits.
     */
    public static final String CHECK_PASSPAORT_ID = "^(G|S|D|14|15|P\\.|S\\.|D\\.)\\d{7,8}$";

    /**
     * The activity request codes are all even and the photo types below are all odd, so no request
     * code equals a photo type.
     */
    public static final int ATY_REQUEST_COUNTY = 0x1000;
    public static final int ATY_REQUEST_SEARCH_START = 0x1002;
    public static final int ATY_REQUEST_SEARCH_END = 0x1004;
    public static final int ATY_REQUEST_PROFILE = 0X1006;
    public static final int ATY_REQUEST_ALBUM = 0X1008;
    public static final int ATY_REQUEST_CAMERA = 0X1010;
    public static final int ATY_REQUEST_PHOTO_CROP = 0X1012;
    public static final int ATY_REQUEST_ORDER_REVIEW = 0X1014;
    public static final int ATY_REQUEST_ORDER_COMMENT = 0X1016;
    public static final int ATY_REQUEST_REGISTER = 0X1018;

    public static final int PHOTO_TYPE_IDCARD = 0x1001;
    public static final int PHOTO_TYPE_LISENSE = 0X1003;
    public static final int PHOTO_TYPE_TRUCK = 0X1005;

    /**
     * Separator placed between the parts of a location value.
     */
    public static final String LOCATION_SEPERATOR = ",";
    public static final String TAG_CARTYPE = "CARTYPE";

    public static final String URL_UPGRADE = "http://fir.im/api/v2/app/version/YOUR_APP_ID?token=YOUR_API_TOKEN";

    public static final String URL_SETTING_PROTOCOL = "protocol.html";
    public static final String URL_SETTING_QA = "question.html";

    /**
     * map
     */
    public static final String URL_LOCATIONS = "map/openarea";
    public static final String URL_LOCATION_SEARCH = "map/search";
    /**
     * /user
     */
    public static final String URL_USER_CONFIG = "user/getconfig", URL_USER_COUNTER = "user/collectinfo";
    public static final String URL_USER_REGISTER = "user/reg";
    public static final String URL_USER_SMSCODE = "user/prelogin";
    public static final String URL_USER_LOGIN = "user/login", URL_USER_LOGOUT = "user/logout", URL_USER_UPDATE = "user/modifydriverinfo";

    /**
     * order
     */
    public static final String URL_ORDER_CONFIRM = "order/graborder", URL_ORDER_RETRIEVE = "order/getgood", URL_ORDER_DELIVERY = "order/finishorder", URL_ORDER_CANCEL = "order/cancel";
    public static final String URL_ORDER_MODIFY_PRICE = "order/modifyorderpricebydriver";
    public static final String URL_ORDER_COMMENT = "comment/vendorcomment";
    public static final String URL_ORDER_COMMENT_REVIEW = "comment/getinfo";
    public static final String URL_ORDERS_TODO = "order/getdriverpreinfo";
    public static final String URL_ORDERS_DOING = "order/getinglist", URL_ORDERS_DONE = "order/getdriverfinishlist";
    public static final String URL_ORDERS_COMMENTED = "order/getcommentlist";
    public static final String URL_ORDERS_DOING_GROUP = "order/getgrouplist";
    public static final String URL_ORDERS_DOING_GROUP_LIST = "order/getgroupdetaillist";
    /**
     * OrdersAdapter's switch handles 1, 2, 4, 5 and 6. Any other mode leaves rows with the default
     * button, which has no text or tag of its own.
     */
    public static final int OrderStatusToDo = 1;
    public static final int OrderStatusDoing = 2;
    public static final int OrderStatusRetrieve = 3;
    public static final int OrderStatusDelivery = 4;
    public static final int OrderStatusCancel = 9;
    public static final int OrderGroupByList = 5;
    public static final int OrderCommented = 6;

    public static final int UpgradeDefault = 0x10;
    public static final int UpgradeChecking = 0x12;
    public static final int UpgradeDownloading = 0x14;
    public static final int UpgradeDownloaded = 0x18;

    public static final int GENDER_FEMALE = 0, GENDER_MALE = 1;

    /**
     * Created during class initialisation, so it is bound to the Looper of whichever thread first
     * loads CST.
     */
    public static Handler dbhandler = new Handler();

    private static final String VALUE_HOSPITAL_ID = "4mYnvm64Hbt";
    /**
     * Returns the "hospid" item stored through LocalStorage. When Utils.textIsNull reports that
     * item empty, the built-in value is returned instead.
     */
    public static String get_hosp_id(Context context) {
        String savedid = LocalStorage.getInstance(context).getItem("hospid");
        if (Utils.textIsNull(savedid)) savedid = VALUE_HOSPITAL_ID;
        return savedid;
    }
}
