/*
 * Pairs an int relaId with a nested Base64ImgVo holding one String jzzp.
 */
package com.taltatec.fpm.bean.entity.v2;

public class SjRentPhotoUpdateEntity {

    private int relaId;
    /**
     * Null until setBase64ImgVo is called, so getBase64ImgVo().getJzzp() throws
     * NullPointerException on a fresh instance.
     */
    private Base64ImgVo base64ImgVo;

    public int getRelaId() {
        return relaId;
    }

    public void setRelaId(int relaId) {
        this.relaId = relaId;
    }

    public Base64ImgVo getBase64ImgVo() {
        return base64ImgVo;
    }

    public void setBase64ImgVo(Base64ImgVo base64ImgVo) {
        this.base64ImgVo = base64ImgVo;
    }

    public static class Base64ImgVo {

        private String jzzp;

        public String getJzzp() {
            return jzzp;
        }

        public void setJzzp(String jzzp) {
            this.jzzp = jzzp;
        }
    }
}
