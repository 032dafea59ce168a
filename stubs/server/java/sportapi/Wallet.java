/*
 * Part of the API stand-in: the wallet: balance, bank cards, withdrawal password, withdrawing.
 * A member's balance is the field "balance" of its row; its pay password "payPassword". A card row (table "cards")
 * holds bankNoId, memberId, bankName, cardNo, defaultBinding ("1" = default; a member's first card is it),
 * memberName, tel, bankId, bankCode; the bank comes from the table "banks" by the card number's prefix.
 */
package sportapi;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Wallet {

	static void register(ApiServer server) {
		Store store = server.store;
		server.on("/sportcmbs/member/getPurseBalance.htm", request -> {
			JsonObject member = store.find("members", "id", request.get("memberId"));
			return member == null ? ApiServer.fail("用户不存在") : ApiServer.ok(balance(member).toPlainString());
		});
		server.on("/sportcmbs/member/setPayPassword.htm", request -> {
			JsonObject member = store.find("members", "id", request.get("memberId"));
			if (member == null) {
				return ApiServer.fail("用户不存在");
			}
			if (!Store.text(member, "password").equals(request.get("password"))) {
				return ApiServer.fail("登录密码错误");
			}
			String payPassword = request.get("payPassword");
			if (payPassword.isEmpty() || !payPassword.equals(request.get("checkPassword"))) {
				return ApiServer.fail("两次输入密码不一致");
			}
			member.addProperty("payPassword", payPassword);
			return ApiServer.ok("设置提现密码成功", null);
		});
		server.on("/sportcmbs/withdrawals/getWithdrawals.htm", request -> {
			JsonObject member = store.find("members", "id", request.get("memberId"));
			if (member == null) {
				return ApiServer.fail("用户不存在");
			}
			if (Store.text(member, "payPassword").isEmpty()) {
				return ApiServer.fail("请先设置提现密码");
			}
			if (!Store.text(member, "payPassword").equals(request.get("payPassword"))) {
				return ApiServer.fail("提现密码错误");
			}
			if (card(store, request.get("memberId"), "cardNo", request.get("drawAccount")) == null) {
				return ApiServer.fail("银行卡未绑定");
			}
			BigDecimal amount = balance(member);
			if (amount.signum() <= 0) {
				return ApiServer.fail("余额不足");
			}
			member.addProperty("balance", "0.00");
			return ApiServer.ok("提现成功，" + amount.toPlainString() + "元将转入尾号"
					+ request.get("drawAccount").substring(request.get("drawAccount").length() - 4) + "的银行卡", null);
		});
		server.on("/sportcmbs/bankNo/getBankNoByMemId.htm", request -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (JsonObject card : store.table("cards")) {
				if (Store.text(card, "memberId").equals(request.get("memberId"))) {
					Map<String, Object> row = new LinkedHashMap<>();
					for (String field : new String[] { "bankNoId", "bankName", "cardNo", "defaultBinding",
							"memberName", "tel", "bankId", "bankCode" }) {
						row.put(field, Store.text(card, field));
					}
					rows.add(row);
				}
			}
			return rows.isEmpty() ? ApiServer.fail("暂无绑定的银行卡") : ApiServer.ok(rows);
		});
		server.on("/sportcmbs/bankNo/unBindingBankNo.htm", request -> {
			String memberId = request.get("memberId");
			JsonObject card = card(store, memberId, "bankNoId", request.get("bankNoId"));
			if (card == null) {
				return ApiServer.fail("银行卡不存在");
			}
			store.table("cards").remove(card);
			JsonObject next = card(store, memberId, "memberId", memberId);
			if (next != null && "1".equals(Store.text(card, "defaultBinding"))) {
				next.addProperty("defaultBinding", "1");
			}
			return ApiServer.ok("解除绑定成功", null);
		});
		server.on("/add/pay/xyPay.htm", request -> {
			String memberId = request.get("member_id");
			String cardNo = request.get("card_no").replace(" ", "");
			if (store.find("members", "id", memberId) == null) {
				return page("绑定失败", "用户不存在");
			}
			List<JsonObject> banks = store.table("banks");
			int bank = 0;
			while (bank < banks.size() && !cardNo.startsWith(Store.text(banks.get(bank), "prefix"))) {
				bank++;
			}
			if (bank == banks.size() || !cardNo.matches("\\d{16,19}")) {
				return page("绑定失败", "无法识别的银行卡号");
			}
			if (card(store, memberId, "cardNo", cardNo) != null) {
				return page("绑定失败", "该银行卡已绑定");
			}
			JsonObject card = new JsonObject();
			card.addProperty("bankNoId", store.nextId("cards", "bankNoId"));
			card.addProperty("memberId", memberId);
			card.addProperty("bankName", Store.text(banks.get(bank), "bankName"));
			card.addProperty("cardNo", cardNo);
			card.addProperty("defaultBinding", card(store, memberId, "memberId", memberId) == null ? "1" : "0");
			card.addProperty("memberName", request.get("user_name"));
			card.addProperty("tel", Store.text(store.find("members", "id", memberId), "account"));
			card.addProperty("bankId", String.valueOf(bank + 1));
			card.addProperty("bankCode", Store.text(banks.get(bank), "bankCode"));
			store.table("cards").add(card);
			return page("绑定成功", Store.text(card, "bankName") + " 尾号" + cardNo.substring(cardNo.length() - 4)
					+ " 已绑定");
		});
	}

	private static BigDecimal balance(JsonObject member) {
		String balance = Store.text(member, "balance");
		return new BigDecimal(balance.isEmpty() ? "0" : balance).setScale(2);
	}

	/** The member's first card whose field holds the value, or null. */
	private static JsonObject card(Store store, String memberId, String field, String value) {
		for (JsonObject card : store.table("cards")) {
			if (Store.text(card, "memberId").equals(memberId) && Store.text(card, field).equals(value)) {
				return card;
			}
		}
		return null;
	}

	/** The bank gateway's answer: a short plain page. */
	private static ApiServer.Reply page(String title, String text) {
		return ApiServer.Reply.text("text/html; charset=UTF-8", "<html><head><meta charset=\"UTF-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>");
	}
}
