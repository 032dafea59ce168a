/*
 * Part of the API stand-in: activities: detail, creating one, my activities and their sign-ups. The sign-ups of
 * an activity are its orders (orderType "2", goodsId the activity) that are paid or free, not unpaid or cancelled.
 */
package sportapi;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Activities {

	private static final String[] DETAIL_FIELDS = { "id", "userId", "sportId", "activityName", "activityAddress",
			"contactsPhone", "activityPrice", "isFree", "activityCount", "activityIntroduce", "startDate", "endDate",
			"enrollDate", "activityType" };

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("/sportcmbs/activity/getActivityDetail.htm", request -> {
			JsonObject activity = store.find("activities", "id", request.get("ActivityId"));
			if (activity == null) {
				return ApiServer.fail("活动不存在");
			}
			Map<String, Object> detail = new LinkedHashMap<>();
			for (String field : DETAIL_FIELDS) {
				detail.put(field, Store.text(activity, field));
			}
			String picture = store.picture(activity, "activity" + Store.text(activity, "id"));
			detail.put("activityRealPath", picture);
			Map<String, Object> answer = ApiServer.ok(detail);
			answer.put("fileDataList", Collections.singletonList(Collections.singletonMap("url", picture)));
			answer.put("remarkList", store.remarks("2", Store.text(activity, "id")));
			answer.put("zoneName", store.zoneName(Store.text(activity, "zoneId")));
			answer.put("kindsName", store.kindName(Store.text(activity, "sportId")));
			return answer;
		});
		server.on("/sportcmbs/activity/addActivity.htm", request -> {
			JsonObject activity = new JsonObject();
			activity.addProperty("id", store.nextId("activities", "id"));
			activity.addProperty("userId", request.get("userId"));
			activity.addProperty("sportId", request.get("sportId"));
			activity.addProperty("zoneId", request.get("data1"));
			for (String field : new String[] { "activityName", "activityAddress", "contactsPhone", "activityCount",
					"activityIntroduce" }) {
				activity.addProperty(field, request.get(field));
			}
			// kept as "yyyy-MM-dd HH:mm:ss"; a date sent without seconds gets ":00"
			for (String field : new String[] { "startDate", "endDate", "enrollDate" }) {
				String date = request.get(field);
				activity.addProperty(field, date.length() == 16 ? date + ":00" : date);
			}
			// the form has no charge mode: a new activity is free
			activity.addProperty("activityPrice", "0");
			activity.addProperty("isFree", "1");
			activity.addProperty("activityType", request.get("sportId"));
			activity.addProperty("isRecommend", "0");
			if (request.files.containsKey("shopFile")) {
				activity.addProperty("pic", store.keepUpload(request.files.get("shopFile")));
			}
			store.table("activities").add(activity);
			return ApiServer.ok("创建活动成功", null);
		});
		server.on("/sportcmbs/activity/getPublishActivity.htm", request -> {
			String nickName = Store.text(store.find("members", "id", request.get("memberId")), "nickName");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (JsonObject activity : store.table("activities")) {
				if (!request.get("memberId").equals(Store.text(activity, "userId"))) {
					continue;
				}
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("activeId", Store.text(activity, "id"));
				row.put("activityName", Store.text(activity, "activityName"));
				row.put("activityPath", store.picture(activity, "activity" + Store.text(activity, "id")));
				row.put("nickName", nickName);
				row.put("activeCount", String.valueOf(signUps(store, Store.text(activity, "id")).size()));
				rows.add(row);
			}
			return ApiServer.page(rows, request);
		});
		server.on("/sportcmbs/activity/getActivitySignDetail.htm", request -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (JsonObject order : signUps(store, request.get("goodsId"))) {
				JsonObject member = store.find("members", "id", Store.text(order, "memberId"));
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("nickName", Store.text(member, "nickName"));
				row.put("headPath", Store.text(member, "head"));
				row.put("contact", Store.text(order, "contact"));
				row.put("telephone", Store.text(order, "telephone"));
				row.put("createDate", Store.text(order, "createDate"));
				row.put("memberId", Store.text(order, "memberId"));
				rows.add(row);
			}
			return ApiServer.page(rows, request);
		});
	}

	/** The orders of the activity that hold a place: paid or free, not unpaid or cancelled. */
	private static List<JsonObject> signUps(Store store, String activityId) {
		List<JsonObject> orders = new ArrayList<>();
		for (JsonObject order : store.table("orders")) {
			String status = Store.text(order, "orderStatus");
			if ("2".equals(Store.text(order, "orderType")) && activityId.equals(Store.text(order, "goodsId"))
					&& !"0".equals(status) && !"4".equals(status)) {
				orders.add(order);
			}
		}
		return orders;
	}
}
