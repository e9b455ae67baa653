package com.mirivan.CCFuturama;

/**
 * Effects passed to mainManager.playSound. Reordering changes each constant's ordinal.
 */
public enum SoundEffect {
    Beep,
    Bubbles,
    BuilderStarted,
    BuilderMainMenu,
    Click3,
    Click4,
    Humm1,
    JarFill,
    MuseumEntry,
    Swipe1,
    Swipe2,
    Swipe3,
    Swipe4,
    Swipe5,
    Swipe6;
}
