/*
 * Orders ApplicationInfo objects by their loaded labels, ignoring case. compare casts both
 * arguments, so it accepts only ApplicationInfo.
 */
package com.gn.barcodemaster.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

public class AppNameComparator implements Comparator<Object> {
	PackageManager packageManager;

	AppNameComparator(PackageManager packageManager) {
		this.packageManager = packageManager;
	}

	public int compareByLabel(ApplicationInfo app1, ApplicationInfo app2) {
		// Because case is ignored, "maps" sorts before "Notes".
		return app1.loadLabel(packageManager).toString()
				.compareToIgnoreCase(app2.loadLabel(packageManager).toString());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByLabel((ApplicationInfo) lhs, (ApplicationInfo) rhs);
	}

}
