/*
 * A contact form with four text fields (name, email, subject, message), each checked live by a
 * TextWatcher that sets or clears the field's error. The submit button reads all four fields,
 * refuses to send while any field still shows an error, checks connectivity, and then saveCloud
 * posts the values as JSON through the shared Volley queue behind a progress dialog. A successful
 * reply clears the form and shows the server's message in a snackbar. The watchers, the submit
 * handler and saveCloud all use the same Name/Email/Subject/Message fields. onCreateView must set
 * view and mActivity before onActivityCreated runs or the form is submitted.
 */
package com.rentetro.multibanner.fragment.suggestions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentetro.multibanner.R;
import com.rentetro.multibanner.app.AppController;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.MultiBannerUtil;
import com.rentetro.multibanner.util.UserMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionsFragment extends Fragment implements UserMessage {

    /**
     * Passed as the request tag when saveCloud queues its request with AppController.
     */
    private final String TAG = getClass().getSimpleName();
    private View view;
    private TextInputEditText contact_name_text;
    private TextInputEditText contact_email_text;
    private TextInputEditText contact_subject_text;
    private TextInputEditText contact_msg_text;
    private Activity mActivity;
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Latest trimmed values of the four fields. The watchers and the submit handler write them,
     * and saveCloud reads them into the request body.
     */
    private String Name = null;
    private String Email = null;
    private String Subject = null;
    private String Message = null;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        DesignBannerUtil.resetBannerAttributes();
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container, which is why the InflateParams lint warning is suppressed.
        view = inflater.inflate(R.layout.fragment_suggestions, null);
        mActivity = getActivity();

        /*
            CONTACT
         */

        contact_name_text = view.findViewById(R.id.contact_name_text);
        // Each field starts out flagged, so pressing submit on an untouched empty field is
        // rejected, because the submit check only looks at getError.
        contact_name_text.setError("Required");
        contact_name_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a value of only spaces counts as empty and keeps the
                // "Required" error.
                Name = contact_name_text.getText().toString().trim();
                if(Name.equalsIgnoreCase("") || Name.equalsIgnoreCase(null))
                    contact_name_text.setError("Required");
                else
                    contact_name_text.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        contact_email_text = view.findViewById(R.id.contact_email_text);
        contact_email_text.setError("Required");
        contact_email_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Email = contact_email_text.getText().toString().trim();
                // An empty email is reported as "Required", and anything else must match
                // emailPattern or it gets "Invalid Email".
                if(Email.equalsIgnoreCase("") || Email.equalsIgnoreCase(null))
                    contact_email_text.setError("Required");
                else {
                    if(Email.matches(emailPattern))
                        contact_email_text.setError(null);
                    else
                        contact_email_text.setError("Invalid Email");
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        contact_subject_text = view.findViewById(R.id.contact_subject_text);
        contact_subject_text.setError("Required");
        contact_subject_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Subject = contact_subject_text.getText().toString().trim();
                if(Subject.equalsIgnoreCase("") || Subject.equalsIgnoreCase(null))
                    contact_subject_text.setError("Required");
                else
                    contact_subject_text.setError(null);
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        contact_msg_text = view.findViewById(R.id.contact_msg_text);
        contact_msg_text.setError("Required");
        contact_msg_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Message = contact_msg_text.getText().toString().trim();
                if(Message.equalsIgnoreCase("") || Message.equalsIgnoreCase(null))
                    contact_msg_text.setError("Required");
                else
                    contact_msg_text.setError(null);
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        Button contact_submit_button = view.findViewById(R.id.contact_submit_button);
        contact_submit_button.setOnClickListener(v -> {
            // The values are read again at submit time, but validity is decided only by the error
            // flags the watchers left on the fields; nothing is re-validated here.
            Name = contact_name_text.getText().toString().trim();
            Email = contact_email_text.getText().toString().trim();
            Subject = contact_subject_text.getText().toString().trim();
            Message = contact_msg_text.getText().toString().trim();

            if(contact_name_text.getError() != null || contact_email_text.getError() != null ||
                    contact_subject_text.getError() != null || contact_msg_text.getError() != null) {
                showToast("Check the Error");
            }else{
                // Nothing is sent and the form is kept when there is no connection, so the user
                // can retry.
                if(MultiBannerUtil.isInternetOn(mActivity))
                    saveCloud();
                else
                    showToast("Check your Internet Connection");
            }
        });

        Button contact_clear_button = view.findViewById(R.id.contact_clear_button);
        contact_clear_button.setOnClickListener(v -> {
            // Calling setText("") fires each field's watcher, so every field goes back to showing
            // "Required".
            contact_name_text.setText("");
            contact_email_text.setText("");
            contact_subject_text.setText("");
            contact_msg_text.setText("");
        });

        return view;
    }

    /*
        ***************************************************************************************
            USER MESSAGE
        ***************************************************************************************
     */

    @Override
    public boolean showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean showSnackBar(String msg) {
        // Html.fromHtml lets the server's message carry simple HTML markup. The snackbar is
        // anchored to the fragment's root view, so onCreateView must have run first.
        Snackbar.make(view, Html.fromHtml(msg), Snackbar.LENGTH_LONG).show();
        return true;
    }

    /*
        ***************************************************************************************
            VOLLEY FOR CREATE CONTACT
        ***************************************************************************************
     */

    private void saveCloud(){
        // The dialog is closed in the listeners after the response or the error has been handled.
        ProgressDialog progress = new ProgressDialog(mActivity);
        progress.setMessage("Sending...");
        progress.show();
        // Keys of the POST body that the server reads; the values come from the fields set by the
        // submit handler just before this call.
        JSONObject object = new JSONObject();
        try {
            object.put("device_id", MultiBannerUtil.DEVICE_UNIQUE_ID);
            object.put("name", Name);
            object.put("email", Email);
            object.put("subject", Subject);
            object.put("message", Message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the body to MultiBannerUtil.APP_SITE_SUGGEST; the override below adds a JSON
        // Content-Type header to the request.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest (Request.Method.POST, MultiBannerUtil.APP_SITE_SUGGEST, object,
                response -> {
                    try {
                        if (response.getString("status") != null) {
                            // The form is cleared only on a true status; a false status keeps the
                            // input and shows nothing, and the dialog is still dismissed below.
                            if(response.getBoolean("status")){
                                // Hides the soft keyboard using the root view's window token
                                // before the form is cleared.
                                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputManager != null)
                                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                // As with the clear button, these calls fire the watchers, so the
                                // emptied fields show "Required" again.
                                contact_name_text.setText("");
                                contact_email_text.setText("");
                                contact_subject_text.setText("");
                                contact_msg_text.setText("");
                                showSnackBar(response.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs after the try/catch, so the dialog also closes when the reply
                    // lacks a key or has a wrong type.
                    progress.dismiss();
                }, error -> {
                    progress.dismiss();
                    showToast("Network Error");
                }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsObjRequest, TAG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the keyboard once the host activity exists; this relies on mActivity and view
        // having been set in onCreateView.
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
