/*
 * A LinearLayoutManager with no behavior of its own; both constructors pass their arguments
 * unchanged to the matching superclass constructor.
 */
package com.alnolin.hfradapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ALinearLayoutManager extends LinearLayoutManager {

    public ALinearLayoutManager(Context context) {
        super(context);
    }

    public ALinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
