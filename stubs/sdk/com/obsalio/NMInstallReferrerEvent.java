// Stand-in for the push SDK's install-referrer event: install and click times, referrer link and its nm_* parameters.
package com.obsalio;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NMInstallReferrerEvent extends ObsalioEvent {
    private Date installTime;
    private Date clickTime;
    private String referrerLink;
    final Map<String, String> params = new HashMap<>();

    public void setInstallTime(Date installTime) { this.installTime = installTime; }
    public void setClickTime(Date clickTime) { this.clickTime = clickTime; }
    public void setReferrerLink(String referrerLink) { this.referrerLink = referrerLink; }
    public String getReferrerLink() { return referrerLink; }
}
