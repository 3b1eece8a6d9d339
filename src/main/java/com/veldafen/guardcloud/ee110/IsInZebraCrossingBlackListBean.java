package com.veldafen.guardcloud.ee110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Answer of the black-list query: root/head and root/body/sfhmd (whether the user is on the list).
 */
@XStreamAlias("root")
public class IsInZebraCrossingBlackListBean {
    private Head head;
    private Body body;

    public Head getHead() {
        return head;
    }

    public Body getBody() {
        return body;
    }

    @XStreamAlias("body")
    public static class Body {
        /**
         * Kept as the text the XML carries. body is null when the answer has no body element.
         */
        private String sfhmd;

        public String getSfhmd() {
            return sfhmd;
        }
    }
}
