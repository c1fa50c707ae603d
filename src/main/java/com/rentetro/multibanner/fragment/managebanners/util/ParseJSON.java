/*
 * Turns a JSON reply text into a list of DesignAttributeBean objects, using the held Activity only
 * to show a long toast when the reply's "status" is false. The constructor stores the text and the
 * Activity, and parseJSON does all the parsing. It reads the root object, walks the "response"
 * array and builds one bean per element whose "texts" is non-empty, always passing null as the
 * last constructor argument. showSnackBar does nothing and returns false.
 */
package com.rentetro.multibanner.fragment.managebanners.util;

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

    private String json;
    private Activity mActivity;

    public ParseJSON(String json, Activity mActivity) {
        this.json = json;
        this.mActivity = mActivity;
    }

    /**
     * Returns an empty list when "status" is false, and on a JSONException or a non-numeric animation
     * type returns the beans added before the failure.
     */
    public List<DesignAttributeBean> parseJSON() {
        List<DesignAttributeBean> designAttributeBeanList = new ArrayList<>();

        try {
            JSONObject jsonRootObject = new JSONObject(json);

            // getString throws a JSONException when "status" is missing, so a reply without that
            // key ends in the catch with an empty list rather than skipping this branch.
            if (jsonRootObject.getString("status") != null) {
                // A "status" value that cannot be read as a boolean also throws, giving an empty
                // list.
                if (jsonRootObject.getBoolean("status")) {

                    JSONArray jsonArray = jsonRootObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        //parsing each element from jsonObject

                        if (jsonObject.getString("texts") != null && !jsonObject.getString("texts").equalsIgnoreCase("")) {
                            // Elements with empty "texts" are skipped. Any other missing key
                            // throws, which drops that element and every later one while the beans
                            // already added stay in the list. For example "panel_animation_enable"
                            // "Yes" becomes true and "0" becomes false, while
                            // "panel_animation_type" "2" becomes 2 but "2.5" throws
                            // NumberFormatException.
                            designAttributeBeanList.add(new DesignAttributeBean(
                                    jsonObject.getString("unique_id")
                                    , jsonObject.getString("device_id")
                                    , jsonObject.getString("texts")
                                    , jsonObject.getString("texts_font_size")
                                    , jsonObject.getString("texts_font_family")
                                    , jsonObject.getString("texts_color")
                                    , jsonObject.getString("panel_color")
                                    , convertToBoolean(jsonObject.getString("panel_animation_enable"))
                                    , Integer.parseInt(jsonObject.getString("panel_animation_type"))
                                    , null
                            ));

                        }
                    }
                } else {
                    showToast("Public Banner is Empty");
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return designAttributeBeanList;
    }

    /**
     * Case-insensitive match against 1, yes, true or on. Null and every other value give false,
     * e.g. "ON" gives true and "off" gives false.
     */
    private boolean convertToBoolean(String s) {
        return "1".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s) || "on".equalsIgnoreCase(s);
    }

    @Override
    public boolean showToast(String message) {
        Toast.makeText(mActivity,message,Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public boolean showSnackBar(String message) {
        return false;
    }
}
