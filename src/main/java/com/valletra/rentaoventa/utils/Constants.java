package com.valletra.rentaoventa.utils;

/**
 * Intent extra and preference keys shared between screens.
 */
public class Constants {

    // Gallery to image pager / VR viewer extras
    public static final String POSITION_KEY = "POSITION_KEY";
    public static final String IMAGE_PATH_LIST_KEY = "IMAGE_PATH_LIST_KEY";

    // Crop screen extras
    public static final String OriginImage = "OriginImage";
    public static final String RatioX = "RatioX";
    public static final String RatioY = "RatioY";

    /** Appended to the web host, so it starts with '/'. */
    public static final String TermsAndConditionsPath = "/terminos-y-condiciones";

    // Keys in the legacy "MLPreferences" file
    public static final String SkipMessageDrawTool = "SkipMessageDrawTool";
    public static final String ThemeSelected = "ThemeSelected";
    public static final String AgentNameAppOwnerKey = "AgentNameAppOwnerKey";
    public static final String BrandFlag = "BrandFlag";
    public static final String SkipDisableNotification = "SkipDisableNotification";
    public static final String SkipSendBottomItem = "SkipSendBottomItem";
}
