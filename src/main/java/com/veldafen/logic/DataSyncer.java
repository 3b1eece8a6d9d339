package com.veldafen.logic;

public class DataSyncer {

    public void syncData(android.content.Context a0) { }

    public void uploadLocation(android.content.Context a0) { }
}
