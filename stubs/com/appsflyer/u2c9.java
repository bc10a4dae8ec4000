// Stand-in for the attribution SDK: the deep-link callback type.
package com.appsflyer;

import java.util.Map;

public interface u2c9 {
	interface u2ca {
		void ˎ(Map<String, String> attribution);

		void ˎ(String error);
	}
}
