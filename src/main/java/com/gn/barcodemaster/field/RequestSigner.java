/*
 * Produces signed GET URLs. create builds one HMAC-SHA256 Mac keyed with the UTF-8 bytes of the
 * secret. sign adds the access key and the current UTC timestamp to the given parameters, sorts
 * them by name and percent-encodes them into a query. It then signs GET, the endpoint, /onca/xml
 * and that query, joined by newlines, and appends the Base64 signature.
 */
package com.gn.barcodemaster.field;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs product advertising requests: the parameters with AWSAccessKeyId and Timestamp, sorted and
 * percent-encoded, signed with HMAC-SHA256 of the secret key.
 */
public class RequestSigner
{
	private final String endpoint;
	private final String accessKey;
	/**
	 * The same Mac is reused by every sign call; doFinal resets it for the next one.
	 */
	private final Mac mac;

	private RequestSigner(String endpoint, String accessKey, String secretKey)
			throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException
	{
		this.endpoint = endpoint;
		this.accessKey = accessKey;
		mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA256"));
	}

	public static RequestSigner create(String endpoint, String accessKey, String secretKey)
			throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException
	{
		return new RequestSigner(endpoint, accessKey, secretKey);
	}

	/**
	 * Returns the signed request URL.
	 */
	public String sign(Map params)
	{
		// The TreeMap sorts keys in String order, which fixes the parameter order inside the
		// signed text. Caller entries named AWSAccessKeyId or Timestamp are overwritten. The raw
		// Map must hold only String keys and values.
		TreeMap<String, String> sorted = new TreeMap<String, String>(params);
		sorted.put("AWSAccessKeyId", accessKey);
		// Locale.US keeps the digits ASCII, and the GMT zone matches the literal Z suffix.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		sorted.put("Timestamp", format.format(new Date()));

		StringBuilder query = new StringBuilder();
		for(Iterator<Map.Entry<String, String>> it = sorted.entrySet().iterator(); it.hasNext(); )
		{
			Map.Entry<String, String> entry = it.next();
			query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			if(it.hasNext())
				query.append('&');
		}

		String toSign = "GET\n" + endpoint + "\n/onca/xml\n" + query;
		String signature;
		try
		{
			signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);
		}
		catch(UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
		// The Base64 signature can contain +, / and =, so it is percent-encoded too.
		return "http://" + endpoint + "/onca/xml?" + query + "&Signature=" + encode(signature);
	}

	// RFC 3986 percent-encoding: spaces as %20, '*' encoded, '~' kept.
	private static String encode(String value)
	{
		try
		{
			// URLEncoder turns "a b*~" into "a+b*%7E", and the replacements make that "a%20b%2A~".
			// Replacing + is safe because a literal + was already encoded as %2B.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		}
		catch(UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
