/*
 * Three size variants, declared in order: Small, Large and Thumb.
 */
package com.mirivan.CCFuturama;

public enum ImageSize
{
	Small,
	Large,
	Thumb;
}
