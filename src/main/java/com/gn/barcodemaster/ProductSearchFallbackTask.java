/*
 * Looks up a product code (params[0]) off the UI thread through up to four sources in a fixed
 * order, stopping at the first non-null map. The source lookup and the preference search both get
 * mode 1 here. The result is shown as a preview with a background image load, or as a failure
 * toast when nothing was found.
 */
package com.gn.barcodemaster;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gn.barcodemaster.field.ProductLookup;

import java.util.Map;

class ProductSearchFallbackTask extends AsyncTask<String, Void, Map> {

    final FragmentScanResult scanResultFragment;

    ProductSearchFallbackTask(FragmentScanResult scanResultFragment) {
        this.scanResultFragment = scanResultFragment;
    }

    @Override
    protected Map doInBackground(String... params) {
        return searchProductWithFallback(params);
    }

    @Override
    protected void onPostExecute(Map map) {
        showSearchResult(map);
    }

    protected Map searchProductWithFallback(String[] params) {
        Map result = null;
        // Cancellation is checked between the steps. A cancelled check returns null even if a
        // result was already found.
        if (isCancelled()) {
            return result;
        }
        // For example, if this returns null and lookupSearchUpc returns a map, lookupUpcIndex and
        // searchByPreference are both skipped.
        result = ProductLookup.lookupProductBySource(scanResultFragment.getActivity(), params[0], 1);
        if (isCancelled()) {
            result = null;
            return result;
        }
        //Try each further lookup only while nothing has been found
        if (result == null) result = ProductLookup.lookupSearchUpc(scanResultFragment.getActivity(), params[0]);
        if (isCancelled()) {
            result = null;
            return result;
        }
        if (result == null) result = ProductLookup.lookupUpcIndex(scanResultFragment.getActivity(), params[0]);
        if (isCancelled()) {
            result = null;
            return result;
        }
        if (result == null) result = ProductLookup.searchByPreference(scanResultFragment.getActivity(), params[0], 1);
        return result;
    }

    protected void showSearchResult(Map result) {
        scanResultFragment.progressBar.setVisibility(View.GONE);
        if (result != null) {
            ImageView previewImage = scanResultFragment.buildPreview(result);
            String imageUrl = (String) result.get("image");
            if (imageUrl != null) {
                new ProductImageLoader(scanResultFragment, previewImage).execute(imageUrl);
            }
        } else {
            // This toast appears when all four lookups came back null.
            Toast.makeText(scanResultFragment.getActivity(), scanResultFragment.getString(R.string.scan_product_search_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
