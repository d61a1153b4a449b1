// Stand-in for Huawei's install-referrer client: "service unavailable" unless a test has set a referrer with setTestReferrer.
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    private static final int OK = 0;
    private static final int SERVICE_UNAVAILABLE = 1;
    private static ReferrerDetails testReferrer;
    private boolean connected;

    private InstallReferrerClient() {
    }

    /** Test hook: the referrer every later connection reads; null restores "service unavailable". */
    public static void setTestReferrer(ReferrerDetails referrer) {
        testReferrer = referrer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Answers the listener at once (no store service to bind to here). */
    public void startConnection(InstallReferrerStateListener listener) {
        connected = testReferrer != null;
        // This stub never calls onInstallReferrerServiceDisconnected; the real client calls it
        // when the service connection drops.
        listener.onInstallReferrerSetupFinished(connected ? OK : SERVICE_UNAVAILABLE);
    }

    public ReferrerDetails getInstallReferrer() {
        if (!connected) throw new IllegalStateException("Service not connected");
        return testReferrer;
    }

    public void endConnection() {
        connected = false;
    }

    public static final class Builder {
        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
