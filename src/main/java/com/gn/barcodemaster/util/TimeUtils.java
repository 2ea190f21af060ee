/*
 * Formats times for display and compares calendar days by Julian day number in the device's time
 * zone.
 */
package com.gn.barcodemaster.util;

import android.content.Context;
import android.text.format.Time;

import com.gn.barcodemaster.R;

public class TimeUtils {
	
    public static long toJulianDay(long timeInMillis) {
        Time time = new Time();
        time.set(timeInMillis);
        // gmtoff is the zone offset at that moment, so the day number changes at local midnight.
        return Time.getJulianDay(timeInMillis, time.gmtoff);
    }
	
    public static String getNowTimestamp() {
		Time now = new Time();
		now.setToNow();
		return now.format("%d%m%Y_%H%M%S");
	}
	public static String formatRelativeDate(Context context, long timeInMillis) {
		Time now = new Time();
		now.setToNow();
		int currJulianDay = Time.getJulianDay(now.toMillis(false), now.gmtoff);

		final long createJulianDay = toJulianDay(timeInMillis);
		// A time on the day before today reads as yesterday and one on the same day as today.
		// Anything else, including future days, shows as day/month/year.
		if (currJulianDay == createJulianDay + 1) {
			return context.getString(R.string.time_yesterday);
		} else if (currJulianDay == createJulianDay) {
			return context.getString(R.string.time_today);
		}
		Time created = new Time();
		created.set(timeInMillis);
		return  created.format("%d/%m/%Y");
	}

	public static String formatDateTime(long timeInMillis) {
		Time time = new Time();
		time.set(timeInMillis);
		return time.format("%d/%m/%Y %H:%M:%S");
	}
}
