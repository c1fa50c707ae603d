/*
 * Test helper that clears the static page and banner state, writes a device id into the secure
 * settings and builds MainActivity. It follows started intents into new activities and drives the
 * drawer, the design pager and popup menus. Each step idles the main looper afterwards, because
 * fragment commits, spinner callbacks and snackbars happen only when posted work runs.
 */
package com.rentetro.multibanner;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.MultiBannerUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts MainActivity from a fresh static state on a device id, and does what a user
 * does on its screens: picks a drawer page or a design tab, reads a snackbar, chooses from a popup.
 */
public final class App {

    /**
     * Default device id; saved banner ids begin with it.
     */
    public static final String DEVICE_ID = "0123456789abcdef";

    private App() {
    }

    public static MainActivity start() {
        return start(DEVICE_ID);
    }

    public static MainActivity start(String deviceId) {
        // The MultiBannerUtil and DesignBannerUtil fields are static and outlive each test's
        // activity. They are reset here, and __Default_ID 0 matches no drawer page, so
        // MainActivity falls to its default and opens the design page titled Home.
        DesignBannerUtil.resetBannerAttributes();
        MultiBannerUtil.__Default_ID = 0;
        MultiBannerUtil.pageTitle = "Home";
        MultiBannerUtil.AD_COUNT = 0;
        // Written before the activity is built, because MainActivity.onCreate reads ANDROID_ID
        // only once.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        return show(MainActivity.class);
    }

    public static <T extends Activity> T show(Class<T> type) {
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views are attached and laid out.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /**
     * Builds the activity that the given one started last, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // Each call takes the intent off the shadow's queue; if nothing was started it is null and
        // the next line throws NullPointerException.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Unchecked cast: if the caller's type differs from the started class, a
            // ClassCastException appears at the caller's assignment.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Passing the intent lets the new activity read its extras.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void page(MainActivity activity, int drawerItemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Runs the item's selection as a drawer tap would, reaching
        // MainActivity.onNavigationItemSelected.
        nav.getMenu().performIdentifierAction(drawerItemId, 0);
        idle();
    }

    /**
     * smoothScroll false jumps straight to the page, so no scroll animation is left pending.
     */
    public static void tab(Activity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.service_viewpager)).setCurrentItem(position, false);
        idle();
    }

    /**
     * The view of this id on a design tab that the pager holds.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T onTab(Activity activity, int id) {
        ViewPager pager = activity.findViewById(R.id.service_viewpager);
        // ViewPager keeps only the current page and its neighbours as children, so a view on a far
        // tab is found only after App.tab moves near it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View found = pager.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        throw new AssertionError("No tab holds " + activity.getResources().getResourceEntryName(id));
    }

    /**
     * The text of the snackbar shown last, or null.
     */
    public static String snackbar(Activity activity) {
        // Idles first so a snackbar just shown is attached.
        idle();
        List<View> texts = views(activity.getWindow().getDecorView(), view -> view.getId() == android.support.design.R.id.snackbar_text);
        // The last match in draw order is taken as the newest snackbar.
        return texts.isEmpty() ? null : ((TextView) texts.get(texts.size() - 1)).getText().toString();
    }

    /**
     * The views under this root, itself included, that match, in the order they are drawn.
     */
    public static List<View> views(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        // Depth-first, parent before children, so results come in draw order.
        if (match.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), match));
            }
        }
        return found;
    }

    /**
     * The titles of the visible items of the popup menu now open.
     */
    public static List<String> popupItems() {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = popupList().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The popup's list adapter holds MenuItems, one per visible entry.
            titles.add(((MenuItem) adapter.getItem(i)).getTitle().toString());
        }
        return titles;
    }

    public static void choosePopupItem(String title) {
        ListView list = popupList();
        // The index among the visible titles equals the list position to click.
        int position = popupItems().indexOf(title);
        if (position < 0) {
            throw new AssertionError("No popup item " + title + " in " + popupItems());
        }
        list.performItemClick(null, position, 0);
        idle();
    }

    private static ListView popupList() {
        idle();
        // A popup menu lives in its own window, not the activity's, so every root window is
        // searched.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Searched from the last added window, so the newest popup wins over any older list.
        for (int i = names.length - 1; i >= 0; i--) {
            List<View> lists = views(windows.getRootView(names[i]), view -> view instanceof ListView);
            if (!lists.isEmpty()) {
                return (ListView) lists.get(0);
            }
        }
        throw new AssertionError("No popup open");
    }
}
