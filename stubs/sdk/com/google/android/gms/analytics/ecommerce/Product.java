// Stand-in for Google Analytics v4 (com.google.android.gms.analytics, not served by the registry): keeps what it is sent.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> values = new LinkedHashMap<>();

    public Product setId(String id) {
        values.put("id", id);
        return this;
    }

    public Product setName(String name) {
        values.put("name", name);
        return this;
    }

    public Product setCategory(String category) {
        values.put("category", category);
        return this;
    }

    public Product setBrand(String brand) {
        values.put("brand", brand);
        return this;
    }

    public Product setPrice(double price) {
        values.put("price", String.valueOf(price));
        return this;
    }

    public Product setQuantity(int quantity) {
        values.put("quantity", String.valueOf(quantity));
        return this;
    }

    /** What was set, read by HitBuilders. */
    public Map<String, String> values() {
        return values;
    }
}
