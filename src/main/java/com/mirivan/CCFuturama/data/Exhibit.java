/*
 * Plain mutable record with public fields and no checks; callers fill both fields after
 * construction.
 */
package com.mirivan.CCFuturama.data;

/**
 * Holder for an exhibit row's name and exhibit_id columns.
 */
public final class Exhibit {
	public String name;
	public int exhibitId;	
}
