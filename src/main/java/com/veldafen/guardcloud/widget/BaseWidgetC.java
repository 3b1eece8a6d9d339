/*
 * Empty abstract class; it declares no fields, methods or constructors.
 */
package com.veldafen.guardcloud.widget;

public abstract class BaseWidgetC {
}
