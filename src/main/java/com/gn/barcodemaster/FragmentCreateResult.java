/*
 * Shows a barcode built from the content and format in the fragment arguments, lets the user pick
 * its size from the action bar list, and shares or saves the bitmap from the options menu.
 * onCreate reads the arguments and derives the format name and content type through BarcodeHelper.
 * For a fresh barcode it also inserts a history row through the app's content provider. Each list
 * selection re-encodes the bitmap at a fraction of the screen width after recycling the previous
 * one, and onDestroy recycles the last one. A banner AdView is appended to parent_layout and
 * follows the fragment's pause, resume and destroy.
 */
package com.gn.barcodemaster;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.OnNavigationListener;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.gn.barcodemaster.barcode.BarcodeHelper;
import com.gn.barcodemaster.barcode.ScreenSize;
import com.gn.barcodemaster.util.StorageUtils;
import com.gn.barcodemaster.util.TimeUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.File;

public class FragmentCreateResult extends Fragment implements OnNavigationListener {
    /**
     * Package-private and filled in onCreate from the argument keys barcode_content and
     * barcode_type, with the rest derived from those two.
     */
    String content;
    BarcodeFormat format;
    int contentType;
    String typeName;
    String contentTypeText;
    
    AdView adView;
    private ImageView imageView;
    /**
     * Owned by this fragment: replaced and recycled in renderBarcode and recycled in onDestroy. It
     * is null when encoding gave nothing, which makes every menu item report false.
     */
    private Bitmap barcodeBitmap;
    
    private void saveToHistory() {
    	ContentValues values = new ContentValues();
    	
    	// Keys must match the provider's barcode columns. The format is stored by enum ordinal, so
    	// a reordered BarcodeFormat would change what stored rows mean; this path always writes
    	// barcode_from_scan as 0.
    	values.put("barcode_barcode", content); 
    	values.put("barcode_encode_type", format.ordinal()); 
    	values.put("barcode_encode_type_text", BarcodeHelper.getZxingFormatName(getActivity(), format)); 
    	values.put("barcode_content_type", contentType); 
    	values.put("barcode_content_type_text", contentTypeText); 
    	values.put("barcode_timestamp", System.currentTimeMillis()); 
    	values.put("barcode_from_scan", 0);
    	
    	getActivity().getContentResolver().insert(Uri.parse("content://com.gn.barcodemaster.provider/barcode"), values);  	
    }
    
