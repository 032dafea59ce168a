/*
 * Part of the API stand-in: orders. An order row holds id, orderNo, orderType (0 venue, 1 course, 2 activity),
 * orderStatus (0 unpaid, 1 paid and not yet used, 2 to evaluate, 3 done, 4 cancelled), memberId (the buyer),
 * sellerId (the member who owns the venue, is the coach or made the activity), goodsId, goodsName, kindName,
 * picture, orderAmount, isFree, isRefund, contact, telephone, createDate, payTime, confirmTime, closingTime,
 * tradeNo, code (the buyer's voucher, given when the order is paid), refundReason and, for a venue, selectDate
 * and cuttings (the booked hours: courtId, venueNo, hour, price).
 */
package sportapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Orders {

	private static final Random RANDOM = new Random();

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("/sportcmbs/order/createVenueOrder.htm", request -> {
			String date = request.get("selectDate");
			JsonArray cuttings = new JsonArray();
			JsonObject venue = null;
			double amount = 0;
			for (String booking : request.get("cuttings").split(";")) {
				String[] parts = booking.split(":");
				JsonObject court = parts.length == 2 ? store.find("courts", "id", parts[0]) : null;
				if (court == null) {
					return ApiServer.fail("场地不存在");
				}
				venue = store.find("venues", "id", Store.text(court, "venueId"));
				for (String hour : parts[1].split(",")) {
					if (booked(store, Store.text(court, "id"), date, Integer.parseInt(hour.trim()), null)) {
						return ApiServer.fail(Store.text(court, "venueNo") + " " + hour.trim() + ":00 已被预订");
					}
					JsonObject cutting = new JsonObject();
					cutting.addProperty("courtId", Store.text(court, "id"));
					cutting.addProperty("venueNo", Store.text(court, "venueNo"));
					cutting.addProperty("hour", Integer.parseInt(hour.trim()));
					cutting.addProperty("price", Store.text(court, "salesPrice"));
					cuttings.add(cutting);
					amount += Double.parseDouble(Store.text(court, "salesPrice"));
				}
			}
			JsonObject order = create(store, request, "0", Store.text(venue, "ownerId"), Store.text(venue, "id"),
					Store.text(venue, "venueName"), store.kindName(Store.text(venue, "kindsId")),
					store.picture(venue, "venue" + Store.text(venue, "id")), money(amount));
			order.addProperty("isRefund", Store.text(venue, "isRefund"));
			order.addProperty("selectDate", date);
			order.add("cuttings", cuttings);
			return ApiServer.ok("下单成功", Store.text(order, "id"));
		});
		server.on("/sportcmbs/coach/createCoachOrder.htm", request -> {
			JsonObject course = store.find("courses", "id", request.get("goodsId"));
			if (course == null) {
				return ApiServer.fail("课程不存在");
			}
			JsonObject coach = store.find("coaches", "id", Store.text(course, "coachId"));
			JsonObject order = create(store, request, "1", Store.text(coach, "memberId"), Store.text(course, "id"),
					Store.text(course, "courseName"), store.kindName(Store.text(coach, "sportId")),
					store.picture(coach, "coach" + Store.text(coach, "id")), Store.text(course, "salesPrice"));
			return ApiServer.ok("下单成功", Store.text(order, "id"));
		});
		server.on("/sportcmbs/activity/createActiveOrder.htm", request -> {
			JsonObject activity = store.find("activities", "id", request.get("goodsId"));
			if (activity == null) {
				return ApiServer.fail("活动不存在");
			}
			String amount = Store.text(activity, "activityPrice");
			JsonObject order = create(store, request, "2", Store.text(activity, "userId"), Store.text(activity, "id"),
					Store.text(activity, "activityName"), store.kindName(Store.text(activity, "sportId")),
					store.picture(activity, "activity" + Store.text(activity, "id")), amount);
			order.addProperty("isFree", Store.text(activity, "isFree"));
			if (Double.parseDouble(amount) == 0) {
				pay(order);
				// nothing was paid: no payment time, no trade
				order.remove("payTime");
				order.remove("tradeNo");
			}
			return ApiServer.ok("报名成功", Store.text(order, "id"));
		});
		server.on("/sportcmbs/order/getOrderDetail.htm", request -> {
			JsonObject order = store.find("orders", "id", request.get("orderId"));
			return order == null ? ApiServer.fail("订单不存在") : ApiServer.ok(detail(store, order));
		});
		server.on("/sportcmbs/order/preventRepetitive.htm", request -> {
			JsonObject order = store.find("orders", "id", request.get("orderId"));
			if (order == null || !"0".equals(Store.text(order, "orderStatus"))) {
				return ApiServer.fail("订单已失效");
			}
			for (JsonElement cutting : cuttings(order)) {
				JsonObject hour = cutting.getAsJsonObject();
				if (booked(store, Store.text(hour, "courtId"), Store.text(order, "selectDate"),
						hour.get("hour").getAsInt(), order)) {
					return ApiServer.fail("该时段已被预订");
				}
			}
			return ApiServer.ok("可以支付", null);
		});
		// Alipay's app payment SDK takes an order string built and signed by the merchant's
		// server, carrying parameters such as app_id, method, biz_content and sign; this stub
		// answers only an unsigned out_trade_no, total_amount and subject, so the real SDK would
		// not accept it.
		server.on("/sportcmbs/alipay/alipayMoneyApp.htm", request -> {
			JsonObject order = store.find("orders", "id", request.get("orderId"));
			Map<String, Object> answer = new LinkedHashMap<>();
			answer.put("data1", order == null ? "" : "out_trade_no=" + Store.text(order, "orderNo")
					+ "&total_amount=" + Store.text(order, "orderAmount") + "&subject=" + Store.text(order, "goodsName"));
			return answer;
		});
		server.on("/sportcmbs/order/getListAsMember.htm",
				request -> ApiServer.page(rows(store, "memberId", request), request));
		server.on("/sportcmbs/order/getListAsShop.htm",
				request -> ApiServer.page(rows(store, "sellerId", request), request));
		server.on("/sportcmbs/order/deleteOrder.htm", request -> {
			JsonObject order = store.find("orders", "id", request.get("orderId"));
			if (order == null) {
				return ApiServer.fail("订单不存在");
			}
			store.table("orders").remove(order);
			return ApiServer.ok("删除成功", null);
		});
		server.on("/sportcmbs/order/confirmOrder.htm", request -> {
			JsonObject order = store.find("orders", "id", request.get("orderId"));
			if (order == null || !"1".equals(Store.text(order, "orderStatus"))) {
				return ApiServer.fail("订单不可确认");
			}
			if (!Store.text(order, "code").equals(request.get("code"))) {
				return ApiServer.fail("消费凭证码错误");
			}
			order.addProperty("orderStatus", "2");
			order.addProperty("confirmTime", now());
			return ApiServer.ok("确认成功", null);
		});
		server.on("/sportcmbs/order/refundMoney.htm", request -> {
			JsonObject order = store.find("orders", "id", request.get("orderId"));
			if (order == null || !"1".equals(Store.text(order, "orderStatus"))) {
				return ApiServer.fail("订单不可退款");
			}
			order.addProperty("orderStatus", "4");
			order.addProperty("refundReason", request.get("reason"));
			return ApiServer.ok("退款申请已提交", null);
		});
		server.on("/sportcmbs/order/remark.htm", request -> {
			JsonObject order = store.find("orders", "id", request.get("orderId"));
			int kind = request.number("kind", -1);
			if (order == null || !"2".equals(Store.text(order, "orderStatus")) || kind < 0 || kind > 2) {
				return ApiServer.fail("订单不可评价");
			}
			String type = Store.text(order, "orderType");
			// a course order's evaluation is the coach's
			String dataId = "1".equals(type)
					? Store.text(store.find("courses", "id", Store.text(order, "goodsId")), "coachId")
					: Store.text(order, "goodsId");
			JsonObject remark = new JsonObject();
			remark.addProperty("type", type);
			remark.addProperty("dataId", dataId);
			remark.addProperty("kind", String.valueOf(kind));
			remark.addProperty("text", new String[] { "好评", "中评", "差评" }[kind]);
			store.table("remarks").add(remark);
			order.addProperty("orderStatus", "3");
			order.addProperty("closingTime", now());
			return ApiServer.ok("评价成功", null);
		});
	}

	/** The member's orders as buyer or seller (newest first), of one status or, for "", all: MyOrderBean rows. */
	private static List<Map<String, Object>> rows(Store store, String side, Request request) {
		List<Map<String, Object>> rows = new ArrayList<>();
		String status = request.get("orderStatus");
		for (JsonObject order : store.table("orders")) {
			if (!request.get("memberId").equals(Store.text(order, side))
					|| !status.isEmpty() && !status.equals(Store.text(order, "orderStatus"))) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<>();
			for (String field : new String[] { "id", "orderNo", "orderType", "orderStatus", "goodsId", "goodsName",
					"kindName", "createDate", "orderAmount", "isFree", "isRefund", "code", "contact", "telephone" }) {
				row.put(field, Store.text(order, field));
			}
			row.put("headRealPath", Store.text(order, "picture"));
			rows.add(0, row);
		}
		return rows;
	}

	/** A new unpaid order of the member, from the contact and phone the app sent. */
	static JsonObject create(Store store, Request request, String type, String sellerId, String goodsId,
			String goodsName, String kindName, String picture, String amount) {
		JsonObject order = new JsonObject();
		String id = store.nextId("orders", "id");
		order.addProperty("id", id);
		order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
		order.addProperty("orderType", type);
		order.addProperty("orderStatus", "0");
		order.addProperty("memberId", request.get("memberId"));
		order.addProperty("sellerId", sellerId);
		order.addProperty("goodsId", goodsId);
		order.addProperty("goodsName", goodsName);
		order.addProperty("kindName", kindName);
		order.addProperty("picture", picture);
		order.addProperty("orderAmount", amount);
		order.addProperty("isFree", "0");
		order.addProperty("isRefund", "1");
		order.addProperty("contact", request.get("contact"));
		order.addProperty("telephone", request.get("telephone"));
		order.addProperty("createDate", now());
		store.table("orders").add(order);
		return order;
	}

	/** Marks an order paid and gives the buyer a 6-digit voucher code. */
	static void pay(JsonObject order) {
		order.addProperty("orderStatus", "1");
		order.addProperty("payTime", now());
		order.addProperty("tradeNo", "T" + Store.text(order, "orderNo"));
		order.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** True when another live (not cancelled) order holds the court's hour on that day. */
	static boolean booked(Store store, String courtId, String date, int hour, JsonObject except) {
		for (JsonObject order : store.table("orders")) {
			if (order == except || "4".equals(Store.text(order, "orderStatus"))
					|| !date.equals(Store.text(order, "selectDate"))) {
				continue;
			}
			for (JsonElement cutting : cuttings(order)) {
				JsonObject held = cutting.getAsJsonObject();
				if (courtId.equals(Store.text(held, "courtId")) && held.get("hour").getAsInt() == hour) {
					return true;
				}
			}
		}
		return false;
	}

	static JsonArray cuttings(JsonObject order) {
		return order.has("cuttings") ? order.getAsJsonArray("cuttings") : new JsonArray();
	}

	private static String money(double amount) {
		return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format("%.2f", amount);
	}

	/** The order's detail in the shape of its type's bean. */
	private static Map<String, Object> detail(Store store, JsonObject order) {
		Map<String, Object> detail = new LinkedHashMap<>();
		for (String field : new String[] { "id", "orderNo", "orderType", "orderStatus", "goodsId", "goodsName",
				"orderAmount", "isFree", "isRefund", "contact", "telephone", "createDate", "payTime", "confirmTime",
				"closingTime", "tradeNo" }) {
			detail.put(field, Store.text(order, field));
		}
		String type = Store.text(order, "orderType");
		if ("0".equals(type)) {
			JsonObject venue = store.find("venues", "id", Store.text(order, "goodsId"));
			detail.put("picRealPath", Store.text(order, "picture"));
			detail.put("zoneName", store.zoneName(Store.text(venue, "zoneId")));
			detail.put("salesPrice", Store.text(venue, "salesPrice"));
			Map<String, Map<String, Object>> courts = new LinkedHashMap<>();
			for (JsonElement element : cuttings(order)) {
				JsonObject hour = element.getAsJsonObject();
				Map<String, Object> court = courts.computeIfAbsent(Store.text(hour, "courtId"), key -> {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("selectDate", Store.text(order, "selectDate"));
					row.put("venueNo", Store.text(hour, "venueNo"));
					row.put("timePeriods", "");
					row.put("venueAmount", 0.0);
					return row;
				});
				int start = hour.get("hour").getAsInt();
				String periods = (String) court.get("timePeriods");
				court.put("timePeriods", (periods.isEmpty() ? "" : periods + ",") + start + ":00--" + (start + 1) + ":00");
				court.put("venueAmount", (Double) court.get("venueAmount") + Double.parseDouble(Store.text(hour, "price")));
			}
			List<Map<String, Object>> cuttingList = new ArrayList<>();
			for (Map<String, Object> court : courts.values()) {
				court.put("venueAmount", money((Double) court.get("venueAmount")));
				cuttingList.add(court);
			}
			detail.put("cuttingList", cuttingList);
		} else if ("1".equals(type)) {
			JsonObject course = store.find("courses", "id", Store.text(order, "goodsId"));
			JsonObject coach = store.find("coaches", "id", Store.text(course, "coachId"));
			detail.put("coachId", Store.text(coach, "id"));
			detail.put("coachName", Store.text(coach, "name"));
			detail.put("picRealPath", Store.text(order, "picture"));
			detail.put("sex", Store.text(coach, "sex"));
			detail.put("intro", Store.text(coach, "intro"));
			detail.put("sportName", store.kindName(Store.text(coach, "sportId")));
			detail.put("courseType", Store.text(course, "courseType"));
		} else {
			JsonObject activity = store.find("activities", "id", Store.text(order, "goodsId"));
			detail.put("activityRealPath", Store.text(order, "picture"));
			detail.put("activityAddress", Store.text(activity, "activityAddress"));
			detail.put("beginDate", Store.text(activity, "startDate"));
			detail.put("endDate", Store.text(activity, "endDate"));
		}
		return detail;
	}
}
