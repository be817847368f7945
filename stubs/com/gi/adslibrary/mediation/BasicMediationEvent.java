// Stand-in for the ads library's mediation adapter base (no ad service here): reads the server
// parameter string, a JSON object such as {"publisherid":"1","adspaceid":"2"}.
package com.gi.adslibrary.mediation;

import android.util.Log;

import com.gi.adslibrary.config.AdsConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BasicMediationEvent {

	/** The parameters as a key/value map, or null when the string is missing or not a JSON object. */
	public Map<String, String> checkParameters(String param) {
		if (param == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(param);
			Map<String, String> result = new HashMap<String, String>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				result.put(key, json.getString(key));
			}
			return result;
		} catch (JSONException e) {
			Log.d(AdsConstants.LOG_TAG, "bad mediation parameters: " + param);
			return null;
		}
	}

	public abstract boolean cleanAds();

	public abstract String getPublisher();

}
