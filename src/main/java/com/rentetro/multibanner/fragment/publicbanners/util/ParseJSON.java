/*
 * Turns a JSON response body into a list of DesignAttributeBean objects. The body must carry a
 * "status" flag and, when it is true, a "response" array of banner objects; each banner with a
 * non-empty "texts" value becomes one bean and the others are skipped. A false status yields an
 * empty list plus a long toast. The caller passes the body and an Activity to the constructor,
 * then calls parseJSON; the Activity is used only to show that toast.
 */
package com.rentetro.multibanner.fragment.publicbanners.util;

import android.app.Activity;
import android.widget.Toast;

import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.UserMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJSON implements LogMessages, UserMessage {

    private Activity mActivity;
    private String json;

    public ParseJSON(String json, Activity mActivity) {
        this.json = json;
        this.mActivity = mActivity;
    }

    /*
        ***************************************************************************************
            PARSE JSON PUBLIC BANNER
        ***************************************************************************************
     */

    /**
     * Parses the Public Banner response into a list of banners.
     */
    public List<DesignAttributeBean> parseJSON() {
        List<DesignAttributeBean> designAttributeList = new ArrayList<>();
        try {
            // Any JSONException (a malformed body, a missing key or a wrong type) or a non-numeric
            // animation type ends parsing and returns only the banners added so far.
            JSONObject object = new JSONObject(json);
            if (object.getString("status") != null) {
                // A status of false, not a missing one, leads to the toast; a missing "status" key
                // throws from getString above and is caught below.
                if(object.getBoolean("status")){
                    JSONArray array = object.getJSONArray("response");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject banner = array.getJSONObject(i);
                        // Only an exactly empty text is skipped; a text of spaces still becomes a
                        // banner.
                        if(banner.getString("texts") != null && !banner.getString("texts").equalsIgnoreCase("")){
                            // Values go in by position, in the order the DesignAttributeBean
                            // constructor expects, and the final argument is null for every parsed
                            // banner; an animation type of "2" gives 2, while "2.0" throws
                            // NumberFormatException.
                            designAttributeList.add(new DesignAttributeBean(
                                    banner.getString("unique_id"),
                                    banner.getString("device_id"),
                                    banner.getString("texts"),
                                    banner.getString("texts_font_size"),
                                    banner.getString("texts_font_family"),
                                    banner.getString("texts_color"),
                                    banner.getString("panel_color"),
                                    convertToBoolean(banner.getString("panel_animation_enable")),
                                    Integer.parseInt(banner.getString("panel_animation_type")),
                                    null));
                        }
                    }
                }else{
                    showToast("Public Banner is Empty");
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return designAttributeList;
    }

    /**
     * Case-insensitive match against "1", "yes", "true" and "on": "ON" gives true, while "0",
     * "false" or null give false.
     */
    private boolean convertToBoolean(String input){
        return "1".equalsIgnoreCase(input) || "yes".equalsIgnoreCase(input) || "true".equalsIgnoreCase(input) || "on".equalsIgnoreCase(input);
    }

    /*
        ***************************************************************************************
            USER MESSAGE
        ***************************************************************************************
     */

    @Override
    public boolean showToast(String msg) {
        // Needs the Activity given to the constructor; LENGTH_LONG keeps the message up longer
        // than the short toasts elsewhere.
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public boolean showSnackBar(String msg) {
        return false;
    }

}
