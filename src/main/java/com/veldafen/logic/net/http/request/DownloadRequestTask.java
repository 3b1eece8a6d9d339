/*
 * Declares a type with no fields or methods.
 */
package com.veldafen.logic.net.http.request;

public class DownloadRequestTask {
}
