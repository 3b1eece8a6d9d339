/*
 * Read-only record of a creation time, an exchange value and a money amount, all kept as text,
 * plus an int status; each is exposed through a getter only.
 */
package com.veldafen.bean;

public class UserRedPacket {

    private java.lang.String createdTime;
    private java.lang.String exchange;
    private java.lang.String money;
    private int status;

    public java.lang.String getCreatedTime() { return createdTime; }

    public java.lang.String getExchange() { return exchange; }

    public java.lang.String getMoney() { return money; }

    public int getStatus() { return status; }
}
