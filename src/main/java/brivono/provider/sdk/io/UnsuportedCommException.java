/*
 * Checked exception for a communication type that is not supported; getMessage always returns the
 * same fixed text.
 */
package brivono.provider.sdk.io;

public class UnsuportedCommException extends Exception {

    public static final long serialVersionUID = -2599315087710568173L;

    @Override
    public String getMessage() {

        // Fixed text meaning "unsupported communication type".
        return "不支持的通讯类型";
    }
}
