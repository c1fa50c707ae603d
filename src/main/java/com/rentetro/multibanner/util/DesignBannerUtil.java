/*
 * Keeps the banner being designed in public static fields, so every caller reads and writes one
 * shared draft. resetBannerAttributes restores the defaults, and getBannerAttributesStatus reports
 * whether a draft has been started.
 */
package com.rentetro.multibanner.util;

public class DesignBannerUtil {

    public static String DESIGN_BANNER_UNIQUE_ID = null;
    public static String DESIGN_BANNER_TEXT = null;
    public static float DESIGN_BANNER_TEXT_FONT_SIZE;
    public static String DESIGN_BANNER_TEXT_FONT_FAMILY = null;
    public static String DESIGN_BANNER_TEXT_COLOR = null;
    public static String DESIGN_BANNER_PANEL_COLOR = null;
    public static boolean  DESIGN_BANNER_PANEL_ANIMATION_ENABLE = false;
    public static int DESIGN_BANNER_PANEL_ANIMATION_TYPE = 0;

    public static void resetBannerAttributes(){
        DESIGN_BANNER_UNIQUE_ID = null;
         DESIGN_BANNER_TEXT = null;
         // Reset gives a font size of 30, while the declaration leaves it at 0 until the first
         // reset.
         DESIGN_BANNER_TEXT_FONT_SIZE = 30;
         DESIGN_BANNER_TEXT_FONT_FAMILY = null;
         DESIGN_BANNER_TEXT_COLOR = null;
         DESIGN_BANNER_PANEL_COLOR = null;
         DESIGN_BANNER_PANEL_ANIMATION_ENABLE = false;
         DESIGN_BANNER_PANEL_ANIMATION_TYPE = 0;
    }

    public static boolean getBannerAttributesStatus(){
        // True only when both id and text are null; either one being set counts as a started
        // draft.
        if(DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID == null && DesignBannerUtil.DESIGN_BANNER_TEXT == null){
            return true;
        }
        return false;
    }
}
