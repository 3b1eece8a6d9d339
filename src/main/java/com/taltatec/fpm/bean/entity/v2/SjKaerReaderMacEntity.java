/*
 * Carries equipMac, equipName and userId strings set by the constructor; no getters or setters, so
 * only reflection reads them.
 */
package com.taltatec.fpm.bean.entity.v2;

public class SjKaerReaderMacEntity {
    private String equipMac;
    private String equipName;
    private String userId;

    public SjKaerReaderMacEntity(String equipMac, String equipName, String userId) {
        this.equipMac = equipMac;
        this.equipName = equipName;
        this.userId = userId;
    }
}
