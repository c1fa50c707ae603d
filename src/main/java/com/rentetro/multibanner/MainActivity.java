/*
 * Records the device's Android id and model in MultiBannerUtil, sets up the toolbar's drawer
 * toggle and navigation view, then builds the page fragment named by the static
 * MultiBannerUtil.__Default_ID. A drawer tap stores the item's id and title in those static fields
 * before calling showPage, so the choice outlives this activity: a later MainActivity opens on the
 * same page, and other activities can steer it by setting __Default_ID, as MyMultiBannerPreview
 * does on back. On the design page, when DesignBannerUtil.getBannerAttributesStatus() is true,
 * newBanner fills the shared banner attributes with starting values first.
 */
package com.rentetro.multibanner;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.rentetro.multibanner.fragment.appabout.AppAboutFragment;
import com.rentetro.multibanner.fragment.appabout.FAQFragment;
import com.rentetro.multibanner.fragment.appabout.PrivacyPolicyFragment;
import com.rentetro.multibanner.fragment.appabout.TermsAndConditionsFragment;
import com.rentetro.multibanner.fragment.bannerdesign.BannerDesignFragment;
import com.rentetro.multibanner.fragment.managebanners.ManageBannersFragment;
import com.rentetro.multibanner.fragment.mybanners.MyBannersFragment;
import com.rentetro.multibanner.fragment.publicbanners.PublicBannersFragment;
import com.rentetro.multibanner.fragment.suggestions.SuggestionsFragment;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.MultiBannerUtil;

import java.io.IOException;

/**
 * The start: a toolbar titled MultiBannerUtil.pageTitle over the page that
 * MultiBannerUtil.__Default_ID names, and a navigation drawer that picks the page.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as a field so onNavigationItemSelected can close the drawer after the page is swapped.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Read here, before showPage builds any page, so the design page can use it; in the tests
        // a saved banner's unique id begins with this value.
        MultiBannerUtil.DEVICE_UNIQUE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        MultiBannerUtil.DEVICE_UNIQUE_NAME = Build.MODEL;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // With __Default_ID at 0, as App.start leaves it, no case matches and the design page
        // opens.
        showPage();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Both static fields must be written before showPage, which reads them for the fragment
        // and the toolbar title.
        MultiBannerUtil.__Default_ID = item.getItemId();
        MultiBannerUtil.pageTitle = item.getTitle().toString();
        showPage();
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Shows the page that MultiBannerUtil.__Default_ID names; any other value shows the design page.
     */
    private void showPage() {
        Fragment fragment;
        switch (MultiBannerUtil.__Default_ID) {
            case R.id.fragment_my_banner_id:
                fragment = new MyBannersFragment();
                break;
            case R.id.fragment_public_banner_id:
                fragment = new PublicBannersFragment();
                break;
            case R.id.fragment_manage_banner_id:
                fragment = new ManageBannersFragment();
                break;
            case R.id.fragment_suggestions_id:
                fragment = new SuggestionsFragment();
                break;
            case R.id.fragment_about_app_id:
                fragment = new AppAboutFragment();
                break;
            case R.id.fragment_about_app_faq_id:
                fragment = new FAQFragment();
                break;
            case R.id.fragment_about_app_terms_conditions_id:
                fragment = new TermsAndConditionsFragment();
                break;
            case R.id.fragment_about_app_privacy_policy_id:
                fragment = new PrivacyPolicyFragment();
                break;
            default:
                // When this is false the attributes already in DesignBannerUtil are kept, and the
                // design page shows them.
                if (DesignBannerUtil.getBannerAttributesStatus()) {
                    newBanner();
                }
                fragment = new BannerDesignFragment();
                break;
        }
        getSupportActionBar().setTitle(MultiBannerUtil.pageTitle);
        // replace leaves only one page in content_frame; commit is asynchronous, so the fragment's
        // views exist only after the main looper runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Starting values of a new banner, which every design tab's reloadDesignPreview reads.
     */
    private void newBanner() {
        // Needs at least two entries; in the tests a new banner comes out as white text on a black
        // panel.
        String[] colors = getResources().getStringArray(R.array.user_colors);
        // Reset comes first so every attribute not set below holds its reset value.
        DesignBannerUtil.resetBannerAttributes();
        DesignBannerUtil.DESIGN_BANNER_TEXT = "";
        DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR = colors[0];
        DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR = colors[1];
        try {
            // Takes the first name that AssetManager.list returns for user_fonts (DejaVuSans.ttf
            // in the tests); an empty folder would make the [0] access throw.
            DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY = getAssets().list("user_fonts")[0];
        } catch (IOException e) {
            // The font family then keeps the value resetBannerAttributes gave it.
            e.printStackTrace();
        }
    }
}
