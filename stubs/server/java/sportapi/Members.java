/*
 * Part of the API stand-in: accounts and profiles: SMS code, register, log in, passwords, member info, districts.
 * The SMS gateway is not rebuilt: a code made for a phone is kept in the table "smsCodes" (phone, code) and
 * printed on the console as "SMS <phone> <code>".
 */
package sportapi;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Members {

	private static final Random RANDOM = new Random();
	private static final String[] PROFILE = { "nickName", "birthday", "heigth", "weigth", "hobby", "signature" };

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("/sportcmbs/shortMessage/shortMessage.htm", request -> {
			String phone = request.get("telPhone");
			if (phone.isEmpty()) {
				return ApiServer.fail("手机号不能为空");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			store.table("smsCodes").removeIf(row -> phone.equals(Store.text(row, "phone")));
			JsonObject row = new JsonObject();
			row.addProperty("phone", phone);
			row.addProperty("code", code);
			store.table("smsCodes").add(row);
			System.out.println("SMS " + phone + " " + code);
			return ApiServer.ok("验证码已发送", null);
		});
		server.on("/sportcmbs/member/register.htm", request -> {
			String account = request.get("account");
			if (!codeMatches(store, account, request.get("validationCode"))) {
				return ApiServer.fail("验证码错误");
			}
			if (store.find("members", "account", account) != null) {
				return ApiServer.fail("该手机号已注册");
			}
			JsonObject member = new JsonObject();
			member.addProperty("id", store.nextId("members", "id"));
			member.addProperty("account", account);
			member.addProperty("password", request.get("password"));
			store.table("members").add(member);
			store.table("smsCodes").removeIf(row -> account.equals(Store.text(row, "phone")));
			return member(store, member, "注册成功");
		});
		server.on("/sportcmbs/member/login.htm", request -> {
			JsonObject member = store.find("members", "account", request.get("account"));
			if (member == null || !Store.text(member, "password").equals(request.get("password"))) {
				return ApiServer.fail("账号或密码错误");
			}
			return member(store, member, "登录成功");
		});
		server.on("/sportcmbs/member/forgetPassword.htm", request -> {
			String account = request.get("account");
			JsonObject member = store.find("members", "account", account);
			if (member == null) {
				return ApiServer.fail("该手机号未注册");
			}
			if (!codeMatches(store, account, request.get("validationCode"))) {
				return ApiServer.fail("验证码错误");
			}
			member.addProperty("password", request.get("password"));
			store.table("smsCodes").removeIf(row -> account.equals(Store.text(row, "phone")));
			return ApiServer.ok("密码重置成功", null);
		});
		server.on("/sportcmbs/member/updatePassword.htm", request -> {
			JsonObject member = store.find("members", "id", request.get("id"));
			if (member == null) {
				return ApiServer.fail("用户不存在");
			}
			if (!Store.text(member, "password").equals(request.get("oldPass"))) {
				return ApiServer.fail("原密码错误");
			}
			member.addProperty("password", request.get("password"));
			return ApiServer.ok("密码修改成功", null);
		});
		server.on("/sportcmbs/member/showMemberInfo.htm", request -> {
			JsonObject member = store.find("members", "id", request.get("id"));
			return member == null ? ApiServer.fail("用户不存在") : member(store, member, "成功");
		});
		server.on("/sportcmbs/member/updateMemberInfo.htm", request -> {
			JsonObject member = store.find("members", "id", request.get("id"));
			if (member == null) {
				return ApiServer.fail("用户不存在");
			}
			for (String field : PROFILE) {
				if (!request.get(field).isEmpty()) {
					member.addProperty(field, request.get(field));
				}
			}
			for (String code : new String[] { "sex", "zoneId" }) {
				if (!request.get(code).isEmpty() && !"0".equals(request.get(code))) {
					member.addProperty(code, request.get(code));
				}
			}
			byte[] file = request.files.get("memberFile");
			if (file != null) {
				member.addProperty("head", store.keepUpload(file));
			}
			return member(store, member, "修改成功");
		});
		server.on("/sportcmbs/zone/getZoneCodeByName.htm", request -> {
			String city = request.get("zoneName").isEmpty() ? store.setting("city") : request.get("zoneName");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (JsonObject zone : store.table("zones")) {
				if (store.inCity(Store.text(zone, "id"), city)) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("id", Store.text(zone, "id"));
					row.put("name", Store.text(zone, "name"));
					rows.add(row);
				}
			}
			return rows.isEmpty() ? ApiServer.fail("暂无该城市的区县") : ApiServer.ok(rows);
		});
	}

	private static boolean codeMatches(Store store, String phone, String code) {
		JsonObject sent = store.find("smsCodes", "phone", phone);
		return sent != null && !code.isEmpty() && code.equals(Store.text(sent, "code"));
	}

	/** A member as LoginBean reads it, with its district's name at the top level. */
	private static Map<String, Object> member(Store store, JsonObject member, String message) {
		Map<String, Object> data = new LinkedHashMap<>();
		String id = Store.text(member, "id");
		String head = Store.text(member, "head");
		data.put("id", id);
		data.put("account", Store.text(member, "account"));
		data.put("nickName", Store.text(member, "nickName"));
		data.put("headRealPath", head.isEmpty() ? ApiServer.API + "/img/member" + id + ".png" : head);
		data.put("sex", Store.text(member, "sex"));
		data.put("birthday", Store.text(member, "birthday"));
		data.put("heigth", Store.text(member, "heigth"));
		data.put("weigth", Store.text(member, "weigth"));
		data.put("hobby", Store.text(member, "hobby"));
		data.put("signature", Store.text(member, "signature"));
		Map<String, Object> answer = ApiServer.ok(message, data);
		answer.put("zoneName", store.zoneName(Store.text(member, "zoneId")));
		return answer;
	}
}
