package com.mirivan.CCFuturama.data;

import java.util.Date;

/**
 * Mutable feed entry. watched starts false.
 */
public final class FeedItem {
	public String link;
	public String description;
	public Date date;
	public String episode;
	public String contentUrl;
	public String thumbnailUrl;
	public Boolean watched = false;
}
