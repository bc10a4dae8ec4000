// Stand-in for the attribution SDK: its listener, saved values and hand-off.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
	public static AppsFlyerConversionListener ˏॱ;

	static void ˋ(Context context, String key, String value) {
		context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	static void access$2800(Map<String, String> attribution) {
		if (ˏॱ != null) ˏॱ.onAppOpenAttribution(attribution);
	}
}
