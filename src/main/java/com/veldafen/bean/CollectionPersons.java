package com.veldafen.bean;

public class CollectionPersons {

    private java.lang.String cardPhoto;
    private int idCheckStatus;
    private int pairresult;
    private java.lang.String pairsimilarity;
    private int wfStatus;
    private int ztStatus;

    public java.lang.String getCardPhoto() { return cardPhoto; }

    public int getIdCheckStatus() { return idCheckStatus; }

    public int getPairresult() { return pairresult; }

    public java.lang.String getPairsimilarity() { return pairsimilarity; }

    public int getWfStatus() { return wfStatus; }

    public int getZtStatus() { return ztStatus; }
}
