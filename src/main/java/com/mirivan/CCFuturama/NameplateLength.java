/*
 * A single constant whose maximum nameplate text length is fixed at 15.
 */
package com.mirivan.CCFuturama;

public enum NameplateLength
{
	NameplateText;

    private int maxLength = 15;

    public final int getMaxLength()
    {
        return maxLength;
    }
}
