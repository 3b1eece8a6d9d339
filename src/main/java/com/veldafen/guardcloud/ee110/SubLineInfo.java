package com.veldafen.guardcloud.ee110;

/**
 * A child entry of CaptureMainSubLineList (a sub line under a main line).
 */
public class SubLineInfo {
}
