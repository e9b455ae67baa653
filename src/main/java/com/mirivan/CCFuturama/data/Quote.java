package com.mirivan.CCFuturama.data;

/**
 * Holder matching the quote table's offset and quote_text columns.
 */
public final class Quote {
	public String text;
	public int offset;	
}
