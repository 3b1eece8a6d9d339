package com.brivono.idlibcore.sdk.exception;

/**
 * Reader SDK error with its error code.
 */
public class ReadException extends Exception {
    /**
     * Public and mutable; getErrCode returns this same field.
     */
    public int errCode;

    public ReadException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
