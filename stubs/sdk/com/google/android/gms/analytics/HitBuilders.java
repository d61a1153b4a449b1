// Stand-in for Google Analytics v4 (com.google.android.gms.analytics, not served by the registry): keeps what it is sent.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> hit = new LinkedHashMap<>();

        public EventBuilder() {
            // Hit keys here are plain names such as "hitType" and "category", where Google
            // Analytics uses measurement-protocol keys such as "&t", "&ec", "&ea" and "&el".
            hit.put("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(hit);
        }
    }

    /** Products, impressions and promotions are numbered from 1 in the order added: "product1.id", ... */
    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new LinkedHashMap<>();
        private int products;
        private int impressions;
        private int promotions;

        public ScreenViewBuilder() {
            hit.put("hitType", "screenview");
        }

        public ScreenViewBuilder addProduct(Product product) {
            putAll("product" + ++products + ".", product.values());
            return this;
        }

        public ScreenViewBuilder addImpression(Product product, String impressionList) {
            String prefix = "impression" + ++impressions + ".";
            hit.put(prefix + "list", impressionList);
            putAll(prefix, product.values());
            return this;
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            hit.putAll(action.values());
            return this;
        }

        public ScreenViewBuilder addPromotion(Promotion promotion) {
            putAll("promotion" + ++promotions + ".", promotion.values());
            return this;
        }

        public ScreenViewBuilder setPromotionAction(String action) {
            hit.put("promotionAction", action);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(hit);
        }

        private void putAll(String prefix, Map<String, String> values) {
            for (Map.Entry<String, String> entry : values.entrySet()) hit.put(prefix + entry.getKey(), entry.getValue());
        }
    }
}
