package com.taltatec.fpm.bean.entity.v2;

import com.taltatec.fpm.bean.models.v2.SjBaiduIDOcrModel;

/**
 * Answer of the household-register OCR: status, rel and the recognised fields.
 */
public class SjBaiduIDOcrResultEntity {
    public int status;
    public boolean rel;
    public String message;
    /**
     * data has no getter, so read the public field, which is null when the answer has no data key.
     */
    public SjBaiduIDOcrModel data;

    public int getStatus() {
        return status;
    }

    public boolean getRel() {
        return rel;
    }

    public String getMessage() {
        return message;
    }
}
