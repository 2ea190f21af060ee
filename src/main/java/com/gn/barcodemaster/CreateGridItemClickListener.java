/*
 * Maps a tapped create-grid cell to a screen. Cells 0 to 4 open ActivityCreateCode with
 * encode_item equal to the position, and cell 5 opens ActivityCreateHistory.
 */
package com.gn.barcodemaster;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CreateGridItemClickListener implements AdapterView.OnItemClickListener {

    final FragmentCreateGrid gridFragment;

    CreateGridItemClickListener(FragmentCreateGrid gridFragment) {
        this.gridFragment = gridFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(gridFragment.getActivity(), ActivityCreateCode.class);
        // For example, a tap on position 3 builds an intent for ActivityCreateCode carrying
        // encode_item 3.
        switch (position) {
            case 0:
                intent.putExtra("encode_item", 0);
                break;
            case 1:
                intent.putExtra("encode_item", 1);
                break;
            case 2:
                intent.putExtra("encode_item", 2);
                break;
            case 3:
                intent.putExtra("encode_item", 3);
                break;
            case 4:
                intent.putExtra("encode_item", 4);
                break;
            case 5:
                intent = new Intent(gridFragment.getActivity(), ActivityCreateHistory.class);
                break;
            // Any other position still starts ActivityCreateCode, but with no encode_item extra.
            default:
                break;
        }
        gridFragment.startActivity(intent);
    }
}
