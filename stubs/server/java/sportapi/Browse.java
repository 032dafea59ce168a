/*
 * Part of the API stand-in: browsing and search: booking lists by kind, filters, searches and the feedback board.
 * Every list takes the filters its caller sends that name a field of its rows (venues: kindsId, zoneId; coaches:
 * sportId, zoneId, sex; activities: sportId, zoneId, isFree); an empty filter holds every row. The "by size",
 * "by price" and "by age" lists sort (size from large to small, price and age from low to high).
 */
package sportapi;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Browse {

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("/sportcmbs/childVenue/getListVenue.htm", request -> venues(store, request, null, ""));
		server.on("/sportcmbs/childVenue/getVenueByZone.htm", request -> venues(store, request, null, ""));
		server.on("/sportcmbs/childVenue/getVenueBySize.htm", request -> venues(store, request,
				Comparator.comparingDouble((JsonObject venue) -> number(venue, "capacity")).reversed(), ""));
		server.on("/sportcmbs/childVenue/getVenueByPrice.htm", request -> venues(store, request,
				Comparator.comparingDouble(venue -> number(venue, "salesPrice")), ""));
		server.on("/sportcmbs/childVenue/getListVenueSearch.htm",
				request -> venues(store, request, null, request.get("venueName")));
		server.on("/sportcmbs/coach/getCoachListBySportId.htm", request -> coaches(store, request, null, ""));
		server.on("/sportcmbs/coach/getCoachBySex.htm", request -> coaches(store, request, null, ""));
		server.on("/sportcmbs/coach/getCoachByAge.htm", request -> coaches(store, request,
				Comparator.comparingDouble(coach -> number(coach, "age")), ""));
		server.on("/sportcmbs/coach/getCoachIndexResearch.htm",
				request -> coaches(store, request, null, request.get("coachName")));
		server.on("/sportcmbs/activity/getActivityBySportId.htm", request -> activities(store, request, ""));
		server.on("/sportcmbs/activity/getActivityByZoneId.htm", request -> activities(store, request, ""));
		server.on("/sportcmbs/activity/getActivityByIsFree.htm", request -> activities(store, request, ""));
		server.on("/sportcmbs/activity/getActivityIndexResearch.htm",
				request -> activities(store, request, request.get("indexCondition")));
		server.on("/sportcmbs/index/getIndexSearch.htm", request -> {
			String words = request.get("indexCondition");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (JsonObject venue : store.table("venues")) {
				if (Store.text(venue, "venueName").contains(words)) {
					rows.add(found(store, venue, "1", "venueName", "kindsId", "salesPrice", "venue"));
				}
			}
			for (JsonObject coach : store.table("coaches")) {
				if (Store.text(coach, "name").contains(words)) {
					rows.add(found(store, coach, "2", "name", "sportId", "", "coach"));
				}
			}
			for (JsonObject activity : store.table("activities")) {
				if (Store.text(activity, "activityName").contains(words)) {
					rows.add(found(store, activity, "3", "activityName", "sportId", "activityPrice", "activity"));
				}
			}
			return ApiServer.page(rows, request);
		});
		// The feedback board: newest post first; CreateBean spells the flag resultFlag.
		server.on("/sportcmbs/recommend/getRecommendList.htm", request -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (JsonObject post : store.table("posts")) {
				if (Store.text(post, "kind").equals(request.get("kind"))) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("id", Store.text(post, "id"));
					row.put("memberid", Store.text(post, "memberid"));
					row.put("nickName", Store.text(store.find("members", "id", Store.text(post, "memberid")), "nickName"));
					row.put("kind", Store.text(post, "kind"));
					row.put("context", Store.text(post, "context"));
					row.put("remark", Store.text(post, "remark"));
					row.put("adopt", Store.text(post, "adopt"));
					row.put("createDate", Store.text(post, "createDate"));
					rows.add(0, row);
				}
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> answer = (Map<String, Object>) ApiServer.page(rows, request);
			answer.put("resultFlag", answer.remove("resultFlg"));
			return answer;
		});
		server.on("/sportcmbs/recommend/addRecommend.htm", request -> {
			if (store.find("members", "id", request.get("memberId")) == null) {
				return ApiServer.fail("请先登录");
			}
			JsonObject post = new JsonObject();
			post.addProperty("id", store.nextId("posts", "id"));
			post.addProperty("memberid", request.get("memberId"));
			post.addProperty("kind", request.get("kind"));
			post.addProperty("context", request.get("context"));
			post.addProperty("remark", request.get("remark"));
			post.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			store.table("posts").add(post);
			return ApiServer.ok("发表成功", null);
		});
	}

	private static Object venues(Store store, Request request, Comparator<JsonObject> order, String name) {
		List<JsonObject> venues = new ArrayList<>();
		for (JsonObject venue : store.table("venues")) {
			if (holds(venue, "kindsId", request.get("kindsId")) && holds(venue, "zoneId", request.get("zoneId"))
					&& Store.text(venue, "venueName").contains(name)) {
				venues.add(venue);
			}
		}
		if (order != null) {
			venues.sort(order);
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (JsonObject venue : venues) {
			rows.add(store.venueRow(venue));
		}
		return ApiServer.page(rows, request);
	}

	private static Object coaches(Store store, Request request, Comparator<JsonObject> order, String name) {
		List<JsonObject> coaches = new ArrayList<>();
		for (JsonObject coach : store.table("coaches")) {
			if (holds(coach, "sportId", request.get("sportId")) && holds(coach, "zoneId", request.get("zoneId"))
					&& holds(coach, "sex", request.get("sex")) && Store.text(coach, "name").contains(name)) {
				coaches.add(coach);
			}
		}
		if (order != null) {
			coaches.sort(order);
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (JsonObject coach : coaches) {
			rows.add(store.coachRow(coach));
		}
		return ApiServer.page(rows, request);
	}

	private static Object activities(Store store, Request request, String name) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (JsonObject activity : store.table("activities")) {
			if (holds(activity, "sportId", request.get("sportId")) && holds(activity, "zoneId", request.get("zoneId"))
					&& holds(activity, "isFree", request.get("isFree"))
					&& Store.text(activity, "activityName").contains(name)) {
				rows.add(store.activityRow(activity));
			}
		}
		return ApiServer.page(rows, request);
	}

	/** True when the filter is empty or the row's field holds it. */
	private static boolean holds(JsonObject row, String field, String filter) {
		return filter.isEmpty() || filter.equals(Store.text(row, field));
	}

	private static double number(JsonObject row, String field) {
		try {
			return Double.parseDouble(Store.text(row, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A row of the home search (HomeSearchBean). */
	private static Map<String, Object> found(Store store, JsonObject thing, String type, String nameField,
			String kindField, String priceField, String placeholder) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", Store.text(thing, "id"));
		row.put("type", type);
		row.put("goodsName", Store.text(thing, nameField));
		row.put("picRealPath", store.picture(thing, placeholder + Store.text(thing, "id")));
		row.put("kindsName", store.kindName(Store.text(thing, kindField)));
		row.put("zoneName", store.zoneName(Store.text(thing, "zoneId")));
		row.put("salesPrice", Store.text(thing, priceField));
		row.put("isRefund", Store.text(thing, "isRefund"));
		row.put("isFree", Store.text(thing, "isFree"));
		row.put("intro", Store.text(thing, "intro"));
		row.put("startDate", Store.text(thing, "startDate"));
		row.put("isRecommend", Store.text(thing, "isRecommend"));
		return row;
	}
}
