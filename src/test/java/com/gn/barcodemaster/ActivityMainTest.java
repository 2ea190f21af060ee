/*
 * Checks ActivityMain's first screen under Robolectric. It asserts the two pager titles, six items
 * in each grid, Photo first in the scan grid and History last in the create grid, and that adView
 * is visible. Last, it clicks the sixth scan item.
 */
package com.gn.barcodemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void startShowsBothGridsTheBannerAndTheAppWall() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        GridView scan = TestScreens.grid(activity, 0);
        GridView create = TestScreens.grid(activity, 1);

        assertEquals("SCAN", TestScreens.pagerTitle(activity, 0));
        assertEquals("CREATE", TestScreens.pagerTitle(activity, 1));
        assertEquals("Photo", ((TextView) scan.getChildAt(0).findViewById(R.id.grid_item_title)).getText().toString());
        assertEquals(6, scan.getChildCount());
        assertEquals(6, create.getChildCount());
        assertEquals("History", ((TextView) create.getChildAt(5).findViewById(R.id.grid_item_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());

        // getLatestAlertDialog returns the most recently shown AlertDialog. The assertion only
        // shows that some AlertDialog exists after the click.
        scan.getChildAt(5).performClick();
        AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(wall);
    }
}
