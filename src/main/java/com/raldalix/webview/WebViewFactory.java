/*
 * Builds a full-screen WebView for an activity, with JavaScript, DOM storage, app cache, plugins
 * and script-opened windows turned on. It attaches a chrome client bound to the activity and a
 * UnityWebViewClient tagged with the given game object name. The view is returned GONE, so the
 * caller must add it to a layout and make it visible.
 */
package com.raldalix.webview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebViewFactory {
	public static WebView Create(Activity activity, final String gameObject,
			final boolean isout, final String containString) {
		WebView lwebview = new WebView(activity);
		// The third argument is the gravity, and 0 sets none, so the view just fills its parent.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 0);

		lp.setMargins(0, 0, 0, 0);
		lwebview.setLayoutParams(lp);
		// A GONE view takes no layout space until the caller changes its visibility.
		lwebview.setVisibility(View.GONE);
		lwebview.setFocusable(true);
		lwebview.setFocusableInTouchMode(true);

		MyWebChromeClient chromeClient = new MyWebChromeClient();
		chromeClient.activity = activity;
		lwebview.setWebChromeClient(chromeClient);
		UnityWebViewClient client = new UnityWebViewClient();
		client.setGameObject(gameObject);
		lwebview.setWebViewClient(client);

		WebSettings webSettings = lwebview.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		lwebview.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On a tap down or up, a view without focus takes it from the touch, so fields in
				// the page can receive keyboard focus.
				switch(event.getAction())  
                {  
                case MotionEvent.ACTION_DOWN:  
                case MotionEvent.ACTION_UP:  
                    if (!v.hasFocus()) {  
                        v.requestFocusFromTouch();  
                    }  
                    break;  
                }  
				// Returning false leaves the event unconsumed, so the WebView still does its own
				// scrolling and clicking.
				return false;
			}
			
		});

		return lwebview;
	}
}
