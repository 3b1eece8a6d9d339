package com.veldafen.data;

public class FileTransfer {

    public static interface ProgressListener {
    }
}
