// Stand-in for the push SDK's install-referrer base: parses a referrer, fills and sends its event, broadcasts its parameters.
package com.obsalio;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class NMInstallReferrer {
    /** Broadcast (to this app's package) carrying each nm_* parameter and EXTRA_DEEPLINK_URL as string extras. */
    public static final String ACTION_INSTALL_REFERRER = "com.obsalio.referrer.intent.RECEIVED";
    public static final String EXTRA_DEEPLINK_URL = "deeplink_url";

    /** The one Obsalio.init made; so construct subclasses after init. */
    protected final StateManager stateManager = Obsalio.stateManager;

    public abstract void trackInstallReferrerEvent(Context context);

    /** True when this referrer link and click time are the ones already handled. */
    protected boolean shouldSkipInstallReferrer(String referrer, String clickTime) {
        return TextUtils.equals(referrer, stateManager.getInstallReferrerLink())
                && TextUtils.equals(clickTime, stateManager.getInstallReferrerClickTime());
    }

    /** "a=1&b=x%20y" gives {a=1, b=x y}. */
    protected Map<String, String> retrieveReferrerParams(String referrer) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String pair : referrer.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        return params;
    }

    protected void completeEvent(Map<String, String> referrerParams, NMInstallReferrerEvent event) {
        for (Map.Entry<String, String> param : referrerParams.entrySet()) {
            if (param.getKey().startsWith("nm_")) event.params.put(param.getKey(), param.getValue());
        }
    }

    protected ObsalioReferrerParams genereateObsalioReferrerParams(NMInstallReferrerEvent event) {
        return new ObsalioReferrerParams(new HashMap<>(event.params));
    }

    protected void sendInstallReferrerEvent(NMInstallReferrerEvent event) {
        Obsalio.sendEvent(event);
    }

    protected void broadcastReferrer(Context context, ObsalioReferrerParams referrerParams) {
        Intent intent = new Intent(ACTION_INSTALL_REFERRER).setPackage(context.getPackageName());
        for (Map.Entry<String, String> param : referrerParams.params.entrySet()) intent.putExtra(param.getKey(), param.getValue());
        context.sendBroadcast(intent.putExtra(EXTRA_DEEPLINK_URL, referrerParams.deeplink_url));
    }
}
