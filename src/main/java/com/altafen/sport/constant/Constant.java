/*
 * Holds shared key names and numeric codes as static fields. The string values are all distinct
 * from one another, and the int codes 100, 101, 201, 202, 203, 1000 and 1234 are distinct too, so
 * any two of them can sit in one key set or one switch without clashing.
 */
package com.altafen.sport.constant;

public class Constant {
	/**
	 * Without final, this field and the others like it are read from this class at run time.
	 */
	public static String SELECT_DATE = "SELECT_DATE";
	public static String KINDS_NAME = "kinds_name";
	public static String ADDRESS = "address";
	public static String ORDER_PRICE = "order_price";
	public static String VENUENO = "VENUENO";
	public static String ORDER_ID = "order_id";
	public static String COACH_NAME = "coach_name";
	public static String COACH_BODY_INFO = "coach_body_info";
	public static String CAREER = "career";
	/**
	 * Matching on these strings is case-sensitive, so this upper-case value, like SELECT_DATE and
	 * VENUENO, is a separate key from any lower-case spelling of the same words.
	 */
	public static String COURSE_NAME = "COURSE_NAME";
	public static String COURSE_TYPE = "course_type";
	public static String COURSE_ID = "course_id";
	public static String ACTIVE_NAME = "active_name";
	public static String ACTIVE_COUNT = "active_count";
	public static String ACTIVE_TIME = "active_time";
	/**
	 * A static final String set from a literal is a compile-time constant that the compiler copies
	 * into every class that reads it, so changing its value means recompiling those classes too.
	 */
	public static final String ACTIVE_ID = "active_id";
	public static final String VENUS_ID = "venus_id";
	public static final String COACH_ID = "coach_id";
	public static final int NOTHING = 1234;
	public static final String AREA_NAME = "area_name";
	public static String AREA_ID = "area_id";
	public static final String SPORT_ID = "sport_id";
	public static String SORT_MODE = "sort_mode";
	public static String TYPE = "type";
	public static String GOODS_ID = "goods_id";
	public static String KIND = "kind";
	public static String ORDER_STATE = "order_state";
	public static String NICKNAME = "nickname";
	public static String TIP = "tip";
	public static String CONTENT = "content";
	
	public static String DATA = "data";
	public static String FAVORITE = "favorite";
	public static String IS_FAVORITE_CHANGED = "is_favorite_changed";
	public static final int FROM_HOME = 100;
	public static final int FROM_MY = 101;
	/**
	 * The hex values 0x000000c9 to 0x000000cb are 201, 202 and 203, which keeps the three booking
	 * codes in sequence and apart from FROM_HOME at 100 and FROM_MY at 101.
	 */
	public static final int FROM_BOOKING_FRIENDS = 0x000000c9;
	public static final int FROM_BOOKING_VENUE = 0x000000ca;
	public static final int FROM_BOOKING_COACH = 0x000000cb;
	public static final int LOCAL_SUCCESS = 1000;
	public static final String LOCAL_CITY = "local_city";
	public static final String USERINFO = "userinfo";
	public static final String TITLE = "title";
	public static final String SEX = "sex";
	public static final String ID = "id";
	public static final String ACCOUNT = "account";
	public static final String ICON = "icon";
	public static final String IS_FREE = "is_free";
	public static final String VENUE_ORDER_STR = "venue_order_str";
	
	
}
