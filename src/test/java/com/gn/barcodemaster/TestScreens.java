package com.gn.barcodemaster;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/** Finds the app's views the way a user sees them. */
final class TestScreens {
    private TestScreens() {
    }

    static CharSequence pagerTitle(Activity activity, int page) {
        return ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(page);
    }

    /** The grid of the pager's page: 0 Scan, 1 Create. */
    static GridView grid(Activity activity, int page) {
        List<GridView> grids = new ArrayList<>();
        collect(activity.findViewById(R.id.pager), GridView.class, grids);
        grids.sort((a, b) -> Integer.compare(a.getLeft(), b.getLeft()));
        return grids.get(page);
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
