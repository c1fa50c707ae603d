/*
 * Robolectric tests of My Banners and the full-screen previews. Banners are saved through the
 * design page, then the list's rows are checked for text and colours and opened by a tap or their
 * overflow menu. Edit and delete are traced into the database; a downloaded row offers only
 * Delete. The play button and the back key are checked on the previews, including the page id that
 * back leaves in MultiBannerUtil.
 */
package com.rentetro.multibanner;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.helper.SQLiteHandlerMultiBanner;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.MultiBannerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBannersTest {

    @Test
    public void listsSavedBannersStyledAndATapPreviewsOneFullScreen() {
        MainActivity activity = App.start();
        // Saved on the design page before moving, so the list has a row to show.
        save(activity, "Good Luck");
        App.page(activity, R.id.fragment_my_banner_id);
        assertEquals("My Banners", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        TextView row = row(activity, 0).findViewById(R.id.final_result_text);
        assertEquals("Good Luck", row.getText().toString());
        // A new banner's starting colours: white text on a black panel.
        assertEquals(Color.WHITE, row.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) row.getBackground()).getColor());

        row.performClick();
        // Builds the preview from the row's intent; it loads the row named by
        // DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID.
        MyMultiBannerPreview preview = App.next(activity);
        TextView text = preview.findViewById(R.id.final_display_text_view);
        assertEquals("Good Luck", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        LinearLayout panel = preview.findViewById(R.id.final_display_layout);
        assertEquals(Color.BLACK, ((ColorDrawable) panel.getBackground()).getColor());
        // Size 30 sp in pixels.
        assertEquals(30 * preview.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        // With animation off, the play button stays hidden.
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.play_animation).getVisibility());

        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        // Back finishes the preview and leaves My Banners as the page the next MainActivity opens.
        assertEquals(MultiBannerUtil.__MyBanner_ID, MultiBannerUtil.__Default_ID);
    }

    @Test
    public void editOpensTheDesignPageWithTheBannerAndSaveUpdatesItsRow() {
        MainActivity activity = App.start();
        App.tab(activity, 1);
        // Ten presses from 30 give 40.
        for (int i = 0; i < 10; i++) {
            App.<View>onTab(activity, R.id.font_size_increase).performClick();
        }
        App.tab(activity, 3);
        App.<Switch>onTab(activity, R.id.animation_switch).setChecked(true);
        App.<Spinner>onTab(activity, R.id.animation_tab_spinner).setSelection(5);
        App.idle();
        save(activity, "Congratulations");
        // The id the first save gave; the update below must keep it.
        String id = DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID;
        App.page(activity, R.id.fragment_my_banner_id);

        row(activity, 0).findViewById(R.id.overflow).performClick();
        // A banner made on this device offers Edit and Delete.
        assertEquals(Arrays.asList("Edit", "Delete"), App.popupItems());
        App.choosePopupItem("Edit");

        MainActivity edit = App.next(activity);
        // The edit page is a new MainActivity titled Update Design instead of Home.
        assertEquals("Update Design", ((Toolbar) edit.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Congratulations", App.<EditText>onTab(edit, R.id.type_on_your_mind).getText().toString());
        // The saved size 40 comes back into the static field.
        assertEquals(40f, DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE, 0f);
        App.tab(edit, 3);
        assertTrue(App.<Switch>onTab(edit, R.id.animation_switch).isChecked());
        assertEquals(5, App.<Spinner>onTab(edit, R.id.animation_tab_spinner).getSelectedItemPosition());
        assertEquals(5, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);

        App.tab(edit, 0);
        App.<EditText>onTab(edit, R.id.type_on_your_mind).setText("Congratulations again");
        shadowOf(edit).clickMenuItem(R.id.data_save_save);
        assertEquals("Updated", App.snackbar(edit));
        List<DesignAttributeBean> banners = new SQLiteHandlerMultiBanner(edit).getMyBannerList();
        assertEquals(1, banners.size());
        assertEquals(id, banners.get(0).getUnique_id());
        assertEquals("Congratulations again", banners.get(0).getText());
        // The size is stored as text, 40 read back as "40.0".
        assertEquals("40.0", banners.get(0).getTextSize());
    }

    @Test
    public void deleteRemovesTheRowAndTheListItem() {
        MainActivity activity = App.start();
        save(activity, "First");
        // Resetting and reopening the design page starts a new banner, so the second save adds a
        // second row instead of rewriting the first, as a repeat save would.
        DesignBannerUtil.resetBannerAttributes();
        App.page(activity, R.id.fragment_bannerdesign_id);
        save(activity, "Second");
        App.page(activity, R.id.fragment_my_banner_id);
        assertEquals(2, list(activity).getAdapter().getItemCount());

        // Row 0 holds First: after the delete only Second is left.
        row(activity, 0).findViewById(R.id.overflow).performClick();
        App.choosePopupItem("Delete");
        // Deleting reports through a toast, not a snackbar.
        assertEquals("Banner Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        List<DesignAttributeBean> left = new SQLiteHandlerMultiBanner(activity).getMyBannerList();
        assertEquals(1, left.size());
        assertEquals("Second", left.get(0).getText());
    }

    @Test
    public void aDownloadedBannerOffersDeleteOnly() {
        MainActivity activity = App.start();
        DesignBannerUtil.DESIGN_BANNER_TEXT = "Downloaded";
        // Stores the current attributes as a downloaded banner; its menu then lacks Edit.
        new SQLiteHandlerMultiBanner(activity).downloadCreateBanner(1000L, "other_42");
        App.page(activity, R.id.fragment_my_banner_id);

        row(activity, 0).findViewById(R.id.overflow).performClick();
        assertEquals(Arrays.asList("Delete"), App.popupItems());
    }

    @Test
    public void playButtonRunsTheChosenAnimation() {
        // Used only for the static reset and device id; the preview below is built on its own.
        App.start();
        DesignBannerUtil.DESIGN_BANNER_TEXT = "Sale";
        DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE = true;
        // Type 7 is rotate, the seventh entry of the animation list.
        DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE = 7;
        PublicMultiBannerPreview preview = App.show(PublicMultiBannerPreview.class);
        View play = preview.findViewById(R.id.play_animation);
        // With animation on, the play button is shown.
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        assertNotNull(((TextView) preview.findViewById(R.id.final_display_text_view)).getAnimation());

        preview.onBackPressed();
        // Back from the public preview leaves Public Banners as the next page.
        assertEquals(MultiBannerUtil.__PublicBanner_ID, MultiBannerUtil.__Default_ID);
    }

    static void save(MainActivity activity, String text) {
        // Tab 0 first, so the text box is among the pager's children.
        App.tab(activity, 0);
        App.<EditText>onTab(activity, R.id.type_on_your_mind).setText(text);
        shadowOf(activity).clickMenuItem(R.id.data_save_save);
        App.idle();
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static View row(MainActivity activity, int position) {
        // Returns null for a row not laid out, so a position off screen fails with
        // NullPointerException.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }
}
