/*
 * Wraps one base64Image string set at construction, with no accessor exposing it.
 */
package com.taltatec.fpm.bean.entity.v2;

public class SjHuKouBuOCRImageEntity{
    private String base64Image;

    public SjHuKouBuOCRImageEntity(String base64Image) {
        this.base64Image = base64Image;
    }

}
