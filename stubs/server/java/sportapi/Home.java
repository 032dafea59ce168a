/*
 * Part of the API stand-in: what the start and the home tab ask for (banner, sport kinds, the hot lists), the
 * update check and its download, and the pictures and uploaded files it serves.
 */
package sportapi;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class Home {

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("/sportcmbs/subject/getSubject.htm", request -> {
			List<Map<String, Object>> banners = new ArrayList<>();
			for (JsonObject banner : store.table("banners")) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("id", Store.text(banner, "id"));
				row.put("relativePath", store.picture(banner, "banner" + Store.text(banner, "id")));
				row.put("subject_name", Store.text(banner, "subject_name"));
				row.put("subjectUrl", Store.text(banner, "subjectUrl"));
				banners.add(row);
			}
			return ApiServer.ok(banners);
		});
		server.on("/sportcmbs/kinds/getIndexKinds.htm", request -> ApiServer.ok(kinds(store, "index")));
		server.on("/sportcmbs/kinds/getHeadKinds.htm", request -> ApiServer.ok(kinds(store, "head")));
		server.on("/sportcmbs/kinds/getIndexOtherKinds.htm", request -> {
			List<Map<String, Object>> groups = new ArrayList<>();
			for (JsonObject parent : store.table("kinds")) {
				if (!"0".equals(Store.text(parent, "parentId"))) {
					continue;
				}
				List<Map<String, Object>> children = new ArrayList<>();
				for (JsonObject kind : store.table("kinds")) {
					if (Store.text(kind, "parentId").equals(Store.text(parent, "id"))) {
						children.add(kind(store, kind));
					}
				}
				Map<String, Object> group = new LinkedHashMap<>();
				group.put("parentKinds", kind(store, parent));
				group.put("childList", children);
				groups.add(group);
			}
			return ApiServer.ok(groups);
		});
		server.on("/sportcmbs/childVenue/getRecommendVenue.htm",
				request -> ApiServer.ok(recommended(store, "venues", request.get("zoneName"), store::venueRow)));
		server.on("/sportcmbs/coach/getRecommendCoach.htm",
				request -> ApiServer.ok(recommended(store, "coaches", request.get("zoneName"), store::coachRow)));
		server.on("/sportcmbs/activity/getRecommendActivity.htm",
				request -> ApiServer.ok(recommended(store, "activities", request.get("zoneName"), store::activityRow)));
		server.on("/checkupdate/sport.html", request -> ApiServer.Reply.text("text/plain; charset=UTF-8",
				Store.text(store.settings("update"), "version") + " " + Store.text(store.settings("update"), "apk")));
		// The body is a short UTF-8 text naming the version, not an APK, yet it is served as
		// application/vnd.android.package-archive; Android's package installer expects a signed
		// ZIP-format APK under that type, so it cannot install this download.
		server.on("/download/sport.apk", request -> new ApiServer.Reply(200, "application/vnd.android.package-archive",
				("update of " + Store.text(store.settings("update"), "version") + ", not a signed package")
						.getBytes(StandardCharsets.UTF_8)));
		server.onFolder("/img/", request -> new ApiServer.Reply(200, "image/png",
				Store.placeholder(request.path.substring(request.path.lastIndexOf('/') + 1))));
		server.onFolder("/upload/", request -> {
			byte[] file = store.uploads.get(request.path.substring(request.path.lastIndexOf('/') + 1));
			return file == null ? new ApiServer.Reply(404, "text/plain", new byte[0])
					: new ApiServer.Reply(200, "image/png", file);
		});
	}

	/** The kinds flagged for a place ("index": the home grid, "head": the booking tabs). */
	private static List<Map<String, Object>> kinds(Store store, String flag) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (JsonObject kind : store.table("kinds")) {
			if ("1".equals(Store.text(kind, flag))) {
				rows.add(kind(store, kind));
			}
		}
		return rows;
	}

	private static Map<String, Object> kind(Store store, JsonObject kind) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", Store.text(kind, "id"));
		row.put("parentId", Store.text(kind, "parentId"));
		row.put("name", Store.text(kind, "name"));
		row.put("sportRealUrl", store.picture(kind, "kind" + Store.text(kind, "id")));
		return row;
	}

	/** The recommended rows of a table in the city's zones, in the shape the lists show them. */
	private static List<Map<String, Object>> recommended(Store store, String table, String city,
			Function<JsonObject, Map<String, Object>> shape) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (JsonObject row : store.table(table)) {
			if ("1".equals(Store.text(row, "isRecommend")) && store.inCity(Store.text(row, "zoneId"), city)) {
				rows.add(shape.apply(row));
			}
		}
		return rows;
	}
}
