/*
 * Stand-in for the vendor's ID reader error: carries the key SDK's error and its code.
 */
package impl.idreader.base.error;

import brivono.provider.sdk.io.AKeyException;

public class IDReaderException extends Exception {
    public AKeyException cause;

    public IDReaderException(AKeyException cause) {
        super(cause.getMessage(), cause);
        this.cause = cause;
    }

    public int getErrorCode() {
        return cause.getErrorCode();
    }
}
