/*
 * Holds residual and total integral values as Strings, so any arithmetic on them needs parsing
 * first.
 */
package com.veldafen.bean;

public class ScoreIntegral {

    private java.lang.String residualIntegral;
    private java.lang.String totalIntegral;

    public java.lang.String getResidualIntegral() { return residualIntegral; }

    public java.lang.String getTotalIntegral() { return totalIntegral; }
}
