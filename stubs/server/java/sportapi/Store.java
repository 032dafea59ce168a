/*
 * Part of the API stand-in: its data in memory, seeded at start from seed.json, and the shapes its rows take in
 * the app's beans. Images of the data are small plain placeholders made here; uploaded files are kept and served.
 */
package sportapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Store {

	private final JsonObject seed;
	private final Map<String, List<JsonObject>> tables = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();

	private Store(JsonObject seed) {
		this.seed = seed;
		for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
			if (entry.getValue().isJsonArray()) {
				List<JsonObject> rows = new ArrayList<>();
				for (JsonElement row : entry.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
				tables.put(entry.getKey(), rows);
			}
		}
	}

	static Store seed() throws IOException {
		try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
			return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
		}
	}

	/** The rows of a table; a table the seed does not have starts empty. */
	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, key -> new ArrayList<>());
	}

	/** The first row of the table whose field holds the value, or null. */
	public JsonObject find(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (value != null && value.equals(text(row, field))) {
				return row;
			}
		}
		return null;
	}

	/** A new id for a table: one more than the largest there. */
	String nextId(String table, String field) {
		long max = 0;
		for (JsonObject row : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(text(row, field)));
			} catch (NumberFormatException e) {
				// ids that are not numbers take no part
			}
		}
		return String.valueOf(max + 1);
	}

	String setting(String name) {
		return seed.get(name).isJsonPrimitive() ? seed.get(name).getAsString() : seed.get(name).toString();
	}

	public JsonObject settings(String name) {
		return seed.getAsJsonObject(name);
	}

	static String text(JsonObject row, String field) {
		JsonElement value = row == null ? null : row.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	String kindName(String id) {
		return text(find("kinds", "id", id), "name");
	}

	String zoneName(String id) {
		return text(find("zones", "id", id), "name");
	}

	/** True when the zone lies in the city ("郑州" and "郑州市" both name it); an empty city holds every zone. */
	boolean inCity(String zoneId, String city) {
		String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
		return name.isEmpty() || name.equals(text(find("zones", "id", zoneId), "city"));
	}

	/** The remarks (evaluations) of a thing: type 0 venue, 1 coach, 2 activity. */
	List<String> remarks(String type, String dataId) {
		List<String> texts = new ArrayList<>();
		for (JsonObject remark : table("remarks")) {
			if (Store.text(remark, "type").equals(type) && Store.text(remark, "dataId").equals(dataId)) {
				texts.add(Store.text(remark, "text"));
			}
		}
		return texts;
	}

	/** The picture of a row: its upload, or the placeholder of its data. */
	String picture(JsonObject row, String placeholder) {
		String uploaded = text(row, "pic");
		return uploaded.isEmpty() ? ApiServer.API + "/img/" + placeholder + ".png" : uploaded;
	}

	/** Keeps an uploaded file and gives the URL it is served at. */
	String keepUpload(byte[] data) {
		String name = (uploads.size() + 1) + ".png";
		uploads.put(name, data);
		return ApiServer.API + "/upload/" + name;
	}

	/** A venue as the lists show it (HotVenusBean). */
	Map<String, Object> venueRow(JsonObject venue) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", text(venue, "id"));
		row.put("venueId", text(venue, "id"));
		row.put("venueName", text(venue, "venueName"));
		row.put("name", kindName(text(venue, "kindsId")));
		row.put("picRealPath", picture(venue, "venue" + text(venue, "id")));
		row.put("zoneName", zoneName(text(venue, "zoneId")));
		row.put("salesPrice", text(venue, "salesPrice"));
		row.put("price", text(venue, "price"));
		row.put("isRefund", text(venue, "isRefund"));
		row.put("sportId", text(venue, "kindsId"));
		return row;
	}

	/** A coach as the lists show it (HotCoachBean). */
	Map<String, Object> coachRow(JsonObject coach) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", text(coach, "id"));
		row.put("coachId", text(coach, "id"));
		row.put("coachName", text(coach, "name"));
		row.put("name", text(coach, "name"));
		row.put("picRealPath", picture(coach, "coach" + text(coach, "id")));
		row.put("headRealPath", picture(coach, "coach" + text(coach, "id")));
		row.put("intro", text(coach, "intro"));
		row.put("sex", text(coach, "sex"));
		row.put("kindsName", kindName(text(coach, "sportId")));
		row.put("telPhone", text(coach, "telPhone"));
		row.put("age", text(coach, "age"));
		row.put("businessTime", text(coach, "businessTime"));
		row.put("birthday", text(coach, "birthday"));
		row.put("zoneName", zoneName(text(coach, "zoneId")));
		return row;
	}

	/** An activity as the lists show it (HotActiveBean). */
	Map<String, Object> activityRow(JsonObject activity) {
		Map<String, Object> row = new LinkedHashMap<>();
		String picture = picture(activity, "activity" + text(activity, "id"));
		row.put("id", text(activity, "id"));
		row.put("activityId", text(activity, "id"));
		row.put("activityName", text(activity, "activityName"));
		row.put("activityRealPath", picture);
		row.put("picRealPath", picture);
		row.put("zoneName", zoneName(text(activity, "zoneId")));
		row.put("startDate", text(activity, "startDate"));
		row.put("endDate", text(activity, "endDate"));
		row.put("isFree", text(activity, "isFree"));
		row.put("activityPrice", text(activity, "activityPrice"));
		row.put("price", text(activity, "activityPrice"));
		row.put("activityAddress", text(activity, "activityAddress"));
		row.put("sportId", text(activity, "sportId"));
		row.put("sportName", kindName(text(activity, "sportId")));
		row.put("activityType", text(activity, "activityType"));
		return row;
	}

	/** A small plain placeholder picture: one solid colour, taken from the name. */
	static byte[] placeholder(String name) {
		int rgb = 0x404040 | (name.hashCode() & 0x7F7F7F);
		int size = 32;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8 & 0xFF);
				raw.write(rgb & 0xFF);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buffer = new byte[8192];
		int length = deflater.deflate(buffer);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
		chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
		byte[] head = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(head);
		crc.update(data);
		png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		png.writeBytes(head);
		png.writeBytes(data);
		png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
