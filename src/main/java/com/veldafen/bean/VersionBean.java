/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.veldafen.bean;

public class VersionBean {
}
