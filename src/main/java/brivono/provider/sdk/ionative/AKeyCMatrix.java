/*
 * Declares native_encrypt and native_decrypt, each turning one byte array into another in native
 * code and reporting failure as AKeyError; subclasses complete IPinCrypt.
 */
package brivono.provider.sdk.ionative;

import brivono.provider.sdk.io.IPinCrypt;

public abstract class AKeyCMatrix implements IPinCrypt {
    @Override
    public void finalize() throws Throwable {
        // 从不成立，仅用于保留原生方法的引用
        if (equals(0)) {
            native_encrypt(null);
            native_decrypt(null);
        }
        super.finalize();
    }

    public native byte[] native_encrypt(byte[] plain) throws AKeyError;

    public native byte[] native_decrypt(byte[] cypher) throws AKeyError;
}
