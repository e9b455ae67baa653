/*
 * Recolors a bitmap using each pixel's brightness as a mask. Gray pixels are scaled by one color.
 * Pixels where one channel differs from the other two, which are equal, are scaled by the left,
 * right or accent color, chosen by which channel differs. The method copies the input, rewrites
 * the pixel array in one pass and writes it back, leaving the caller's bitmap unchanged; fully
 * transparent pixels and pixels whose three channels all differ keep their values.
 */
package com.mirivan.CCFuturama.images;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BitmapTinter {

	// Tints gray pixels with color; pixels whose red, green or blue channel stands out take colorLeft, colorRight or colorAccent
	public static Bitmap tint(Bitmap bitmap, Integer color, Integer colorLeft, Integer colorRight, Integer colorAccent) {
		
		// A mutable ARGB_8888 copy is needed because setPixels only works on a mutable bitmap, and
		// it keeps the input unchanged.
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		int[] pixels = new int[result.getWidth() * result.getHeight()];
		result.getPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());		
		
		// Channels of a null color stay 0, but every pixel write below first checks its color for
		// null, so these zeros never reach a pixel.
		int colorR = 0;
		int colorG = 0;
		int colorB = 0;
		int colorLeftR = 0;
		int colorLeftG = 0;
		int colorLeftB = 0;
		int colorRightR = 0;
		int colorRightG = 0;
		int colorRightB = 0;
		int colorAccentR = 0;
		int colorAccentG = 0;
		int colorAccentB = 0;
		if(color != null) {
			colorR = Color.red(color);
			colorG = Color.green(color);
			colorB = Color.blue(color);
		}
		if(colorLeft != null) {
			colorLeftR = Color.red(colorLeft);
			colorLeftG = Color.green(colorLeft);
			colorLeftB = Color.blue(colorLeft);
		}
		if(colorRight != null) {
			colorRightR = Color.red(colorRight);
			colorRightG = Color.green(colorRight);
			colorRightB = Color.blue(colorRight);
		}
		if(colorAccent != null) {
			colorAccentR = Color.red(colorAccent);
			colorAccentG = Color.green(colorAccent);
			colorAccentB = Color.blue(colorAccent);
		}
		// With only the main color given, only pure gray pixels are rewritten and all others stay
		// as they are.
		if(color != null && colorLeft == null && colorRight == null && colorAccent == null) {			
			
			for (int i = 0; i < pixels.length; i++) {	
				int curR = (pixels[i] >> 16) & 0xFF;
				int curG = (pixels[i] >> 8) & 0xFF;
				int curB = pixels[i] & 0xFF;
				int curA = pixels[i] >>> 24;

				if(curA != 0) {
					if(curG == curB && curR == curG) {
							// Each output channel is the gray level times the color channel
							// divided by 255, truncated: a gray of 128 with a red of 200 gives
							// 128/255*200/255*255 = 100.4, stored as 100. Alpha is kept.
							pixels[i] = (curA << 24) | ((int)(curR / 255.0 * colorR / 255.0 * 255.0) << 16) | ((int)(curR / 255.0 * colorG / 255.0 * 255.0) << 8) | ((int)(curR / 255.0 * colorB / 255.0 * 255.0));
					}
				}
			}
		}
		else {
			for (int i = 0; i < pixels.length; i++) {	
				int curR = (pixels[i] >> 16) & 0xFF;
				int curG = (pixels[i] >> 8) & 0xFF;
				int curB = pixels[i] & 0xFF;			
				int curA = pixels[i] >>> 24;
				
				if(curA != 0) {
					if(curG == curB) {
						if(curR != curG) {
							// Left
							if(colorLeft != null) {
								pixels[i] = (curA << 24) | ((int)(curR / 255.0 * colorLeftR / 255.0 * 255.0) << 16) | ((int)(curR / 255.0 * colorLeftG / 255.0 * 255.0) << 8) | ((int)(curR / 255.0 * colorLeftB / 255.0 * 255.0));
							}
						}
						else {
							// Normal
							if(color != null) {
								pixels[i] = (curA << 24) | ((int)(curR / 255.0 * colorR / 255.0 * 255.0) << 16) | ((int)(curR / 255.0 * colorG / 255.0 * 255.0) << 8) | ((int)(curR / 255.0 * colorB / 255.0 * 255.0));
							}
						}
					}
					else if(curR == curB) {
						// Right
						if(colorRight != null) {
							pixels[i] = (curA << 24) | ((int)(curG / 255.0 * colorRightR / 255.0 * 255.0) << 16) | ((int)(curG / 255.0 * colorRightG / 255.0 * 255.0) << 8) | ((int)(curG / 255.0 * colorRightB / 255.0 * 255.0));
						}
					}
					// Accent
					else if(curR == curG) {
						if(colorAccent != null) {
							pixels[i] = (curA << 24) | ((int)(curB / 255.0 * colorAccentR / 255.0 * 255.0) << 16) | ((int)(curB / 255.0 * colorAccentG / 255.0 * 255.0) << 8) | ((int)(curB / 255.0 * colorAccentB / 255.0 * 255.0));
						}
					}
				}
			}
		}
				
		result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
		
		return result;
	}	
}
