// Stand-in for the push SDK's push payload, read from JSON with GsonUtil.
package com.obsalio;

public class ObsalioPushObject {
    private String pushId;
    private String title;
    private String text;
    private ObsalioPushStyle pushStyle;

    public String getPushId() { return pushId; }
    public String getTitle() { return title; }
    public String getText() { return text; }
    public ObsalioPushStyle getPushStyle() { return pushStyle; }
}
