/*
 * Holds the app's shared constants: storage and header keys, version values, input-validation
 * regexes, photo and activity request codes, broadcast actions, server endpoint paths, list item
 * tags, upgrade and order status codes, and a few UI timings. Nothing here is computed at runtime.
 * Every field is a static final primitive or String with a constant initializer, so callers
 * compile these values in directly.
 */
package com.torsalia.utils;

public class Const {

	/**
	 * Key names; the VALUE_ constants below supply the matching values for KEY_OS and KEY_APIVER.
	 */
	public static final String KEY_OS = "os";
	public static final String KEY_APPVER = "APPVER";
	public static final String KEY_PACKAGE = "package";
	public static final String KEY_APIVER = "APIVER";
	public static final String KEY_SPLASH = "key_splash_page";
	public static final String KEY_CONFIG_DATA = "CONFIG_data_json";
	public static final String KEY_USER_DATA = "user_data_json";
	
	public static final String VALUE_OS = "android";
	public static final String VALUE_APIVER = "20150601";
	
	/**
	 * VERSION_CODE is the version name with its dots removed: 1.3.1 gives 131.
	 */
	public static final String VERSION_NAME = "1.3.1";
	public static final int VERSION_CODE = 131;
	
	public static final String KEY_SPLASH_VERSION = "1.0";
	/**
	 * Two Han characters followed by 12345678 match; a single character, or only 7 digits, fails.
	 */
	public static final String CHECK_OFFICER_ID = "^(\\p{Han}){1}(\\p{Han}){1}\\d{8}$";//两个汉字加8位数字的证件号
	/**
	 * The prefix is G, S, D, 14, 15, or a letter P, S or D followed by a literal dot, then exactly
	 * 7 or 8 digits; G1234567 matches and E1234567 does not.
	 */
	public static final String CHECK_PASSPAORT_ID = "^(G|S|D|14|15|P\\.|S\\.|D\\.)\\d{7,8}$";//护照号
	
	/**
	 * Checks the format only: 18 characters made of 6 region digits, 4 year digits, a month from
	 * 01 to 12, a day from 01 to 31, 3 sequence digits and a final digit or x/X.
	 */
	public static final String CHECK_ID_CARD = "^[1-9]\\d{5}[1-9]\\d{3}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|3[0-1])\\d{3}(\\d|x|X)$";//身份证IDCard
	
	/**
	 * Photo type codes share the 0x10xx range with the reqcode values but take the odd slots
	 * 0x1001, 0x1003 and 0x1005, while reqcode uses 0x1000 and even slots, so the two sets never
	 * collide.
	 */
	public static final int PHOTO_TYPE_LISENSE = 0x1003;
	public static final int PHOTO_TYPE_IDCARD = 0x1001;
	public static final int PHOTO_TYPE_TRUCK = 0x1005;
	
	/**
	 * Broadcast type
	 */
	public static final class broadcast{
		
		/**
		 * Intent action strings for broadcasts sent within the app.
		 */
		public static final String CHANGE_ACCOUNT = "ACTION_CHANGE_ACCOUNT";
		public static final String REFRESH_ORDER_LIST = "REFRESH_ORDER_LIST";
	}
	/**
	 * activity reqcode data
	 */
	public static final class reqcode{
		/**
		 * 4096 is 0x1000. All request codes stay below 0xFFFF, within the lower 16 bits that
		 * support-library activities allow for startActivityForResult.
		 */
		public static final int COUNTY = 4096;
		
		public static final int SEARCH_START = 0x1002;
		public static final int SEARCH_END= 0x1004;
		public static final int ALBUM= 0x1008;
		public static final int PROFILE= 0x1006;
		public static final int CAMERA= 0x1010;
		
		public static final int PHOTO_CROP = 0x1012;
		
		public static final int ORDER_REVIEW = 0x1014;
		public static final int ORDER_COMMENT = 0x1016;
		public static final int ORDER_MODIFY_QTY = 0x1018;
		
		public static final int REGISTER = 0x1022;
	}
	
	/**
	 * all the interface url
	 */
	public static final class url{
		/**
		 * The only absolute URL in this class; every other entry is a relative path.
		 */
		public static final String UPGRADE = "http://fir.im/api/v2/app/version/YOUR_APP_ID?token=YOUR_API_TOKEN";
		public static final String USER_SMSCODE = "user/prelogin";
		public static final String USER_LOGIN = "user/login";
		public static final String USER_REGISTER = "user/reg";
		public static final String USER_LOGOUT = "user/logout";
		public static final String USER_UPDATE = "user/modifydriverinfo";
		public static final String USER_COUNTER = "user/collectinfo";
		
