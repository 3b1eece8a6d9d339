/*
 * Network-request exception that passes a numeric code and a fixed message to AppException and
 * keeps an optional description. The code-only constructor sets the description to an empty
 * string. The other two embed the given description in the message, and one of them also keeps a
 * cause.
 */
package com.veldafen.guardcloud.http;

import com.veldafen.guardcloud.config.AppException;

import java.util.Locale;

public class HttpException extends AppException {

    private final String description;

    public HttpException(int code) {
        super("Network request exception.", code);
        this.description = "";
    }

    public HttpException(String description, int code) {
        // With %s, a null description prints as "null" in the message, while the description field
        // itself stays null.
        super(String.format(Locale.getDefault(), "Network request exception. msg description=%s;", description), code);
        this.description = description;
    }

    public HttpException(String description, Throwable throwable, int code) {
        super(String.format(Locale.getDefault(), "Network request exception. msg description=%s;", description), throwable, code);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
