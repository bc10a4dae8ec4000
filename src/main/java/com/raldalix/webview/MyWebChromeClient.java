/*
 * A WebChromeClient with no overrides that only carries a public activity field.
 */
package com.raldalix.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {
	public Activity activity;
}
