/*
 * Shows the details of one scanned barcode. onCreate reads the content and type from the
 * arguments, renders the barcode as a bitmap sized to the screen, and classifies the content. For
 * a fresh scan it also records the barcode in the history provider. onCreateView fills in the
 * labels and a banner ad. Depending on the content type, it either starts a background lookup task
 * or builds a preview straight from VIN info. When the bitmap is null, the content type is -1, no
 * preview is built and the menu items do nothing. onDestroy recycles the bitmap, cancels the
 * lookup and destroys the ad.
 */
package com.gn.barcodemaster;

import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.billing.inapp.iab.util.BillingManager;
import com.gn.barcodemaster.barcode.BarcodeHelper;
import com.gn.barcodemaster.barcode.ScreenSize;
import com.gn.barcodemaster.field.ProductLookup;
import com.gn.barcodemaster.util.StorageUtils;
import com.gn.barcodemaster.util.TimeUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.zxing.WriterException;

import java.util.Map;

public class FragmentScanResult extends Fragment {

    /**
     * Created in onCreateView and added to the layout hidden. It is paused, resumed and destroyed
     * along with the fragment.
     */
    AdView adView;
    /**
     * Made visible just before a lookup task starts. Unlike the other views it is package-visible.
     */
    ProgressBar progressBar;
    private ImageView barcodeView;
    /**
     * Looked up only when the barcode bitmap exists, so buildPreview must not run before
     * onCreateView or without a bitmap.
     */
    private LinearLayout previewContainer;

    private String barcodeContent;
    private int encodeType;
    private Bitmap barcodeBitmap;

    /**
     * The running lookup, or null for content types that have none. It is cancelled in onDestroy.
     */
    private AsyncTask loadTask;
    /**
     * Set in onCreate: -1 when the barcode cannot be rendered, otherwise the classifier's result.
     */
    private int contentType;
    /**
     * A country or language name shown in brackets after the content type label. It is null for
     * every other type.
     */
    private String contentTypeName;

    /**
     * Places an empty image view first, then adds a label row and a value row for each detail key
     * present in the map, in the order of ProductLookup.detailKeys. Map values must be Strings. It
     * returns the image view for the caller to fill in, or null when the map is empty and nothing
     * is added.
     */
    final ImageView buildPreview(Map fieldMap) {

        if (fieldMap.size() > 0) {

            previewContainer.setBackgroundResource(R.drawable.shape_preview_view_item_bg);

            final ImageView productImage = new ImageView(getActivity());
            LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageLayout.gravity = Gravity.CENTER_HORIZONTAL;
            previewContainer.addView(productImage, imageLayout);

            for (int i = 0; i < ProductLookup.detailKeys.length; i++) {
                final String key = ProductLookup.detailKeys[i];
                final String value = (String) fieldMap.get(key);
                if (value != null) {
                    TextView titleView;
                    // The title key gets no label row; its value sits directly under the image.
                    if (!key.equals("title")) {
                        titleView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.title, null);
                        titleView.setText(getActivity().getString(ProductLookup.detailLabelIds[i]));
                        LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Example: with no title, the image, first label and first value make 3
                        // children, so the second label gets the margin. A title value alone makes
                        // 2, so the label after it gets none.
                        if (previewContainer.getChildCount() > 2) {
                            titleLayout.topMargin = getResources()
                                    .getDimensionPixelSize(R.dimen.scan_preview_product_title_margin);
                        }
                        previewContainer.addView(titleView, titleLayout);
                    }

                    titleView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.title_value, null);

                    // if the value is link, try to make it underlined and clickable
                    if (key.equals("link")) {
                        SpannableString content = new SpannableString(value);
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        titleView.setText(content);

                        titleView.setSingleLine();
                        titleView.setEllipsize(TextUtils.TruncateAt.END);

                        titleView.setOnClickListener(new LinkClickListener(this, value));
                    } else if (key.equals("description")) {
                        // Descriptions are parsed as HTML, so their tags render as formatting
                        // instead of showing as text.
                        titleView.setText(Html.fromHtml(value));
                    } else {
                        titleView.setText(value);
                    }

                    LinearLayout.LayoutParams valueLayout = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    previewContainer.addView(titleView, valueLayout);
                }
            }

