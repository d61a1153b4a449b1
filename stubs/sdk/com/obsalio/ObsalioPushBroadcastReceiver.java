// Stand-in for the push SDK's push receiver: reads the push from the intent and calls the callback for its action.
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class ObsalioPushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER = "com.obsalio.push.intent.REGISTER";
    public static final String ACTION_RECEIVE = "com.obsalio.push.intent.RECEIVE";
    public static final String ACTION_OPEN = "com.obsalio.push.intent.OPEN";
    public static final String ACTION_DISMISS = "com.obsalio.push.intent.DISMISS";
    public static final String ACTION_BUTTON = "com.obsalio.push.intent.BUTTON";
    public static final String EXTRA_GCM_SENDER_ID = "com.obsalio.push.extra.GCM_SENDER_ID";
    public static final String EXTRA_PUSH_TOKEN = "com.obsalio.push.extra.PUSH_TOKEN";
    /** The push object as JSON. */
    public static final String EXTRA_PUSH_OBJECT = "com.obsalio.push.extra.PUSH_OBJECT";

    /** The intent's extras are the bundle handed to the push callbacks. */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        ObsalioPushObject pushObject = GsonUtil.getGson().fromJson(intent.getStringExtra(EXTRA_PUSH_OBJECT), ObsalioPushObject.class);
        switch (intent.getAction()) {
            case ACTION_REGISTER:
                onPushRegister(context, intent.getStringExtra(EXTRA_GCM_SENDER_ID), intent.getStringExtra(EXTRA_PUSH_TOKEN));
                break;
            case ACTION_RECEIVE:
                onPushReceive(context, bundle, pushObject);
                break;
            case ACTION_OPEN:
                onPushOpen(context, bundle, pushObject);
                break;
            case ACTION_DISMISS:
                onPushDismiss(context, bundle, pushObject);
                break;
            case ACTION_BUTTON:
                onPushButtonClicked(context, bundle, pushObject);
                break;
        }
    }

    protected abstract void onPushRegister(Context context, String gcmSenderId, String pushToken);

    protected abstract void onPushReceive(Context context, Bundle bundle, ObsalioPushObject pushObject);

    protected abstract void onPushOpen(Context context, Bundle bundle, ObsalioPushObject pushObject);

    protected abstract void onPushDismiss(Context context, Bundle bundle, ObsalioPushObject pushObject);

    protected abstract void onPushButtonClicked(Context context, Bundle bundle, ObsalioPushObject pushObject);
}
