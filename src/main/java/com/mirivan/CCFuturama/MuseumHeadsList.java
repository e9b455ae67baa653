/*
 * Holds a list of jars in insertion order. getHeads returns the field itself rather than a copy,
 * so callers' changes show up here, and addHead appends without checking for duplicates.
 */
package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.data.Jar;

import java.util.ArrayList;

final class MuseumHeadsList
{
    ArrayList<com.mirivan.CCFuturama.data.Jar> heads;
    private MuseumMyHeadsActivity activity;

    public MuseumHeadsList(MuseumMyHeadsActivity activity) {
        this.activity = activity;
        heads = new ArrayList<Jar>();
    }

    public final ArrayList<com.mirivan.CCFuturama.data.Jar> getHeads() {
        return heads;
    }

    public final void addHead(Jar head) {
        heads.add(head);
    }
}
