/*
 * Opens ActivityCardManage for a tapped card, passing the row's _id column as the int extra
 * row_id. The new screen opens with a pull-up-in, scale-down-out transition.
 */
package com.gn.barcodemaster;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class CardsItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityCards cardsActivity;

    CardsItemClickListener(ActivityCards cardsActivity) {
        this.cardsActivity = cardsActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(cardsActivity, ActivityCardManage.class);
        Cursor dataCursor = (Cursor) cardsActivity.cardsAdapter.getItem(position);
        intent.putExtra("row_id", dataCursor.getInt(dataCursor.getColumnIndex("_id")));
        cardsActivity.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to this launch.
        cardsActivity.overridePendingTransition(R.anim.pull_up_in, R.anim.scale_down_out);
    }
}
