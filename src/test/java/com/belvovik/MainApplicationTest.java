/*
 * Checks under Robolectric that the app's Application object is a MainApplication and that each of
 * six view links resolves to exactly one activity, MainActivity.
 */
package com.belvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void applicationStartsAndTheWidgetLinksOpenMainActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The links mix schemes and paths, and each must be matched by MainActivity's intent
        // filters alone.
        String[] links = {
            "widgetapp://openWidget/Bitcoin/2", "arzdigital://open_widget/single/5",
            "arzdigital://portfolio/create", "walletapp://portfolio", "walletapp://portfolio/widget-auth",
            "exampleapp://portfolio/widget-auth",
        };
        for (String link : links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            // The link is the failure message, so a failure names the link that resolved to none
            // or several activities.
            assertEquals(link, 1, found.size());
            assertEquals(link, MainActivity.class.getName(), found.get(0).activityInfo.name);
        }
    }
}
