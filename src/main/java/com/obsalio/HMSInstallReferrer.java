/*
 * Reads the install referrer through the HMS install-referrer client and turns a tagged referrer
 * into an NMInstallReferrerEvent. The connection is asynchronous, so all work happens in the setup
 * callback. There the referrer string is parsed with retrieveReferrerParams and the event is
 * filled and completed. Its click time and link are then saved in stateManager, and the event is
 * sent and broadcast as ObsalioReferrerParams. Referrers that lack nm_fid or nm_campid are
 * dropped.
 */
package com.obsalio;

import android.content.Context;
import android.util.Base64;

import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;
import com.huawei.hms.ads.installreferrer.api.ReferrerDetails;

import java.util.Date;
import java.util.Map;

public class HMSInstallReferrer extends NMInstallReferrer {

    @Override
    public void trackInstallReferrerEvent(Context context) {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only response code 0 (connection established) is handled; every other code only
                // ends the connection.
                switch(responseCode) {
                    case 0:
                        // Connection established
                        try {
                            ReferrerDetails response = client.getInstallReferrer();
                            // Processing stops here for a null response or when
                            // shouldSkipInstallReferrer returns true. The click timestamp is
                            // passed as the same decimal string that is later saved with
                            // setInstallReferrerClickTime.
                            if(response == null
                                    || shouldSkipInstallReferrer(response.getInstallReferrer(), String.valueOf(response.getReferrerClickTimestampSeconds())))
                                return;

                            Map<String, String> referrerParams = retrieveReferrerParams(response.getInstallReferrer());
                            if (referrerParams == null
                                    || !referrerParams.containsKey("nm_fid") || !referrerParams.containsKey("nm_campid"))
                                return;

                            NMInstallReferrerEvent nmInstallReferrerEvent = new NMInstallReferrerEvent();
                            nmInstallReferrerEvent.setInstallTime(new Date(response.getInstallBeginTimestampMillisecond()));
                            // The click timestamp is in seconds and Date needs milliseconds, so
                            // 1,600,000,000 s becomes 1,600,000,000,000 ms.
                            nmInstallReferrerEvent.setClickTime(new Date(response.getReferrerClickTimestampSeconds() * 1000L));
                            nmInstallReferrerEvent.setReferrerLink(response.getInstallReferrer());

                            completeEvent(referrerParams, nmInstallReferrerEvent);

                            ObsalioReferrerParams nmReffParams = genereateObsalioReferrerParams(nmInstallReferrerEvent);

                            // Base64.decode throws IllegalArgumentException on malformed input.
                            // The catch below then drops the whole event, so nothing is stored,
                            // sent or broadcast.
                            if(referrerParams.containsKey("nm_deeplink"))
                                nmReffParams.setDeeplink_url(new String(Base64.decode(referrerParams.get("nm_deeplink"), Base64.DEFAULT)));

                            // Click time and link are saved before the event is sent, so they stay
                            // stored even if sending or broadcasting throws.
                            stateManager.setInstallReferrerClickTime(String.valueOf(response.getReferrerClickTimestampSeconds()));
                            stateManager.setInstallReferrerLink(nmInstallReferrerEvent.getReferrerLink());

                            sendInstallReferrerEvent(nmInstallReferrerEvent);
                            broadcastReferrer(context, nmReffParams);
                        } catch (Exception e) {
                            // Ignore any errors
                        } finally {
                            // The early returns inside the try block also pass through finally, so
                            // the connection is ended on every path of the success case.
                            client.endConnection();
                        }
                        break;
                    default: client.endConnection(); break;
                }
            }
            // A disconnect triggers no retry and no cleanup.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