		public static final String USER_CONFIG = "user/getconfig";
		public static final String LOCATIONS = "map/openarea";
		public static final String LOCATION_SEARCH = "map/search";
		
		public static final String ORDERS_TODO = "order/getdriverpreinfo";
		public static final String ORDERS_COMMENTED = "order/getcommentlist";
		public static final String ORDERS_DOING = "order/getinglist";
		public static final String ORDERS_DONE = "order/getdriverfinishlist";
		public static final String ORDERS_DOING_GROUP = "order/getgrouplist";
		public static final String ORDERS_DOING_GROUP_LIST = "order/getgroupdetaillist";	
		
		public static final String ORDER_CONFIRM = "order/graborder";
		public static final String ORDER_RETRIEVE = "order/getgood";
		public static final String ORDER_DELIVERY = "order/finishorder";
		public static final String ORDER_CANCEL = "order/cancel"; 
		public static final String ORDER_MODIFY_QTY = "super/modifyprice";
		public static final String ORDER_MODIFY_PRICE = "order/modifyorderpricebydriver";
		
		public static final String ORDER_COMMENT = "comment/vendorcomment";	
		public static final String ORDER_COMMENT_REVIEW = "comment/getinfo";
		public static final String LOCATION_UPDATE = "user/savecoordinates";
		
		/**
		 * Static pages, given as file names rather than API paths.
		 */
		public static final String SETTING_PROTOCOL = "protocol.html";
		public static final String SETTING_QA = "question.html";
	}
	/**
	 * item tags
	 */	
	public static final int ITAG_DETAIL = 0x1201;
	/**
	 * Item tags are odd values from 0x1201 to 0x1219 with no duplicates, so a single switch can
	 * tell them apart.
	 */
	public static final int ITAG_CONFIRM = 0x1209;
	public static final int ITAG_CANCEL = 0x1203;
	public static final int ITAG_DELIVERY = 0x1205;
	
	public static final int ITAG_MODIFY_PRICE = 0x1213;	
	public static final int ITAG_RETRIEVE = 0x1211;
	public static final int ITAG_COMMENT = 0x1215;
	public static final int ITAG_COMMENT_REVIEW= 0x1217;
	
	public static final int ITAG_DIAL = 0x1219;
	
	

	public static final String TAG_CARTYPE = "CARTYPE";
	public static final int NOTIFY_DOWNLOAD_UPGRADE = 2320;
	
	/**
	 * upgrade status
	 */
	public static final int UpgradeDefault = 0x10;
	/**
	 * The upgrade states 0x10, 0x12, 0x14 and 0x18 are all distinct.
	 */
	public static final int UpgradeChecking = 0x12;
	public static final int UpgradeDownloading = 0x14;
	public static final int UpgradeDownloaded = 0x18;
	
	/**
	 * Order status,for tab switching
	 */
	public static final int OrderStatusToDo = 0x01;
	/**
	 * Order tab values run from 1 to 6 in sequence; the cancel value jumps to 9.
	 */
	public static final int OrderStatusDoing = 0x02;
	public static final int OrderStatusRetrieve = 0x03;
	public static final int OrderStatusDelivery = 0x04;
	public static final int OrderGroupByList = 0x05;	
	public static final int OrderCommented = 0x06;
	public static final int OrderStatusCancel = 0x09;
	
	/**
	 * handler message
	 */
	public static final int MSG_WHAT_DB_UPDATED = 0x0 + 90;//database updated
	
	public final static int GENDER_FEMALE = 0x00;
	public final static int GENDER_MALE = 0x01;
	
	/**
	 * Category IDs are two-character strings, not numbers, so 00 keeps its leading zero.
	 */
	public final static String EXPRESS_CATEGORY_ID = "00";
	public final static String MART_CATEGORY_ID = "99";
	/**
	 * A single comma separates the parts of location strings.
	 */
	public final static String LOCATION_SEPERATOR = ",";
	public final static String TAG_DIAL = "dial";
	public final static int DELAY_DURATION = 900;
	public final static int DELAY_DURATION_SHORT = 700;
	public final static String COMMON_ERROR_MESSAGE = "请求发生意外，请稍候重试！";
	
	/**
	 * Page size fixed at 10 items.
	 */
	public final static int PAGE_SIZE = 10;
}
