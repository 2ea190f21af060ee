/*
 * Scrapes product details for a code (params[0]) off the UI thread. When a result map comes back,
 * it builds a preview in the fragment and starts ProductImageLoader for the map's image entry.
 * Cancellation is checked before and after the scrape, and a cancelled run returns null.
 */
package com.gn.barcodemaster;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.gn.barcodemaster.field.ProductLookup;

import java.util.Map;

class ProductCodeSearchTask extends AsyncTask<String, Void, Map> {

    final FragmentScanResult scanResultFragment;

    ProductCodeSearchTask(FragmentScanResult scanResultFragment) {
        this.scanResultFragment = scanResultFragment;
    }

    @Override
    protected Map doInBackground(String... params) {
        return searchProductSimple(params);
    }

    @Override
    protected void onPostExecute(Map map) {
        showSearchResult(map);
    }

    protected Map searchProductSimple(String[] params) {
        Map result = null;
        if (isCancelled()) {
            return result;
        }
        result = ProductLookup.scrapePage(scanResultFragment.getActivity(), params[0]);
        if (isCancelled()) {
            result = null;
            return result;
        }
        return result;
    }

    protected void showSearchResult(Map result) {
        scanResultFragment.progressBar.setVisibility(View.GONE);
        // A null result only hides the progress bar and shows no failure toast, unlike the other
        // two product search tasks.
        if (result != null) {
            ImageView previewImage = scanResultFragment.buildPreview(result);
            String imageUrl = (String) result.get("image");
            if (imageUrl != null) {
                new ProductImageLoader(scanResultFragment, previewImage).execute(imageUrl);
            }
        }
    }
}
