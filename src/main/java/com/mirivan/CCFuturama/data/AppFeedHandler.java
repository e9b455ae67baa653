/*
 * A SAX handler that turns an application-list feed into AppInfo objects, kept in document order
 * and read through getApps after parsing. Each application start tag creates a new AppInfo. The
 * name, description, free and paid elements then fill it from the text gathered since the last
 * start tag. An image element's first attribute is downloaded and decoded into the icon. The
 * application end tag appends the entry to the list.
 */
package com.mirivan.CCFuturama.data;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Parse RSS feed and store
public final class AppFeedHandler extends DefaultHandler {

	/**
	 * Cleared at every start tag and appended to by characters, so at an end tag it holds only the
	 * text since the most recent start tag.
	 */
	private final StringBuffer buffer = new StringBuffer();
	/**
	 * Holds AppInfo entries.
	 */
	private final ArrayList apps = new ArrayList();
	private AppInfo currentApp;

	public final ArrayList getApps() {
		return this.apps;
	}

	@Override
	public final void characters(char[] chars, int start, int length) {
		this.buffer.append(new String(chars, start, length));
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	// parse RSS feed
	@Override
	public final void endElement(String uri, String localName, String qName) {

		// Ends with no text are ignored, except an application's, which is always added.
		if (this.buffer.length() > 0 || localName.compareTo("application") == 0) {
			// Free and paid both write storeUrl, so in an application that has both, whichever
			// comes last wins.
			if (localName.compareTo("name") == 0)
				this.currentApp.name = buffer.toString();
			else if (localName.compareTo("description") == 0)
				this.currentApp.description = buffer.toString().replace("<br>",
						"\n");
			else if (localName.compareTo("free") == 0)
				this.currentApp.storeUrl = buffer.toString();
			else if (localName.compareTo("paid") == 0)
				this.currentApp.storeUrl = buffer.toString();
			else if (localName.compareTo("application") == 0)
				this.apps.add(this.currentApp);
		}
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		if (localName.compareTo("application") == 0)
			this.currentApp = new AppInfo();
		else if (localName.compareTo("image") == 0) {
			// The icon is downloaded synchronously inside the parse callback, so parsing waits on
			// each image. A malformed URL or an IOException leaves icon null and parsing continues.
			final String url = attributes.getValue(0);
			URL aURL = null;
			try {
				aURL = new URL(url);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			if (aURL != null) {
				try {
					HttpURLConnection conn = (HttpURLConnection) aURL
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					// decodeStream gives null for data it cannot decode, which leaves the icon
					// null.
					this.currentApp.icon = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Runs after the image download as well, so each element's text is collected fresh.
		this.buffer.delete(0, this.buffer.length());
	}
}
