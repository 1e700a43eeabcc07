/*
 * Checks two Constants helpers under Robolectric. appInstalledOrNot is true for the test app's own
 * package and false for an unknown one. A bitmap saved under FILE_DIR with a name loads back with
 * the same size and pixels, and a name never saved loads as null.
 */
package com.ixretra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    @Test
    public void tellsInstalledAppsAndGivesBackASavedImage() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Constants.appInstalledOrNot(context, context.getPackageName()));
        assertFalse(Constants.appInstalledOrNot(context, "com.example.missing"));

        // Width and height differ (4x3), so a swap of the two dimensions on the way back would
        // fail the checks.
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Constants.saveToInternalSorage(context, image, Constants.FILE_DIR, "ad1");
        Bitmap back = Constants.loadImageFromStorage(context, Constants.FILE_DIR, "ad1");
        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());
        assertEquals(Color.RED, back.getPixel(1, 1));
        assertNull(Constants.loadImageFromStorage(context, Constants.FILE_DIR, "ad2"));
    }
}
