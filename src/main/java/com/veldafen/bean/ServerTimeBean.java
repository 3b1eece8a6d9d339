/*
 * Holds one long timestamp that reads 0 until set; this class does not fix its unit.
 */
package com.veldafen.bean;

public class ServerTimeBean {

    private long timestamp;

    public long getTimestamp() { return timestamp; }
}
