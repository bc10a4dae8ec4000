// Stand-in for the attribution SDK: the app's listener.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
	void onAppOpenAttribution(Map<String, String> attribution);

	void onAttributionFailure(String error);
}
