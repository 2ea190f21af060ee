package com.gn.barcodemaster;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.gn.barcodemaster.ui.MyDialogFragment;

/**
 * The loyalty cards, by store name. The menu adds a card or, after asking, opens the settings.
 */
public class ActivityCards extends ActionBarActivity {
    CardCursorAdapter cardsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView cardsList = new ListView(this);
        setContentView(cardsList);
        // Auto-requery makes the list follow added, changed and deleted cards.
        cardsAdapter = new CardCursorAdapter(this, this, getContentResolver().query(
                Uri.parse("content://com.gn.barcodemaster.provider/cards"), null, null, null, "store_name ASC"),
                CursorAdapter.FLAG_AUTO_REQUERY);
        cardsList.setAdapter(cardsAdapter);
        cardsList.setOnItemClickListener(new CardsItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.ab_item_title_add);
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.ab_item_title_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                startActivity(new Intent(this, ActivityCardManage.class));
                overridePendingTransition(R.anim.pull_up_in, R.anim.scale_down_out);
                return true;
            case 1:
                Bundle args = new Bundle();
                args.putString("dialog_title", getString(R.string.ab_item_title_settings));
                args.putString("dialog_message", getString(R.string.dialog_cards_settings_message));
                MyDialogFragment.newInstance(args, new CardsDialogCallback(this)).show(getSupportFragmentManager(), null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
