/*
 * Handles the verify server's success response. It reads the coin totals, consumes the purchase by
 * order id, classifies any duplicate receipt, logs the outcome, and passes everything to native
 * code. Failures go straight to the native onFailure.
 */
package jp.co.gu3.gacct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.gu3.SendLogKit;
import jp.co.gu3.payment.PaymentKit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class VerifySender extends AbstractSender {
	String productId = null;

	public VerifySender(int version, String url, String app_name, ArrayList<BasicNameValuePair> params, JSONObject json, String productId) {
		super(version, url, app_name, params, json);
		this.productId = productId;
	}

	@Override
	public void onSucceeded(JSONObject json) throws JSONException {
		// If any of these keys is missing, getString or getInt throws. The purchase is then not
		// consumed, and AbstractSender reports failure with status 500.
		String orderId = json.getString("success_transaction_id");
		int currentFreeCoin = json.getInt("current_free_coin");
		int currentPaidCoin = json.getInt("current_paid_coin");
		int additionalFreeCoin = json.getInt("additional_free_coin");
		int additionalPaidCoin = json.getInt("additional_paid_coin");

		// Consumption happens before the duplicate check, so duplicate receipts are consumed too.
		PaymentKit.consumeProduct(orderId);

		VerifyData data = new VerifyData();
		data.productId = productId;
		data.orderId = orderId;
		data.successType = 0;
		// successType is 0 when duplicate_receipt is absent, 1 when it is present and false, and 2
		// when it is true.
		if (json.has("duplicate_receipt")) {
			data.successType = 1;
			if (json.getBoolean("duplicate_receipt")) {
				data.successType = 2;
			}
		}

		Map<String, String> postData  = new HashMap<String, String>();
		postData.put("order_id", orderId);
		postData.put("current_free_coin", currentFreeCoin + "");
		postData.put("current_paid_coin", currentPaidCoin + "");
		postData.put("additional_free_coin", additionalFreeCoin + "");
		postData.put("additional_paid_coin", additionalPaidCoin + "");
		postData.put("verify_product_id", data.productId);
		postData.put("verify_order_id", data.orderId);
		SendLogKit.postLog(postData, "paymentkit.gacct.java.VerifySender.onSucceeded", 1);
		
		// This overload is native, so the final result leaves Java here.
		this.onSucceeded(currentFreeCoin, currentPaidCoin, additionalFreeCoin, additionalPaidCoin, data);
	}

	@Override
	public native void onFailure(int status, String reasons);

	public native void onSucceeded(int currentFreeCoin, int currentPaidCoin, int additionalFreeCoin, int additionalPaidCoin, VerifyData data);
}
