// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/** What an overlay is made from; a map makes the overlay when the options are added to it. */
public abstract class OverlayOptions {

    android.os.Bundle extraInfo;
    int zIndex;

    abstract com.baidu.mapapi.map.Overlay create();
}
