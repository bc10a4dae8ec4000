/*
 * Drives MainActivity under Robolectric with a PlayBilling object as the bound billing service. It
 * reads what reached Unity from the log tag "Unity", where each message appears as
 * object.method(message).
 */
package com.torbezo.sangokusobu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.PlayBilling;
import com.raldalix.webview.MyWebChromeClient;
import com.raldalix.webview.WebViewFactory;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity launch(PlayBilling billing) {
		// Binds to the com.android.vending Billing component receive the given PlayBilling as
		// their binder; setup then runs the activity lifecycle through to visible.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), billing);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void starts() {
		assertSame(launch(new PlayBilling()), UnityPlayer.currentActivity);
		assertTrue(logs("MainActivity").contains("Query inventory was successful."));
	}

	@Test
	public void purchasesWithoutAVerifiedSignatureAreRefused() {
		PlayBilling billing = new PlayBilling();
		// One owned purchase whose signature the test expects not to verify; the three calls that
		// follow must send Unity exactly two OnPayFinish(0) messages.
		billing.addPurchase("{\"productId\":\"gem\",\"purchaseToken\":\"t1\"}", "c2lnbmF0dXJl");
		launch(billing);
		MainActivity.JapanPurchases("gem", "o1");
		MainActivity.JapanRePurchases();
		MainActivity.JapanConsumProduct("gem");
		assertEquals(List.of("_GameRoot.OnPayFinish(0)", "_GameRoot.OnPayFinish(0)"), logs("Unity"));
	}

	@Test
	public void logsInAndOut() {
		MainActivity activity = launch(new PlayBilling());
		for (int type : new int[] {0, 0, 1}) {
			GooglePlayActivity.StartCurrentActivity(type);
			// Runs GooglePlayActivity from the intent that StartCurrentActivity just started, so
			// its onCreate sends the message.
			Robolectric.buildActivity(GooglePlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
			shadowOf(AccountManager.get(activity)).addAccount(new Account("me@example.com", "com.google"));
		}
		assertEquals(List.of("_GameRoot.OnLoginFinish(0)", "_GameRoot.OnLoginFinish(me@example.com)", "_GameRoot.OnLoginOutFinish(me@example.com)"), logs("Unity"));
	}

	@Test
	public void webViewReportsFinishedPages() {
		launch(new PlayBilling());
		WebView view = WebViewFactory.Create(UnityPlayer.currentActivity, "Web", false, "");
		assertEquals(View.GONE, view.getVisibility());
		assertTrue(view.getSettings().getJavaScriptEnabled() && view.getWebChromeClient() instanceof MyWebChromeClient);
		// Calling the client directly must reach Unity, using the name passed to Create as the
		// game object.
		view.getWebViewClient().onPageFinished(view, "https://example.com/");
		assertEquals(List.of("Web.OnPageFinished(https://example.com/)"), logs("Unity"));
	}
}
