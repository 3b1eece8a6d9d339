/*
 * Groups two lists of ApplicationMenuDto, keyMenu and myAppMenu; the accessors store and return
 * the list references as given.
 */
package com.veldafen.guardcloud.bean.dto;

import java.util.List;

import base.BaseDto;

public class MenuDto extends BaseDto {

    private List<ApplicationMenuDto> keyMenu;
    private List<ApplicationMenuDto> myAppMenu;

    public List<ApplicationMenuDto> getKeyMenu() {
        return keyMenu;
    }

    public List<ApplicationMenuDto> getMyAppMenu() {
        return myAppMenu;
    }

    public void setKeyMenu(List<ApplicationMenuDto> keyMenu) {
        this.keyMenu = keyMenu;
    }

    public void setMyAppMenu(List<ApplicationMenuDto> myAppMenu) {
        this.myAppMenu = myAppMenu;
    }


    @Override
    public String toString() {
        // Each list prints through its own toString, or as the bare word null.
        return "{" +
                "\"myAppMenu\":" + myAppMenu +
                ", \"keyMenu\":" + keyMenu +
                '}';
    }
}
