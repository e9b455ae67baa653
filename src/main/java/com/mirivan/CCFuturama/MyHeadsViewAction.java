/*
 * Two actions, each carrying a fixed integer code. fromValue maps 0 and 1 back to them and returns
 * null for any other code, so callers must handle null.
 */
package com.mirivan.CCFuturama;

public enum MyHeadsViewAction {

    MyHeadsViewActionViewHeads(0),
    MyHeadsViewActionAddJarsToExhibit(1);

    private int value;

    private MyHeadsViewAction(int value) {
        this.value = value;
    }
    
    public static MyHeadsViewAction fromValue(int value) {
        switch (value) {
            case 0:
                return MyHeadsViewActionViewHeads;
            case 1:
                return MyHeadsViewActionAddJarsToExhibit;
            default:
                return null;
        }
    }
    
    public int getValue() {
        return value;
    }
}
