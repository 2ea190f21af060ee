/*
 * Looks up a product code (params[0]) off the UI thread. It first searches by source with mode 0,
 * then calls searchByPreference with mode 0 only if that found nothing. A map result becomes a
 * preview and starts ProductImageLoader for its image entry. A null result shows the search-fail
 * toast.
 */
package com.gn.barcodemaster;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gn.barcodemaster.field.ProductLookup;

import java.util.Map;

class ProductSearchTask extends AsyncTask<String, Void, Map> {

    final FragmentScanResult scanResultFragment;

    ProductSearchTask(FragmentScanResult scanResultFragment) {
        this.scanResultFragment = scanResultFragment;
    }

    @Override
    protected Map doInBackground(String... params) {
        return searchProduct(params);
    }

    @Override
    protected void onPostExecute(Map map) {
        showSearchResult(map);
    }

    protected Map searchProduct(String[] params) {
        Map result = null;
        if (isCancelled()) {
            return result;
        }
        result = ProductLookup.lookupProductBySource(scanResultFragment.getActivity(), params[0], 0);
        // A cancel during the first lookup discards its result, so the preference search is never
        // run.
        if (isCancelled()) {
            result = null;
            return result;
        }
        if (result == null) result = ProductLookup.searchByPreference(scanResultFragment.getActivity(), params[0], 0);
        return result;
    }

    protected void showSearchResult(Map result) {
        // The progress bar is hidden whatever the outcome.
        scanResultFragment.progressBar.setVisibility(View.GONE);
        if (result != null) {
            ImageView previewImage = scanResultFragment.buildPreview(result);
            String imageUrl = (String) result.get("image");
            if (imageUrl != null) {
                new ProductImageLoader(scanResultFragment, previewImage).execute(imageUrl);
            }
        } else {
            Toast.makeText(scanResultFragment.getActivity(), scanResultFragment.getString(R.string.scan_product_search_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
