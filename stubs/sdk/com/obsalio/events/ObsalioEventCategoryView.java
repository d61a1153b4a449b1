// Stand-in for the push SDK's category view event.
package com.obsalio.events;

import com.obsalio.ObsalioEvent;

public class ObsalioEventCategoryView extends ObsalioEvent {
    private final String categoryId;
    private final String categoryName;

    public ObsalioEventCategoryView(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }
}
