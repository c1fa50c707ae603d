package com.rentetro.multibanner;

import android.os.Looper;
import android.provider.Settings;

import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.MultiBannerUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the app's static state as on a fresh start, and MainActivity started on a device id.
 */
public final class App {

    public static final String DEVICE_ID = "0123456789abcdef";

    private App() {
    }

    public static MainActivity start() {
        return start(DEVICE_ID);
    }

    public static MainActivity start(String deviceId) {
        DesignBannerUtil.resetBannerAttributes();
        MultiBannerUtil.__Default_ID = 0;
        MultiBannerUtil.pageTitle = "Home";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
