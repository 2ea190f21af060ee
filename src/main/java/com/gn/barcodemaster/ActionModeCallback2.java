package com.gn.barcodemaster;

import android.support.v7.b.b;

/**
 * Adds no members; HistoryActionModeCallback implements it.
 */
public interface ActionModeCallback2 extends b
{
	
}
