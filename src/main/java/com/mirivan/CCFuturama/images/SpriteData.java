/*
 * Holds one sprite's bitmap and position, together with the SpeciesLayers passed in as its owner.
 */
package com.mirivan.CCFuturama.images;

import android.graphics.Bitmap;
import android.graphics.Point;

public final class SpriteData {

    private SpeciesLayers layers;
    Point position;

    Bitmap bitmap;
    public SpriteData(SpeciesLayers owner) {
        layers = owner;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap b) {
        bitmap = b;
    }

    public final void setPosition(Point p) {
        position = p;
    }

    public final Point getPosition() {
        return position;
    }

    /**
     * Frees the bitmap and clears both fields. The bitmap must be set first, or this throws
     * NullPointerException, and a second call throws as well.
     */
    public final void recycle() {
        bitmap.recycle();
        bitmap = null;
        position = null;
    }

}
