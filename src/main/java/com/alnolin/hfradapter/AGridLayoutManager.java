/*
 * A GridLayoutManager with no behavior of its own; its constructor only passes context and span
 * count on.
 */
package com.alnolin.hfradapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class AGridLayoutManager extends GridLayoutManager {

    public AGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
