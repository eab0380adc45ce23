package com.yysg;

import java.util.ArrayList;
import java.util.List;

/** How PolicySplashSDK shows the splash and the policy. */
public class PolicySplashConfig {
    private String language = "";
    private String channelName = "";
    private String sdkVersion = "";
    /** The page with the policy's text. */
    private String policyUrl = "";
    /** A drawable's name: the policy dialog's background. */
    private String policyBackgroundImageName = "";
    /** Seconds the video may take before the splash gives up on it. */
    private int splashTimeout = 10;
    /** Milliseconds each image stays. */
    private int imageSplashDelay = 1000;
    private boolean microCloudPackage;
    private SplashTypeEnum typeEnum = SplashTypeEnum.IMAGE;
    /** The video's file name in the assets. */
    private String videoName = "";
    private boolean policySwitch = true;
    /** Drawables' names, shown in this order. */
    private List<String> imageList = new ArrayList<>();

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getPolicyUrl() { return policyUrl; }
    public void setPolicyUrl(String policyUrl) { this.policyUrl = policyUrl; }
    public String getPolicyBackgroundImageName() { return policyBackgroundImageName; }
    public void setPolicyBackgroundImageName(String name) { this.policyBackgroundImageName = name; }
    public int getSplashTimeout() { return splashTimeout; }
    public void setSplashTimeout(int splashTimeout) { this.splashTimeout = splashTimeout; }
    public int getImageSplashDelay() { return imageSplashDelay; }
    public void setImageSplashDelay(int imageSplashDelay) { this.imageSplashDelay = imageSplashDelay; }
    public boolean isMicroCloudPackage() { return microCloudPackage; }
    public void setMicroCloudPackage(boolean microCloudPackage) { this.microCloudPackage = microCloudPackage; }
    public SplashTypeEnum getTypeEnum() { return typeEnum; }
    public void setTypeEnum(SplashTypeEnum typeEnum) { this.typeEnum = typeEnum; }
    public String getVideoName() { return videoName; }
    public void setVideoName(String videoName) { this.videoName = videoName; }
    public boolean isPolicySwitch() { return policySwitch; }
    /** false: no policy is asked (the splash only). */
    public void setPolciySwitch(boolean policySwitch) { this.policySwitch = policySwitch; }
    public List<String> getImageList() { return imageList; }
    public void setImageList(List<String> imageList) { this.imageList = imageList; }
}
