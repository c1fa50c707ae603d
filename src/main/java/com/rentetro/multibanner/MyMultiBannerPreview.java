package com.rentetro.multibanner;

import android.os.Bundle;

import com.rentetro.multibanner.helper.SQLiteHandlerMultiBanner;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.MultiBannerUtil;

/**
 * Full-screen preview of a saved banner: loads the row named by DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID
 * and shows it as PublicMultiBannerPreview does; back leads to My Banners.
 */
public class MyMultiBannerPreview extends PublicMultiBannerPreview {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        new SQLiteHandlerMultiBanner(this).dataFindByUniqueID(DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MultiBannerUtil.__Default_ID = MultiBannerUtil.__MyBanner_ID;
    }
}
