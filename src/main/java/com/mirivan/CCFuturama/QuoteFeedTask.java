package com.mirivan.CCFuturama;

import android.os.AsyncTask;
import android.util.Log;

import com.mirivan.CCFuturama.data.QuoteFeedHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import junit.framework.Assert;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Runs off UI thread to fetch the quote feed.
 */
final class QuoteFeedTask extends AsyncTask<Void, Void, Void> {

	private QuoteService service;
    
    QuoteFeedTask(QuoteService service) {
    	this.service = service;
	}

    /**
     * Downloads and parses the quote feed, then stops the owning service. Exceptions and failed
     * assertions are logged, never rethrown, and the result is always null.
     */
    private Void fetchQuotes() {
        try {
            String feedUrlStr = "http://feeds.example/dextr/partner/wireless/output/feed/futurama_tunein_quotes_feed/full.xml";
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(feedUrlStr);
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                String quoteString = EntityUtils.toString(entity);
                
                //handle the xml
                QuoteFeedHandler parser = new QuoteFeedHandler();
                Assert.assertNotNull(quoteString);
                Assert.assertTrue("No xml provided", quoteString.length() > 1);
                final SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                try {
                	final SAXParser saxParser = factory.newSAXParser();
                	final XMLReader xmlReader = saxParser.getXMLReader();
                	xmlReader.setContentHandler(parser);
                	//never load external entities from the feed
                	xmlReader.setEntityResolver(new EntityResolver() {
                		@Override
                		public InputSource resolveEntity(String publicId, String systemId) {
                			// External entities are read as empty text, so only the downloaded
                			// string is parsed.
                			return new InputSource(new StringReader(""));
                		}
                	});
                	xmlReader.parse(new InputSource(new StringReader(quoteString)));
                } catch (Exception | AssertionError e) {
                	Log.e("QuoteServiceParser", "Error parsing quote xml");
                	e.printStackTrace();
                }
            }
            // Reached whether or not parsing succeeded, and also when the response has no entity.
            // A failure of the request itself stops the service below.
            service.stopSelf();
        } catch (Exception | AssertionError e) {
        	Log.e("QuoteService", String.valueOf(e.getLocalizedMessage()));
        	Log.e("QuoteService", e.toString());
        	service.stopSelf();
        }
        return null;
    }

     @Override
	 protected Void doInBackground(Void... params) {
        return fetchQuotes();
    }
}
