/*
 * Plain holder for one show's title, description, episode and the URLs of its content and
 * thumbnail, with no behaviour.
 */
package com.mirivan.CCFuturama.data;

public final class ShowInfo
{

    //////////////////////////////////////////////////////////////////////////
    // Fields

    public String title;
    public String description;
    public String episode;
    public String contentUrl;
    public String thumbnailUrl;
}
