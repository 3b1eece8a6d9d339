package com.veldafen.guardcloud.ee110;

import com.veldafen.bean.FilesInfo;

/**
 * A remote file shown by EE110RemoteThumbAdapter.
 */
public class EE110FileModel {
    /**
     * Null until something assigns it; this class offers no setter.
     */
    private FilesInfo fileModel;

    public FilesInfo getFileModel() {
        return fileModel;
    }
}
