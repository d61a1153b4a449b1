// Stand-in for Google Analytics v4 (com.google.android.gms.analytics, not served by the registry): keeps what it is sent.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class Promotion {
    private final Map<String, String> values = new LinkedHashMap<>();

    public Promotion setId(String id) {
        values.put("id", id);
        return this;
    }

    public Promotion setName(String name) {
        values.put("name", name);
        return this;
    }

    public Promotion setCreative(String creative) {
        values.put("creative", creative);
        return this;
    }

    /** What was set, read by HitBuilders. */
    public Map<String, String> values() {
        return values;
    }
}
