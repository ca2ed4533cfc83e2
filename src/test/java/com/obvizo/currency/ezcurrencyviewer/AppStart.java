/*
 * Starts RateSite and points the obvizo.site property at it, so TmsGlobals.siteUrl() resolves to
 * that server. It then builds and sets up EZCyMainActivity and polls until the progress bar stops
 * being visible. Native graphics mode lets the decor view draw real pixels into the bitmap.
 */
package com.obvizo.currency.ezcurrencyviewer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obvizo.site.RateSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: runs the app under Robolectric against the rate-site replacement,
 * prints the main screen and writes target/screenshot.png. See README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        RateSite site = new RateSite();
        // Set before the activity is built, so any fetcher it creates through TmsGlobals uses this
        // site.
        System.setProperty("obvizo.site", site.url());
        EZCyMainActivity a = Robolectric.buildActivity(EZCyMainActivity.class).setup().get();
        // Waits at most 200 rounds of 50 ms, about 10 seconds. Each sleep lets work off the main
        // thread advance, and each idle runs whatever it has posted to the main looper.
        for (int i = 0; i < 200 && a.findViewById(R.id.progressMain).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + a.getTitle());
        System.out.println(AppTestBase.text(a, R.id.txtBaseCurrency) + " " + AppTestBase.text(a, R.id.txtBaseRate)
                + " = " + AppTestBase.text(a, R.id.txtFocusCurrency) + " " + AppTestBase.text(a, R.id.txtCurRate)
                + " (reverse " + AppTestBase.text(a, R.id.txtCurRateRev) + ")");
        System.out.println(AppTestBase.text(a, R.id.txtPubDate));
        ListView lv = AppTestBase.list(a);
        for (int i = 0; i < lv.getCount(); i++) {
            System.out.println("  " + AppTestBase.row(lv, i));
        }
        View root = a.getWindow().getDecorView();
        // The decor view must already be laid out, because its width and height size the bitmap.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        // Stops the local rate server once the screenshot is written.
        site.stop();
    }
}
