/*
 * Sends banner JSON to the server with Volley and reports the outcome through a progress dialog
 * and toasts. create builds a POST to the public banner endpoint with a JSON content-type header.
 * It queues the request on the app-wide request queue under the caller's tag. Both callbacks
 * dismiss the dialog, but only the error callback shows a toast. hideDialog dismisses the dialog
 * only while it is showing, so create works whether or not the caller showed it first.
 */
package com.rentetro.multibanner.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentetro.multibanner.app.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RestFullApiClient implements UserMessage {

    private ProgressDialog pDialog;
    private Activity mActivity;
    private String TAG;

    /**
     * pDialog must not be null, since hideDialog calls it without a check, and mActivity supplies
     * the context for toasts.
     */
    public RestFullApiClient(String TAG,ProgressDialog pDialog,Activity mActivity){
        this.TAG =  TAG;
        this.pDialog =  pDialog;
        this.mActivity =  mActivity;
    }

    public void create(JSONObject multibanner) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                MultiBannerUtil.PUBLIC_BANNER_DATA, multibanner,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The response body is ignored; a successful request only closes the
                        // dialog.
                        hideDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                showToast("Network Error");
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, TAG);

    }

    public void show() {

    }

    public void update() {

    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public boolean showToast(String message) {
        Toast.makeText(this.mActivity, message,
                Toast.LENGTH_LONG).show();
        // Returns false even though the toast was shown.
        return false;
    }

    @Override
    public boolean showSnackBar(String message) {
        // Shows nothing and always reports false.
        return false;
    }

}
