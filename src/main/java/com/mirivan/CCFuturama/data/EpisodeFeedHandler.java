/*
 * A SAX handler that builds a ShowInfo for each item element of an episode RSS feed and collects
 * them for getItems. The first attributes of media:content and media:thumbnail give the content
 * and thumbnail URLs. Title and description text fill those fields. A media:category whose first
 * attribute is the episode-tag URN sets a flag. Its end tag then stores "Episode " plus its text.
 */
package com.mirivan.CCFuturama.data;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Parse Episode RSS feed and store
public final class EpisodeFeedHandler extends DefaultHandler {

	/**
	 * Cleared at each item start and on element ends inside an item, so text before the first item
	 * stays out of it.
	 */
	private final StringBuffer buffer = new StringBuffer();
	private final ArrayList items = new ArrayList();
	private ShowInfo currentItem;
	/**
	 * Set by a tagged media:category start and cleared only when a media:category ends inside an
	 * item.
	 */
	private Boolean episodeTag = false;

	public final ArrayList getItems() {
		return this.items;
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
		// A title or description before the first item is ignored because currentItem is still
		// null.
		if (this.currentItem != null) {
			if (localName.compareTo("title") == 0)
				this.currentItem.title = buffer.toString().trim();
			else if (localName.compareTo("description") == 0)
				this.currentItem.description = buffer.toString().trim();
			else if (localName.compareTo("item") == 0)
				this.items.add(this.currentItem);
			else if (qName.compareTo("media:category") == 0 && episodeTag) {
				this.currentItem.episode = "Episode "
						+ buffer.toString().trim();
				episodeTag = false;
			}

			// Clearing at each end means <title>Pilot</title> leaves the buffer holding only
			// whitespace and "Pilot", which trim reduces to "Pilot".
			this.buffer.delete(0, this.buffer.length());
		}
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (localName.compareTo("item") == 0) {
			this.currentItem = new ShowInfo();
			this.buffer.delete(0, this.buffer.length());
		} else if (qName.compareTo("media:category") == 0
				&& attributes.getLength() > 0) {
			if (attributes.getValue(0).trim()
					.compareTo("urn:mtvn:episode_tag") == 0) {
				episodeTag = true;
			}
		} else if (qName.compareTo("media:content") == 0) {
			// Only the first attribute is read, so the URL must come first on the tag.
			this.currentItem.contentUrl = attributes.getValue(0).trim();
		} else if (qName.compareTo("media:thumbnail") == 0) {
			this.currentItem.thumbnailUrl = attributes.getValue(0).trim();
		}
	}
}
