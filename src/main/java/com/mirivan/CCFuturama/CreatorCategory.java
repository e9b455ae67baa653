/*
 * Seven constant categories, declared in order from Species through Head, Eyes, Nose, Hair and
 * Extras to Scene.
 */
package com.mirivan.CCFuturama;

public enum CreatorCategory
{
	Species,
	Head,
	Eyes,
	Nose,
	Hair,
	Extras,
	Scene;
}
