package com.veldafen.guardcloud.ee110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Answer of the privilege query and of the upload: root/head and root/body/viosurveil/status
 * (0 under review, 1 passed, 2 refused).
 */
@XStreamAlias("root")
public class VerifyZebraCrossingPrivilegeBean {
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
        private Viosurveil viosurveil;

        public Viosurveil getViosurveil() {
            return viosurveil;
        }
    }

    @XStreamAlias("viosurveil")
    public static class Viosurveil {
        /**
         * Compare status as the strings "0", "1" and "2". Any level missing from the answer leaves
         * a null on the path to it.
         */
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
