/*
 * Checks under Robolectric that both ˎ callbacks of AppsFlyerLib$3 reach the listener stored in
 * AppsFlyerLib.ˏॱ, and that each stores JSON under deeplinkAttribution in the appsflyer-data
 * preferences.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkCallbackTest {
	@Test
	public void successAndFailureReachListenerAndSavedJson() {
		Context context = RuntimeEnvironment.getApplication();
		List<Object> heard = new ArrayList<>();
		// Records each callback in order, so heard.get(0) and heard.get(1) belong to the first and
		// second calls.
		AppsFlyerLib.ˏॱ = new AppsFlyerConversionListener() {
			public void onAppOpenAttribution(Map<String, String> attribution) {
				heard.add(attribution);
			}

			public void onAttributionFailure(String error) {
				heard.add(error);
			}
		};
		// On success the constructor's map is merged with the callback's: {a=1} plus {b=2} must
		// reach the listener as {a=1,b=2} and be saved as that JSON.
		new AppsFlyerLib$3(null, new HashMap<>(Map.of("a", "1")), new WeakReference<>(context)).ˎ(Map.of("b", "2"));
		assertEquals(Map.of("a", "1", "b", "2"), heard.get(0));
		assertEquals("{\"a\":\"1\",\"b\":\"2\"}", saved(context));
		// On failure the error is passed through unchanged and only the constructor's map is
		// saved, replacing the earlier value under the same key.
		new AppsFlyerLib$3(null, new HashMap<>(Map.of("c", "3")), new WeakReference<>(context)).ˎ("timeout");
		assertEquals("timeout", heard.get(1));
		assertEquals("{\"c\":\"3\"}", saved(context));
	}

	private static String saved(Context context) {
		return context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).getString("deeplinkAttribution", null);
	}
}
