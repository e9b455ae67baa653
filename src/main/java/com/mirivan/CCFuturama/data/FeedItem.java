package com.mirivan.CCFuturama.data;

import java.util.Date;

/**
 * Mutable schedule entry. premier starts false.
 */
public final class FeedItem {
	public String tvRating;
	public String description;
	public Date date;
	public String episode;
	public String episodeRef;
	public String duration;
	public Boolean premier = false;
}
