/*
 * Callback that merges incoming attribution entries into the shared map and passes it as a JSON
 * string under the key "deeplinkAttribution" to AppsFlyerLib.ˋ, but only while the weakly held
 * context is still alive. On success the merged map goes on to AppsFlyerLib.access$2800, and on
 * error it goes to AppsFlyerLib.ˏॱ.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$3 implements u2c9.u2ca {
  private AppsFlyerLib appsFlyerLib;
  private Map map;
  private WeakReference contextRef;
  
  AppsFlyerLib$3(AppsFlyerLib appsFlyerLib, Map map, WeakReference contextRef)
  {
    this.appsFlyerLib = appsFlyerLib;
    
    this.map = map;
    this.contextRef = contextRef;
  }
  
  @Override
  public final void ˎ(Map<String, String> attribution)
  {
    // The constructor's map is changed in place, and a key that is already present is overwritten
    // by the incoming value.
    for (String key : attribution.keySet())
    {
      map.put(key, attribution.get(key));
    }
    storeAttribution(map);
    AppsFlyerLib.access$2800(map);
  }
  
  @Override
  public final void ˎ(String error)
  {
    // When AppsFlyerLib.ˏॱ is null, the error is dropped and the map is not stored.
    if (AppsFlyerLib.ˏॱ != null)
    {
      storeAttribution(map);
      AppsFlyerLib.ˏॱ.onAttributionFailure(error);
    }
  }
  
  private void storeAttribution(Map<String, String> attribution)
  {
    // If the context has already been collected, nothing is stored and no error is raised.
    if (contextRef.get() != null)
    {
      AppsFlyerLib.ˋ((Context)contextRef.get(), "deeplinkAttribution", new JSONObject(attribution).toString());
    }
  }
}
