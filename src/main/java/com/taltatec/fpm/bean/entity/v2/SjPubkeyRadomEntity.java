/*
 * Models an answer carrying two strings, pubKeyForPsw and randomStr, together with a status code
 * and a rel flag read through isRel(). Both strings are held as received, with no decoding or
 * checks. Unset values read null, false or 0.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjPubkeyRadomEntity {
    private Data data;
    private int status;
    private boolean rel;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    public static class Data {
        private String pubKeyForPsw;
        /**
         * Stored as plain text; this class neither generates nor validates it.
         */
        private String randomStr;

        public String getPubKeyForPsw() {
            return pubKeyForPsw;
        }
        public void setPubKeyForPsw(String pubKeyForPsw) {
            this.pubKeyForPsw = pubKeyForPsw;
        }

        public String getRandomStr() {
            return randomStr;
        }
        public void setRandomStr(String randomStr) {
            this.randomStr = randomStr;
        }
    }

}
