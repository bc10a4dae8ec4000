/*
 * Wraps Google Play's in-app billing service, always with API version 3 and type inapp. startSetup
 * must run first: it binds to the Play Store's billing service, keeps the binder and reports the
 * billing-support check. All other calls use mService, which is null until that connection arrives
 * and again after dispose. Query, purchase and consume each call their listener before returning.
 * A purchase takes two steps: launchPurchaseFlow records a request code and listener, and
 * handleActivityResult, which the caller must feed with its activity results, matches them and
 * clears them. Every purchase handed out first passes verifiedPurchase against the public key.
 */
package com.torbezo.sangokusobu.iab;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

public class IabHelper {
	private final Context mContext;
	private final String mSignatureBase64;
	private boolean mDebugLog;
	/**
	 * Set when the service connects; cleared on disconnect or dispose.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	private int mRequestCode;
	/**
	 * The pending purchase; null means none is waiting for handleActivityResult.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * The listener runs only when the connection arrives, with the result of isBillingSupported;
	 * if binding never connects, it is never called.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = (IInAppBillingService) service;
				listener.onIabSetupFinished(new IabResult(mService.isBillingSupported(3, mContext.getPackageName(), "inapp"), "Billing v3 check."));
			}

			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// The explicit package makes the action resolve only to the com.android.vending service.
		intent.setPackage("com.android.vending");
		mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	public void dispose() {
		mContext.unbindService(mServiceConn);
		mService = null;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inv = new Inventory();
		Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
		int response = owned.getInt("RESPONSE_CODE");
		List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		// The response is tested first, so data.size() is never evaluated on a failed query. Data
		// and signatures are paired by index, and unverified entries are dropped silently. For
		// example, with response 0 and two items, one of them badly signed, the inventory holds
		// one purchase and the result is still a success.
		for (int i = 0; response == 0 && i < data.size(); i++) {
			Purchase purchase = verifiedPurchase(data.get(i), signatures.get(i));
			if (purchase != null) inv.addPurchase(purchase);
		}
		listener.onQueryInventoryFinished(new IabResult(response, "Inventory query."), inv);
	}

	/**
	 * On response 0, stores requestCode and listener and starts the Play purchase screen; its
	 * outcome arrives later through handleActivityResult. Any other response is reported to the
	 * listener at once with a null purchase, and so is a failed send, which becomes 6.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
		int response = buyIntentBundle.getInt("RESPONSE_CODE");
		try {
			if (response == 0) {
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(buyIntentBundle.<android.app.PendingIntent>getParcelable("BUY_INTENT").getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (IntentSender.SendIntentException e) {
			// Clears the pending listener so that a later result with this code is not matched.
			mPurchaseListener = null;
			response = 6;
		}
		listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Returning false leaves the result to the caller. The listener is cleared before the
		// callback, so each purchase result is handled once.
		if (requestCode != mRequestCode || listener == null) return false;
		mPurchaseListener = null;
		// For example, a cancelled result gives 1, RESULT_OK without data gives 6, and otherwise
		// the RESPONSE_CODE extra is used, defaulting to 0.
		int response = resultCode != Activity.RESULT_OK ? 1 : data == null ? 6 : data.getIntExtra("RESPONSE_CODE", 0);
		Purchase purchase = response == 0 ? verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")) : null;
		// A response of 0 whose data fails verification is reported as 6 with a null purchase.
		listener.onIabPurchaseFinished(new IabResult(purchase == null && response == 0 ? 6 : response, "Purchase."), purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		// Passes the service's response straight to the listener, together with the same purchase;
		// no Inventory is changed here.
		listener.onConsumeFinished(purchase, new IabResult(mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken()), "Consume."));
	}

	/**
	 * Verifies a SHA1withRSA signature over the UTF-8 bytes of the raw JSON, using the X.509 key
	 * decoded from base64 on every call. It returns a parsed Purchase only when verify succeeds.
	 * Exceptions, including a bad key or a JSON parse failure, are logged only when debug logging
	 * is on and give null. Every null result, whether from a mismatch or an exception, also logs a
	 * warning with the data.
	 */
	private Purchase verifiedPurchase(String purchaseData, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(purchaseData.getBytes(StandardCharsets.UTF_8));
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) return new Purchase(purchaseData);
		} catch (Exception e) {
			logDebug(e.toString());
		}
		Log.w("IabHelper", "Purchase not verified: " + purchaseData);
		return null;
	}

	private void logDebug(String msg) {
		if (mDebugLog) Log.d("IabHelper", msg);
	}
}
