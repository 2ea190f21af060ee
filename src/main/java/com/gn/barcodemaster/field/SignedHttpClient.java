/*
 * Performs a single GET and keeps the reply body for later reading, signing the connection with an
 * OAuth consumer when one has been set. Call setConsumer before fetch, and read getResponseBody
 * after it. fetch stores a body only for 200, 401 and 404; for other codes the body from an
 * earlier call remains.
 */
package com.gn.barcodemaster.field;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

public class SignedHttpClient {

	/**
	 * Starts empty and is only replaced by a non-null body, so it can hold an earlier reply.
	 */
	private String responseBody;
	private OAuthConsumer consumer;

	public SignedHttpClient() {
		this.responseBody = "";
		this.consumer = null;
	}

	public String getResponseBody() {
		return this.responseBody;
	}

	/**
	 * Each catch clause rethrows unchanged, so all four exception types reach the caller as
	 * thrown.
	 */
	public HttpURLConnection openConnection(String url)
			throws OAuthMessageSignerException,
				OAuthExpectationFailedException,
				OAuthCommunicationException,
				IOException {

		HttpURLConnection request = null;

		try {
			URL search = new URL(url);
			request = (HttpURLConnection)search.openConnection();
			// Only a signed request is connected here; otherwise the caller connects
			if (this.consumer != null) {
				// Signing adds the Authorization header, which must be set before connect sends
				// the request.
				this.consumer.sign(request);
				request.connect();
			}

		} catch (OAuthMessageSignerException e) {
			throw e;
		} catch (OAuthExpectationFailedException e) {
			throw e;
		} catch (OAuthCommunicationException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}

		return request;
	}

	public void setConsumer(OAuthConsumer consumer) {
		this.consumer = consumer;
	}

	public int fetch(String urls)
			throws IOException,
				OAuthMessageSignerException,
				OAuthExpectationFailedException,
				OAuthCommunicationException {
		try {
			HttpURLConnection req = openConnection(urls);
			// getResponseCode connects an unsigned connection itself, so requests without a
			// consumer work too.
			int status = req.getResponseCode();
			if (HttpURLConnection.HTTP_OK == status ||
				HttpURLConnection.HTTP_UNAUTHORIZED == status ||
				HttpURLConnection.HTTP_NOT_FOUND == status) {
				// 401 and 404 replies carry their body on the error stream rather than the input
				// stream.
				InputStream stream = (HttpURLConnection.HTTP_OK == status)
						? req.getInputStream()
						: req.getErrorStream();
				// An error reply without a body has no error stream and reads as an empty body.
				BufferedReader rd = new BufferedReader(
					new InputStreamReader(stream != null ? stream : new ByteArrayInputStream(new byte[0]))
				);

				String line;
				StringBuffer body = new StringBuffer();

				try {
					// readLine drops line breaks, so the stored body is all lines joined without
					// separators.
					while ((line = rd.readLine()) != null) {
						body.append(line);
					}
				} finally {
					rd.close();
				}
				setResponseBody(body.toString());
			}

			return status;

		} catch (MalformedURLException e) {
			// MalformedURLException is an IOException subclass, so it must be caught before the
			// general clause to get its own message.
			throw new IOException(urls + " is not valid");
		} catch (IOException e) {
			throw new IOException("IO Exception " + e.getMessage());
		}
	}

	/**
	 * A null argument is ignored and keeps the previous body.
	 */
	public void setResponseBody(String res) {
		if (null != res) {
			this.responseBody = res;
		}
	}
}
