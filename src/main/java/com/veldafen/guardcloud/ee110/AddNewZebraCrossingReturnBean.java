package com.veldafen.guardcloud.ee110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Answer of the new-crossing report: root/head and root/body/code, the new crossing's code.
 */
@XStreamAlias("root")
public class AddNewZebraCrossingReturnBean {
    private Head head;
    /**
     * XStream leaves body null when the answer has no body element. So check head before reading
     * the code.
     */
    private Body body;

    public Head getHead() {
        return head;
    }

    public Body getBody() {
        return body;
    }

    @XStreamAlias("body")
    public static class Body {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
