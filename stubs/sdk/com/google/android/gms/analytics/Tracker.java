// Stand-in for Google Analytics v4 (com.google.android.gms.analytics, not served by the registry): keeps what it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        fields.put("trackingId", trackingId);
    }

    /** Kept on the tracker and merged into every later hit. */
    public synchronized void setScreenName(String screenName) {
        fields.put("screenName", screenName);
    }

    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    /** Records the tracker's fields overlaid with the hit's own values. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(fields);
        hit.putAll(params);
        hits.add(hit);
        // The hit is only kept and logged; the real tracker dispatches it to Google Analytics.
        Log.d("GoogleAnalytics", hit.toString());
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> sentHits() {
        return new ArrayList<>(hits);
    }
}
