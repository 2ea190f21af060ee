/*
 * Maps a tapped scan-grid cell to a screen. Cells 0 to 2 open ActivityScanBarcode with decode_item
 * one higher than the position. Cell 3 opens ActivityScanHistory and cell 4 opens ActivityCards.
 */
package com.gn.barcodemaster;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ScanGridItemClickListener implements AdapterView.OnItemClickListener {

    final FragmentScanGrid scanGridFragment;

    ScanGridItemClickListener(FragmentScanGrid scanGridFragment) {
        this.scanGridFragment = scanGridFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(scanGridFragment.getActivity(), ActivityScanBarcode.class);
        switch (position) {
            // For example, a tap on position 0 sends decode_item 1.
            case 0:
                intent.putExtra("decode_item", 1);
                break;
            case 1:
                intent.putExtra("decode_item", 2);
                break;
            case 2:
                intent.putExtra("decode_item", 3);
                break;
            case 3:
                intent = new Intent(scanGridFragment.getActivity(), ActivityScanHistory.class);
                break;
            case 4:
                intent = new Intent(scanGridFragment.getActivity(), ActivityCards.class);
                break;
            // Cell 5 returns without starting anything.
            case 5:
                return;
            // Any other position starts ActivityScanBarcode without a decode_item extra.
            default:
                break;
        }
        if (intent != null) {
            scanGridFragment.startActivity(intent);
        }
    }
}
