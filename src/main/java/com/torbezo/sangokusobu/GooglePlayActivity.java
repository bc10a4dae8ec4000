/*
 * A short-lived activity that reports Google sign-in to the Unity object _GameRoot.
 * StartCurrentActivity launches it from Unity's current activity with a type extra. onCreate then
 * either reads the first Google account (type 0) or reports a logout (any other type), and
 * finishes at once. The name is kept in a static field across launches, with "0" meaning none.
 */
package com.torbezo.sangokusobu;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class GooglePlayActivity extends Activity {
	private static String mAccountName = "0";

	public static void StartCurrentActivity(int type) {
		Intent intent = new Intent(UnityPlayer.currentActivity, GooglePlayActivity.class);
		intent.putExtra("type", type);
		UnityPlayer.currentActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra("type", 0) == 0) {
			Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
			mAccountName = accounts.length > 0 ? accounts[0].name : "0";
			UnityPlayer.UnitySendMessage("_GameRoot", "OnLoginFinish", mAccountName);
		} else {
			// The logout carries the name from the last login, and only then is it reset.
			UnityPlayer.UnitySendMessage("_GameRoot", "OnLoginOutFinish", mAccountName);
			mAccountName = "0";
		}
		finish();
	}
}
