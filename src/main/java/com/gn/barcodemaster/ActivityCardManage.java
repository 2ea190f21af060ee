package com.gn.barcodemaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.widget.FrameLayout;

/**
 * Shows the card of the row_id extra, or the form for a new card without one.
 */
public class ActivityCardManage extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        if (savedInstanceState == null) {
            int rowId = getIntent().getIntExtra("row_id", -1);
            Fragment fragment = rowId == -1 ? new FragmentCardAdd() : FragmentCardView.newInstance(rowId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
