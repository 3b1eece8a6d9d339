/*
 * Serializable record of one unlock event: an int id, card number, serial and type, a community
 * id, time, person name, address and id card, a device address and port, a file name, and a
 * boolean flag. The int id defaults to 0, the flag to false and the strings to null.
 */
package com.taltatec.fpm.bean.models.v1;

import java.io.Serializable;

public class UnlockRecordModel implements Serializable {
    private int UnlockId;
    private String CardNum;
    private String CardSerial;
    private String CommId;
    /**
     * The card-type codes noted here match those noted in IcCardModel, so the two models' CardType
     * strings can be compared directly.
     */
    private String CardType;//1表示身份证卡，0表示IC卡
    private String UnlockTime;
    private String Name;
    private String Address;
    private String idCard;    //人员身份证号
    /**
     * Ip and Port are both strings, so code that opens a connection must turn Port into a number
     * and handle null or non-numeric text itself.
     */
    private String Ip;    //机身对应ip     app测试用
    private String Port;    //机身对应端口号  app测试用
    private String FileName;    //视频文件名，如有异常，Filename就有值
    /**
     * EnterFlag defaults to false when never set, and that default cannot be told apart from an
     * explicit false.
     */
    private boolean EnterFlag;//登记标识：房客登记为true，非房客登记为false


    public String getCardNum() {
        return CardNum;
    }

    public void setCardNum(String cardNum) {
        CardNum = cardNum;
    }

    public String getCardSerial() {
        return CardSerial;
    }

    public void setCardSerial(String cardSerial) {
        CardSerial = cardSerial;
    }

    public String getCommId() {
        return CommId;
    }

    public void setCommId(String commId) {
        CommId = commId;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public int getUnlockId() {
        return UnlockId;
    }

    public void setUnlockId(int unlockId) {
        UnlockId = unlockId;
    }

    public String getUnlockTime() {
        return UnlockTime;
    }

    public void setUnlockTime(String unlockTime) {
        UnlockTime = unlockTime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        Ip = ip;
    }


    public String getPort() {
        return Port;
    }

    public void setPort(String port) {
        Port = port;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public boolean isEnterFlag() {
        return EnterFlag;
    }

    public void setEnterFlag(boolean enterFlag) {
        EnterFlag = enterFlag;
    }

}
