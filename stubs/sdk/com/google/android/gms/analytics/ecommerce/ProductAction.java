// Stand-in for Google Analytics v4 (com.google.android.gms.analytics, not served by the registry): keeps what it is sent.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProductAction {
    public static final String ACTION_ADD = "add";
    public static final String ACTION_CHECKOUT = "checkout";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_DETAIL = "detail";
    public static final String ACTION_PURCHASE = "purchase";
    public static final String ACTION_REMOVE = "remove";

    private final Map<String, String> values = new LinkedHashMap<>();

    public ProductAction(String action) {
        // The action is stored under "productAction" here, where Google Analytics sends it as
        // "&pa".
        values.put("productAction", action);
    }

    public ProductAction setCheckoutStep(int step) {
        values.put("checkoutStep", String.valueOf(step));
        return this;
    }

    public ProductAction setTransactionId(String transactionId) {
        values.put("transactionId", transactionId);
        return this;
    }

    public ProductAction setTransactionShipping(double shipping) {
        values.put("transactionShipping", String.valueOf(shipping));
        return this;
    }

    public ProductAction setProductActionList(String productActionList) {
        values.put("productActionList", productActionList);
        return this;
    }

    /** What was set, read by HitBuilders. */
    public Map<String, String> values() {
        return values;
    }
}
