/*
 * Read-only record of a card photo, a similarity string and four status codes. The codes are boxed
 * Integers, so each getter returns null when the value was never set, and a caller unboxing one
 * into int must check for null first.
 */
package com.veldafen.bean;

public class CollectionPersons {

    private java.lang.String cardPhoto;
    private Integer idCheckStatus;
    private Integer pairresult;
    private java.lang.String pairsimilarity;
    private Integer wfStatus;
    private Integer ztStatus;

    public java.lang.String getCardPhoto() { return cardPhoto; }

    public Integer getIdCheckStatus() { return idCheckStatus; }

    public Integer getPairresult() { return pairresult; }

    public java.lang.String getPairsimilarity() { return pairsimilarity; }

    public Integer getWfStatus() { return wfStatus; }

    public Integer getZtStatus() { return ztStatus; }
}
