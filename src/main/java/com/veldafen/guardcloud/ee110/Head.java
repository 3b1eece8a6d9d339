package com.veldafen.guardcloud.ee110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Head of the zebra-crossing service's XML answers: code "1" means success, message says why not.
 */
@XStreamAlias("head")
public class Head {
    /**
     * The code is text. Compare it with equals rather than parsing it as a number.
     */
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Both fields are printed, and a null prints as "null", so a failed head reads fully.
        return "Head{code='" + code + "', message='" + message + "'}";
    }
}
