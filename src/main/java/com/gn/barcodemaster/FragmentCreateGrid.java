/*
 * Shows the creation choices as a grid: each position pairs a title string with an icon drawable
 * taken from two parallel arrays, and item clicks go to a CreateGridItemClickListener that holds
 * this fragment.
 */
package com.gn.barcodemaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class FragmentCreateGrid extends Fragment {

    /**
     * Parallel to iconIds: index i of both arrays describes the same cell, so both must keep six
     * entries in matching order.
     */
    private static final int[] titleIds = new int[] {
        	R.string.create_type_barcode, R.string.create_type_app, R.string.create_type_contact,
        	R.string.create_type_bookmark, R.string.create_type_text, R.string.create_type_history};
    
    private static final int[] iconIds = new int[] {
    	R.drawable.create_barcode, R.drawable.create_app, R.drawable.create_contact, 
    	R.drawable.create_bookmark, R.drawable.create_plain, R.drawable.create_history};

    /**
     * Takes no arguments, since the fragment keeps no instance state of its own.
     */
    public static FragmentCreateGrid newInstance() {
        return new FragmentCreateGrid();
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
        View v = inflater.inflate(R.layout.fragment_create_grid, container, false);
        
        GridView gridView = (GridView)v.findViewById(R.id.grid_buttons);
        gridView.setAdapter(new GridItemAdapter(this.getActivity(), titleIds, iconIds));
        gridView.setOnItemClickListener(new CreateGridItemClickListener(this));

        return v;
    }
    
}