            return productImage;
        } else {
            return null;
        }
    }

    /**
     * Inserts one row into the app's barcode provider with the raw content, both type codes and
     * their display names, the scan timestamp from the arguments, and a from-scan flag of 1.
     */
    private void saveToHistory() {
        ContentValues values = new ContentValues();
        values.put("barcode_barcode", barcodeContent);
        values.put("barcode_encode_type", encodeType);
        values.put("barcode_encode_type_text",
                BarcodeHelper.getZbarTypeName(getActivity(), encodeType));
        values.put("barcode_content_type", contentType);
        values.put("barcode_content_type_text",
                BarcodeHelper.getContentTypeName(getActivity(), contentType));
        values.put("barcode_timestamp",
                getArguments().getLong("time_stamp"));
        values.put("barcode_from_scan", 1);
        getActivity().getContentResolver().insert(Uri.parse("content://com.gn.barcodemaster.provider/barcode"), values);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);

        BillingManager billing = new BillingManager(getActivity());
        billing.isLocalPremium();

        barcodeContent = getArguments().getString("barcode_content");
        encodeType = getArguments().getInt("barcode_type");

        Point size = ScreenSize.getScreenSize(getActivity());
        // Example: on a 1080-pixel-wide screen the barcode is rendered at size 864, or at 432 for
        // encode types 64 and 57.
        int imageSize = (int) (size.x * 0.8f);
        if (encodeType == 64 || encodeType == 57) {
            imageSize = (int) (size.x * 0.4f);
        }

        // An encoding failure is logged and leaves the bitmap null. That sets the content type to
        // -1 and turns off the preview and the menu actions.
        try {
            barcodeBitmap = BarcodeHelper.encodeZbarBitmap(getActivity(),
                    barcodeContent, encodeType, imageSize);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        if (barcodeBitmap == null) {
            contentType = -1;
        } else {
            // lets check the content type
            contentType = BarcodeHelper.classifyZbarContent(barcodeContent, encodeType);
            // Only type 1 content with encode type 13 gets a country name, and only type 2 content
            // gets a language name. Both names are derived from the content itself.
            if (contentType == 1 && encodeType == 13) {
                contentTypeName = BarcodeHelper.getCountryName(getActivity(), barcodeContent);
            } else if (contentType == 2) {
                contentTypeName = BarcodeHelper.getLanguageName(getActivity(), barcodeContent);
            }

            // A zero timestamp skips the history insert, as does a recreated fragment's saved state.
            long timeStamp = getArguments().getLong("time_stamp");
            if (timeStamp != 0 && savedInstanceState == null) {
                saveToHistory();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Ids 0, 1 and 2 are the ones onOptionsItemSelected switches on, and all three stay
        // visible in the action bar.
        MenuItem shareItem = menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.ab_item_title_share))
                .setIcon(R.drawable.ab_item_share);
        MenuItem copyItem = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.ab_item_title_copy))
                .setIcon(R.drawable.ab_item_copy);
        MenuItem searchItem = menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.ab_item_title_search))
                .setIcon(R.drawable.ab_item_search_internet);

        MenuItemCompat.setShowAsAction(shareItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(copyItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the host is an ActionBarActivity. The title becomes the barcode type name, and
        // list navigation is turned off with its callbacks cleared.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        final String barcodeTypeName = BarcodeHelper.getZbarTypeName(getActivity(), encodeType);
        actionBar.setTitle(barcodeTypeName);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setListNavigationCallbacks(null, null);

        View resultLayout = layoutInflater.inflate(R.layout.fragment_scan_result, container, false);

        // The ad view is built in code and starts as GONE, so it takes no space. It is appended to
        // the end of the parent layout before the request is sent.
        adView = new AdView(getActivity());
        adView.setVisibility(View.GONE);
        adView.setAdListener(new ScanResultAdListener(this));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setBackgroundResource(R.color.layout_bg);

        LinearLayout parentLayout = (LinearLayout) resultLayout.findViewById(R.id.parent_layout);
        parentLayout.addView(adView);

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        barcodeView = (ImageView) resultLayout.findViewById(R.id.scan_result_barcode);
        TextView contentTV = (TextView) resultLayout.findViewById(R.id.scan_result_content);
        contentTV.setText(barcodeContent);

        TextView contentTypeTV = (TextView) resultLayout.findViewById(R.id.scan_result_content_type);
        // Example: with a country name, the label reads as the content type name followed by the
        // country in brackets.
        if (contentTypeName != null && barcodeBitmap != null) {
            contentTypeTV.setText(BarcodeHelper.getContentTypeName(getActivity(), contentType)
                    + " (" + contentTypeName + ")");
        } else {
            contentTypeTV.setText(BarcodeHelper.getContentTypeName(getActivity(), contentType));
        }

        // Content is centred for every encode type except 64 and 57, which keep the layout's own
        // gravity.
        if (encodeType != 64 && encodeType != 57) {
            contentTV.setGravity(Gravity.CENTER);
            contentTypeTV.setGravity(Gravity.CENTER);
        }

        if (barcodeBitmap != null) {
            barcodeView.setImageBitmap(barcodeBitmap);
            previewContainer = (LinearLayout) resultLayout.findViewById(R.id.scan_result_preview);
            progressBar = (ProgressBar) resultLayout.findViewById(R.id.privew_progress);
            // Content types 4, 1 and 2 each start a different background lookup on the content.
            // Type 6 builds the preview synchronously from getVinInfo, and other types show no
            // preview.
            if (contentType == 4) {
                loadTask = new ProductCodeSearchTask(this);
            } else if (contentType == 1) {
                loadTask = new ProductSearchFallbackTask(this);
            } else if (contentType == 2) {
                loadTask = new ProductSearchTask(this);
            } else if (contentType == 6) {
                Map answerMap = BarcodeHelper.getVinInfo(getActivity(), barcodeContent);
                buildPreview(answerMap);
            } else if (contentType == 9) {
                loadTask = null;
            }

            if (loadTask != null) {
                // The progress bar is shown before the task runs, and the content is the task's
                // only parameter.
                progressBar.setVisibility(View.VISIBLE);
                loadTask.execute(new String[]{barcodeContent});
            }
        }
        return resultLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (barcodeBitmap != null && !barcodeBitmap.isRecycled()) {
            // The view lets go of the bitmap before it is recycled, so nothing draws a recycled
            // bitmap.
            barcodeView.setImageBitmap(null);
            barcodeBitmap.recycle();
            barcodeBitmap = null;
        }

        if (loadTask != null) {
            // Passing true interrupts a running lookup, so it stops working for a destroyed
            // fragment.
            loadTask.cancel(true);
            loadTask = null;
        }

        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean consumed = false;

        // With no rendered barcode no item is handled, not even the inherited ones, because the
        // method returns false at once.
        if (barcodeBitmap == null) {
            return consumed;
        }

        switch (menuItem.getItemId()) {
            case 0: {

                // Example name: barcode_ followed by the current timestamp and .png. If
                // StorageUtils returns no URI, nothing is shared, but the item still counts as
                // handled.
                String fileName = "barcode_" + TimeUtils.getNowTimestamp() + ".png";
                Uri uri = StorageUtils.getShareUri(fileName, barcodeBitmap);
                if (uri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, barcodeContent);
                    // The type is a wildcard because the intent carries both an image stream and
                    // text.
                    shareIntent.setType("*/*");
                    startActivity(shareIntent);
                }
                consumed = true;
            }
            break;
            case 1: {
                String label = "text label";
                // Before Honeycomb only the older text clipboard exists. Later versions take a
                // ClipData with a plain-text label.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboardManager = (ClipboardManager)
                            getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(barcodeContent);
                } else {
                    android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager)
                            getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(label, barcodeContent);
                    clipboardManager.setPrimaryClip(clip);
                }

                Toast.makeText(getActivity(), getString(R.string.toast_copy_barcode), Toast.LENGTH_SHORT).show();
                consumed = true;
            }
            break;
            case 2: {
                String searchQuery;
                // Content type 4 is opened as a URL with a lower-cased scheme and type 5 as-is. Every
                // other type is opened as a web search for the content.
                if (contentType == 4) {
                    searchQuery = Uri.parse(barcodeContent).normalizeScheme().toString();
                } else if (contentType == 5) {
                    searchQuery = barcodeContent;
                } else if (contentType == 1) {
                    searchQuery = "http://www.google.com/m/search?q=" + Uri.encode(barcodeContent);
                } else if (contentType == 2) {
                    searchQuery = "http://www.google.com/m/search?q=" + Uri.encode(barcodeContent);
                } else {
                    searchQuery = "http://www.google.com/m/search?q=" + Uri.encode(barcodeContent);
                }

                Intent searchIntent = new Intent(Intent.ACTION_VIEW);
                searchIntent.setData(Uri.parse(searchQuery));
                // If no activity can open the URI, startActivity throws. The exception is
                // swallowed, so the item is reported as handled with no message.
                try {
                    startActivity(searchIntent);
                } catch (Exception e) {
                }

                consumed = true;
            }
            break;
            default:
                consumed = super.onOptionsItemSelected(menuItem);
                break;
        }

        return consumed;
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause and resumed after the superclass resume, so
        // it follows the fragment's own lifecycle order.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
