/*
 * Encrypts a password with an RSA public key, prefixing the random string from setParams and
 * appending an MD5 of random string plus password. Call setParams before encode, because both
 * values start empty.
 */
package com.taltatec.fpm.utils;

import com.taltatec.fpm.utils.encoder.RSAUtils;

public class RSAEncodeTool {

    private String publicKey = "";
    private String randomStr = "";

    public void setParams(String publicKey, String randomStr) {
        this.publicKey = publicKey;
        this.randomStr = randomStr;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public String encode(String pwd) {
        String md5str = MD5Utils.encryptData(randomStr + pwd);
        // Each "+" in the ciphertext becomes "%2B" so it is not read as a space under URL form
        // decoding.
        return RSAUtils.encryptByPublicKey(randomStr + pwd + md5str, publicKey).replaceAll("\\+", "%2B");
    }
}
