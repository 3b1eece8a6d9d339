package com.veldafen.data;

public class DataNotifier {

    public static interface DataResponseListener {
    }
}
