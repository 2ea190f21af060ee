/*
 * Marker interface that adds no members to the support library's ActionMode.Callback.
 */
package com.gn.barcodemaster;

import android.support.v7.view.ActionMode;

public interface ActionModeCallback extends ActionMode.Callback {
}
