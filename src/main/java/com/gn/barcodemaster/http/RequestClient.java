package com.gn.barcodemaster.http;

import android.content.Context;

/**
 * The one client the lookups send their HTTP requests through.
 */
public class RequestClient
{
	private static final RequestClient instance = new RequestClient();

	public static RequestClient getInstance()
	{
		return instance;
	}

	public String request(Context context, String url, RequestParams params, String method, String name, String password)
	{
		return HttpHelper.sendRequest(context, url, params, method, name, password);
	}
}
