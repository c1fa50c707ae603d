/*
 * Robolectric tests of the design page's four tabs. Each edit on a tab is checked twice: in the
 * static DesignBannerUtil fields that saving reads, and on the live preview above the tabs. Saving
 * is checked for an insert, then an update of the same row, and for refusing empty text. Colours
 * are picked by finding the palette swatch with the wanted ColorDrawable colour in the open
 * dialog.
 */
package com.rentetro.multibanner;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.helper.SQLiteHandlerMultiBanner;
import com.rentetro.multibanner.util.DesignBannerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DesignBannerTest {

    @Test
    public void typingSetsTheTextAndThePreviewAndClearEmptiesBoth() {
        MainActivity activity = App.start();
        // The preview sits on the activity, outside the pager, so it is found directly.
        TextView preview = activity.findViewById(R.id.design_preview_text);

        EditText input = App.onTab(activity, R.id.type_on_your_mind);
        input.setText("Happy Birthday");
        // setText alone updates both, with no idle, so the update runs while the text changes.
        assertEquals("Happy Birthday", DesignBannerUtil.DESIGN_BANNER_TEXT);
        assertEquals("Happy Birthday", preview.getText().toString());

        ((Button) App.onTab(activity, R.id.clear_type_on_your_mind)).performClick();
        assertEquals("", DesignBannerUtil.DESIGN_BANNER_TEXT);
        assertEquals("", preview.getText().toString());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void fontTabListsTheFontsSetsTheFontResetsTheSizeAndStepsIt() {
        MainActivity activity = App.start();
        TextView preview = activity.findViewById(R.id.design_preview_text);
        App.tab(activity, 1);
        Spinner spinner = App.onTab(activity, R.id.font_tab_spinner);
        // Three font entries; the last one is DejaVuSerif.ttf.
        assertEquals(3, spinner.getCount());

        ((Button) App.onTab(activity, R.id.font_size_increase)).performClick();
        ((Button) App.onTab(activity, R.id.font_size_increase)).performClick();
        // Each press adds 1 to the starting size 30: 30, 31, then 32.
        assertEquals(32f, DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE, 0f);

        spinner.setSelection(spinner.getCount() - 1);
        // The spinner's selection callback runs only once the looper is idled.
        App.idle();
        assertEquals("DejaVuSerif.ttf", DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY);
        assertEquals("DejaVuSerif.ttf", preview.getTag());
        // Choosing a font puts the size back to 30 even after it was raised to 32.
        assertEquals(30f, DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE, 0f);

        ((Button) App.onTab(activity, R.id.font_size_decrease)).performClick();
        // One step down from 30 gives 29.
        assertEquals(29f, DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE, 0f);
        // getTextSize is in pixels, so the expected value is 29 sp times scaledDensity.
        assertEquals(sp(activity, 29), preview.getTextSize(), 0.01f);
    }

    @Test
    public void colourButtonsOpenThePaletteAndSetTextAndPanelColour() {
        MainActivity activity = App.start();
        TextView preview = activity.findViewById(R.id.design_preview_text);
        App.tab(activity, 2);

        Button textColor = App.onTab(activity, R.id.color_tab_text_color);
        textColor.performClick();
        pickFromPalette("#f44336");
        // Stored as lowercase #aarrggbb with alpha ff, while the swatch is matched by #rrggbb:
        // #f44336 is stored as #fff44336.
        assertEquals("#fff44336", DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR);
        assertEquals(Color.parseColor("#f44336"), preview.getCurrentTextColor());
        // The button's own background shows the chosen colour.
        assertEquals(Color.parseColor("#f44336"), ((ColorDrawable) textColor.getBackground()).getColor());

        Button panelColor = App.onTab(activity, R.id.color_tab_panel_color);
        panelColor.performClick();
        pickFromPalette("#2196f3");
        assertEquals("#ff2196f3", DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR);
        LinearLayout panel = activity.findViewById(R.id.design_preview_panel);
        assertEquals(Color.parseColor("#2196f3"), ((ColorDrawable) panel.getBackground()).getColor());
        assertEquals(Color.parseColor("#2196f3"), ((ColorDrawable) panelColor.getBackground()).getColor());
    }

    @Test
    public void animationSwitchShowsTheSpinnerWhoseChoiceIsStoredAndPlayed() {
        MainActivity activity = App.start();
        TextView preview = activity.findViewById(R.id.design_preview_text);
        App.tab(activity, 3);
        Switch animation = App.onTab(activity, R.id.animation_switch);
        Spinner spinner = App.onTab(activity, R.id.animation_tab_spinner);
        // The type spinner stays hidden while the switch is off.
        assertEquals(View.INVISIBLE, spinner.getVisibility());

        animation.setChecked(true);
        assertTrue(DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Position N of R.array.animation_types is animation type N, the N-th of res/anim's list.
        spinner.setSelection(3);
        App.idle();
        assertEquals(3, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);
        // Choosing a type with the switch on starts it on the preview at once.
        assertNotNull(preview.getAnimation());

        // Going back to None with the switch on stores no animation.
        spinner.setSelection(0);
        App.idle();
        assertEquals(0, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);
        assertNull(preview.getAnimation());

        spinner.setSelection(3);
        App.idle();
        // Turning the switch off hides the spinner and puts the type back to 0, although 3 was
        // chosen.
        animation.setChecked(false);
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertEquals(0, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);
        assertNull(preview.getAnimation());
    }

    @Test
    public void animationTypesAreNumberedInTheOrderOfTheAnimationList() {
        MainActivity activity = App.start();
        String[] types = activity.getResources().getStringArray(R.array.animation_types);
        // Listed in the order the types must follow, so type N is animations[N - 1].
        int[] animations = {R.anim.blink, R.anim.bounce, R.anim.flip, R.anim.marquee, R.anim.right_in,
                R.anim.right_out, R.anim.rotate, R.anim.sequential};
        // One entry more for None at position 0.
        assertEquals(animations.length + 1, types.length);
        assertEquals("None___0", types[0]);
        for (int n = 1; n < types.length; n++) {
            // An entry is a name, three underscores, then its number; one such as "Right In___5"
            // passes for right_in at n = 5.
            String[] entry = types[n].split("___");
            assertEquals(String.valueOf(n), entry[1]);
            assertEquals(activity.getResources().getResourceEntryName(animations[n - 1]),
                    entry[0].toLowerCase().replace(' ', '_'));
        }
    }

    @Test
    public void saveInsertsThenUpdatesTheSameRow() {
        MainActivity activity = App.start();
        EditText input = App.onTab(activity, R.id.type_on_your_mind);
        input.setText("Welcome");
        // Fires the options-menu save action as a toolbar tap would.
        shadowOf(activity).clickMenuItem(R.id.data_save_save);
        assertEquals("Saved", App.snackbar(activity));
        List<DesignAttributeBean> saved = new SQLiteHandlerMultiBanner(activity).getMyBannerList();
        assertEquals(1, saved.size());
        assertEquals("Welcome", saved.get(0).getText());
        // The part before the first underscore is the device id that App.start wrote.
        assertEquals(App.DEVICE_ID, saved.get(0).getUnique_id().split("_")[0]);

        input.setText("Welcome home");
        shadowOf(activity).clickMenuItem(R.id.data_save_save);
        // A second save from the same page reports Updated instead of Saved and rewrites the row:
        // still one row, with the same id.
        assertEquals("Updated", App.snackbar(activity));
        List<DesignAttributeBean> updated = new SQLiteHandlerMultiBanner(activity).getMyBannerList();
        assertEquals(1, updated.size());
        assertEquals("Welcome home", updated.get(0).getText());
        assertEquals(saved.get(0).getUnique_id(), updated.get(0).getUnique_id());
    }

    @Test
    public void saveWithoutTextWritesNothing() {
        MainActivity activity = App.start();
        shadowOf(activity).clickMenuItem(R.id.data_save_save);
        // Empty text is refused with a snackbar and leaves the table empty.
        assertEquals("Text Missing", App.snackbar(activity));
        assertTrue(new SQLiteHandlerMultiBanner(activity).getMyBannerList().isEmpty());
    }

    private static float sp(MainActivity activity, float size) {
        // Converts sp to pixels, as TextView stores its size.
        return size * activity.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Taps the palette's swatch of this colour in the colour picker now open, then OK.
     */
    private static void pickFromPalette(String color) {
        App.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A swatch is a clickable view whose ColorDrawable background equals the colour; the first
        // match is tapped.
        List<View> swatches = App.views(dialog.getWindow().getDecorView(), view -> view.isClickable()
                && view.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) view.getBackground()).getColor() == Color.parseColor(color));
        assertFalse("no swatch " + color, swatches.isEmpty());
        swatches.get(0).performClick();
        // The positive button confirms the choice; until then nothing is stored.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
    }
}
