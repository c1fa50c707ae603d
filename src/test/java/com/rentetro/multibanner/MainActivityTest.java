/*
 * Checks the page a fresh start opens. After App.start's reset, the toolbar reads Home and the
 * design page shows the four tabs in order, a panel and empty preview text. The font and the size
 * 30 are the starting values of a new banner.
 */
package com.rentetro.multibanner;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.rentetro.multibanner.util.DesignBannerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheDesignPageWithItsTabsAndPreview() {
        MainActivity activity = App.start();

        assertEquals("Home", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.service_tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Text Input", "Font", "Color", "Animation"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
        TextView preview = activity.findViewById(R.id.design_preview_text);
        assertNotNull(activity.findViewById(R.id.design_preview_panel));
        assertEquals("", preview.getText().toString());
        // The first name listed under assets/user_fonts, which MainActivity.newBanner takes.
        assertEquals("DejaVuSans.ttf", DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY);
        assertEquals(30f, DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE, 0f);
    }
}
