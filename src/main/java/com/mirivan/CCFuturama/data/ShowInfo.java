package com.mirivan.CCFuturama.data;

/**
 * Five string slots with no behaviour.
 */
public final class ShowInfo
{

    //////////////////////////////////////////////////////////////////////////
    // Fields

    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
}
