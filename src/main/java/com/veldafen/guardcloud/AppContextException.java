package com.veldafen.guardcloud;

/**
 * Thrown by GuardCloudApplication.getAppContext() when no application instance exists yet.
 */
public class AppContextException extends RuntimeException {

    /**
     * This is unchecked, so callers need not declare it or catch it.
     */
    public AppContextException(String message) {
        super(message);
    }
}
