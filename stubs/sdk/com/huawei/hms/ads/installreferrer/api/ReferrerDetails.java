// Stand-in for Huawei's install-referrer details: the referrer string, click time (seconds) and install start (milliseconds).
package com.huawei.hms.ads.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;
    private final long referrerClickTimestampSeconds;
    private final long installBeginTimestampMillisecond;

    public ReferrerDetails(String installReferrer, long referrerClickTimestampSeconds, long installBeginTimestampMillisecond) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.installBeginTimestampMillisecond = installBeginTimestampMillisecond;
    }

    public String getInstallReferrer() { return installReferrer; }
    public long getReferrerClickTimestampSeconds() { return referrerClickTimestampSeconds; }
    public long getInstallBeginTimestampMillisecond() { return installBeginTimestampMillisecond; }
}
