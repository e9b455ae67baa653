/*
 * Loads the other-apps list. onPreExecute shows a cancelable progress dialog and creates the
 * AppFeedHandler. doInBackground downloads the feed and parses it with that handler. onPostExecute
 * passes the handler's apps to OtherAppsActivity.showApps and dismisses the dialog. The parser
 * field links these steps, so they rely on AsyncTask running them in that order.
 */
package com.mirivan.CCFuturama;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.mirivan.CCFuturama.data.AppFeedHandler;

import java.io.StringReader;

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

final class OtherAppsLoadTask extends AsyncTask {
	public OtherAppsActivity activity;
	final OtherAppsActivity hostActivity;
	private ProgressDialog progressDialog;
	private AppFeedHandler parser;
	OtherAppsLoadTask(OtherAppsActivity activity) {
		hostActivity = activity;
	}
	
	/**
	 * Returns null in every case. A network or parse failure is only logged, so onPostExecute
	 * still runs and shows whatever the handler holds.
	 */
	private Void fetchAppList() {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
	        HttpGet request = new HttpGet("http://partners.feed-service.example/dynamicfeeds/service1/dispatch.htm?feed=1500&mgid=mgid:jcr:content:mobile-app-wrapper:YOUR_WRAPPER_ID&plugin.env=UDTP&platform=Android");
	        HttpResponse response = httpClient.execute(request);

	        HttpEntity entity = response.getEntity();
	        // If the response has no entity, nothing is parsed and the handler stays as created.
	        if (entity != null) {
	        	String contentString = EntityUtils.toString(entity);
	        	Assert.assertNotNull(contentString);
	        	// A null or one-character body fails these checks, and parsing is skipped.
	        	Assert.assertTrue("No xml provided", contentString.length() > 1);
	        	SAXParserFactory factory = SAXParserFactory.newInstance();
	        	factory.setNamespaceAware(true);
	        	try {
	        		XMLReader xmlReader = factory.newSAXParser().getXMLReader();
	        		// Keep external entities out of the feed
	        		xmlReader.setEntityResolver(new EntityResolver() {
	        			public InputSource resolveEntity(String publicId, String systemId) {
	        				// Every external entity resolves to empty input, so the parser reads
	        				// nothing beyond the string already downloaded.
	        				return new InputSource(new StringReader(""));
	        			}
	        		});
	        		xmlReader.setContentHandler(parser);
	        		xmlReader.parse(new InputSource(new StringReader(contentString)));
	        	} catch (Exception e) {
	        		// Parse errors are caught here, so the outer catch sees only network and read
	        		// failures.
	        		Log.e("QuoteServiceParser", "Error parsing schedule xml");
	        		e.printStackTrace();
	        	}
	        }
		} catch (Exception | AssertionError e) {
			Log.e("OtherAppsActivity", e.toString());
		}
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchAppList();
	}

	@Override
	protected final void onPostExecute(Object result) {
		OtherAppsActivity.showApps(hostActivity, parser.getApps());
		this.progressDialog.dismiss();
		super.onPostExecute(result);
	}

    @Override
    protected final void onPreExecute () {
        // Show a cancelable progress dialog while the list loads.
    	this.progressDialog = ProgressDialog.show(activity, null, FuturamaApplication.getAppContext().getString(R.string.LOADING_MESSAGE), 
    			false, true, new OtherAppsCancelListener(this));
    	// Created on the UI thread before doInBackground can use it; onPostExecute expects it to
    	// be non-null.
    	this.parser = new AppFeedHandler();
    }
}
