// Stand-in for the push SDK's referrer parameters that are broadcast to the app: the nm_* values and the decoded deeplink.
package com.obsalio;

import java.util.Map;

public class ObsalioReferrerParams {
    final Map<String, String> params;
    String deeplink_url;

    ObsalioReferrerParams(Map<String, String> params) {
        this.params = params;
    }

    public void setDeeplink_url(String deeplink_url) {
        this.deeplink_url = deeplink_url;
    }
}
