/*
 * Part of the API stand-in: favourites (type 0 venue, 1 coach, 2 activity). Whether a thing is held answers
 * "1" held / "2" not; adding toggles.
 */
package sportapi;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Favorites {

	private static final String[] TABLES = { "venues", "coaches", "activities" };

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("/sportcmbs/house/isHouse.htm", request -> find(store, request) == null
				? flag("2", "未收藏") : flag("1", "已收藏"));
		server.on("/sportcmbs/house/addToHouse.htm", request -> {
			JsonObject held = find(store, request);
			if (held != null) {
				store.table("favorites").remove(held);
				return flag("2", "取消收藏成功");
			}
			JsonObject favorite = new JsonObject();
			favorite.addProperty("id", store.nextId("favorites", "id"));
			favorite.addProperty("memberId", request.get("memberId"));
			favorite.addProperty("type", request.get("type"));
			favorite.addProperty("dataId", request.get("dataId"));
			store.table("favorites").add(favorite);
			return flag("1", "收藏成功");
		});
		server.on("/sportcmbs/house/getHouseList.htm", request -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			int type = request.number("type", 0);
			for (JsonObject favorite : store.table("favorites")) {
				if (!Store.text(favorite, "memberId").equals(request.get("memberId"))
						|| !Store.text(favorite, "type").equals(String.valueOf(type))) {
					continue;
				}
				JsonObject thing = store.find(TABLES[type], "id", Store.text(favorite, "dataId"));
				if (thing != null) {
					Map<String, Object> row = type == 0 ? store.venueRow(thing)
							: type == 1 ? store.coachRow(thing) : store.activityRow(thing);
					row.put("id", Store.text(favorite, "id"));
					rows.add(row);
				}
			}
			return ApiServer.page(rows, request);
		});
		server.on("/sportcmbs/house/cancelToHouse.htm", request -> {
			List<String> ids = Arrays.asList(request.get("houseId").split(","));
			store.table("favorites").removeIf(favorite -> ids.contains(Store.text(favorite, "id")));
			return ApiServer.ok("取消收藏成功", null);
		});
	}

	private static JsonObject find(Store store, Request request) {
		for (JsonObject favorite : store.table("favorites")) {
			if (Store.text(favorite, "memberId").equals(request.get("memberId"))
					&& Store.text(favorite, "type").equals(request.get("type"))
					&& Store.text(favorite, "dataId").equals(request.get("dataId"))) {
				return favorite;
			}
		}
		return null;
	}

	private static Map<String, Object> flag(String flag, String message) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("resultFlg", flag);
		answer.put("resultMsg", message);
		return answer;
	}
}