    public void renderBarcode(float ratio) {
    	// Target width is the screen's x size scaled by ratio, truncated to int; e.g. a
    	// 1080-pixel-wide screen at 0.8 gives 864.
    	int barcodeWidth = (int) (ScreenSize.getScreenSize(getActivity()).x * ratio);

    	try {
    		// The old bitmap is recycled before encoding, so repeated size changes don't keep two
    		// bitmaps alive.
    		if(barcodeBitmap != null && !barcodeBitmap.isRecycled()) {
    			barcodeBitmap.recycle();
    			barcodeBitmap = null;
    		}
			barcodeBitmap = BarcodeHelper.encodeZxingBitmap(this.getActivity(), content, format, barcodeWidth);
			// A null result shows the broken image plus a toast, while a WriterException shows the
			// broken image and only prints the trace.
			if(barcodeBitmap != null) {
				imageView.setImageBitmap(barcodeBitmap);
			} else {
	    		imageView.setImageResource(R.drawable.barcode_broken);
	    		Toast.makeText(getActivity(), this.getString(R.string.barcode_create_fails), Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
    		imageView.setImageResource(R.drawable.barcode_broken);
			e.printStackTrace();
		}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        
        // onCreate expects the arguments to hold the content string and a serializable
        // BarcodeFormat; time_stamp, read below, is 0 when absent.
        this.content = this.getArguments().getString("barcode_content");
        this.format = (BarcodeFormat) this.getArguments().getSerializable("barcode_type");
        
        this.typeName = BarcodeHelper.getZxingFormatName(this.getActivity(), format);
		this.contentType = BarcodeHelper.classifyZxingContent(this.content, format);
		this.contentTypeText = BarcodeHelper.getContentTypeName(this.getActivity(), contentType);
		
		// Only a newly created barcode (no time stamp yet) goes into the history, once: a recreated
		// fragment has saved state
		if(savedInstanceState == null && this.getArguments().getLong("time_stamp") == 0)
			this.saveToHistory();
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.menu_create_result, menu);
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
    	ActionBar bar = ((ActionBarActivity) this.getActivity()).getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		SpinnerAdapter adapter = new ArrayAdapter<String>(bar.getThemedContext(), 
				android.R.layout.simple_list_item_1, android.R.id.text1, 
				this.getResources().getStringArray(R.array.barcode_size));
		bar.setListNavigationCallbacks(adapter, this);
		
		// QR and PDF417 share the barcode_create_type_qr prefix, while other formats show their
		// own name; both are followed by the content type text.
		if(format == BarcodeFormat.QR_CODE || format == BarcodeFormat.PDF_417) {
			bar.setTitle(this.getString(R.string.barcode_create_type_qr) + " - " + contentTypeText);
		} else {
			bar.setTitle(typeName + " - " + contentTypeText);
		}
		
    	View mainView = inflater.inflate(R.layout.fragment_create_result, container, false);
    	
    	// Built in code and starting GONE; each new view creates a new AdView, and the lifecycle
    	// methods below act on the latest one.
    	adView = new AdView(this.getActivity());
		adView.setVisibility(View.GONE);
		adView.setAdListener(new CreateResultAdListener(this));
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setBackgroundResource(R.color.layout_bg);
		LinearLayout parentLayout = (LinearLayout) mainView.findViewById(R.id.parent_layout);
		parentLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
		
        // renderBarcode draws into this view, so sizes can only be rendered after onCreateView has
        // run.
        imageView = (ImageView) mainView.findViewById(R.id.barcode);
        
        TextView textView = (TextView) mainView.findViewById(R.id.content);
    	textView.setText(content);
    	
		return mainView;
	}
    
    @Override
    public void onDestroy() {  	
    	super.onDestroy();
    	
    	if(barcodeBitmap != null && !barcodeBitmap.isRecycled()) {
    		// The image is detached before recycling, so the view is not left holding a recycled
    		// bitmap.
    		imageView.setImageBitmap(null);
    		barcodeBitmap.recycle();
    		barcodeBitmap = null;
    	}
    	
    	if(adView != null) {
        	adView.destroy();
        }
    }
    
    @Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// List positions 0, 1 and 2 map to width ratios 1.0, 0.8 and 0.4; any other position keeps
		// the current image.
		switch(itemPosition) {
		case 0:
			this.renderBarcode(1.0f);
			break;
		case 1:
			this.renderBarcode(0.8f);
			break;
		case 2:
			this.renderBarcode(0.4f);
			break;
		default:
			break;
		}
		
		return false;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        
        // With no bitmap every item reports false, including ones the base class would handle.
        if(barcodeBitmap == null) {
        	ret = false;
        } else {
	        switch (item.getItemId()) {
	        case R.id.action_share:
	        {
	            String filename = "barcode_" + TimeUtils.getNowTimestamp() + ".png";
	            Uri uri = StorageUtils.getShareUri(filename, barcodeBitmap);
	            // When getShareUri returns null, nothing is shared and no message is shown.
	            if(uri != null) {
			    	// Sends the stored PNG as EXTRA_STREAM and the raw content as EXTRA_TEXT, with
			    	// a wildcard MIME type.
			    	Intent share = new Intent();
					share.setAction(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM, uri);
					share.putExtra(Intent.EXTRA_TEXT, content);
					share.setType("*/*");
			    	startActivity(share);
	            }
	        	break;
	        }
	        case R.id.action_save:
	        {
	            String filename = "barcode_" + TimeUtils.getNowTimestamp() + ".png";
	            File file = StorageUtils.saveBitmap(filename, barcodeBitmap, true);
	            String msg;
	            
	            // A null file means the save failed; either outcome ends in a long toast.
	            if(file != null) {
	            	msg = this.getString(R.string.barcode_save_success) + file.getPath();
	            } else {
	            	msg = this.getString(R.string.barcode_save_fail);
	            }
	            Toast.makeText(this.getActivity(), msg, Toast.LENGTH_LONG).show();
	            break;
	        }
	        default:
	        	ret = super.onOptionsItemSelected(item); 
	            break;
	        }
        }

        return ret;
    }
    
    @Override
    public void onPause() {
        // The ad pauses before super.onPause and resumes after super.onResume, mirroring the
        // lifecycle order.
        if(adView != null) {
        	adView.pause();
        }
    	
    	super.onPause();
    }
	
	@Override
    public void onResume() {

		super.onResume(); 

        if(adView != null) {
        	adView.resume();
        }
    }
    
}
