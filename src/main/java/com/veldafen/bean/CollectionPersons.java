package com.veldafen.bean;

public class CollectionPersons {

    public java.lang.String getCardPhoto() { return null; }

    public int getIdCheckStatus() { return 0; }

    public java.lang.String getPairresult() { return null; }

    public java.lang.String getPairsimilarity() { return null; }

    public int getWfStatus() { return 0; }

    public int getZtStatus() { return 0; }
}
