/*
 * Sends GET, POST or DELETE requests through a new Apache HTTP client and returns the response
 * body as a string. Any failure, including a non-200 status, reaches the caller as a
 * RequestException thrown without a throws clause via rethrow. Only POST carries form parameters
 * from RequestParams and optional Basic credentials.
 */
package com.gn.barcodemaster.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpHelper
{
	/**
	 * Builds a new client for each call. A method other than GET, POST or DELETE leaves request
	 * null, so execute fails, and that failure is wrapped like the rest.
	 */
	public static String sendRequest(Context context, String url, RequestParams params, String method, String name, String password)
	{
		try
		{
			String result = null;
			HttpClient client = createClient(context);
			HttpUriRequest request = null;
			
			if(method.equals("GET"))
				request = new HttpGet(url);
			else if(method.equals("POST"))
			{
				HttpPost post = new HttpPost(url);
				request = post;
				
				if(params != null)
				{
					UrlEncodedFormEntity entity = new  UrlEncodedFormEntity(toPairs(params));
					post.setEntity(entity);
				}
				
				if(name != null)
				{
					String src = name + ":" + password;
					// The header value is name:password, taken as bytes in the platform default
					// charset and Base64-encoded.
					post.setHeader("Authorization", "Basic " + new String(Base64.encodeBase64(src.getBytes()))); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			else if(method.equals("DELETE"))
				request = new HttpDelete(url);
			
			HttpResponse response = client.execute(request);	
			// The body is read before the status check, so it is consumed even for an error reply.
			result = readBody(response);
			int statusCode = response.getStatusLine().getStatusCode();
			
			if(statusCode != HttpStatus.SC_OK)
				throw new RequestException("http response code not 200, it's " + statusCode, statusCode); //$NON-NLS-1$
			
			return result;
		}
		catch(Exception ex)
		{
			throw HttpHelper.<RuntimeException>rethrow(new RequestException(ex));
		}
	}
	
	private static String readBody(HttpResponse response)
	{
		String result = null;
		HttpEntity entity = response.getEntity();
		
		try
		{
			InputStream inputStream = entity.getContent();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            int readBytes;
            byte[] buffer = new byte[512];
            
            // Copies the stream in 512-byte chunks until read returns -1, then decodes all the
            // bytes with the platform default charset.
            while ((readBytes = inputStream.read(buffer)) != -1)
            	content.write(buffer, 0, readBytes);
            result = new String(content.toByteArray());
		}
		catch(IllegalStateException ex1)
		{
			throw HttpHelper.<RuntimeException>rethrow(new RequestException(ex1));
		}
		catch(IOException ex2)
		{
			throw HttpHelper.<RuntimeException>rethrow(new RequestException(ex2));
		}
		
		return result;
	}	
	
	/**
	 * Returns null when params is null; an empty Bundle gives an empty list.
	 */
	public static List toPairs(RequestParams params)
	{
    	// Pairs follow the parameter index order, each name paired with its value.
    	List items = null;
    	
    	if(params != null)
    	{
    		items = new ArrayList();
    		
    		for(int i=0; i<params.getCount(); i++)
    			items.add(new BasicNameValuePair(params.getName(i), params.getValue(i)));
    	}
    	
    	return items;
    }

	private static HttpClient createClient(Context context)
	{
		// The 10000 ms limit applies both to connecting and to waiting for data on the socket.
		int timeout = 10000;
		HttpParams params = new BasicHttpParams(); 
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout); 
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8"); //$NON-NLS-1$
		return new DefaultHttpClient(params); 		
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at each call, so the compiler lets a checked
		// RequestException pass undeclared. The method never returns, and the caller's throw only
		// satisfies flow analysis.
		throw (T) thrown;
	}
}
