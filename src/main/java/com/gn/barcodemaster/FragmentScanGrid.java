/*
 * Shows the scanning choices as a grid, built like the creation grid: parallel title and icon
 * arrays feed GridItemAdapter with the activity as context, and item clicks go to a
 * ScanGridItemClickListener that holds this fragment.
 */
package com.gn.barcodemaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.appbrain.g_2;

public class FragmentScanGrid extends Fragment {
	
	/**
	 * Index i here and in iconIds describes one grid cell, so the six entries of both arrays must
	 * stay in matching order.
	 */
	private static final int[] titleIds = new int[] {
    	R.string.scan_type_photo, R.string.scan_type_web, R.string.scan_type_typein,
    	R.string.scan_type_history, R.string.scan_type_loyalty, R.string.scan_type_apps};
    
    private static final int[] iconIds = new int[] {
    	R.drawable.scan_photo, R.drawable.scan_web, R.drawable.scan_typein, 
    	R.drawable.scan_history, R.drawable.scan_loyalty_card, R.drawable.scan_free_apps};
    
    /**
     * Takes no arguments; nothing is read from the fragment's bundle.
     */
    public static FragmentScanGrid newInstance() {
        return new FragmentScanGrid();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        g_2.a(this.getActivity());
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
    		Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scan_grid, container, false);
        
        GridView gridView = (GridView)v.findViewById(R.id.grid_buttons);
        gridView.setAdapter(new GridItemAdapter(this.getActivity(), titleIds, iconIds));
        gridView.setOnItemClickListener(new ScanGridItemClickListener(this));

        return v;
    }

}
