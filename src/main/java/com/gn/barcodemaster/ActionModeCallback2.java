/*
 * Extends the support ActionMode.Callback without adding any members; HistoryActionModeCallback
 * implements it.
 */
package com.gn.barcodemaster;

import android.support.v7.view.ActionMode;

public interface ActionModeCallback2 extends ActionMode.Callback
{
	
}
