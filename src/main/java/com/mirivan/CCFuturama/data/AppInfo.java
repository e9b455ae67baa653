/*
 * A mutable record filled by AppFeedHandler; any field stays null if its element or image was
 * missing.
 */
package com.mirivan.CCFuturama.data;

import android.graphics.Bitmap;

public final class AppInfo {
	public String name;
	public String description;
	public String storeUrl;
	public Bitmap icon;
}
