/*
 * Abstract class with no members; it cannot be instantiated and adds nothing.
 */
package com.veldafen.guardcloud.utils;

public abstract class PlaceholderBaseTwo {
}
