/*
 * Declares byte-array encrypt and decrypt calls, either of which may fail with AKeyException.
 */
package brivono.provider.sdk.io;

public abstract interface IPinCrypt {

    public abstract byte[] encrypt(byte[] bytes) throws AKeyException;

    public abstract byte[] decrypt(byte[] bytes) throws AKeyException;
}
