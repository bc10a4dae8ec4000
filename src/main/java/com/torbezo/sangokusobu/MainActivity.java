/*
 * Runs Google Play in-app billing for a Unity game through IabHelper and reports results to the
 * Unity object "_GameRoot" via OnPayFinish. onCreate stores the single instance and starts setup,
 * which creates an empty Inventory and, once setup succeeds, queries owned items and replaces it.
 * A purchase sets mIsDuringPurchase and launches the flow, whose result comes back through
 * onActivityResult. On success the purchase is recorded, sent to Unity as a semicolon-joined
 * string, then consumed, and each successful consumption re-checks the inventory for the next
 * owned item. Refused and failed purchases send "0".
 */
package com.torbezo.sangokusobu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.raldalix.main_activity.RaldaLixMainActivity;
import com.unity3d.player.UnityPlayer;
import com.torbezo.sangokusobu.iab.IabHelper;
import com.torbezo.sangokusobu.iab.IabResult;
import com.torbezo.sangokusobu.iab.Inventory;
import com.torbezo.sangokusobu.iab.Purchase;

import java.util.List;

public class MainActivity extends RaldaLixMainActivity {

	private static final int RC_REQUEST = 10001; // request code for the purchase flow
	/**
	 * Static entry points reach the activity through this field, so they need onCreate to have run
	 * first, or they throw NullPointerException.
	 */
	private static MainActivity mActivity = null;
	private IabHelper mHelper = null;
	/**
	 * Guards against overlapping flows: it is set when a purchase launches and cleared by the
	 * purchase and consume callbacks.
	 */
	private boolean mIsDuringPurchase = false;
	/**
	 * Empty until the inventory query finishes, and then replaced with the queried result.
	 */
	private Inventory mInventory = null;
	private String TAG = "MainActivity";
	
