// Stand-in for the push SDK's search event.
package com.obsalio.events;

import com.obsalio.ObsalioEvent;

public class ObsalioEventSearch extends ObsalioEvent {
    private final String query;
    private final int resultCount;

    public ObsalioEventSearch(String query, int resultCount) {
        this.query = query;
        this.resultCount = resultCount;
    }
}
