package com.obvizo.currency.ezcurrencyviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.site.RateSite;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static RateSite site;

    @BeforeClass
    public static void startSite() throws Exception {
        site = new RateSite();
        System.setProperty("obvizo.site", site.url());
    }

    @AfterClass
    public static void stopSite() {
        site.stop();
    }

    @Test
    public void mainScreen() throws Exception {
        EZCyMainActivity a = Robolectric.buildActivity(EZCyMainActivity.class).setup().get();
        for (int i = 0; i < 100 && a.m_mainFragment.getCyData().getCurrencyCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.m_mainFragment.getView();
        System.out.println(a.getTitle());
        System.out.println(((TextView) root.findViewById(R.id.txtBaseRate)).getText());
        System.out.println(((TextView) root.findViewById(R.id.txtCurRate)).getText());
        System.out.println(((TextView) root.findViewById(R.id.txtPubDate)).getText());
        System.out.println(((ListView) root.findViewById(R.id.lvMain)).getCount());
    }
}
