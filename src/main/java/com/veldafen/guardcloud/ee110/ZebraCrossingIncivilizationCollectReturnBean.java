/*
 * XStream mapping of the collection-list reply, whose root element holds a head and a body. Inside
 * the body, repeated viosurveil elements appear without a wrapper and become a flat list. The list
 * activity parses the reply with xml2JavaBean, checks that the head code is "1", and only then
 * reads the body's items. Each item maps a short XML element name onto a readable field.
 */
package com.veldafen.guardcloud.ee110;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Maps the "root" element onto this class; without the alias the reply's top element would not
 * match it.
 */
@XStreamAlias("root")
public class ZebraCrossingIncivilizationCollectReturnBean {
    /**
     * Shared Head type; the list activity reads its code and message.
     */
    private Head head;
    private Body body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "VerifyZebraCrossingPrivilegeBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    @XStreamAlias("body")
    public class Body {
        /**
         * Implicit collection: each viosurveil child placed directly under body becomes one list
         * entry. refreshView copes with both a null and an empty list.
         */
        @XStreamImplicit(itemFieldName = "viosurveil")
        List<ZebraCrossingIncivilizationCollectItem> collectList;

        public List<ZebraCrossingIncivilizationCollectItem> getCollectList() {
            return collectList;
        }

        public void setCollectList(List<ZebraCrossingIncivilizationCollectItem> collectList) {
            this.collectList = collectList;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "collectList=" + collectList +
                    '}';
        }
    }

    /**
     * Each field below takes its value from the child element named in its alias.
     */
    @XStreamAlias("viosurveil")
    public class ZebraCrossingIncivilizationCollectItem {
        @XStreamAlias("hpzl")
        private String carCategory;
        @XStreamAlias("hphm")
        private String carPlateNumber;
        @XStreamAlias("wfsj")
        private String collectTime;
        @XStreamAlias("wfdd")
        private String locAddressCode;
        /**
         * locAddress is the text shown in the list row; locAddressCode is kept alongside it but
         * not displayed there.
         */
        @XStreamAlias("wfdz")
        private String locAddress;
        @XStreamAlias("wfxw")
        private String illegalCode;
        /**
         * A raw status code; the list shows it only after convertCheckStatusCode converts it.
         */
        @XStreamAlias("status")
        private String checkStatus;

        public String getCarCategory() {
            return carCategory;
        }

        public void setCarCategory(String carCategory) {
            this.carCategory = carCategory;
        }

        /**
         * An empty plate number on a lone item makes refreshView treat the whole page as empty.
         */
        public String getCarPlateNumber() {
            return carPlateNumber;
        }

        public void setCarPlateNumber(String carPlateNumber) {
            this.carPlateNumber = carPlateNumber;
        }

        public String getCollectTime() {
            return collectTime;
        }

        public void setCollectTime(String collectTime) {
            this.collectTime = collectTime;
        }

        public String getLocAddressCode() {
            return locAddressCode;
        }

        public void setLocAddressCode(String locAddressCode) {
            this.locAddressCode = locAddressCode;
        }

        public String getLocAddress() {
            return locAddress;
        }

        public void setLocAddress(String locAddress) {
            this.locAddress = locAddress;
        }

        public String getIllegalCode() {
            return illegalCode;
        }

        public void setIllegalCode(String illegalCode) {
            this.illegalCode = illegalCode;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        @Override
        public String toString() {
            return "ZebraCrossingIncivilizationCollectReturnBean{" +
                    "carCategory='" + carCategory + '\'' +
                    ", carPlateNumber='" + carPlateNumber + '\'' +
                    ", collectTime='" + collectTime + '\'' +
                    ", locAddressCode='" + locAddressCode + '\'' +
                    ", locAddress='" + locAddress + '\'' +
                    ", illegalCode='" + illegalCode + '\'' +
                    ", checkStatus='" + checkStatus + '\'' +
                    '}';
        }
    }
}
