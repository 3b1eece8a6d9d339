/*
 * Records four guard checks for a gas station as int fields with plain getters and setters: on
 * duty, certification, dress and daily training.
 */
package com.veldafen.bean;

/**
 * 加油站保安----人防措施
 */
public class JMPersonDefense {

    /**
     * Every name is phrased with Not, but the class fixes no value coding. As primitives, all four
     * read 0 until set.
     */
    private int securityGuardNotOnDuty;//保安是否按规定在岗
    private int securityGuardNotDocuments;//保安是否按规定持证
    private int securityGuardNotDressCode;//保安是否按规定着装
    private int securityGuardNotDailyTraining;//保安是否规范开展日常训练

    public int getSecurityGuardNotOnDuty() {
        return securityGuardNotOnDuty;
    }

    public void setSecurityGuardNotOnDuty(int securityGuardNotOnDuty) {
        this.securityGuardNotOnDuty = securityGuardNotOnDuty;
    }

    public int getSecurityGuardNotDocuments() {
        return securityGuardNotDocuments;
    }

    public void setSecurityGuardNotDocuments(int securityGuardNotDocuments) {
        this.securityGuardNotDocuments = securityGuardNotDocuments;
    }

    public int getSecurityGuardNotDressCode() {
        return securityGuardNotDressCode;
    }

    public void setSecurityGuardNotDressCode(int securityGuardNotDressCode) {
        this.securityGuardNotDressCode = securityGuardNotDressCode;
    }

    public int getSecurityGuardNotDailyTraining() {
        return securityGuardNotDailyTraining;
    }

    public void setSecurityGuardNotDailyTraining(int securityGuardNotDailyTraining) {
        this.securityGuardNotDailyTraining = securityGuardNotDailyTraining;
    }
}
