/*
 * Shows a full-screen landscape preview of the banner described by DesignBannerUtil's static
 * fields. onCreate applies the stored text, size, colour, font and panel colour, and falls back to
 * fixed values when a colour string or font asset cannot be used. When animation is enabled in
 * those settings, a floating button plays one of eight animations picked by the stored type. An
 * interstitial ad is prepared on creation. On back, the activity resets the design settings and
 * points MultiBannerUtil's shared ID at the public banner; when the back-press count in
 * MultiBannerUtil.AD_COUNT reaches five, it loads a new interstitial and shows it once loaded.
 */
package com.rentetro.multibanner;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.MultiBannerUtil;
import com.rentetro.multibanner.util.UserMessage;

public class PublicMultiBannerPreview extends AppCompatActivity implements UserMessage, LogMessages {

    private TextView txt_Display_Text;
    private LinearLayout ll_MultiLevel_BackgroundLayout;

    @Nullable
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title removal and the full-screen flag both come before setContentView, because
        // requestWindowFeature must be called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Locks the preview to landscape; the only switch to portrait in this class happens when
        // an interstitial is shown from onBackPressed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_multi_banner_preview);

        txt_Display_Text = findViewById(R.id.final_display_text_view);
        ll_MultiLevel_BackgroundLayout = findViewById(R.id.final_display_layout);

        txt_Display_Text.setText(DesignBannerUtil.DESIGN_BANNER_TEXT);
        txt_Display_Text.setTextSize(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE);
        // Color.parseColor throws for a string it cannot parse, and a null string also throws; any
        // such exception leaves the text black.
        try {
            txt_Display_Text.setTextColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR));
        } catch (Exception e) {
            txt_Display_Text.setTextColor(Color.BLACK);
        }
        try {
            // The stored family is used as a file name under the assets folder user_fonts/; if
            // that asset cannot be loaded the exception is swallowed and the layout's typeface
            // stays.
            Typeface type = Typeface.createFromAsset(getAssets(), "user_fonts/" + DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY);
            txt_Display_Text.setTypeface(type);
        } catch (Exception e) {
        } //to change the font of text on label programmatically

        try {
            // Same fallback pattern as the text colour, here giving a white panel.
            ll_MultiLevel_BackgroundLayout.setBackgroundColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR));
        } catch (Exception e) {
            ll_MultiLevel_BackgroundLayout.setBackgroundColor(Color.WHITE);
        }

        final FloatingActionButton btn_RunAnimation = findViewById(R.id.play_animation);
        // When animation is off the button is made INVISIBLE, so it keeps its space in the layout
        // but cannot be seen or tapped.
        if (DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE) {
            btn_RunAnimation.setVisibility(View.VISIBLE);
            btn_RunAnimation.setOnClickListener(v -> {
                try {
                    int[] animationArray = {
                            R.anim.blink,
                            R.anim.bounce,
                            R.anim.flip,
                            R.anim.marquee,
                            R.anim.right_in,
                            R.anim.right_out,
                            R.anim.rotate,
                            R.anim.sequential
                    };
                    // The stored type is 1-based: type 1 picks blink and type 8 picks sequential;
                    // a value outside 1 to 8 throws ArrayIndexOutOfBoundsException, which the
                    // catch turns into a log line instead of a crash.
                    Animation anim = AnimationUtils.loadAnimation(PublicMultiBannerPreview.this, animationArray[DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE - 1]);
                    txt_Display_Text.startAnimation(anim);
                } catch (Exception e) {
                    showLog("Errors: " + e.getMessage());
                }
            });
        } else btn_RunAnimation.setVisibility(View.INVISIBLE);

        // The SDK is initialised with the app ID before showAd builds its first request.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        showAd();
    }

    /**
     * Each call replaces the interstitial field with a new ad built on the application context and
     * starts loading it; no listener is attached here, so whether it is shown depends on the
     * caller.
     */
    private void showAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(getString(R.string.banner_app_full));
        interstitial.loadAd(adRequest);
    }

    @Override
    protected void onSaveInstanceState(Bundle instanceState) {
        super.onSaveInstanceState(instanceState);
    }

    @Override
    public boolean showToast(String userMessage) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Toast.makeText(this, String.valueOf(userMessage), Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean showSnackBar(String userMessage) {
        // No snackbar is shown; false tells the caller nothing was displayed.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Clears the shared banner design values so the next screen starts from defaults.
        DesignBannerUtil.resetBannerAttributes();

        txt_Display_Text = null;
        ll_MultiLevel_BackgroundLayout = null;

        MultiBannerUtil.__Default_ID = MultiBannerUtil.__PublicBanner_ID;

        // AD_COUNT lives in MultiBannerUtil, so it keeps counting after this activity finishes; if
        // it was 4 before this press it becomes 5, is reset to 0 and a new interstitial load
        // starts.
        MultiBannerUtil.AD_COUNT++;
        super.onBackPressed();

        if (MultiBannerUtil.AD_COUNT == 5) {
            MultiBannerUtil.AD_COUNT = 0;
            showAd();
            // The listener is set on the interstitial that showAd has just created and started
            // loading.
            interstitial.setAdListener(new AdListener() {

                // The ad is shown only when it reports itself loaded, and the orientation request
                // then switches to portrait.
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    showLog("Ad Status: onAdLeftApplication");
                }

                public void onAdFailedToLoad(int errorCode) {
                    showLog("Ad Status: onAdFailedToLoad( " + errorCode + " )");
                }

                @Override
                public void onAdClosed() {
                    showLog("Ad Status: onAdClosed");
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
