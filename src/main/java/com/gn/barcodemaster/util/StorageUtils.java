/*
 * Reads and writes app files under a BarcodeMaster folder on external storage. QR code images go
 * in that folder itself, shared images in its Share subfolder, and CSV exports of barcode records
 * in Record. Each method first checks that storage is mounted and returns null, false or a zero
 * size if it is not. The writing methods create any of the three folders that are missing. The
 * Share folder works as a cache whose total size can be reported and whose files can be deleted.
 */
package com.gn.barcodemaster.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

public class StorageUtils {

	/**
	 * Scales the image to at most 240 pixels wide, saves it as share_ plus the title in Share and
	 * returns its file URI. Returns null when saving fails.
	 */
	public static Uri getShareUri(String title, Bitmap b) {
		Bitmap scaledBitmap = BitmapUtils.scaleDownBitmap(b);
		File bitmapFile = saveBitmap("share_" + title, scaledBitmap, false);
		Uri bitmapUri = null;
		if (bitmapFile != null) {
			bitmapUri = Uri.fromFile(bitmapFile);

		}
		return bitmapUri;
	}

	public static File exportRecordsCsv(Context context, String name, boolean isScan) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return null;
		}
		ensureDirectories();

		File file = null;
		Cursor cursor = null;
		try {
			String path = Environment.getExternalStorageDirectory().getPath() + "/"
					+ "BarcodeMaster/Record" + "/" + name;
			CSVWriter csvWriter;
			// isScan picks rows with barcode_from_scan 1, otherwise rows with 0.
			String selection = "barcode_from_scan=" + (isScan ? "1" : "0");

			cursor = context.getContentResolver().query(
					Uri.parse("content://com.gn.barcodemaster.provider/barcode"),
					new String[] { "_id", "barcode_barcode", "barcode_encode_type_text" }, selection,
					null, null);
			if (cursor == null) {
				return null;
			}
			// With no matching rows no file is written and null is returned. Each row becomes one
			// line of barcode text and its type text, and any existing file at the path is
			// overwritten.
			if (cursor.getCount() != 0) {
				csvWriter = new CSVWriter(new FileWriter(path), ',');
				while (cursor.moveToNext()) {
					String[] row = { cursor.getString(cursor
							.getColumnIndex("barcode_barcode")),
							cursor.getString(cursor
									.getColumnIndex("barcode_encode_type_text")) };
					csvWriter.writeNext(row);
				}
				csvWriter.close();
				file = new File(path);
			}
			cursor.close();

		} catch (IOException e) {
			cursor.close();
			return null;
		}

		return file;
	}

	public static File saveBitmap(String fileName, Bitmap bitmap, boolean isQrCode) {
		FileOutputStream outStream = null;
		File file = null;
		// Write to SD Card
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return null;
		}
		ensureDirectories();
		// QR codes go in the BarcodeMaster folder itself and other images in Share. fileName is
		// used as given, with no extension added.
		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ (isQrCode ? "BarcodeMaster" : "BarcodeMaster/Share");

		file = new File(path, fileName);

		try {
			outStream = new FileOutputStream(file);
			// PNG is lossless, so the quality value 90 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write returns null, and any partly written file is left in place.
			file = null;
		}
		return file;
	}

	/**
	 * Sums the sizes of the entries directly inside Share and formats the total. Unmounted storage
	 * or a missing folder reports 0KB.
	 */
	public static String getShareCacheSize() {
		long bitmapSize = 0;
		String result;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			result = formatFileSize(0);

		} else {
			String path = Environment.getExternalStorageDirectory().getPath() + "/"
					+ "BarcodeMaster/Share";
			File folder = new File(path);
			File[] bitmaps = null;
			try {
				bitmaps = folder.listFiles();
			} catch (Exception e) {
			}
			if (bitmaps != null) {
				for (File bitmap : bitmaps) {
					bitmapSize += bitmap.length();
				}
			}
			result = formatFileSize(bitmapSize);
		}
		return result;
	}

	/**
	 * Below 1 MiB the size is shown in KB, below 1 GiB in MB, otherwise in GB, with up to two
	 * decimals. For example, 1536 bytes gives 1.5KB and 3145728 gives 3MB.
	 */
	private static String formatFileSize(long size) {
		String fileSize = "";
		DecimalFormat df = new DecimalFormat("#.##");
		if (size < 1048576) {
			fileSize = df.format(size / 1024f) + "KB";
		} else if (size > 1048575 && size < 1073741824) {
			fileSize = df.format(size / (1024f * 1024f)) + "MB";
		} else if (size > 1073741823) {
			fileSize = df.format(size / (1024f * 1024f * 1024f)) + "GB";
		}
		return fileSize;
	}

	/**
	 * Deletes the entries directly inside Share and returns true whenever storage is mounted,
	 * without checking each delete.
	 */
	public static boolean clearShareCache() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}
		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ "BarcodeMaster/Share";
		File folder = new File(path);
		File[] bitmaps = folder.listFiles();
		if (bitmaps != null) {
			for (File bitmap : bitmaps) {
				bitmap.delete();
			}
		}
		return true;
	}

	/**
	 * mkdir creates only one level at a time, so the parent folder must exist before Share and
	 * Record are made.
	 */
	private static void ensureDirectories() {
		File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/"
				+ "BarcodeMaster");
		if (!folder.exists()) {
			folder.mkdir();
		}
		folder = new File(Environment.getExternalStorageDirectory().getPath() + "/"
				+ "BarcodeMaster/Share");
		if (!folder.exists()) {
			folder.mkdir();
		}
		folder = new File(Environment.getExternalStorageDirectory().getPath() + "/"
				+ "BarcodeMaster/Record");
		if (!folder.exists()) {
			folder.mkdir();
		}

	}
}
