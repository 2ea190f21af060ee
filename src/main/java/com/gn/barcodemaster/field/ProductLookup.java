/*
 * Looks up product details for a barcode or a free-text query from several web sources and returns
 * them as a raw Map keyed by strings such as title, description, price, link and image, or null
 * when nothing usable comes back. Some lookups scrape HTML with Jsoup and pick values through
 * findMetaContent. Others call JSON APIs through RequestClient or through SignedHttpClient for the
 * OAuth-signed source. searchByPreference reads the chosen search engine from the default
 * SharedPreferences and dispatches to one of the private search methods. Each network or parsing
 * failure is caught and printed, and the method returns null instead of throwing.
 */
package com.gn.barcodemaster.field;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gn.barcodemaster.R;
import com.gn.barcodemaster.http.RequestClient;
import com.gn.barcodemaster.util.CryptoDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.basic.DefaultOAuthConsumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ProductLookup {

	/**
	 * Map keys the display code may read, kept index-aligned with detailLabelIds so that entry i
	 * of one belongs to entry i of the other; both hold twelve entries, and image is not among
	 * them.
	 */
	public static final String[] detailKeys = {
		"title",
		"description",
		"isbn",
		"author",
		"page",
		"publisher",
		"price",
		"link",
		"vin_manu",
		"vin_descrip",
		"vin_country",
		"vin_year",
	};
	/**
	 * String resources labelling detailKeys by the same index, so adding or reordering an entry in
	 * one array must be done in the other too.
	 */
	public static final int[] detailLabelIds = {
		R.string.scan_product_title_title,
		R.string.scan_product_title_description,
		R.string.scan_product_title_isbn,
		R.string.scan_product_title_author,
		R.string.scan_product_title_page,
		R.string.scan_product_title_publisher,
		R.string.scan_product_title_price,
		R.string.scan_product_title_link,
		R.string.scan_product_title_vin_manu,
		R.string.scan_product_title_vin_description,
		R.string.scan_product_title_vin_country,
		R.string.scan_product_title_vin_year,
	};

	// Returns the content of the first matching meta tag, trying the og: variants first
	private static String findMetaContent(Document doc, String propertyName) {
		// The four selector groups are tried in order: name=og:X, then property=og:X, then name=X,
		// then property=X.
		for (Element e : doc.select("meta[name=og:" + propertyName + "]")) {
			// Jsoup's attr returns an empty string, not null, for a missing attribute, so the
			// first element matched in a group decides the result even if its content is empty.
			String content = e.attr("content");
			if (content != null) return content;
		}

		for (Element e : doc.select("meta[property=og:" + propertyName + "]")) {
			String content = e.attr("content");
			if (content != null) return content;
		}

		for (Element e : doc.select("meta[name=" + propertyName + "]")) {
			String content = e.attr("content");
			if (content != null) return content;
		}

		for (Element e : doc.select("meta[property=" + propertyName + "]")) {
			String content = e.attr("content");
			if (content != null) return content;
		}

		return null;
	}

	/**
	 * Returns title, and price and image when present, from the first record of the JSON reply;
	 * any missing key makes getString throw, and the catch turns that into null.
	 */
	public static Map lookupSearchUpc(Context context, String upc) {
		String url = "http://www.searchupc.com/handlers/upcsearch.ashx?request_type=%d&access_token=%s&upc=%s";
		// Formats request_type as 3 and inserts the barcode into the query string unencoded.
		url = String.format(url, 3, "YOUR_SEARCHUPC_ACCESS_TOKEN", upc);

		try {
			String result = RequestClient.getInstance().request(context, url, null, "GET", null, null);
			if (result != null) {
				JSONObject json = new JSONObject(result);
				// The reply holds its records under string keys, and only record "0" is read.
				JSONObject data = json.getJSONObject("0");
									
				String title = data.getString("productname");
				// A product name of a single space marks an unknown barcode and leads to null.
				if (!title.equals(" ")) {
					Map ret = new HashMap();
					ret.put("title", title);

					String price = data.getString("currency");
					if (!price.equals("N/A")) {
						// The currency text is prefixed to the amount, so currency "$" and price
						// "4.99" give "$4.99"; currency "N/A" leaves price out.
						price += data.getString("price");
						ret.put("price", price);
					}

					String image = data.getString("imageurl");
					if (image != null && !image.equals("N/A"))
						ret.put("image", image);

					return ret;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static Map lookupProductBySource(Context context, String upc, int source) {
		return AmazonLookup.lookup(context, source, upc);
	}

	/**
	 * Scrapes the barcode's page and returns a title and, when an img exists, an image; returns
	 * null when the page cannot be loaded or its title has an unexpected shape.
	 */
	public static Map lookupUpcIndex(Context context, String upc) {
		Document doc = null;
		Element element;

		String title = null;
		String image = null;

		try {
			// An IOException, including a timeout after 8000 ms, only leaves doc null, which
			// returns null below.
			doc = Jsoup.connect("http://www.upcindex.com/" + upc).timeout(8000).get();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (doc == null)
			return null;

		title = findMetaContent(doc, "title");
		// Jsoup's title() returns an empty string rather than null, so title is non-null from here
		// on.
		if (title == null) title = doc.title();

		// The product name is the middle one of three " - " separated parts
		String[] splitedTitle = title.split(" - ");
		// For a page title such as "123 - Widget - Site" the split gives three parts and "Widget"
		// is kept; any other count of parts returns null.
		if (splitedTitle.length == 3) {
			title = splitedTitle[1];
		} else {
			return null;
		}

		// The first img on the page is used; absUrl resolves a relative src against the page URL.
		element = doc.select("img").first();
		if (element != null) image = element.absUrl("src");

		Map ret = new HashMap();

		if (title != null) ret.put("title", title);
		if (image != null) ret.put("image", image);

		return ret;
	}

	/**
	 * The first two engines place query into their URLs as given, while searchFactual URL-encodes
	 * it itself, so the %-escapes added here are only meant for those two.
	 */
	public static Map searchByPreference(Context context, String query, int option) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String key = context.getString(R.string.perference_search_key);
		// Any stored value other than "bing" or "google" reaches searchFactual; with no stored
		// value the default is "bing".
		String searchEngine = prefs.getString(key, "bing");

		if (searchEngine.equals("bing")) {
			if (option == 0) {
				// Option 0 searches for books, any other option for products; query "dune" with
				// option 0 becomes "%27dune%20book%27", the quoted phrase "dune book".
				query = "%27" + query + "%20book%27";
			} else {
				query = "%27" + query + "%20product%27";
			}
			return searchBing(context, query);

		} else if (searchEngine.equals("google")) {

			if (option == 0) {
				return searchGoogle(context, query);
			} else {
				return searchGoogle(context, query + "%20product");
			}

		} else {
			return searchFactual(context, query);
		}
	}

	/**
	 * Same load-and-parse steps as lookupUpcIndex, but for any URL, also reading description and
	 * keeping the whole page title.
	 */
	public static Map scrapePage(Context context, String url) {
		Document doc = null;
		Element element;

		String title = null;
		String image = null;
		String description = null;

		try {
			doc = Jsoup.connect(url).timeout(8000).get();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (doc == null)
			return null;

		title = findMetaContent(doc, "title");
		if (title == null) title = doc.title();

		description = findMetaContent(doc, "description");

		image = findMetaContent(doc, "image");
		// Image falls back from an image meta tag to an img meta tag to the first img element on
		// the page.
		if (image == null) image = findMetaContent(doc, "img");
		if (image == null) {
			element = doc.select("img").first();
			if (element != null) image = element.absUrl("src");
		}

		Map ret = new HashMap();
		if (title != null) ret.put("title", title);
		if (description != null) ret.put("description", description);
		if (image != null) ret.put("image", image);

		return ret;
	}

	private static Map searchBing(Context context, String query) {
		try {
			// The decrypted value is used as credentials; the same value is passed for both
			// trailing arguments of the request.
			String key = CryptoDialog.decrypt("qmvSt7YES+zsBcAh1QJFb8AmcF6UuXq9EtQLUm2s636MPCdz+hVfMTfnjCw8GwuL");
			// $top=1 asks for a single result, which is the only one read.
			String url = "https://api.datamarket.azure.com/Bing/Search/Web?Query=" + query + "&$format=json&$top=1";
			String result = RequestClient.getInstance().request(context, url, null, "POST", key, key);
			if (result == null)
				return null;

			JSONObject response = new JSONObject(result);
			// The reply is expected as {"d": {"results": [...]}}; an empty results array returns
			// null.
			JSONObject data = response.getJSONObject("d"); 
			JSONArray results = data.getJSONArray("results");
			if (results.length() <= 0)
				return null;

			JSONObject firstItem = results.getJSONObject(0);

			Map hash = new HashMap();
			hash.put("title", firstItem.getString("Title"));
			hash.put("description", firstItem.getString("Description"));
			hash.put("link", firstItem.getString("Url"));

			return hash;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns title, snippet as description, and link of the first hit, preferring Open Graph
	 * values and an image from the optional pagemap when they exist.
	 */
	private static Map searchGoogle(Context context, String query) {
		try {
			String key = CryptoDialog.decrypt("dgHQoIK1G+NrN6JuXfGvs8IteWMce5Q115sXPGN9a+oq2gOWhMOE5QH1vjSLcFgU");
			String cx = CryptoDialog.decrypt("jz4fWzPcWV+3qASLS9UkwWIAJinqD7Ez7E0cJ4yCyLV9n12tL+aAJl9v8KWXca0v");
			String url = "https://www.googleapis.com/customsearch/v1?key=" + key + "&cx=" + cx + "&q=";

			// num=1 limits the reply to one item.
			String result = RequestClient.getInstance().request(context, url + query + "&num=1", null, "GET", null, null);
			if (result == null)
				return null;

			JSONObject response = new JSONObject(result);
			// When there are no hits, items may be absent; getJSONArray then throws and the outer
			// catch returns null.
			JSONArray items = response.getJSONArray("items");
			if (items.length() <= 0)
				return null;

			JSONObject firstItem = items.getJSONObject(0);

			String title = firstItem.getString("title");
			String snippet = firstItem.getString("snippet");
			String link = firstItem.getString("link");
			String image = null;
			JSONObject pageMap;
			JSONArray metaTags;

			try {
				pageMap = firstItem.getJSONObject("pagemap");

				try {
					// cse_image is read first so that an og:image further down can replace it.
					JSONArray cse_images = pageMap.getJSONArray("cse_image");
					if (cse_images.length() > 0) {
						image = cse_images.getJSONObject(0).getString("src");
					}

				} catch (Exception e2) {
				}

				// A missing metatags array ends the pagemap block, keeping the plain title,
				// snippet, link and any cse_image.
				metaTags = pageMap.getJSONArray("metatags");

				if (metaTags.length() > 0) {
					JSONObject meta = metaTags.getJSONObject(0);

					try {
						// Each Open Graph field is guarded on its own, so a missing tag keeps the
						// value read earlier.
						title = meta.getString("og:title");
					} catch (Exception e) {}

					try {
						snippet = meta.getString("og:description");
					} catch (Exception e) {}

					try {
						link = meta.getString("og:url");
					} catch (Exception e) {}

					try {
						image = meta.getString("og:image");
					} catch (Exception e) {}
				}

			} catch (Exception e2) {
			}

			Map hash = new HashMap();
			hash.put("title", title);
			hash.put("description", snippet);
			hash.put("link", link);
			if (image != null) hash.put("image", image);

			return hash;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Queries the products-cpg table with a URL-encoded query and an OAuth-signed GET, mapping
	 * product_name to title and category to description.
	 */
	private static Map searchFactual(Context context, String query) {
		String url = "http://api.v3.factual.com/t/products-cpg?q=";

		try {
			url = url.concat(URLEncoder.encode(query, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		DefaultOAuthConsumer consumer = new DefaultOAuthConsumer("YOUR_FACTUAL_OAUTH_KEY", "YOUR_FACTUAL_OAUTH_SECRET");
		SignedHttpClient client = new SignedHttpClient();
		client.setConsumer(consumer);

		try {
			// The body is parsed only for HTTP 200 and a JSON status of "ok"; any other outcome
			// returns null.
			int statusCode = client.fetch(url);

			if (statusCode == HttpURLConnection.HTTP_OK) {
				JSONObject response = new JSONObject(client.getResponseBody());

				if (response.getString("status").equals("ok")) {
					JSONObject root = response.getJSONObject("response");
					JSONArray data = root.getJSONArray("data");

					if (data.length() > 0) {
						JSONObject first = data.getJSONObject(0);

						String title = first.getString("product_name");
						String desc = first.getString("category");
						String image = null;

						// getJSONArray throws when image_urls is absent, and the outer catch then
						// returns null for the whole lookup.
						JSONArray image_urls = first.getJSONArray("image_urls");
						if (image_urls.length() > 0) {
							image = image_urls.getString(0);
						}

						Map ret = new HashMap();
						ret.put("title", title);
						ret.put("description", desc);
						if (image != null) ret.put("image", image);

						return ret;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
