package com.veldafen.guardcloud.ee110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Query condition of the collect-list request: the collector's ID number and the page.
 */
public class ZebraCrossingIncivilizationCollectBean {
    /**
     * The XML element is sfzhm, not the field name. Page values go out as strings, such as "1" and
     * "10".
     */
    @XStreamAlias("sfzhm")
    String idCardNumber;
    @XStreamAlias("pageNo")
    String pageNo;
    @XStreamAlias("pageSize")
    String pageSize;

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
