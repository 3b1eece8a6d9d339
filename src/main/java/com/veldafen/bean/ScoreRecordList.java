/*
 * Wraps a list of ScoreRecordCell results, returned as stored and possibly null.
 */
package com.veldafen.bean;

public class ScoreRecordList {

    private java.util.List<com.veldafen.bean.ScoreRecordCell> results;

    public java.util.List<com.veldafen.bean.ScoreRecordCell> getResults() { return results; }
}
