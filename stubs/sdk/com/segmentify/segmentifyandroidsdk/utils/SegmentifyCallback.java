// Stand-in for the Segmentify SDK's result callback.
package com.segmentify.segmentifyandroidsdk.utils;

public abstract class SegmentifyCallback<T> {
    public abstract void onDataLoaded(T data);
}
