/*
 * Category tree node holding a code, a name, a check flag for selection, and a chlidren list of
 * nested TaskCategoryBean nodes.
 */
package com.veldafen.bean;

import java.util.List;

public class TaskCategoryBean {

    private boolean check;
    /**
     * The list is read through getChlidren, matching this spelling; it has no setter and may be
     * null at any level.
     */
    private List<TaskCategoryBean> chlidren;
    private String code;
    private String name;

    public List<TaskCategoryBean> getChlidren() {
        return chlidren;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
