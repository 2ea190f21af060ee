/*
 * Looks up a product by ISBN or UPC through the product-advertising web service. lookup picks a
 * regional host from the country preference, decrypts the credentials, and builds and signs an
 * ItemLookup request. parseXml fetches and parses the XML reply, and parseItem turns it into a map
 * of text fields. Any failure along the way, including a missing element, makes lookup return
 * null.
 */
package com.gn.barcodemaster.field;

import android.content.Context;
import android.preference.PreferenceManager;

import com.gn.barcodemaster.R;
import com.gn.barcodemaster.util.CryptoDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AmazonLookup
{
	/**
	 * Puts the first Title, Content, Price, LargeImage and DetailPageURL elements into the map,
	 * plus the publisher, page count and author when type is 0. An absent element makes a call on
	 * null throw, which lookup catches.
	 */
	private static Map parseItem(int type, Document doc)
	{
		Node ndTitle = doc.getElementsByTagName("Title").item(0); //$NON-NLS-1$
		Node ndContent = doc.getElementsByTagName("Content").item(0); //$NON-NLS-1$
		NodeList ndPrice = doc.getElementsByTagName("Price").item(0).getChildNodes(); //$NON-NLS-1$
		Node ndImage = doc.getElementsByTagName("LargeImage").item(0); //$NON-NLS-1$
		Node ndUrl = doc.getElementsByTagName("DetailPageURL").item(0); //$NON-NLS-1$
		
		Map map = new HashMap();
		
		map.put("title", ndTitle.getTextContent()); //$NON-NLS-1$
		map.put("description", ndContent.getTextContent()); //$NON-NLS-1$
		
		//price text is joined from the second and third child nodes of Price
		String price = ndPrice.item(1).getTextContent() + ndPrice.item(2).getTextContent();
		map.put("price", price); //$NON-NLS-1$
		// The image URL is the text of the first child node under LargeImage.
		map.put("image", ndImage.getFirstChild().getTextContent()); //$NON-NLS-1$
		map.put("link", ndUrl.getTextContent());         //$NON-NLS-1$
		
		if(type == 0)
		{
			NodeList ndAuthors = doc.getElementsByTagName("Author"); //$NON-NLS-1$
			Node ndPublisher = doc.getElementsByTagName("Publisher").item(0); //$NON-NLS-1$
			Node ndPage = doc.getElementsByTagName("NumberOfPages").item(0); //$NON-NLS-1$
			
			map.put("publisher", ndPublisher.getTextContent()); //$NON-NLS-1$
			map.put("page", ndPage.getTextContent()); //$NON-NLS-1$

			String author = "N/A"; //$NON-NLS-1$
			int n = ndAuthors.getLength();
			
			if(n > 0)
				author = ndAuthors.item(0).getTextContent();

			// Joins the authors in document order and skips any name already contained in the text
			// so far. For example, Ann Lee, Ann Lee, Bo gives "Ann Lee | Bo"; with no Author
			// elements the value stays N/A.
			for(int i=1; i<n; i++)
			{
				String authorName = ndAuthors.item(i).getTextContent();
				
				if(!author.contains(authorName))
					author += " | " + authorName;  //$NON-NLS-1$
			}
			
			map.put("author", author); //$NON-NLS-1$
		}
		
		return map;
	}

	/**
	 * Returns null for a country code other than us, ca, uk, de, fr or jp, for a credential or
	 * signer error, and for any fetch or parse failure. Type 0 queries by ISBN; any other value
	 * queries by UPC.
	 */
	public static Map lookup(Context context, int type, String code)
	{
		RequestSigner signer;
		try
		{
			String url;
			String country = PreferenceManager.getDefaultSharedPreferences(context).
					getString(context.getString(R.string.perference_amazon_key), "us");
			if(country.equals("us")) //$NON-NLS-1$
				url = "ecs.amazonaws.com"; //$NON-NLS-1$
			else if(country.equals("ca")) //$NON-NLS-1$
				url = "ecs.amazonaws.ca"; //$NON-NLS-1$
			else if(country.equals("uk")) //$NON-NLS-1$
				url = "ecs.amazonaws.co.uk"; //$NON-NLS-1$
			else if(country.equals("de")) //$NON-NLS-1$
				url = "ecs.amazonaws.de"; //$NON-NLS-1$
			else if(country.equals("fr")) //$NON-NLS-1$
				url = "ecs.amazonaws.fr"; //$NON-NLS-1$
			else if(country.equals("jp")) //$NON-NLS-1$
				url = "ecs.amazonaws.jp"; //$NON-NLS-1$
			else
				return null;

			String access;
			String secret;
			
			try
			{
				access = CryptoDialog.decrypt("6I2GptywTyJ96zCJFZZrh/V/BHjxX6La2nmrEifNLOE=");
				secret = CryptoDialog.decrypt("t7LKsRoBRnm9mDRUNflNGTRvwEFecR3mwJlL3Bjt9j+w318TF/AhOIgAoJAwXriV");
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return null;
			}
			
	        // The signer is built for the chosen host with the decrypted keys; its sign call below
	        // turns the parameter map into the request URL.
	        signer = RequestSigner.create(url, access, secret);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}

        Map params = new HashMap();
        params.put("Service", "AWSECommerceService"); //$NON-NLS-1$ //$NON-NLS-2$
        params.put("AssociateTag", "YOUR_ASSOCIATE_TAG"); //$NON-NLS-1$ //$NON-NLS-2$
        params.put("Operation", "ItemLookup");  //$NON-NLS-1$ //$NON-NLS-2$
        params.put("SearchIndex", "All"); //$NON-NLS-1$ //$NON-NLS-2$
        params.put("ItemId", code); //$NON-NLS-1$
        if(type == 0) //ISBN
        {
            params.put("ResponseGroup", "Large"); //$NON-NLS-1$ //$NON-NLS-2$
	        params.put("IdType", "ISBN");  //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
        	params.put("ResponseGroup", "Large");  //$NON-NLS-1$ //$NON-NLS-2$
	        params.put("IdType", "UPC");   //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        String signedUrl = signer.sign(params);
        
        Map result = null;
        
        try
		{
        	// parseXml fetches the signed URL itself and parses the reply; result stays null if
        	// that step or parseItem throws.
        	Document doc = parseXml(signedUrl);
        	result = parseItem(type, doc);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
        
        return result;
	}
	
    private static Document parseXml(String address) throws IOException,
		ParserConfigurationException, SAXException
    {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			//refuse DOCTYPE declarations so external entities are never resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch(ParserConfigurationException ex)
		{
			//the parser does not support this feature
		}
		DocumentBuilder db = factory.newDocumentBuilder();
		// Parsing from a string treats it as a URI, so this call performs the network fetch.
		Document doc = db.parse(address);
		return doc;
    }
}
