/*
 * Gathers the server endpoint addresses as string constants. Every constant except UPDATE_URL is
 * BASE_URL followed by a path that starts with a slash. All but two of those paths sit under the
 * sportcmbs prefix and are grouped by a resource segment such as member, coach, childVenue,
 * activity, order or house. Because BASE_URL and each path are literals joined through final
 * fields, every constant is a compile-time constant whose text is copied into each class that
 * reads it.
 */
package com.altafen.sport.constant;

public class Url {

	/**
	 * Has no trailing slash because each path below begins with one; a slash added here would give
	 * every endpoint a double slash.
	 */
	public static final String BASE_URL = "http://api.sport.example";;
	public static final String GET_ZONE_CODE_URL = BASE_URL
			+ "/sportcmbs/zone/getZoneCodeByName.htm";
	public static final String GET_HEAD_KINDS_URL = BASE_URL
			+ "/sportcmbs/kinds/getHeadKinds.htm";
	public static final String GET_MESSAGE_CODE_URL = BASE_URL
			+ "/sportcmbs/shortMessage/shortMessage.htm";
	/**
	 * The member-segment entries from here through GET_PURSE_BALANCE_URL cover registration,
	 * login, profile display and update, the pay password, password reset and change, and the
	 * balance.
	 */
	public static final String REGISTER_URL = BASE_URL
			+ "/sportcmbs/member/register.htm";
	public static final String LOGIN_URL = BASE_URL
			+ "/sportcmbs/member/login.htm";
	public static final String GET_BANNER_INFO_URL = BASE_URL
			+ "/sportcmbs/subject/getSubject.htm";
	public static final String UPDATE_USER_INFO_URL = BASE_URL
			+ "/sportcmbs/member/updateMemberInfo.htm";
	public static final String SHOW_USER_INFO_URL = BASE_URL
			+ "/sportcmbs/member/showMemberInfo.htm";
	public static final String SET_PAY_PWD_URL = BASE_URL
			+ "/sportcmbs/member/setPayPassword.htm";
	public static final String FORGET_PASSWORD_URL = BASE_URL
			+ "/sportcmbs/member/forgetPassword.htm";
	public static final String MODIFY_PASSWORD_URL = BASE_URL
			+ "/sportcmbs/member/updatePassword.htm";
	public static final String GET_PURSE_BALANCE_URL = BASE_URL
			+ "/sportcmbs/member/getPurseBalance.htm";
	public static final String GET_CASH_URL = BASE_URL
			+ "/sportcmbs/withdrawals/getWithdrawals.htm";
	/**
	 * The sex and age filters live under the coach segment, while the size and price filters below
	 * live under childVenue.
	 */
	public static final String GET_COACH_BY_SEX_URL = BASE_URL
			+ "/sportcmbs/coach/getCoachBySex.htm";

	public static final String GET_VENUE_BY_SIZE_URL = BASE_URL
			+ "/sportcmbs/childVenue/getVenueBySize.htm";
	public static final String GET_COACH_BY_AGE_URL = BASE_URL
			+ "/sportcmbs/coach/getCoachByAge.htm";
	public static final String GET_VENUE_BY_PRICE_URL = BASE_URL
			+ "/sportcmbs/childVenue/getVenueByPrice.htm";
	public static final String VENUE_SEARCH_URL = BASE_URL
			+ "/sportcmbs/childVenue/getListVenueSearch.htm";
	public static final String GET_VENUE_BY_ZONE_URL = BASE_URL
			+ "/sportcmbs/childVenue/getVenueByZone.htm";
	public static final String HOT_VENUS_URL = BASE_URL
			+ "/sportcmbs/childVenue/getRecommendVenue.htm";
	public static final String VENUS_DETAIL_URL = BASE_URL
			+ "/sportcmbs/childVenue/venueDetail.htm";
	/**
	 * Unlike the other venue endpoints, this one uses the childVenueCutting segment rather than
	 * childVenue.
	 */
	public static final String VENUS_LIST_URL = BASE_URL
			+ "/sportcmbs/childVenueCutting/getVenueCutting.htm";
	public static final String HOT_COACH_URL = BASE_URL
			+ "/sportcmbs/coach/getRecommendCoach.htm";
	public static final String COACH_DETAIL_URL = BASE_URL
			+ "/sportcmbs/coach/getCoachDetailInfo.htm";
	public static final String COACH_SEARCH_URL = BASE_URL
			+ "/sportcmbs/coach/getCoachIndexResearch.htm";
	public static final String GET_ACTIVE_BY_ZONE_URL = BASE_URL
			+ "/sportcmbs/activity/getActivityByZoneId.htm";
	public static final String HOT_ACTIVE_URL = BASE_URL
			+ "/sportcmbs/activity/getRecommendActivity.htm";
	public static final String ACTIVE_DETAIL_URL = BASE_URL
			+ "/sportcmbs/activity/getActivityDetail.htm";
	public static final String ACTIVE_SEARCH_URL = BASE_URL
			+ "/sportcmbs/activity/getActivityIndexResearch.htm";
	public static final String COURSE_LIST_URL = BASE_URL
			+ "/sportcmbs/coach/getCourseListByMemId.htm";
	public static final String GET_ACTIVE_BY_IS_FREE_URL = BASE_URL
			+ "/sportcmbs/activity/getActivityByIsFree.htm";
	public static final String GET_BINDED_CARD_LIST_URL = BASE_URL
			+ "/sportcmbs/bankNo/getBankNoByMemId.htm";
	/**
	 * This constant and GET_TRACNO_URL are the only paths under the add/pay prefix instead of
	 * sportcmbs, so moving the sportcmbs service alone would not move these two.
	 */
	public static final String BINDING_BANK_URL = BASE_URL
			+ "/add/pay/xyPay.htm";
	public static final String UNBINDING_BANK_URL = BASE_URL
			+ "/sportcmbs/bankNo/unBindingBankNo.htm";
	public static final String GET_TRACNO_URL = BASE_URL
			+ "/add/pay/getTracNo.htm";
	/**
	 * Order creation sits in a different segment for each kind: venue orders under order, course
	 * orders under coach and activity orders under activity.
	 */
	public static final String CREATE_VENUE_ORDER_URL = BASE_URL
			+ "/sportcmbs/order/createVenueOrder.htm";
	public static final String BOOKING_VENUS_URL = BASE_URL
			+ "/sportcmbs/childVenue/getListVenue.htm";

