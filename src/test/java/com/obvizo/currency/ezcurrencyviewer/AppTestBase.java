/*
 * Gives every app test a running replacement rate site and control over background work. The site
 * starts once per test class. Its address goes into the "obvizo.site" system property before any
 * activity is built, so downloads the app starts reach it. Each test installs a fresh paused
 * executor for AsyncTask, so queued downloads wait until runTasks runs them and then drains the
 * main looper. The other helpers read texts and list rows from the main screen.
 */
package com.obvizo.currency.ezcurrencyviewer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.site.RateSite;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the rate-site replacement and points the app's site setting at it. Rate downloads run
 * on a paused executor, so a test decides when they happen (runTasks).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so the one site started in startSite serves every test of the class. Tests read its
     * request log through paths() to check what was fetched.
     */
    protected static RateSite site;
    PausedExecutorService tasks;

    @BeforeClass
    public static void startSite() throws Exception {
        site = new RateSite();
        System.setProperty("obvizo.site", site.url());
    }

    @AfterClass
    public static void stopSite() {
        site.stop();
    }

    @Before
    public void pauseTasks() {
        // A new executor per test keeps tasks queued by one test from running in the next.
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    static void goOffline() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Clearing every network of the shadow ConnectivityManager makes the app see no network,
        // while the replacement site itself keeps running.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
    }

    void runTasks() {
        tasks.runAll();
        // Idling after runAll lets the results the tasks posted to the main thread run before the
        // test reads the screen.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app and lets its first update finish. */
    EZCyMainActivity launch() {
        EZCyMainActivity a = Robolectric.buildActivity(EZCyMainActivity.class).setup().get();
        runTasks();
        return a;
    }

    static String text(EZCyMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(EZCyMainActivity a) {
        return a.findViewById(R.id.lvMain);
    }

    /** The row's code, rate and reverse rate, e.g. "EUR 0.92 1.09". */
    static String row(ListView lv, int position) {
        // A fresh row view is built for the position, with no recycled view, so the texts come
        // straight from the adapter.
        View v = lv.getAdapter().getView(position, null, lv);
        return ((TextView) v.findViewById(R.id.currency_name)).getText() + " "
                + ((TextView) v.findViewById(R.id.currency_rate)).getText() + " "
                + ((TextView) v.findViewById(R.id.currency_rate_rev)).getText();
    }
}
