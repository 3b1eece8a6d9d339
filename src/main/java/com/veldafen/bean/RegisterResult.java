/*
 * Carries one boolean success flag, which reads false unless it was set.
 */
package com.veldafen.bean;

public class RegisterResult {

    private boolean success;

    public boolean getSuccess() { return success; }
}
