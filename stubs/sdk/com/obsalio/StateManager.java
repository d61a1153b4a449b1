// Stand-in for the push SDK's state store: the last install referrer's click time and link, in SharedPreferences.
package com.obsalio;

import android.content.Context;
import android.content.SharedPreferences;

public class StateManager {
    private static final String KEY_CLICK_TIME = "install_referrer_click_time";
    private static final String KEY_LINK = "install_referrer_link";
    private final SharedPreferences preferences;

    public StateManager(Context context) {
        preferences = context.getSharedPreferences("obsalio_state", Context.MODE_PRIVATE);
    }

    String getInstallReferrerClickTime() {
        return preferences.getString(KEY_CLICK_TIME, null);
    }

    public void setInstallReferrerClickTime(String clickTime) {
        preferences.edit().putString(KEY_CLICK_TIME, clickTime).apply();
    }

    String getInstallReferrerLink() {
        return preferences.getString(KEY_LINK, null);
    }

    public void setInstallReferrerLink(String link) {
        preferences.edit().putString(KEY_LINK, link).apply();
    }
}
