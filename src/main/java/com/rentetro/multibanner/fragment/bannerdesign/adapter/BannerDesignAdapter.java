package com.rentetro.multibanner.fragment.bannerdesign.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rentetro.multibanner.fragment.bannerdesign.BannerDesignFragment;
import com.rentetro.multibanner.fragment.bannerdesign.tab.AnimationTab;
import com.rentetro.multibanner.fragment.bannerdesign.tab.ColorTab;
import com.rentetro.multibanner.fragment.bannerdesign.tab.FontTab;
import com.rentetro.multibanner.fragment.bannerdesign.tab.TextInputTab;

/**
 * This class represents a Custom Fragment Tabs
 * We Implementing Fragment Pager Adapter
 */
public class BannerDesignAdapter extends FragmentPagerAdapter {
    public BannerDesignAdapter(FragmentManager fm) {
        super(fm);
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            case 0:
                return new TextInputTab();
            case 1:
                return new FontTab();
            case 2:
                return new ColorTab();
            case 3:
                return new AnimationTab();
        }
        // Positions outside 0..3 yield null. getCount reads the shared int_items, which must not
        // exceed the four cases handled here.
        return null;
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        // This is a static on the host fragment, so changing it changes the tab count for every
        // adapter.
        return BannerDesignFragment.int_items;
    }

    //Overriden method getPageTitle to display the tab page title
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                // Titles must stay in the same order as the fragments in getItem.
                return "Text Input";
            case 1:
                return "Font";
            case 2:
                return "Color";
            case 3:
                return "Animation";
        }
        return null;
    }
}
