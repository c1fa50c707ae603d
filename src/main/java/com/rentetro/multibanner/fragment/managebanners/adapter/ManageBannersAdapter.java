/*
 * RecyclerView adapter for the manage-banners list. Each row shows a banner's text in its stored
 * colours and font, plus an overflow icon with a popup menu. Binding copies the banner's unique
 * id, list position, text view, font family and size onto the overflow icon as keyed tags, and
 * both the preview click and the menu actions read everything back from those tags. Approve sends
 * a POST, and delete sends a DELETE after a confirmation dialog, both for the banner's unique id.
 * On a true status the item is removed from the shared list and ManageBannersFragment.reLoadBanner
 * rebuilds the whole list.
 */
package com.rentetro.multibanner.fragment.managebanners.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentetro.multibanner.PublicMultiBannerPreview;
import com.rentetro.multibanner.R;
import com.rentetro.multibanner.app.AppController;
import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.fragment.managebanners.ManageBannersFragment;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.MultiBannerUtil;
import com.rentetro.multibanner.util.UserMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ManageBannersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements UserMessage, LogMessages {

    /**
     * Used as the Volley request tag for both approve and delete requests.
     */
    private final String TAG = getClass().getSimpleName();
    private Activity mActivity;
    private List<DesignAttributeBean> designAttributeBeanList;
    /**
     * Shared by onCreateViewHolder, the approve action and showDialog/hideDialog. The approve
     * action replaces it with a new dialog, so those helpers always act on the most recently
     * created one.
     */
    private ProgressDialog pDialog;

    public ManageBannersAdapter(Activity activity,
                                List<DesignAttributeBean> designAttributeBeanList) {
        this.mActivity = activity;
        this.designAttributeBeanList = designAttributeBeanList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.public_banners_list_row, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);

        // A new dialog is built for every view holder created, overwriting the previous one in
        // pDialog.
        pDialog = new ProgressDialog(mActivity);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Reads the bean at the holder's adapter position. The position parameter is used further
        // down as the index that approve or delete later removes.
        DesignAttributeBean designAttributeBean = designAttributeBeanList.get(holder.getAdapterPosition());

        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.final_result_text.setText(designAttributeBean.getText());
        // Resource ids are reused here as tag keys, and the same keys are copied to the overflow
        // icon below.
        myViewHolder.final_result_text.setTag(R.id.font_tab_spinner, designAttributeBean.getTextFamily());
        myViewHolder.final_result_text.setTag(R.id.font_size_increase, designAttributeBean.getTextSize());

        // Color.parseColor throws IllegalArgumentException for a value it cannot parse, and a
        // missing font asset also throws. The first failure skips every remaining step in this
        // block: for example, a bad text colour also leaves the background, size 40, single line
        // and typeface unset.
        try {
            myViewHolder.final_result_text.setTextColor(Color.parseColor(designAttributeBean.getTextColor()));
            myViewHolder.final_result_text.setBackgroundColor(Color.parseColor(designAttributeBean.getPanelColor()));

            myViewHolder.final_result_text.setTextSize(40);
            myViewHolder.final_result_text.setSingleLine(true);

            Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "user_fonts/" + designAttributeBean.getTextFamily());
            myViewHolder.final_result_text.setTypeface(tf);

        } catch (Exception ex) {
            // Keep the default styling when a colour or font cannot be loaded
        }

        myViewHolder.overflow.setTag(R.id.overflow, designAttributeBean.getUnique_id());

        // Stored as an Integer. The menu listener parses it back with Integer.parseInt, so
        // List.remove(int) removes by index rather than by object.
        myViewHolder.overflow.setTag(R.id.card_view, position);

        myViewHolder.overflow.setTag(R.id.final_result_text, myViewHolder.final_result_text);
        myViewHolder.overflow.setTag(R.id.font_tab_spinner, myViewHolder.final_result_text.getTag(R.id.font_tab_spinner));
        myViewHolder.overflow.setTag(R.id.font_size_increase, myViewHolder.final_result_text.getTag(R.id.font_size_increase));

        // Each click builds a new popup whose listener holds the clicked overflow icon, so the
        // menu actions read this row's tags.
        myViewHolder.overflow.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(mActivity, myViewHolder.overflow);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_manage_banners, popup.getMenu());
            popup.setOnMenuItemClickListener(new MyMenuItemClickListener(v));
            popup.setGravity(Gravity.START);
            popup.show();
        });

        // Copies the row's values into DesignBannerUtil's static fields before starting the
        // preview activity; the intent itself carries no extras.
        myViewHolder.final_result_text.setOnClickListener(v -> {

            Intent intent = new Intent(mActivity, PublicMultiBannerPreview.class);

            DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID = myViewHolder.overflow.getTag(R.id.overflow).toString();
            TextView mTextView = (TextView) myViewHolder.overflow.getTag(R.id.final_result_text);
            DesignBannerUtil.DESIGN_BANNER_TEXT = mTextView.getText().toString();
            DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY = String.valueOf(myViewHolder.overflow.getTag(R.id.font_tab_spinner));
            // The size tag must hold a value whose text parses as a float, otherwise
            // Float.parseFloat throws NumberFormatException.
            DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE = Float.parseFloat(myViewHolder.overflow.getTag(R.id.font_size_increase).toString());

            // Integer.toHexString gives the ARGB value in lowercase without padding; for example,
            // opaque red 0xFFFF0000 becomes "#ffff0000".
            DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR = "#" + Integer.toHexString(mTextView.getCurrentTextColor());
            Drawable background = mTextView.getBackground();
            int panelColor;
            // Only a plain ColorDrawable exposes a colour. Any other background yields 0, which is
            // stored as "#0".
            if (background instanceof ColorDrawable) {
                panelColor = ((ColorDrawable) background).getColor();
            } else {
                panelColor = 0;
            }
            DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR = "#" + Integer.toHexString(panelColor);

            mActivity.startActivity(intent);
        });


    }

    @Override
    public int getItemCount() {
        return designAttributeBeanList.size();
    }

    @Override
    public boolean showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Snackbars are not shown from this adapter; false is returned and nothing else happens.
     */
    @Override
    public boolean showSnackBar(String message) {
        return false;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView final_result_text;
        ImageView overflow;

        MyViewHolder(View view) {

            super(view);

            final_result_text = view.findViewById(R.id.final_result_text);
            overflow = view.findViewById(R.id.overflow);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so one constant view type is returned.
        return 1;
    }

    /**
     * Created for each popup with the overflow icon that opened it, whose tags supply the banner
     * id and list position.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        private ImageView overflow;

        MyMenuItemClickListener(View view) {
            overflow = (ImageView) view;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_approve:

                    // When offline nothing happens, but true is still returned, so the menu click
                    // counts as handled.
                    if (MultiBannerUtil.isInternetOn(mActivity)) {

                        final String unique_id = overflow.getTag(R.id.overflow).toString();

                        // Replaces the shared pDialog, so showDialog and hideDialog below act on
                        // this "Approving" dialog.
                        pDialog = new ProgressDialog(mActivity);
                        pDialog.setMessage("Approving...");
                        showDialog();

                        String url = "http://www.signboard.example/api/v1/multibanner/" + unique_id;

                        // The request has no body; the getHeaders override only adds a JSON
                        // Content-Type header.
                        JsonObjectRequest jsonObjectRequest =
                                new JsonObjectRequest(Request.Method.POST, url, null,
                                        jsonObject -> {
                                            try {
                                                // getString throws JSONException when "status" is
                                                // missing, and getBoolean throws when the value is
                                                // neither a boolean nor a "true"/"false" string.
                                                // Either error is caught and printed, and the dialog
                                                // is still hidden below.
                                                if (jsonObject.getString("status") != null &&
                                                        jsonObject.getBoolean("status")) {

                                                    // Removes the item at the position stored at bind
                                                    // time. reLoadBanner then rebuilds the adapter from
                                                    // the shorter list, so later positions shift down by
                                                    // one; for example, removing row 2 of 5 leaves 4
                                                    // rows numbered 0 to 3.
                                                    designAttributeBeanList.remove(Integer.parseInt(overflow
                                                            .getTag(R.id.card_view).toString()));

                                                    ManageBannersFragment.reLoadBanner(mActivity, designAttributeBeanList);
                                                    showToast(jsonObject.getString("message"));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            hideDialog();
                                        },
                                        error -> {
                                            hideDialog();
                                            showToast("Network Error");
                                        }) {
                                    @Override
                                    public Map<String, String> getHeaders() {
                                        HashMap<String, String> headers = new HashMap<>();
                                        headers.put("Content-Type", "application/json");
                                        return headers;

                                    }
                                };

                        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
                    }
                    return true;
                case R.id.action_delete:

                    if (MultiBannerUtil.isInternetOn(mActivity)) {

                        // The request is sent only after the user picks Yes; No closes the dialog
                        // without any action.
                        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    final String unique_id = overflow.getTag(R.id.overflow).toString();

                                    // A local dialog is used instead of pDialog, so this request
                                    // dismisses only its own dialog.
                                    final ProgressDialog progressDialog = new ProgressDialog(mActivity);
                                    progressDialog.setMessage("Deleting...");
                                    progressDialog.show();

                                    String url = "http://www.signboard.example/api/v1/multibanner/" + unique_id;

                                    JsonObjectRequest jsonObjectRequest =
                                            new JsonObjectRequest(Request.Method.DELETE, url, null,
                                                    jsonObject -> {
                                                        try {
                                                            // Status handling matches approve: removal and
                                                            // reload happen only on a true status, and the
                                                            // dialog is dismissed whether or not parsing
                                                            // succeeds.
                                                            if (jsonObject.getString("status") != null &&
                                                                    jsonObject.getBoolean("status")) {

                                                                designAttributeBeanList.remove(Integer.parseInt(overflow
                                                                        .getTag(R.id.card_view).toString()));

                                                                ManageBannersFragment.reLoadBanner(mActivity, designAttributeBeanList);
                                                                showToast(jsonObject.getString("message"));
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        progressDialog.dismiss();
                                                    },
                                                    error -> {
                                                        progressDialog.dismiss();
                                                        showToast("Network Error");
                                                    }) {
                                                @Override
                                                public Map<String, String> getHeaders() {
                                                    HashMap<String, String> headers = new HashMap<>();
                                                    headers.put("Content-Type", "application/json");
                                                    return headers;

                                                }
                                            };

                                    AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).show();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Both helpers act on whatever pDialog currently holds, as set in onCreateViewHolder or by the
     * approve action.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
