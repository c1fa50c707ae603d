/*
 * Checks SQLiteHandlerMultiBanner on Robolectric's application context, where the banner values it
 * stores are taken from DesignBannerUtil's static fields. setUp fixes the device id and fills
 * those statics through design, so each test first writes a known banner. Rows are then read back
 * either into the statics, through dataFindByUniqueID, or as beans, through getMyBannerList.
 * MyTimeUtils' GMT formatting is tested here as well.
 */
package com.rentetro.multibanner.helper;

import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.MultiBannerUtil;
import com.rentetro.multibanner.util.MyTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHandlerMultiBannerTest {

    private SQLiteHandlerMultiBanner db;

    @Before
    public void setUp() {
        db = new SQLiteHandlerMultiBanner(RuntimeEnvironment.getApplication());
        // Banner ids begin with this device id and an underscore, as the dev_ checks show.
        MultiBannerUtil.DEVICE_UNIQUE_ID = "dev";
        design(" Hello ", true, 4);
    }

    @Test
    public void insertsLooksUpUpdatesListsAndDeletes() {
        String id = db.addBanner();
        assertTrue(id.startsWith("dev_"));

        // Clearing the statics first ensures the values checked next were loaded from the row.
        DesignBannerUtil.resetBannerAttributes();
        db.dataFindByUniqueID(id);
        // The padded " Hello " comes back trimmed.
        assertEquals("Hello", DesignBannerUtil.DESIGN_BANNER_TEXT);
        assertEquals(35f, DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE, 0f);
        assertEquals("DejaVuSerif.ttf", DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY);
        assertEquals("#ff0000", DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR);
        assertEquals("#00ff00", DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR);
        // The flag is stored as "1" and read back as true.
        assertTrue(DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE);
        assertEquals(4, DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);

        design("Bye", false, 0);
        assertEquals(id, db.updateBanner(id));
        List<DesignAttributeBean> banners = db.getMyBannerList();
        assertEquals(1, banners.size());
        DesignAttributeBean bean = banners.get(0);
        assertEquals(id, bean.getUnique_id());
        assertEquals("Bye", bean.getText());
        // The float size 35 is listed as the string "35.0".
        assertEquals("35.0", bean.getTextSize());
        assertFalse(bean.isPanelAnimationEnable());
        assertEquals(0, bean.getPanelAnimationType());
        // A banner made on this device has no download source.
        assertNull(bean.getDownloadedFrom());

        // An unknown id leaves the loaded values as they are.
        db.dataFindByUniqueID("dev_0");
        assertEquals("Bye", DesignBannerUtil.DESIGN_BANNER_TEXT);

        assertTrue(db.deleteBanner(id));
        assertTrue(db.getMyBannerList().isEmpty());
    }

    @Test
    public void rowTimesAreGMTInWinterAndSummerAlike() {
        TimeZone zone = TimeZone.getDefault();
        // Berlin is UTC+1 in winter and UTC+2 in summer; both instants are noon GMT, so formatting
        // in local time would give 13:00 and 14:00 and fail.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            assertEquals("15-01-2020 12:00:00", MyTimeUtils.getGMTTimeString(1579089600000L));
            assertEquals("15-07-2020 12:00:00", MyTimeUtils.getGMTTimeString(1594814400000L));
        } finally {
            // Restoring the default zone keeps the change from reaching other tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aDownloadedCopyIsFoundByItsSourceAndRefreshedFromIt() {
        db.addBanner();
        assertNull(db.findByDownloadFrom("other_1"));

        // The copy's id joins the device id and the given number: dev_1234.
        String copy = db.downloadCreateBanner(1234L, "other_1");
        assertEquals("dev_1234", copy);
        assertEquals(copy, db.findByDownloadFrom("other_1"));

        design("Refreshed", false, 0);
        db.downloadUpdateBanner(copy, "other_1");
        // The copy is the second row, after the banner added first; refreshing it keeps its source
        // id and leaves that first banner's text untouched.
        DesignAttributeBean bean = db.getMyBannerList().get(1);
        assertEquals(copy, bean.getUnique_id());
        assertEquals("Refreshed", bean.getText());
        assertEquals("other_1", bean.getDownloadedFrom());
        assertEquals("Hello", db.getMyBannerList().get(0).getText());
    }

    private static void design(String text, boolean animation, int type) {
        // Resetting first gives every field not set here its default.
        DesignBannerUtil.resetBannerAttributes();
        DesignBannerUtil.DESIGN_BANNER_TEXT = text;
        DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE = 35;
        DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY = "DejaVuSerif.ttf";
        DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR = "#ff0000";
        DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR = "#00ff00";
        DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE = animation;
        DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE = type;
    }
}
