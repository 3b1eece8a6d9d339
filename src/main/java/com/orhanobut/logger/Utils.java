/*
 * Holds the null check that the logger classes apply to constructor and method arguments.
 */
package com.orhanobut.logger;

public abstract class Utils {
    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // The exception carries no message, so only the stack trace shows which argument was
            // null.
            throw new NullPointerException();
        }
        // Returning the reference lets callers check and assign in one step, e.g. this.handler =
        // Utils.checkNotNull(handler).
        return reference;
    }
}
