/*
 * Part of the API stand-in: coaches: detail and courses.
 */
package sportapi;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Coaches {

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("/sportcmbs/coach/getCoachDetailInfo.htm", request -> {
			JsonObject coach = store.find("coaches", "id", request.get("coachId"));
			if (coach == null) {
				return ApiServer.fail("教练不存在");
			}
			Map<String, Object> detail = new LinkedHashMap<>();
			for (String field : new String[] { "id", "name", "sportId", "teachingCareer", "intro", "venueId",
					"courseAddress", "age", "height", "weight", "sex", "birthday", "telPhone", "businessTime",
					"isRecommend" }) {
				detail.put(field, Store.text(coach, field));
			}
			String picture = store.picture(coach, "coach" + Store.text(coach, "id"));
			detail.put("picRealPath", picture);
			detail.put("kindsName", store.kindName(Store.text(coach, "sportId")));
			detail.put("venueName", Store.text(store.find("venues", "id", Store.text(coach, "venueId")), "venueName"));
			List<Map<String, Object>> files = new ArrayList<>();
			files.add(Map.of("url", picture));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("coach", detail);
			data.put("fileData", files);
			data.put("remarkList", store.remarks("1", Store.text(coach, "id")));
			return ApiServer.ok(data);
		});
		server.on("/sportcmbs/coach/getCourseListByMemId.htm", request -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (JsonObject course : store.table("courses")) {
				if (!Store.text(course, "coachId").equals(request.get("coachId"))) {
					continue;
				}
				Map<String, Object> row = new LinkedHashMap<>();
				for (String field : new String[] { "id", "coachId", "courseName", "courseType", "salesPrice", "price",
						"introduct", "startDate", "endDate", "courseTime", "status" }) {
					row.put(field, Store.text(course, field));
				}
				rows.add(row);
			}
			return rows.isEmpty() ? ApiServer.fail("暂无发布课程") : ApiServer.ok(rows);
		});
	}
}
