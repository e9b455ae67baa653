/*
 * Lists the three kinds of menu item: jar, sharing, contact.
 */
package com.mirivan.CCFuturama;

public enum MenuItemType {
	Jar, Sharing, Contact
}
