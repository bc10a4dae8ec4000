// Stand-in for Google Play's billing service: sells nothing, owns what a test adds.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;

import java.util.ArrayList;

public class PlayBilling extends Binder implements IInAppBillingService {
	private final Bundle mOwned = new Bundle();

	public PlayBilling() {
		mOwned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
		mOwned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
	}

	public void addPurchase(String purchaseData, String signature) {
		mOwned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(purchaseData);
		mOwned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(signature);
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return 0;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		// Refuses every purchase (1, no BUY_INTENT), unlike Google Play for a sellable item.
		bundle.putInt("RESPONSE_CODE", 1);
		return bundle;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		return new Bundle(mOwned);
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		// Always returns 8, whatever the token.
		return 8;
	}
}
