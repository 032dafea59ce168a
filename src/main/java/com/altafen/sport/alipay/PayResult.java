/*
 * Copies the resultStatus, result and memo entries of a raw result map into fields. A key missing
 * from the map leaves its field null.
 */
package com.altafen.sport.alipay;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	/**
	 * 结果码，9000为支付成功
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
