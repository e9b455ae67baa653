/*
 * Declares an empty final class with no members or behaviour.
 */
package com.mirivan.CCFuturama;

public final class Placeholder {
}
