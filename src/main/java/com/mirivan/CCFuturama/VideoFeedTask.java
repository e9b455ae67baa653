package com.mirivan.CCFuturama;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.mirivan.CCFuturama.data.EpisodeFeedHandler;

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
 * Runs off UI thread to fetch the video feed.
 */
final class VideoFeedTask extends AsyncTask<Void, Void, Void> {

	/** The activity the progress dialog is shown in. */
	public VideoActivity videoActivity;
	/**
	 * Receives the parsed items in onPostExecute.
	 */
	final VideoActivity hostActivity;
	private EpisodeFeedHandler videoHandler;
	private ProgressDialog progressDialog;
	
    
    VideoFeedTask(VideoActivity host) {
    	hostActivity = host;
    }

    /**
     * Fetch and parse the video feed
     */
    private Void fetchFeed() {
        // Exceptions are logged and swallowed, never rethrown, so the task always returns null.
        try {
            //get the xml as a string
        	String feedUrlStr = "http://feeds.example/dextr/partner/wireless/futurama/app/video/postlimelight/full.xml";
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(feedUrlStr);
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                String xmlString = EntityUtils.toString(entity);
                
                //handle the xml
                Assert.assertNotNull(xmlString);
                Assert.assertTrue("No xml provided", xmlString.length() > 1);
                final SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                try{
                	final SAXParser saxParser = factory.newSAXParser();
                	final XMLReader xmlReader = saxParser.getXMLReader();
                	xmlReader.setContentHandler(videoHandler);
                	//never load external entities from the feed
                	xmlReader.setEntityResolver(new EntityResolver() {
                		@Override
                		public InputSource resolveEntity(String publicId, String systemId) {
                			// Any external DTD or entity is read as empty text, so parsing reads
                			// nothing but the downloaded string.
                			return new InputSource(new StringReader(""));
                		}
                	});
                	// Parses the whole body already held in memory and feeds its SAX events to
                	// videoHandler.
                	xmlReader.parse(new InputSource(new StringReader(xmlString)));
                }catch (Exception e){
                	Log.e("QuoteServiceParser", "Error parsing schedule xml");
                	e.printStackTrace();
                }
            }
        } catch (Exception | AssertionError e) {
        	Log.e("OtherAppsActivity", e.toString());
        }
        
        return null;
    }

    /**
     * The system calls this to perform work in a worker thread and delivers
     * it the parameters given to AsyncTask.execute().
     */
     @Override
	protected Void doInBackground(Void... params) {
        return fetchFeed();
    }
     
    /**
     * callback which runs on UI thread
     */
    @Override
    protected void onPostExecute(Void result) {
        VideoActivity.setVideos(hostActivity, videoHandler.getItems());
        // Not reached when the task is cancelled, because AsyncTask then calls onCancelled instead
        // of onPostExecute.
        progressDialog.dismiss();
        
        super.onPostExecute(result);
    }
    
    @Override
    protected void onPreExecute() {
    	//Create the progress dialog
    	progressDialog = ProgressDialog.show(videoActivity,
    			null, // dialog title
    			FuturamaApplication.getAppContext().getString(R.string.LOADING_MESSAGE),
    			false, // not indeterminate
    			true, // cancelable
    			new TaskCancelListener(this));
    	
    	// Created here on the UI thread before doInBackground starts, so fetchFeed and
    	// onPostExecute both use this same handler.
    	videoHandler = new EpisodeFeedHandler();
    }
}
