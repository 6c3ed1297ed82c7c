/*
 * Builds AboutUs once for each "from" value and checks the title it shows and the URL its WebView
 * loads, which is the server_root string plus a page path.
 */
package com.cyromex.client.CreditBi.UserPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyromex.client.CreditBi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    /**
     * The "from" extra picks the page and its title; each page is at the server setting.
     */
    @Test
    public void showsThePageNamedByFrom() {
        // Each row holds the from extra, the expected title, and the path appended to server_root.
        String[][] pages = {{"about", "About Us", "about-us"}, {"help", "Help", "help"}, {"privacy", "Privacy Policy", "privacy-policy"}};
        for (String[] page : pages) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutUs.class).putExtra("from", page[0]);
            ActivityController<AboutUs> screen = Robolectric.buildActivity(AboutUs.class, intent).setup();
            assertEquals(page[1], screen.get().txttitle.getText().toString());
            assertEquals(screen.get().getString(R.string.server_root) + page[2], shadowOf(screen.get().webView).getLastLoadedUrl());
            // Pausing each screen before the next is built matches Android, where one activity
            // pauses before another resumes.
            screen.pause();
        }
    }
}