	private static final String m_strbase64EncodedPublicKey ="YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		GooglePlayPurchasesStart();		
	}
	
	@Override
  	protected void onDestroy() {
	    if (mHelper != null) mHelper.dispose();
	    super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		 // Every result, whatever its request code, is handed to the helper, and the base class
		 // method is not called.
		 mHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	public static void JapanLogin() {
			GooglePlayActivity.StartCurrentActivity(0);
	}
	
	public static void JapanLoginOut() {
			GooglePlayActivity.StartCurrentActivity(1);
	}
	
	/**
	 * These bridges run on whatever thread Unity calls them from, and they forward straight to the
	 * stored instance.
	 */
	public static void JapanPurchases(String strProductID,String strOrderID) {
			mActivity.Purchases(strProductID, strOrderID);
	}
	
	public static void JapanConsumProduct(String strProductID) {
			mActivity.ConsumProduct(strProductID);
	}
	
	public static void JapanRePurchases(){
		mActivity.RePurchaseInventry();
	}

	public void ConsumProduct(String ProductId){
		// Consumption only starts when the inventory holds a purchase for the SKU, otherwise
		// nothing happens and Unity gets no callback.
		if(mInventory.getPurchase(ProductId) != null)
			mHelper.consumeAsync (mInventory.getPurchase(ProductId), mConsumeFinishedListener);
	}
	
	public void RePurchaseInventry(){
		Log.d(TAG, " Querying inventory.");
		// Setup is asynchronous, so right after a restart here the inventory read below is still
		// the new empty one.
		if(mHelper == null)
			GooglePlayPurchasesStart();
		if(mIsDuringPurchase){
			UnityPlayer.UnitySendMessage("_GameRoot", "OnPayFinish", "0");
			Log.d(TAG, "mIsDuringPurchase. RePurchaseInventry.return");
		}else{
			Boolean bInvent = false;
			List<String> skus = mInventory.getAllOwnedSkus();
			// Only the first owned SKU is reported and consumed. Its consumption callback calls
			// back into this method, so owned items drain one per consumption, and once none
			// remain Unity receives "0".
			if(skus.size() > 0){		
				bInvent = true;
				Purchase tempPurchase =  mInventory.getPurchase(skus.get(0));
				verifyDeveloperPayload(tempPurchase);
			}
			if(bInvent == false){
				Log.d(TAG, "some error. RePurchaseInventry. not begin");
				UnityPlayer.UnitySendMessage("_GameRoot", "OnPayFinish", "0");
			}
		}
	}
	
	private void Purchases(String strProductID,String strOrderID) {
		if(mHelper == null)
			GooglePlayPurchasesStart();
		// A second purchase while one is pending is refused with "0" rather than queued.
		if(mIsDuringPurchase){
			Log.d(TAG, "during last Purchase return..");
			UnityPlayer.UnitySendMessage("_GameRoot", "OnPayFinish", "0");
		}
		else
		{
			mIsDuringPurchase = true;
			// The flow runs on UnityPlayer.currentActivity with RC_REQUEST, and its result arrives
			// through onActivityResult on this activity.
			mHelper.launchPurchaseFlow(UnityPlayer.currentActivity, strProductID, RC_REQUEST, mPurchaseFinishedListener,strOrderID);		
		}			
	}
	 // Callback for when a consumption is finished
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            
            if (result.isSuccess()) {
                // The SKU is erased before RePurchaseInventry, or that method would find the same
                // purchase again and consume it twice.
                mInventory.erasePurchase(purchase.getSku());
                RePurchaseInventry();
            }
            else {
                complain("Error while consuming: " + result);
            }
            // Cleared whether the consumption succeeded or failed.
            mIsDuringPurchase = false;
            Log.d(TAG, "End consumption flow.");
        }
    };
	
	// Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // Cleared before the disposal check, so later purchases stay allowed even when this
            // callback returns early.
            mIsDuringPurchase = false;
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
				UnityPlayer.UnitySendMessage("_GameRoot", "OnPayFinish", "0");						
                return;
            }
            // Recorded so that ConsumProduct, reached through verifyDeveloperPayload, finds this
            // purchase in mInventory.
            mInventory.addPurchase(purchase);
            verifyDeveloperPayload(purchase);
        }
    };
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {
            Log.d(TAG, "Query inventory finished.");           
            
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }else{
            	 Log.d(TAG, "Query inventory was successful.");          
                 // Until this runs, RePurchaseInventry sees no owned SKUs and reports "0".
                 mInventory = inventory;
                 Log.d(TAG, "Initial inventory query finished; enabling main UI.");
            }
        }
    };
    
	
	// Reports the purchase to the game and consumes it.
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();  
        String paytoken = p.getToken();
        String payProductid = p.getSku();
        String payOrderID	= p.getOrderId();
        // For example, SKU "gem", payload "p", token "t" and order "o" give "1;gem;p;t;o". Values
        // are joined as they are, so a null field appears as "null".
        String finalPayload = 
        		"1;"+
        		payProductid+";"+
        		payload+";"+
        		paytoken+";"+
        		payOrderID;
 // ui Call back
			UnityPlayer.UnitySendMessage("_GameRoot", "OnPayFinish", finalPayload);

        ConsumProduct(payProductid);
        // Both callers ignore the value.
        return true;
    }
    
	/**
	 * Each call replaces the helper and the inventory, and setup and the inventory query then
	 * finish asynchronously in the listeners.
	 */
	private void GooglePlayPurchasesStart(){
		mHelper = new IabHelper(mActivity, m_strbase64EncodedPublicKey);				
		mHelper.enableDebugLogging(false);
		mInventory = new Inventory ();
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
							Log.d(TAG, "Setup finished.");

							if (!result.isSuccess()) {
								// Oh noes, there was a problem.
								complain("Problem setting up in-app billing: " + result);
								return;
							}
			
							// Have we been disposed of in the meantime? If so, quit.
							if (mHelper == null) return;										
													
							// IAB is fully set up. Now, let's get an inventory of stuff we own.
							Log.d(TAG, "Setup successful. Querying inventory.");
							 mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				});
	}
	
    /**
     * Logs only, and nothing is sent to Unity from here.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }

    void alert(String message) {
        // It shows a dialog on this activity, so it must be called on the UI thread.
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }
}
