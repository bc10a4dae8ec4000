package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$3 implements u2c9.u2ca {
  private AppsFlyerLib appsFlyerLib;
  private Map map;
  private WeakReference contextRef;
  
  AppsFlyerLib$3(AppsFlyerLib paramAppsFlyerLib, Map paramMap, WeakReference paramWeakReference)
  {
    appsFlyerLib = paramAppsFlyerLib;
    
    map = paramMap;
    contextRef = paramWeakReference;
  }
  
  @Override
  public final void ˎ(Map<String, String> paramMap)
  {
    for (String str : paramMap.keySet())
    {
      map.put(str, paramMap.get(str));
    }
    storeAttribution(map);
    AppsFlyerLib.access$2800(map);
  }
  
  @Override
  public final void ˎ(String paramString)
  {
    if (AppsFlyerLib.ˏॱ != null)
    {
      storeAttribution(map);
      AppsFlyerLib.ˏॱ.onAttributionFailure(paramString);
    }
  }
  
  private void storeAttribution(Map<String, String> paramMap)
  {
    if (contextRef.get() != null)
    {
      String strJson = new JSONObject(paramMap).toString();
      AppsFlyerLib.ˋ((Context)contextRef.get(), "deeplinkAttribution", strJson);
    }
  }
}
