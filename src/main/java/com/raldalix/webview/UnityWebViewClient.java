/*
 * Tells Unity about each finished page load by sending the URL as OnPageFinished to the game
 * object named by setGameObject.
 */
package com.raldalix.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

public class UnityWebViewClient extends WebViewClient {
	private String mGameObject;

	public void setGameObject(String gameObject) {
		mGameObject = gameObject;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// setGameObject must be called before the first page finishes, or the target is null.
		UnityPlayer.UnitySendMessage(mGameObject, "OnPageFinished", url);
	}
}
