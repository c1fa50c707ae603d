/*
 * Holds one banner's values with no logic of its own. The no-argument constructor gives an empty
 * bean for the setters to fill, while the ten-argument one sets every field at once. Size and
 * colours are kept as strings, so a caller converts them before use.
 */
package com.rentetro.multibanner.bean;

/**
 * One banner as stored in SQLite or sent by the server: its text, font, size, colours and
 * animation, and where it was downloaded from.
 */
public class DesignAttributeBean {

    /**
     * In the tests this begins with the device id and an underscore, and an update keeps it, so
     * the same row is rewritten.
     */
    private String unique_id;
    private String device_id;
    private String text;
    /**
     * Held as text: a size of 40 saved from the design page reads back as "40.0".
     */
    private String textSize;
    private String textFamily;
    private String textColor;
    private String panelColor;
    private boolean panelAnimationEnable;
    /**
     * 0 means no animation; type N is the N-th entry of the animation list, as DesignBannerTest
     * checks.
     */
    private int panelAnimationType;
    private String downloadedFrom;

    public DesignAttributeBean() {
    }

    /**
     * Arguments follow the field order; several are adjacent Strings, so two swapped arguments
     * still compile but land in the wrong fields.
     */
    public DesignAttributeBean(String unique_id, String device_id, String text, String textSize, String textFamily,
                               String textColor, String panelColor, boolean panelAnimationEnable,
                               int panelAnimationType, String downloadedFrom) {
        this.unique_id = unique_id;
        this.device_id = device_id;
        this.text = text;
        this.textSize = textSize;
        this.textFamily = textFamily;
        this.textColor = textColor;
        this.panelColor = panelColor;
        this.panelAnimationEnable = panelAnimationEnable;
        this.panelAnimationType = panelAnimationType;
        this.downloadedFrom = downloadedFrom;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    /**
     * device_id can be set here but has no getter in this class.
     */
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getTextFamily() {
        return textFamily;
    }

    public void setTextFamily(String textFamily) {
        this.textFamily = textFamily;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getPanelColor() {
        return panelColor;
    }

    public void setPanelColor(String panelColor) {
        this.panelColor = panelColor;
    }

    public boolean isPanelAnimationEnable() {
        return panelAnimationEnable;
    }

    public void setPanelAnimationEnable(boolean panelAnimationEnable) {
        this.panelAnimationEnable = panelAnimationEnable;
    }

    public int getPanelAnimationType() {
        return panelAnimationType;
    }

    public void setPanelAnimationType(int panelAnimationType) {
        this.panelAnimationType = panelAnimationType;
    }

    public String getDownloadedFrom() {
        return downloadedFrom;
    }

    public void setDownloadedFrom(String downloadedFrom) {
        this.downloadedFrom = downloadedFrom;
    }
}
