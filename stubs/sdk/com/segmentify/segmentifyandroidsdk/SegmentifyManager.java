// Stand-in for the Segmentify SDK's manager: keeps what it is sent, in order, and logs it (no recommendations come back).
package com.segmentify.segmentifyandroidsdk;

import android.util.Log;

import com.google.gson.Gson;
import com.segmentify.segmentifyandroidsdk.model.BasketModel;
import com.segmentify.segmentifyandroidsdk.model.CheckoutModel;
import com.segmentify.segmentifyandroidsdk.model.RecommendationModel;
import com.segmentify.segmentifyandroidsdk.utils.SegmentifyCallback;

import java.util.ArrayList;
import java.util.List;

public final class SegmentifyManager {
    private static final List<Object> SENT = new ArrayList<>();
    private static final Gson GSON = new Gson();

    private SegmentifyManager() {
    }

    public static void sendPurchase(CheckoutModel checkoutModel, SegmentifyCallback<ArrayList<RecommendationModel>> callback) {
        record(checkoutModel);
    }

    public static void sendAddOrRemoveBasket(BasketModel basketModel) {
        record(basketModel);
    }

    /** Test hook: the models sent so far, oldest first; the live list, so a test may clear it. */
    public static List<Object> sent() {
        return SENT;
    }

    private static void record(Object model) {
        SENT.add(model);
        Log.d("Segmentify", model.getClass().getSimpleName() + " " + GSON.toJson(model));
    }
}
