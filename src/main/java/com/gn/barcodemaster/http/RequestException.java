/*
 * Wraps request failures; statusCode stays -1 unless the message-and-code constructor sets it for
 * a non-200 response.
 */
package com.gn.barcodemaster.http;

public class RequestException extends Exception
{
	private int statusCode = -1;

	public RequestException()
	{
		super();
	}
	
	public RequestException(Exception ex)
	{
		super(ex);
	}
	
	public RequestException(String message, int statusCode)
	{
		super(message);
		this.statusCode = statusCode;
	}
}
