/*
 * Receives push-service callbacks by extending the Obsalio push broadcast receiver and overriding
 * its five hooks: token registration, message receipt, notification open, dismissal and
 * action-button click. Every override here has an empty body, so none of these events triggers any
 * handling in this class.
 */
package com.bravevo.ecom.utils;

import android.content.Context;
import android.os.Bundle;

import com.obsalio.ObsalioPushBroadcastReceiver;
import com.obsalio.ObsalioPushObject;

/**
 * The four notification hooks get the Context, the raw Bundle and the parsed ObsalioPushObject,
 * while registration instead gets a sender id and push token strings; to react to an event, fill
 * in the matching empty override.
 */
public class SamplePushBroadcastReceiver extends ObsalioPushBroadcastReceiver {

    /**
     * @see ObsalioPushBroadcastReceiver#onPushRegister(Context,
     * String, String).
     */
    @Override
    protected void onPushRegister(Context context, String gcmSenderId, String pushToken) {

    }

    /**
     * @see ObsalioPushBroadcastReceiver#onPushReceive(Context,
     * Bundle, ObsalioPushObject).
     */
    @Override
    protected void onPushReceive(Context context, Bundle bundle, ObsalioPushObject notificationObject) {

    }

    /**
     * @see ObsalioPushBroadcastReceiver#onPushOpen(Context,
     * Bundle, ObsalioPushObject).
     */
    @Override
    protected void onPushOpen(Context context, Bundle bundle, ObsalioPushObject notificationObject) {

    }

    /**
     * @see ObsalioPushBroadcastReceiver#onPushDismiss(Context,
     * Bundle, ObsalioPushObject).
     */
    @Override
    protected void onPushDismiss(Context context, Bundle bundle, ObsalioPushObject notificationObject) {

    }

    /**
     * @see ObsalioPushBroadcastReceiver#onPushButtonClicked(Context,
     * Bundle, ObsalioPushObject).
     */
    @Override
    protected void onPushButtonClicked(Context context, Bundle bundle, ObsalioPushObject notificationObject) {

    }

}
