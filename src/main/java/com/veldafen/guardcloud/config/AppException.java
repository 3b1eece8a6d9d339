/*
 * Unchecked exception that carries an integer error code. Every constructor formats its message as
 * "errorMsg=..., errorCode=...;" in the device's default locale, and getErrorCode reads the code
 * back.
 */
package com.veldafen.guardcloud.config;

import java.util.Locale;

public class AppException extends RuntimeException {

    private final int errorCode;

    public AppException(int errorCode) {
        super(String.format(Locale.getDefault(), "errorMsg=An exception occurred while the application was running, errorCode=%d;", errorCode));
        this.errorCode = errorCode;
    }

    public AppException(String message, int errorCode) {
        super(String.format(Locale.getDefault(), "errorMsg=%s, errorCode=%d;", message, errorCode));
        this.errorCode = errorCode;
    }

    public AppException(String message, Throwable cause, int errorCode) {
        super(String.format(Locale.getDefault(), "errorMsg=%s, errorCode=%d;", message, errorCode), cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
