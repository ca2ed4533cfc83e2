/*
 * Checks when the app downloads rates, what it asks for, and what the screen shows meanwhile. Most
 * tests note the size of the site's request log before acting, then read the next path requested
 * or check that none was made. Downloads stay queued on the paused executor until the test runs
 * them, so the screen is checked both while an update is pending and after it has finished. The
 * last test calls the fetcher directly, with no activity.
 */
package com.obvizo.currency.ezcurrencyviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.obvizo.common.TmsGlobals;
import com.obvizo.cylib.currency.CurrencyFetcher;
import com.obvizo.cylib.currency.CurrencyMgr;
import com.obvizo.cylib.utildialog.DialogNoNet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RatesTest extends AppTestBase {

    @Test
    public void firstStartOnlineFetchesFromTheSite() {
        int fetched = site.paths().size();
        EZCyMainActivity a = Robolectric.buildActivity(EZCyMainActivity.class).setup().get();
        ProgressBar progress = a.findViewById(R.id.progressMain);
        // Before the queued task runs, the pending update shows: progress visible, the updating
        // title, the needs-update text and an empty list.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("Updating rates…", a.getTitle().toString());
        assertEquals("Rates need an update", text(a, R.id.txtPubDate));
        assertEquals(0, list(a).getCount());

        runTasks();
        // The first request after launch asks for the base, USD. It is read at the index noted
        // before the activity was built.
        assertEquals("/txml/USD.f.txml", site.paths().get(fetched));
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // After the download the bar is full and hidden, and the normal title is back.
        assertEquals(100, progress.getProgress());
        assertEquals("EZ Currency Viewer", a.getTitle().toString());
        assertTrue(text(a, R.id.txtPubDate).startsWith("Last update : "));
        assertEquals(10, list(a).getCount());
    }

    @Test
    public void firstStartOfflineReadsTheBundledRates() {
        // Going offline before launch makes the app fill the list from its bundled rates without
        // sending any request.
        goOffline();
        int fetched = site.paths().size();
        EZCyMainActivity a = launch();
        assertEquals(fetched, site.paths().size());
        assertEquals(10, list(a).getCount());
        assertEquals("GBP 0.79 1.27", row(list(a), 5));
        assertEquals("0.92", text(a, R.id.txtCurRate));
        assertEquals("EZ Currency Viewer", a.getTitle().toString());
    }

    @Test
    public void firstStartWithTheSiteDownTriesOnce() {
        // The site setting points elsewhere only while the activity is set up. It is put back
        // before the queued task runs, yet the test still expects the download to fail.
        System.setProperty("obvizo.site", "http://127.0.0.1:1");
        EZCyMainActivity a = Robolectric.buildActivity(EZCyMainActivity.class).setup().get();
        System.setProperty("obvizo.site", site.url());
        tasks.runNext();
        idle();
        // runNext runs one task. An empty queue afterwards shows that the failure queued no retry.
        assertFalse(tasks.hasQueuedTasks());
        assertEquals("Rates need an update", text(a, R.id.txtPubDate));
        assertEquals("EZ Currency Viewer", a.getTitle().toString());
    }

    @Test
    public void updateFetchesTheCurrentBase() {
        EZCyMainActivity a = launch();
        a.findViewById(R.id.btnSwap).performClick();
        int fetched = site.paths().size();
        a.findViewById(R.id.btnUpdate).performClick();
        runTasks();
        // After the swap, the update fetches EUR, the current base, and EUR's own row then shows
        // 1.00 both ways.
        assertEquals("/txml/EUR.f.txml", site.paths().get(fetched));
        assertEquals("EUR 1.00 1.00", row(list(a), 4));
        assertEquals("USD 1.09 0.92", row(list(a), 9));
        assertEquals("1.09", text(a, R.id.txtCurRate));
    }

    @Test
    public void updateOfflineShowsTheNoNetworkDialog() {
        EZCyMainActivity a = launch();
        // Going offline only after launch lets the first update succeed, so only the button's
        // update meets the missing network.
        goOffline();
        int fetched = site.paths().size();
        a.findViewById(R.id.btnUpdate).performClick();
        runTasks();
        DialogFragment dlg = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("No network");
        assertTrue(dlg instanceof DialogNoNet);
        assertTrue(dlg.getDialog().isShowing());
        assertEquals(fetched, site.paths().size());
        // Nothing was queued, so no download was attempted.
        assertFalse(tasks.hasQueuedTasks());
    }

    @Test
    public void ratesByNameAndLanguage() {
        CurrencyFetcher fetcher = TmsGlobals.pickOneADataMgr();
        fetcher.setCurrentContext(RuntimeEnvironment.getApplication());
        fetcher.setName("tw");
        // With the name "tw" and the language "en" the call returns 0, and the requested path
        // carries both.
        assertEquals(0, fetcher.fetchTWCyDataAllByName("USD", "en"));
        assertTrue(site.paths().contains("/txml/USD.en.tw.txml"));
        fetcher.setName("");
        // With an empty name, the site read and the offline read each return 10.
        assertEquals(10, fetcher.fetchTWCyDataAllByName("EUR.f", ""));
        assertEquals(10, fetcher.fetchTWAllCyDataOfflineByName("USD.f", ""));
        CurrencyMgr mgr = new CurrencyMgr("ByName");
        fetcher.fetchSingleCurrencyData(2, mgr);
        // 150.5 is the JPY rate against USD.
        assertEquals(150.5, mgr.getTargetCurrencyRate("JPY"), 1e-9);
    }
}
