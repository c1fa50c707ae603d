/*
 * Binds public banners to RecyclerView rows, puts AdMob rows between them and gives each banner
 * row an overflow menu for download, update and delete. Positions 15, 30 and so on are ads, and
 * the other positions map to list indices by subtracting the ad rows before them. Tapping a
 * banner's text copies its attributes, kept as view tags, into the static DesignBannerUtil fields
 * and opens the preview activity. Download and update fetch the banner with Volley, fill those
 * fields from the JSON and record a local copy through SQLiteHandlerMultiBanner. Delete sends an
 * HTTP DELETE, removes the bean and rebuilds the list through PublicBannersFragment.reLoadBanner.
 */
package com.rentetro.multibanner.fragment.publicbanners.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.rentetro.multibanner.PublicMultiBannerPreview;
import com.rentetro.multibanner.R;
import com.rentetro.multibanner.app.AppController;
import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.fragment.publicbanners.PublicBannersFragment;
import com.rentetro.multibanner.helper.SQLiteHandlerMultiBanner;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.MultiBannerUtil;
import com.rentetro.multibanner.util.UserMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class PublicBannersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements UserMessage, LogMessages {

    /**
     * Tag under which this adapter's Volley requests are queued.
     */
    private final String TAG = this.getClass().getSimpleName();

    private static final int PUBLIC_BANNER_HEIGHT = 132; // height of the AdMob banner in dp

    /**
     * The AdView for the next ad row. onCreateViewHolder creates it, and onBindViewHolder loads it
     * and then replaces it with a fresh, unloaded one.
     */
    private AdView mAdView;

    /**
     * Assigned only in onCreateViewHolder, so showDialog and hideDialog need at least one created
     * row; menu actions come from bound rows, which meets that need.
     */
    private ProgressDialog pDialog;

    /**
     * Ad unit IDs from a string-array resource; one is picked at random each time an ad row is
     * bound.
     */
    private String[] unit_ids;

    private Activity mActivity;

    private List<DesignAttributeBean> designAttributeBeanList;

    /**
     * Keeps the caller's list itself, so a removal made by the delete action is the list that
     * reLoadBanner receives.
     */
    public PublicBannersAdapter(Activity context, List<DesignAttributeBean> list) {
        unit_ids = context.getResources().getStringArray(R.array.banner_public_banner_middle);
        this.mActivity = context;
        this.designAttributeBeanList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 2 rows get an AdView built in code, full width by PUBLIC_BANNER_HEIGHT dp. A
        // failure while building is swallowed, and the holder then wraps whatever mAdView held
        // before.
        if (viewType == 2) {
            try {
                mAdView = new AdView(mActivity);
                AdSize adSize = new AdSize(AdSize.FULL_WIDTH, PUBLIC_BANNER_HEIGHT);
                mAdView.setAdSize(adSize);
            } catch (Exception ignored) {
            }
            // Initializes the Mobile Ads SDK with the app ID each time an ad holder is created.
            MobileAds.initialize(mActivity, mActivity.getString(R.string.admob_app_id));
            holder = new ViewHolderAdMob(mAdView);
        } else {
            itemView = inflater.inflate(R.layout.public_banners_list_row, parent, false);
            holder = new MyViewHolder(itemView);
        }
        // A new dialog is made for every created holder, so pDialog refers to the one made most
        // recently.
        pDialog = new ProgressDialog(mActivity);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is handled first because 0 % 15 is also 0; otherwise the first row would be
        // an ad.
        if (position == 0)
            return 1;
        int type;
        // For example, position 30 gives type 2 and position 31 gives type 1.
        if (position % 15 == 0)
            type = 2;
        else
            type = 1;
        return type;
    }

    /**
     * Each ID is equally likely; Random.nextInt throws IllegalArgumentException if the resource
     * array is empty.
     */
    private String getRandomAdID() {
        Random r = new Random();
        int randomNo = r.nextInt(unit_ids.length);
        return unit_ids[randomNo];
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Subtracts the number of ad rows before the position: 16 gives 16 - 1 = 15 and 31 gives
        // 31 - 2 = 29. For an ad row such as 15, the bean at 14 is fetched but not used.
        DesignAttributeBean designAttributeBean = designAttributeBeanList.get(holder.getAdapterPosition() - holder.getAdapterPosition() / 15);
        int viewType = holder.getItemViewType();
        if (viewType == 2) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Loads into the field mAdView rather than through the holder. The field is then
                // pointed at a new AdView, so this loaded one is not loaded again.
                mAdView.setAdUnitId(getRandomAdID());
                mAdView.loadAd(adRequest);
                mAdView = new AdView(mActivity);
                AdSize adSize = new AdSize(AdSize.FULL_WIDTH, PUBLIC_BANNER_HEIGHT);
                mAdView.setAdSize(adSize);
            } catch (Exception ignored) {
            }
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.final_result_text.setText(designAttributeBean.getText());
            // Design attributes are stored as tags under view IDs used as keys; the click handlers
            // below read them back.
            myViewHolder.final_result_text.setTag(R.id.font_tab_spinner, designAttributeBean.getTextFamily());
            myViewHolder.final_result_text.setTag(R.id.font_size_increase, designAttributeBean.getTextSize());
            myViewHolder.final_result_text.setTag(R.id.animation_switch, designAttributeBean.isPanelAnimationEnable());
            myViewHolder.final_result_text.setTag(R.id.play_animation, designAttributeBean.getPanelAnimationType());
            try {
                // Color.parseColor throws on a null or malformed colour. The catch then skips
                // every later styling step, including size, single line and typeface.
                myViewHolder.final_result_text.setTextColor(Color.parseColor(designAttributeBean.getTextColor()));
                myViewHolder.final_result_text.setBackgroundColor(Color.parseColor(designAttributeBean.getPanelColor()));
                myViewHolder.final_result_text.setTextSize(40.0F);
                myViewHolder.final_result_text.setSingleLine(true);
                // The font is loaded from the user_fonts asset folder by the bean's family name; a
                // missing file throws, the exception is ignored and the default typeface stays.
                Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "user_fonts/" + designAttributeBean.getTextFamily());
                myViewHolder.final_result_text.setTypeface(typeface);
            } catch (Exception ignored) {
            }
            // The overflow icon carries the banner's unique id and its list index (position minus
            // ad rows, e.g. 31 becomes 29). The menu listener reads them for download, update and
            // delete.
            myViewHolder.overflow.setTag(R.id.overflow, designAttributeBean.getUnique_id());
            myViewHolder.overflow.setTag(R.id.card_view, position - position / 15);
            myViewHolder.overflow.setTag(R.id.final_result_text, myViewHolder.final_result_text);
            myViewHolder.overflow.setTag(R.id.font_tab_spinner, myViewHolder.final_result_text.getTag(R.id.font_tab_spinner));
            myViewHolder.overflow.setTag(R.id.font_size_increase, myViewHolder.final_result_text.getTag(R.id.font_size_increase));
            myViewHolder.overflow.setOnClickListener(view -> {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(mActivity, myViewHolder.overflow);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.menu_public_banners, popup.getMenu());
                // Takes the part of the id before the first underscore, e.g. "abc_17" gives "abc",
                // and compares it with this device's id.
                String bannerDeviceId = myViewHolder.overflow.getTag(R.id.overflow).toString().split("_")[0];
                // Banners from this device offer only delete.
                if (MultiBannerUtil.DEVICE_UNIQUE_ID.equals(bannerDeviceId)) {
                    popup.getMenu().findItem(R.id.action_download).setVisible(false);
                    popup.getMenu().findItem(R.id.action_update).setVisible(false);
                    popup.getMenu().findItem(R.id.action_delete).setVisible(true);
                } else {
                    // On other devices' banners, delete is shown only to devices listed in
                    // ADMIN_USER_IDS. Download or update depends on the local lookup below.
                    if (Arrays.asList(MultiBannerUtil.ADMIN_USER_IDS).contains(MultiBannerUtil.DEVICE_UNIQUE_ID))
                        popup.getMenu().findItem(R.id.action_delete).setVisible(true);
                    else
                        popup.getMenu().findItem(R.id.action_delete).setVisible(false);
                    // A null result counts as not yet downloaded; anything else counts as a local
                    // copy that can be updated.
                    String result = new SQLiteHandlerMultiBanner(mActivity).findByDownloadFrom(myViewHolder.overflow.getTag(R.id.overflow).toString());
                    if (result == null) {
                        //Not Downloaded
                        popup.getMenu().findItem(R.id.action_download).setVisible(true);
                        popup.getMenu().findItem(R.id.action_update).setVisible(false);
                    } else {
                        //Downloaded
                        popup.getMenu().findItem(R.id.action_download).setVisible(false);
                        popup.getMenu().findItem(R.id.action_update).setVisible(true);
                    }
                }
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new MyMenuItemClickListener(view));
                popup.setGravity(Gravity.START);
                popup.show();
            });
            myViewHolder.final_result_text.setOnClickListener(view -> {
                Intent intent = new Intent(mActivity, PublicMultiBannerPreview.class);
                // The preview activity is started only after every static field below is set.
                DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID = myViewHolder.overflow.getTag(R.id.overflow).toString();
                TextView textView = (TextView) myViewHolder.overflow.getTag(R.id.final_result_text);
                DesignBannerUtil.DESIGN_BANNER_TEXT = textView.getText().toString();
                DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY = String.valueOf(myViewHolder.overflow.getTag(R.id.font_tab_spinner));
                DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE = Float.parseFloat(myViewHolder.overflow.getTag(R.id.font_size_increase).toString());
                // getCurrentTextColor returns an ARGB int, so opaque red 0xFFFF0000 becomes
                // "#ffff0000".
                DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR = "#" + Integer.toHexString(textView.getCurrentTextColor());
                try {
                    // A missing animation tag becomes the string "null", which converts to false.
                    // A non-numeric type throws, and the exception is ignored, leaving the
                    // previous value.
                    DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE = convertToBoolean(String.valueOf(myViewHolder.final_result_text.getTag(R.id.animation_switch)));
                    DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE = Integer.parseInt(String.valueOf(myViewHolder.final_result_text.getTag(R.id.play_animation)));
                } catch (Exception ignored) {
                }
                // Only a ColorDrawable background yields a colour; otherwise Color.TRANSPARENT,
                // which is 0, gives "#0".
                Drawable background = textView.getBackground();
                int panelColor = Color.TRANSPARENT;
                if (background instanceof ColorDrawable)
                    panelColor = ((ColorDrawable) background).getColor();
                DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR = "#" + Integer.toHexString(panelColor);
                mActivity.startActivity(intent);
            });
        }
    }


    /**
     * Integer division truncates toward zero: 16 beans give 16 + 14 / 14 = 17 rows, 30 give 30 +
     * 28 / 14 = 32, and 0 or 1 bean give no ad row because -2 / 14 and -1 / 14 are 0.
     */
    @Override
    public int getItemCount() {
        // Positions 15, 30, ... are ad rows, each one between two banners.
        return designAttributeBeanList.size() + (designAttributeBeanList.size() - 2) / 14;
    }

    @Override
    public boolean showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public boolean showSnackBar(String message) {
        return false;
    }

    /**
     * Holds a banner row's text view and overflow icon, looked up once when the row is created.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView final_result_text;
        ImageView overflow;

        MyViewHolder(View view) {
            super(view);
            final_result_text = view.findViewById(R.id.final_result_text);
            overflow = view.findViewById(R.id.overflow);
        }
    }

    /**
     * The AdView itself is the item view, so nothing needs looking up.
     */
    private class ViewHolderAdMob extends RecyclerView.ViewHolder {

        ViewHolderAdMob(View itemView) {
            super(itemView);
        }
    }

    /**
     * Accepts "1", "yes", "true" or "on", ignoring case; anything else, including "null", gives
     * false.
     */
    private boolean convertToBoolean(String input) {
        return "1".equalsIgnoreCase(input) || "yes".equalsIgnoreCase(input) || "true".equalsIgnoreCase(input) || "on".equalsIgnoreCase(input);
    }

    /**
     * Unlike the fragment's dialog, this one has no message set.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Fetches one banner and records a downloaded copy. The body must be JSON with a true "status"
     * and a "response" string holding nested JSON. A missing key or wrong type throws
     * JSONException, which is printed, and fields set before that point keep their new values.
     */
    private void sendDownloadCreateRequest(String unique_id) {
        StringRequest strReq = new StringRequest("http://www.banners.example/api/v1/multibanners/" + unique_id, response -> {
            SQLiteHandlerMultiBanner sqLiteHandlerMultiBanner = new SQLiteHandlerMultiBanner(mActivity);
            if (response != null) {
                try {
                    JSONObject jResult = new JSONObject(response);
                    // The request counts as a success only when "status" reads as true; getBoolean
                    // accepts a boolean or the string "true".
                    if (jResult.getString("status") != null && jResult.getBoolean("status")) {
                        // Fills the fields only while no banner id is set; the menu handler calls
                        // resetBannerAttributes just before sending.
                        if (DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID == null) {
                            JSONObject json = new JSONObject(jResult.getString("response"));
                            // The current time and the source id go to downloadCreateBanner, whose
                            // return value becomes the selected banner id.
                            long timeStamp = System.currentTimeMillis();
                            DesignBannerUtil.DESIGN_BANNER_TEXT = json.getString("texts");
                            DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE = json.getInt("texts_font_size");
                            DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY = json.getString("texts_font_family");
                            DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR = json.getString("texts_color");
                            DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR = json.getString("panel_color");
                            DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE = convertToBoolean(json.getString("panel_animation_enable"));
                            try {
                                // A non-numeric type keeps the previous value instead of failing
                                // the whole download.
                                DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE = Integer.parseInt(json.getString("panel_animation_type"));
                            } catch (Exception ignored) {
                            }
                            DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID = sqLiteHandlerMultiBanner.downloadCreateBanner(timeStamp, unique_id);
                            showToast("Downloaded");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached both on success and after a JSON error, closing the dialog the menu action
            // opened.
            hideDialog();
        }, error -> {
            showToast("Network Error");
            hideDialog();
        });
        AppController.getInstance().addToRequestQueue(strReq, TAG);
    }


    /**
     * Sends the same fetch as sendDownloadCreateRequest, but passes the existing local copy to
     * downloadUpdateBanner instead of creating a new one.
     */
    private void sendDownloadUpdateRequest(String unique_id) {
        StringRequest strReq = new StringRequest("http://www.banners.example/api/v1/multibanners/" + unique_id, response -> {
            SQLiteHandlerMultiBanner sqLiteHandlerMultiBanner = new SQLiteHandlerMultiBanner(mActivity);
            // Looked up before the response is parsed; if it is null, it is passed to
            // downloadUpdateBanner unchanged.
            String publicBannerId = sqLiteHandlerMultiBanner.findByDownloadFrom(unique_id);
            if (response != null) {
                try {
                    JSONObject jResult = new JSONObject(response);
                    if (jResult.getString("status") != null && jResult.getBoolean("status")) {
                        if (DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID == null) {
                            JSONObject json = new JSONObject(jResult.getString("response"));
                            DesignBannerUtil.DESIGN_BANNER_TEXT = json.getString("texts");
                            DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE = json.getInt("texts_font_size");
                            DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY = json.getString("texts_font_family");
                            DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR = json.getString("texts_color");
                            DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR = json.getString("panel_color");
                            DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE = convertToBoolean(json.getString("panel_animation_enable"));
                            try {
                                DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE = Integer.parseInt(json.getString("panel_animation_type"));
                            } catch (Exception ignored) {
                            }
                            DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID = sqLiteHandlerMultiBanner.downloadUpdateBanner(publicBannerId, unique_id);
                            showToast("Updated");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            hideDialog();
        }, error -> {
            showToast("Network Error");
            hideDialog();
        });
        AppController.getInstance().addToRequestQueue(strReq, TAG);
    }

    /**
     * Handles one row's popup choices; the view given must be the overflow ImageView carrying the
     * id and index tags.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private ImageView overflow;

        MyMenuItemClickListener(View view) {
            overflow = (ImageView) view;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_download:
                    // Reset before the request because the response handler fills these fields.
                    DesignBannerUtil.resetBannerAttributes();
                    if (MultiBannerUtil.isInternetOn(mActivity)) {
                        String unique_id = overflow.getTag(R.id.overflow).toString();
                        showDialog();
                        sendDownloadCreateRequest(unique_id);
                    } else {
                        // Offline: no request is sent, and any showing dialog is closed.
                        hideDialog();
                    }
                    return true;
                case R.id.action_update:
                    DesignBannerUtil.resetBannerAttributes();
                    if (MultiBannerUtil.isInternetOn(mActivity)) {
                        String unique_id = overflow.getTag(R.id.overflow).toString();
                        showDialog();
                        sendDownloadUpdateRequest(unique_id);
                    } else {
                        hideDialog();
                    }
                    return true;
                case R.id.action_delete:
                    // Delete uses its own dialog rather than pDialog; when offline nothing
                    // happens.
                    if (MultiBannerUtil.isInternetOn(mActivity)) {
                        final String unique_id = overflow.getTag(R.id.overflow).toString();
                        ProgressDialog progressDialog = new ProgressDialog(mActivity);
                        progressDialog.setMessage("Deleting...");
                        progressDialog.show();
                        // Sends no body; the getHeaders override still sets the Content-Type
                        // header to JSON.
                        JsonObjectRequest bannerReq = new JsonObjectRequest(Request.Method.DELETE, "http://www.banners.example/api/v1/multibanners/" + unique_id, null, jObj -> {
                            try {
                                if (jObj.getString("status") != null && jObj.getBoolean("status")) {
                                    // The index tag was set at bind time. Integer.parseInt yields
                                    // an int, so remove drops the item at that index and shifts
                                    // the later ones.
                                    designAttributeBeanList.remove(Integer.parseInt(overflow.getTag(R.id.card_view).toString()));
                                    // Goes through the fragment's static RecyclerView and replaces
                                    // this adapter with a new one, which recomputes the ad rows.
                                    PublicBannersFragment.reLoadBanner(mActivity, designAttributeBeanList);
                                    showToast(jObj.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                        }, error -> {
                            progressDialog.dismiss();
                            showToast("Network Error");
                        }) {
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Content-Type", "application/json");
                                return headers;
                            }
                        };
                        // Queued under this adapter's TAG, like the download requests.
                        AppController.getInstance().addToRequestQueue(bannerReq, TAG);
                    }
                    // Returns true even when offline, marking the click as handled.
                    return true;
                default:
            }
            // Unknown items return false, so the menu handles them itself.
            return false;
        }
    }
}
