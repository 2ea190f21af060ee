/*
 * Builds a label comparator for apps, bound to the given package manager.
 */
package com.gn.barcodemaster.util;

import android.content.pm.PackageManager;

public class AppComparatorFactory {
	
	public static AppNameComparator create(PackageManager packageManager) {
		return new AppNameComparator(packageManager);
	}
}
