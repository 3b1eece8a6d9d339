/*
 * Plain data holder of thirteen string fields, each null until assigned and each paired with a
 * getter and setter that read or write it without any check. The fields are also public, so
 * callers can skip the accessors, and both routes reach the same value.
 */
package com.taltatec.fpm.bean.models.v1;

public class CommunityCollectionModel {

    /**
     * Every field here starts as null, so each getter returns null for any field that no setter or
     * direct write has filled.
     */
    public String fwxz;//房屋性质
    public String sfczw;//是否出租屋
    public String fwlb;//房屋类别
    public String fwxzh;//房屋楼栋编码
    public String fwyt;//房屋用途
    public String fwjg;//房屋结构
    public String fdzjlx;//房东证件类型
    public String fdzjhm;//证件号码
    public String fdxm;//房东姓名
    public String fdlxfs;//房东联系方式
    public String userid;//用户id
    public String username;//用户名称
    public String dzbm;

    public String getFwxz() {
        return fwxz;
    }

    public void setFwxz(String fwxz) {
        this.fwxz = fwxz;
    }

    public String getSfczw() {
        return sfczw;
    }

    public void setSfczw(String sfczw) {
        this.sfczw = sfczw;
    }

    public String getFwlb() {
        return fwlb;
    }

    public void setFwlb(String fwlb) {
        this.fwlb = fwlb;
    }

    public String getFwxzh() {
        return fwxzh;
    }

    public void setFwxzh(String fwxzh) {
        this.fwxzh = fwxzh;
    }

    public String getFwyt() {
        return fwyt;
    }

    public void setFwyt(String fwyt) {
        this.fwyt = fwyt;
    }

    public String getFwjg() {
        return fwjg;
    }

    public void setFwjg(String fwjg) {
        this.fwjg = fwjg;
    }

    public String getFdzjlx() {
        return fdzjlx;
    }

    public void setFdzjlx(String fdzjlx) {
        this.fdzjlx = fdzjlx;
    }

    public String getFdzjhm() {
        return fdzjhm;
    }

    public void setFdzjhm(String fdzjhm) {
        this.fdzjhm = fdzjhm;
    }

    public String getFdxm() {
        return fdxm;
    }

    public void setFdxm(String fdxm) {
        this.fdxm = fdxm;
    }

    public String getFdlxfs() {
        return fdlxfs;
    }

    public void setFdlxfs(String fdlxfs) {
        this.fdlxfs = fdlxfs;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDzbm() {
        return dzbm;
    }

    /**
     * Setters store the given reference as it is, including null or an empty string, with no
     * trimming or validation.
     */
    public void setDzbm(String dzbm) {
        this.dzbm = dzbm;
    }
}
