/*
 * Drives MainActivity's online pages end to end against the in-memory BackendServer that the
 * Online rule starts for each test and reaches through the JVM's HTTP proxy. Each test seeds the
 * backend through Online.banner and Online.repost, starts the activity, acts on views and popups,
 * then waits with Online.await, which idles the main looper until the backend's answer shows in a
 * toast, snackbar, dialog or adapter count. Results are checked on both sides: the local SQLite
 * store through SQLiteHandlerMultiBanner, and the backend through Online.call or its recorded
 * suggestions. Because the rule builds a new backend for each test, every test starts with no
 * banners and no suggestions.
 */
package com.rentetro.multibanner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.helper.SQLiteHandlerMultiBanner;
import com.rentetro.multibanner.util.DesignBannerUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

    @Rule
    public Online online = new Online();

    @Test
    public void uploadSavesTheBannerAndPostsItForApproval() throws Exception {
        MainActivity activity = App.start();
        App.<EditText>onTab(activity, R.id.type_on_your_mind).setText("Grand Opening");
        shadowOf(activity).clickMenuItem(R.id.data_save_upload);
        // Read right after the save, the static holds the unique id given to the saved banner,
        // which the pending banner on the backend must carry.
        String id = DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID;
        // The banner is stored locally at once, before any answer from the backend has been
        // awaited.
        assertEquals(1, new SQLiteHandlerMultiBanner(activity).getMyBannerList().size());

        // The upload's dialog closes once the backend has answered; querying before that could
        // find no pending banner yet.
        Online.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // GET multibanner/false lists the banners awaiting approval, so the upload lands here and
        // not among the approved ones checked at the end.
        JSONArray pending = online.call("GET", "multibanner/false", null).getJSONArray("response");
        assertEquals(1, pending.length());
        JSONObject banner = pending.getJSONObject(0);
        assertEquals(id, banner.getString("unique_id"));
        assertEquals(App.DEVICE_ID, banner.getString("device_id"));
        assertEquals("Grand Opening", banner.getString("texts"));
        // The font size travels as the string "30.0", although the test never set a size.
        assertEquals("30.0", banner.getString("texts_font_size"));
        // The approved list is empty, so the backend answers with status false.
        assertFalse(online.call("GET", "multibanners", null).getBoolean("status"));
    }

    @Test
    public void publicBannersListPreviewDownloadUpdateAndDelete() throws Exception {
        // The backend keeps insertion order, so the approved banners come back foreign first and
        // own second; the unapproved one isn't listed, which gives two rows.
        String foreign = online.banner("fedcba9876543210", "Open Late", true);
        String own = online.banner(App.DEVICE_ID, "Fresh Bread", true);
        online.banner("fedcba9876543210", "Awaiting", false);
        MainActivity activity = App.start();
        RecyclerView list = openList(activity, R.id.fragment_public_banner_id, 2);

        TextView first = row(list, 0).findViewById(R.id.final_result_text);
        assertEquals("Open Late", first.getText().toString());
        // Both colours come from texts_color and panel_color as posted by Online.banner.
        assertEquals(Color.parseColor("#ffeb3b"), first.getCurrentTextColor());
        assertEquals(Color.parseColor("#3f51b5"), ((ColorDrawable) first.getBackground()).getColor());

        first.performClick();
        PublicMultiBannerPreview preview = App.next(activity);
        assertEquals("Open Late", ((TextView) preview.findViewById(R.id.final_display_text_view)).getText().toString());
        // panel_animation_enable was posted as true, so the play button shows, and opening the
        // preview loads the banner's type 2 into the shared static.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.play_animation).getVisibility());
        assertEquals(2, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);
        preview.onBackPressed();

        // A banner of another device offers only Download while no local copy of it exists.
        row(list, 0).findViewById(R.id.overflow).performClick();
        assertEquals(Arrays.asList("Download"), App.popupItems());
        App.choosePopupItem("Download");
        Online.await(() -> "Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        SQLiteHandlerMultiBanner db = new SQLiteHandlerMultiBanner(activity);
        // The local copy is found by the backend id it came from; its own id is kept to check
        // later that Update reuses it.
        String copy = db.findByDownloadFrom(foreign);
        assertEquals("Open Late", db.getMyBannerList().get(0).getText());
        // The backend's "36.0" is stored as a string that parses back to 36.
        assertEquals(36f, Float.parseFloat(db.getMyBannerList().get(0).getTextSize()), 0f);

        // Reposting leaves the banner awaiting approval on the backend, but the list isn't
        // reloaded, so row 0 still shows it with the old text.
        online.repost(foreign, "texts", "Open Later");
        row(list, 0).findViewById(R.id.overflow).performClick();
        // With a local copy present, the popup offers Update instead of Download.
        assertEquals(Arrays.asList("Update"), App.popupItems());
        App.choosePopupItem("Update");
        Online.await(() -> "Updated".equals(ShadowToast.getTextOfLatestToast()));
        List<DesignAttributeBean> mine = db.getMyBannerList();
        // Update rewrites the existing copy under its id rather than adding a second one, and the
        // new text can only have come from the backend.
        assertEquals(1, mine.size());
        assertEquals(copy, mine.get(0).getUnique_id());
        assertEquals("Open Later", mine.get(0).getText());

        // Row 1 is this device's own banner, which offers only Delete.
        row(list, 1).findViewById(R.id.overflow).performClick();
        assertEquals(Arrays.asList("Delete"), App.popupItems());
        App.choosePopupItem("Delete");
        // The row leaves the adapter once the backend answers, leaving just the foreign banner.
        Online.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Banner Deleted", ShadowToast.getTextOfLatestToast());
        // GET multibanners/{id} answers status false once the backend no longer holds the banner.
        assertFalse(online.call("GET", "multibanners/" + own, null).getBoolean("status"));
    }

    @Test
    public void publicBannersShowEveryBannerBesideTheAdRowsAndOneWithABadColourStillOpens() throws Exception {
        // The repost that breaks the colour also unapproves the banner, so it is approved only
        // afterwards; inserted first, Banner 0 takes row 0.
        String bad = online.repost(online.banner("fedcba9876543210", "Banner 0", false), "texts_color", "#12");
        online.call("POST", "multibanner/" + bad, null);
        // Fifteen more approved banners make sixteen, enough to reach past the ad row.
        for (int i = 1; i < 16; i++) {
            online.banner("fedcba9876543210", "Banner " + i, true);
        }
        MainActivity activity = App.start();
        // An ad row stands at position 15, so the sixteen banners take seventeen rows.
        RecyclerView list = openList(activity, R.id.fragment_public_banner_id, 17);
        // Scrolling first gets the last row bound, since row() reads only rows that have a view
        // holder.
        list.scrollToPosition(16);
        // The sixteenth banner sits at row 16, one past its index because of the ad row before it.
        assertEquals("Banner 15", ((TextView) row(list, 16).findViewById(R.id.final_result_text)).getText().toString());

        list.scrollToPosition(0);
        // Opening the banner with the unreadable colour must not fail; the preview still shows its
        // text.
        row(list, 0).findViewById(R.id.final_result_text).performClick();
        PublicMultiBannerPreview preview = App.next(activity);
        assertEquals("Banner 0", ((TextView) preview.findViewById(R.id.final_display_text_view)).getText().toString());
    }

    @Test
    public void anAdminDeviceMayAlsoDeleteAnotherDevicesBanner() throws Exception {
        online.banner("fedcba9876543210", "Open Late", true);
        // Started on a different device id, the app also offers Delete for a banner it didn't
        // post.
        MainActivity activity = App.start("dafd33f95352fa64");
        RecyclerView list = openList(activity, R.id.fragment_public_banner_id, 1);
        row(list, 0).findViewById(R.id.overflow).performClick();
        assertEquals(Arrays.asList("Download", "Delete"), App.popupItems());
    }

    @Test
    public void publicBannersSaysWhenThereAreNone() throws Exception {
        // Only an unapproved banner exists, so the approved list comes back with status false and
        // the page reports it is empty.
        online.banner("fedcba9876543210", "Awaiting", false);
        MainActivity activity = App.start();
        App.page(activity, R.id.fragment_public_banner_id);
        Online.await(() -> "Public Banner is Empty".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void manageBannersApprovesAndDeletesAfterAsking() throws Exception {
        // Both banners await approval, which is what the manage page lists.
        String approve = online.banner("fedcba9876543210", "Approve Me", false);
        String delete = online.banner("fedcba9876543210", "Delete Me", false);
        MainActivity activity = App.start();
        RecyclerView list = openList(activity, R.id.fragment_manage_banner_id, 2);
        TextView first = row(list, 0).findViewById(R.id.final_result_text);
        assertEquals("Approve Me", first.getText().toString());
        assertEquals(Color.parseColor("#ffeb3b"), first.getCurrentTextColor());

        row(list, 0).findViewById(R.id.overflow).performClick();
        assertEquals(Arrays.asList("Approve", "Delete"), App.popupItems());
        App.choosePopupItem("Approve");
        // Approving drops the row once the backend answers, and the banner then heads the
        // backend's approved list.
        Online.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Banner Approved", ShadowToast.getTextOfLatestToast());
        assertEquals(approve, online.call("GET", "multibanners", null).getJSONArray("response").getJSONObject(0).getString("unique_id"));

        row(list, 0).findViewById(R.id.overflow).performClick();
        // Delete doesn't act at once: it opens a confirmation dialog, and only its positive button
        // sends the deletion.
        App.choosePopupItem("Delete");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Online.await(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(online.call("GET", "multibanners/" + delete, null).getBoolean("status"));

        // A banner whose colour can't be read still opens in the preview.
        online.repost(online.banner("fedcba9876543210", "Look At Me", false), "texts_color", "#12");
        // After the repost the new banner is unapproved, so reopening the manage page shows it as
        // the only row.
        RecyclerView again = openList(activity, R.id.fragment_manage_banner_id, 1);
        row(again, 0).findViewById(R.id.final_result_text).performClick();
        PublicMultiBannerPreview preview = App.next(activity);
        assertEquals("Look At Me", ((TextView) preview.findViewById(R.id.final_display_text_view)).getText().toString());
    }

    @Test
    public void suggestionsAreCheckedAsTypedAndSent() throws Exception {
        MainActivity activity = App.start();
        App.page(activity, R.id.fragment_suggestions_id);
        TextInputEditText name = activity.findViewById(R.id.contact_name_text);
        TextInputEditText email = activity.findViewById(R.id.contact_email_text);
        TextInputEditText subject = activity.findViewById(R.id.contact_subject_text);
        TextInputEditText message = activity.findViewById(R.id.contact_msg_text);
        // The error is already shown before anything is typed.
        assertEquals("Required", name.getError().toString());

        name.setText("Ann");
        email.setText("ann@example");
        subject.setText("Fonts");
        message.setText("More fonts, please");
        // Errors follow the text as it is set: the filled name clears its error, while the address
        // ann@example is rejected.
        assertNull(name.getError());
        assertEquals("Invalid Email", email.getError().toString());
        // Submitting while an error shows only raises a toast; the backend ends up with one
        // suggestion, from the later submit.
        activity.findViewById(R.id.contact_submit_button).performClick();
        assertEquals("Check the Error", ShadowToast.getTextOfLatestToast());
        // Upper case, digits and a hyphen in the domain are accepted.
        email.setText("Ann@Mail.example-1.org");
        assertNull(email.getError());

        email.setText("ann@example.com");
        assertNull(email.getError());
        activity.findViewById(R.id.contact_submit_button).performClick();
        // Success is reported in a snackbar, and the form is then emptied, which brings back the
        // Required errors.
        Online.await(() -> "Thank you for your suggestion".equals(App.snackbar(activity)));
        assertEquals("", name.getText().toString());
        assertEquals("Required", message.getError().toString());
        // The backend keeps each posted suggestion; exactly one arrived, carrying the form's
        // fields and the device id.
        assertEquals(1, online.backend.getSuggestions().size());
        JSONObject sent = online.backend.getSuggestions().get(0);
        assertEquals("Ann", sent.getString("name"));
        assertEquals("ann@example.com", sent.getString("email"));
        assertEquals("Fonts", sent.getString("subject"));
        assertEquals("More fonts, please", sent.getString("message"));
        assertEquals(App.DEVICE_ID, sent.getString("device_id"));

        subject.setText("Again");
        // Clear empties the fields and, as with an empty form, marks them required again.
        activity.findViewById(R.id.contact_clear_button).performClick();
        assertEquals("", subject.getText().toString());
        assertEquals("Required", subject.getError().toString());
    }

    @Test
    public void whenTheBackendFailsUploadAndSuggestionsSayNetworkError() throws Exception {
        // Stopping the backend before the app starts makes each request fail to connect while the
        // device still reports a network.
        online.backend.stop();
        MainActivity activity = App.start();
        App.<EditText>onTab(activity, R.id.type_on_your_mind).setText("Grand Opening");
        shadowOf(activity).clickMenuItem(R.id.data_save_upload);
        Online.await(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        // The failure closes the upload's dialog as well as showing the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        App.page(activity, R.id.fragment_suggestions_id);
        for (int id : new int[]{R.id.contact_name_text, R.id.contact_subject_text, R.id.contact_msg_text}) {
            ((TextInputEditText) activity.findViewById(id)).setText("Ann");
        }
        ((TextInputEditText) activity.findViewById(R.id.contact_email_text)).setText("ann@example.com");
        // Without the reset, the upload's earlier toast would satisfy the next wait at once.
        ShadowToast.reset();
        activity.findViewById(R.id.contact_submit_button).performClick();
        Online.await(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAConnectionThePagesSayConnectionErrorAndSendNothing() throws Exception {
        MainActivity activity = App.start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app must stop before it saves or sends anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        App.<EditText>onTab(activity, R.id.type_on_your_mind).setText("Offline");
        shadowOf(activity).clickMenuItem(R.id.data_save_upload);
        // An alert dialog titled Connection Error reports it, and neither the local store nor the
        // backend gains a banner.
        assertEquals("Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(new SQLiteHandlerMultiBanner(activity).getMyBannerList().isEmpty());
        assertFalse(online.call("GET", "multibanner/false", null).getBoolean("status"));
    }

    /**
     * Opens an online list page from the drawer and waits until the backend's answer fills it.
     */
    private static RecyclerView openList(MainActivity activity, int page, int count) throws InterruptedException {
        App.page(activity, page);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The adapter stays null or short until the backend's list arrives, so the wait checks
        // both the adapter and the expected row count.
        Online.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Idling lets pending layout bind view holders; an unbound position gives null and the
        // following call fails.
        App.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
