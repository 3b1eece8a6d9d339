/*
 * Adds one GuestDetailModel to a JsonEntity, plus a separate photo string.
 */
package com.taltatec.fpm.bean.entity.v1;

import com.taltatec.fpm.bean.models.v1.GuestDetailModel;

public class GuestDetailJsonEntity extends JsonEntity {
    private GuestDetailModel data;
    /**
     * This field is kept outside the detail model and set on its own. Its name is used as it
     * stands.
     */
    private String LastestPhoto;

    public GuestDetailModel getData() {
        return data;
    }

    public void setData(GuestDetailModel data) {
        this.data = data;
    }

    public String getLastestPhoto() {
        return LastestPhoto;
    }

    public void setLastestPhoto(String lastestPhoto) {
        LastestPhoto = lastestPhoto;
    }
}
