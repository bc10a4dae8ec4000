/*
 * Parses one purchase's JSON into its order ID, productId (used as the SKU), developer payload and
 * purchase token. Invalid JSON makes the constructor throw JSONException, while missing fields
 * become empty strings through optString: for example, {"productId":"gem"} gives an empty token.
 */
package com.torbezo.sangokusobu.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String mOrderId;
	private final String mSku;
	private final String mDeveloperPayload;
	private final String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}
}
