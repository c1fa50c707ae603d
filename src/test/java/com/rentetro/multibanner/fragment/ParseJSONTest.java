/*
 * Feeds one hand-built backend answer to both the public and the manage ParseJSON and expects the
 * two to behave alike. check builds six banners as JSON, runs the given parser on the answer
 * string and asserts which banners survive and how their fields are read, then tries an answer
 * whose status is false.
 */
package com.rentetro.multibanner.fragment;

import android.app.Activity;

import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.fragment.publicbanners.util.ParseJSON;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The public and the manage pages each parse the backend's answer with their own ParseJSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseJSONTest {

    /**
     * A real Robolectric activity, handed to the parsers, under which the empty-list toast shows.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void publicParserSkipsEmptyTextsReadsTheAnimationFlagAndStopsAtABadType() throws Exception {
        check(json -> new ParseJSON(json, activity).parseJSON());
    }

    @Test
    public void manageParserSkipsEmptyTextsReadsTheAnimationFlagAndStopsAtABadType() throws Exception {
        check(json -> new com.rentetro.multibanner.fragment.managebanners.util.ParseJSON(json, activity).parseJSON());
    }

    private void check(Function<String, List<DesignAttributeBean>> parse) throws Exception {
        // Of the six, a_2 is dropped for its empty text and parsing halts at a_5, so a_6 is never
        // reached: a_1, a_3 and a_4 remain.
        JSONArray banners = new JSONArray()
                .put(banner("a_1", "One", "1"))
                .put(banner("a_2", "", "true"))
                .put(banner("a_3", "Three", "on"))
                .put(banner("a_4", "Four", "0"))
                // A banner whose animation type is no number ends the list there.
                .put(banner("a_5", "Five", "1").put("panel_animation_type", ""))
                .put(banner("a_6", "Six", "1"));
        List<DesignAttributeBean> parsed = parse.apply(new JSONObject().put("status", true).put("response", banners).toString());
        assertEquals(3, parsed.size());
        assertEquals("a_1", parsed.get(0).getUnique_id());
        assertEquals("36.0", parsed.get(0).getTextSize());
        // The type posted as the string "5" comes back as the int 5, while the font size stays the
        // string "36.0".
        assertEquals(5, parsed.get(0).getPanelAnimationType());
        assertTrue(parsed.get(0).isPanelAnimationEnable());
        assertEquals("a_3", parsed.get(1).getUnique_id());
        // The animation flag reads "1" and "on" as true, and "0" as false.
        assertTrue(parsed.get(1).isPanelAnimationEnable());
        assertFalse(parsed.get(2).isPanelAnimationEnable());

        // Status false yields an empty list and the toast, with the public page's text from the
        // manage parser too.
        assertTrue(parse.apply("{\"status\":false,\"response\":[]}").isEmpty());
        assertEquals("Public Banner is Empty", ShadowToast.getTextOfLatestToast());
    }

    private static JSONObject banner(String id, String text, String animation) throws Exception {
        return new JSONObject().put("unique_id", id).put("device_id", "a").put("texts", text)
                .put("texts_font_size", "36.0").put("texts_font_family", "DejaVuSans.ttf")
                .put("texts_color", "#000000").put("panel_color", "#ffffff")
                .put("panel_animation_enable", animation).put("panel_animation_type", "5");
    }
}