	public static final String CREATE_COURSE_ORDER_URL = BASE_URL
			+ "/sportcmbs/coach/createCoachOrder.htm";
	public static final String BOOKING_COACH_URL = BASE_URL
			+ "/sportcmbs/coach/getCoachListBySportId.htm";
	public static final String BOOKING_FRIENDS_URL = BASE_URL
			+ "/sportcmbs/activity/getActivityBySportId.htm";
	public static final String CREATE_ACTIVE_ORDER_URL = BASE_URL
			+ "/sportcmbs/activity/createActiveOrder.htm";
	public static final String GET_ACTIVE_SIGNED_URL = BASE_URL
			+ "/sportcmbs/activity/getActivitySignDetail.htm";
	public static final String CREATE_ACTIVE_URL = BASE_URL
			+ "/sportcmbs/activity/addActivity.htm";

	public static final String PREVENT_REPETITIVE_URL = BASE_URL
			+ "/sportcmbs/order/preventRepetitive.htm";
	public static final String ALIPAY_URL = BASE_URL
			+ "/sportcmbs/alipay/alipayMoneyApp.htm";
	public static final String GET_PUBLISH_ACTIVE_URL = BASE_URL
			+ "/sportcmbs/activity/getPublishActivity.htm";
	/**
	 * The only constant not built from BASE_URL: a full literal on a separate host, and the only
	 * path ending in .html rather than .htm, so changing BASE_URL leaves it unchanged.
	 */
	public static final String UPDATE_URL = "http://update.example/checkupdate/sport.html";

	public static final String ADD_RECOMMEND_URL = BASE_URL
			+ "/sportcmbs/recommend/addRecommend.htm";
	public static final String GET_RECOMMEND_URL = BASE_URL
			+ "/sportcmbs/recommend/getRecommendList.htm";
	/**
	 * The four favorite endpoints (add, cancel, list, check) all sit under the house segment.
	 */
	public static final String ADD_FAVORITE_URL = BASE_URL
			+ "/sportcmbs/house/addToHouse.htm";
	public static final String CANCEL_FAVORITE_URL = BASE_URL
			+ "/sportcmbs/house/cancelToHouse.htm";
	public static final String GET_FAVORITE_URL = BASE_URL
			+ "/sportcmbs/house/getHouseList.htm";
	public static final String IS_FAVORITE_URL = BASE_URL
			+ "/sportcmbs/house/isHouse.htm";
	public static final String CANCEL_ACTIVE_URL = BASE_URL
			+ "/sportcmbs/activity/cancelActivity.htm";
	/**
	 * Seller and buyer order lists are separate paths (getListAsShop and getListAsMember) in the
	 * same order segment.
	 */
	public static final String GET_SALERS_ORDER_URL = BASE_URL
			+ "/sportcmbs/order/getListAsShop.htm";
	public static final String GET_BUYERS_ORDER_URL = BASE_URL
			+ "/sportcmbs/order/getListAsMember.htm";
	public static final String ORDER_DETAIL_URL = BASE_URL
			+ "/sportcmbs/order/getOrderDetail.htm";
	public static final String APPLY_REFUND_URL = BASE_URL
			+ "/sportcmbs/order/refundMoney.htm";
	public static final String EVALUATE_URL = BASE_URL
			+ "/sportcmbs/order/remark.htm";
	public static final String DELETE_ORDER_URL = BASE_URL
			+ "/sportcmbs/order/deleteOrder.htm";
	/**
	 * The home search and the two sport-kind lists sit under the index and kinds segments, apart
	 * from GET_HEAD_KINDS_URL near the top.
	 */
	public static final String HOME_SEARCH_URL = BASE_URL
			+ "/sportcmbs/index/getIndexSearch.htm";
	public static final String HOME_SPORT_KINDS_URL = BASE_URL
			+ "/sportcmbs/kinds/getIndexKinds.htm";
	public static final String HOME_SPORT_KINDS_MORE_URL = BASE_URL
			+ "/sportcmbs/kinds/getIndexOtherKinds.htm";
	public static final String CONFIRM_ORDER_URL = BASE_URL
			+ "/sportcmbs/order/confirmOrder.htm";
}
