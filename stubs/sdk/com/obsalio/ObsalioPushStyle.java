// Stand-in for the push SDK's banner style of a push: image URLs, banner text, its colour and size (0 = unset).
package com.obsalio;

public class ObsalioPushStyle {
    private String backgroundImagePath;
    private String leftBannerImagePath;
    private String rightBannerImagePath;
    private String middleBannerImagePath;
    private String bannerText;
    private String textColor;
    private float textFontSize;

    public String getBackgroundImagePath() { return backgroundImagePath; }
    public String getLeftBannerImagePath() { return leftBannerImagePath; }
    public String getRightBannerImagePath() { return rightBannerImagePath; }
    public String getMiddleBannerImagePath() { return middleBannerImagePath; }
    public String getBannerText() { return bannerText; }
    public String getTextColor() { return textColor; }
    public float getTextFontSize() { return textFontSize; }
}
