/*
 * Callback interface that receives a single string result through onResult.
 */
package com.mirivan.CCFuturama;

public interface StringCallback
{
    public void onResult(String string);
}
