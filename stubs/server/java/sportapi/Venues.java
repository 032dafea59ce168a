/*
 * Part of the API stand-in: venues: detail, the courts' hours of a day.
 */
package sportapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Venues {

	/** How many days, from today, the venue page offers. */
	private static final int DAYS = 7;
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("/sportcmbs/childVenue/venueDetail.htm", request -> {
			JsonObject venue = store.find("venues", "id", request.get("id"));
			if (venue == null) {
				return ApiServer.fail("场馆不存在");
			}
			Map<String, Object> detail = new LinkedHashMap<>();
			for (String field : new String[] { "id", "venueName", "kindsId", "telephone", "address", "tips", "isRefund",
					"refundDeadline", "hardware", "serviceInfo", "busInfo", "subwayInfo", "salesPrice", "price",
					"businessTime" }) {
				detail.put(field, Store.text(venue, field));
			}
			detail.put("picRealPath", store.picture(venue, "venue" + Store.text(venue, "id")));
			detail.put("kindsName", store.kindName(Store.text(venue, "kindsId")));
			detail.put("telPhone", Store.text(store.find("members", "id", Store.text(venue, "ownerId")), "account"));
			List<Map<String, Object>> files = new ArrayList<>();
			for (JsonObject court : courts(store, Store.text(venue, "id"))) {
				files.add(Map.of("url", ApiServer.API + "/img/court" + Store.text(court, "id") + ".png"));
			}
			List<Map<String, Object>> weeks = new ArrayList<>();
			Calendar day = Calendar.getInstance();
			for (int i = 0; i < DAYS; i++) {
				Map<String, Object> week = new LinkedHashMap<>();
				week.put("date", new SimpleDateFormat("MM-dd").format(day.getTime()));
				week.put("rightDate", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
				week.put("week", i == 0 ? "今天" : WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
				weeks.add(week);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("venueDetail", detail);
			data.put("remarkList", store.remarks("0", Store.text(venue, "id")));
			data.put("fileDataList", files);
			data.put("weekList", weeks);
			return ApiServer.ok(data);
		});
		server.on("/sportcmbs/childVenueCutting/getVenueCutting.htm", request -> {
			String date = request.get("selectDate");
			List<Map<String, Object>> venueList = new ArrayList<>();
			for (JsonObject court : courts(store, request.get("id"))) {
				List<Map<String, Object>> cuttingList = new ArrayList<>();
				for (JsonObject order : store.table("orders")) {
					if ("4".equals(Store.text(order, "orderStatus")) || !date.equals(Store.text(order, "selectDate"))) {
						continue;
					}
					for (JsonElement element : Orders.cuttings(order)) {
						JsonObject hour = element.getAsJsonObject();
						if (Store.text(hour, "courtId").equals(Store.text(court, "id"))) {
							Map<String, Object> cutting = new LinkedHashMap<>();
							cutting.put("childVenueId", Store.text(court, "id"));
							cutting.put("timePeriod", hour.get("hour").getAsInt());
							cutting.put("orderId", Store.text(order, "id"));
							cuttingList.add(cutting);
						}
					}
				}
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("id", Store.text(court, "id"));
				// the app shows venueNo + "号场": the number alone
				row.put("venueNo", Store.text(court, "venueNo").replace("号场", ""));
				row.put("salesPrice", Store.text(court, "salesPrice"));
				row.put("price", Store.text(court, "price"));
				row.put("capacity", Store.text(court, "capacity"));
				row.put("startTime", Integer.parseInt(Store.text(court, "startTime")));
				row.put("endTime", Integer.parseInt(Store.text(court, "endTime")));
				row.put("cuttingList", cuttingList);
				venueList.add(row);
			}
			if (venueList.isEmpty()) {
				return ApiServer.fail("暂无场次");
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("venueList", venueList);
			return ApiServer.ok(data);
		});
	}

	private static List<JsonObject> courts(Store store, String venueId) {
		List<JsonObject> courts = new ArrayList<>();
		for (JsonObject court : store.table("courts")) {
			if (Store.text(court, "venueId").equals(venueId)) {
				courts.add(court);
			}
		}
		return courts;
	}
}
