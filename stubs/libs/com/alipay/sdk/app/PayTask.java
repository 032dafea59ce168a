/*
 * Stand-in for the Alipay SDK's PayTask, which no registry serves. Payment is a billing service and is not
 * rebuilt: every payment answers unpaid ("6001", cancelled by the user). Only a test's own call to
 * answerForTest may change the status it answers.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static volatile String answerStatus = "6001";

	public PayTask(Activity activity) {
	}

	public static void answerForTest(String resultStatus) {
		answerStatus = resultStatus;
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", answerStatus);
		result.put("memo", "9000".equals(answerStatus) ? "" : "用户中途取消");
		result.put("result", "9000".equals(answerStatus) ? orderInfo : "");
		return result;
	}
}
