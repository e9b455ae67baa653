/*
 * A SAX handler that collects the text of each body element as a quote. At the end of the document
 * it hands the whole list to DataStore.saveQuotes.
 */
package com.mirivan.CCFuturama.data;

import java.util.ArrayList;

import junit.framework.Assert;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Parse Quote RSS feed and store
public final class QuoteFeedHandler extends DefaultHandler {

	private final ArrayList quotes = new ArrayList();
	private final StringBuffer buffer = new StringBuffer();

	@Override
	public final void characters(char[] chars, int start, int length) {
		this.buffer.append(new String(chars, start, length));
	}

	@Override
	public final void endDocument() throws SAXException {
		// Throws AssertionFailedError when no quote was collected, so the save below runs only
		// with a non-empty list.
		Assert.assertTrue("No quotes process in xml", this.quotes.size() > 0);
		if (this.quotes.size() > 0) {
			DataStore.getInstance().saveQuotes(this.quotes);
		}
		super.endDocument();
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		// A body with nested elements keeps only the text after its last inner start tag, since
		// each start tag clears the buffer.
		if ("body".equals(localName) && this.buffer.length() > 0) {
			quotes.add(this.buffer.toString());
		}
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		this.buffer.delete(0, this.buffer.length());
	}
}
