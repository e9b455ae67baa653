/*
 * Downloads an XML feed of other apps in the background, parses it with OtherAppsParser, and hands
 * the parsed list to the host activity. onPreExecute shows a cancellable progress dialog and
 * creates the parser. doInBackground fills the parser through SAX callbacks, and onPostExecute
 * reads its apps and dismisses the dialog. Network, assertion and parse failures are only logged,
 * so the host still gets whatever the parser collected, possibly nothing.
 */
package com.mirivan.CCFuturama;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.mirivan.CCFuturama.data.OtherAppsParser;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import junit.framework.Assert;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

final class OtherAppsFeedTask extends AsyncTask {
    final OtherAppsActivity host;
    public OtherAppsActivity activity;
    private ProgressDialog progressDialog;
    private OtherAppsParser parser;
    
    OtherAppsFeedTask(OtherAppsActivity otherAppsActivity) {
        host = otherAppsActivity;
    }
    
    private Void fetchFeed() {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpEntity entity = httpClient.execute(new HttpGet("http://partners.feeds.example/dynamicfeeds/service1/dispatch.htm?feed=1500&mgid=mgid:jcr:content:mobile-app-wrapper:YOUR_APP_WRAPPER_ID&plugin.env=UDTP&platform=Android")).getEntity();
            if (entity != null) {
                String xmlString = EntityUtils.toString(entity);
                // These assertions throw AssertionError for a null or one-character body; the
                // outer catch logs it and parsing is skipped.
                Assert.assertNotNull(xmlString);
                Assert.assertTrue("No xml provided", xmlString.length() > 1);
                SAXParserFactory factory = SAXParserFactory.newInstance();
                try {
                    XMLReader xmlReader = factory.newSAXParser().getXMLReader();
                    xmlReader.setContentHandler(parser);
                    // never load external entities from the feed
                    xmlReader.setEntityResolver(new EntityResolver() {
                        // Every external entity reference resolves to an empty stream, so the
                        // parser reads no outside content.
                        public InputSource resolveEntity(String publicId, String systemId) {
                            return new InputSource(new StringReader(""));
                        }
                    });
                    // Runs on the background thread and only fills the parser; UI code reads it
                    // after the task ends.
                    xmlReader.parse(new InputSource(new StringReader(xmlString)));
                }
                catch (Exception e) {
                    Log.e("QuoteServiceParser", "Error parsing schedule xml");
                    e.printStackTrace();
                }
            }
        }
        catch (Exception | AssertionError e) {
            Log.e("OtherAppsActivity", e.toString());
        }
        // Always null; the result lives in the parser, not in the return value.
        return null;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchFeed();
    }

    @Override
    protected final void onPostExecute(Object result) {
        host.populateFeed(parser.getApps());
        progressDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, null, FuturamaApplication.getAppContext().getString(R.string.LOADING_MESSAGE), false, true, new FeedCancelListener(this));
        parser = new OtherAppsParser();
    }
}
