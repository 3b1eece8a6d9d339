/*
 * Bundles commId, roleCode and userId strings fixed by the constructor; with no accessors, only
 * reflection reads them.
 */
package com.taltatec.fpm.bean.entity.v2;

public class SjGetCityDirectEntity {

    private String commId;
    private String roleCode;
    private String userId;

    public SjGetCityDirectEntity(String commId, String roleCode, String userId) {
        this.commId = commId;
        this.roleCode = roleCode;
        this.userId = userId;
    }
}
