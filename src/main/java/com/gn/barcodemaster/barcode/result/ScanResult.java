/*
 * Holds one decoded barcode: its ZBar symbol type code, its text and the wall-clock time in
 * milliseconds when it was read.
 */
package com.gn.barcodemaster.barcode.result;

public class ScanResult {
	private int type;
	private String content;
	private long timestamp;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
