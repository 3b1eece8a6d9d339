/*
 * Holds a scrap collection station checklist of seven int items, each with only a plain getter and
 * setter. The items cover sale inspection, delivery registration, stock checks, purchase handling,
 * reports of large or suspect deals, 30-day video retention and fire equipment.
 */
package com.veldafen.bean;

/**
 *
 * 废品收购站问题清单
 */
public class JMScrapMetalBean {

    /**
     * As primitive ints, all seven read 0 until set, so a missing answer and a recorded 0 look the
     * same.
     */
    private int cargoInspectionSystem;//交售查验是否执行
    private int recordRegistrationSystem;//进出单位派遣送货登记是否执行
    private int verificationRegistrationSystem;//定期检验核查废品仓存是否核对
    private int scrapMetalAcquisitionNotIn;// 废品经营收购进出是否规范
    /**
     * Like the others this is a single int, and the class gives no coding for which value marks a
     * report as made.
     */
    private int reportPublicSecurityOrgan; // 大额、可疑交易是否按规定向公安机关报告
    /**
     * The 30 days appear only in the name and comment; nothing here measures retention.
     */
    private int monitorSaveMoreThanThirtyDay;// 废监控视频是否保存30天
    private int fireFightingEquipment;// 消防设施存在缺失或过期

    public int getCargoInspectionSystem() {
        return cargoInspectionSystem;
    }

    public void setCargoInspectionSystem(int cargoInspectionSystem) {
        this.cargoInspectionSystem = cargoInspectionSystem;
    }

    public int getRecordRegistrationSystem() {
        return recordRegistrationSystem;
    }

    public void setRecordRegistrationSystem(int recordRegistrationSystem) {
        this.recordRegistrationSystem = recordRegistrationSystem;
    }

    public int getVerificationRegistrationSystem() {
        return verificationRegistrationSystem;
    }

    public void setVerificationRegistrationSystem(int verificationRegistrationSystem) {
        this.verificationRegistrationSystem = verificationRegistrationSystem;
    }

    public int getScrapMetalAcquisitionNotIn() {
        return scrapMetalAcquisitionNotIn;
    }

    public void setScrapMetalAcquisitionNotIn(int scrapMetalAcquisitionNotIn) {
        this.scrapMetalAcquisitionNotIn = scrapMetalAcquisitionNotIn;
    }

    public int getReportPublicSecurityOrgan() {
        return reportPublicSecurityOrgan;
    }

    public void setReportPublicSecurityOrgan(int reportPublicSecurityOrgan) {
        this.reportPublicSecurityOrgan = reportPublicSecurityOrgan;
    }

    public int getMonitorSaveMoreThanThirtyDay() {
        return monitorSaveMoreThanThirtyDay;
    }

    public void setMonitorSaveMoreThanThirtyDay(int monitorSaveMoreThanThirtyDay) {
        this.monitorSaveMoreThanThirtyDay = monitorSaveMoreThanThirtyDay;
    }

    public int getFireFightingEquipment() {
        return fireFightingEquipment;
    }

    public void setFireFightingEquipment(int fireFightingEquipment) {
        this.fireFightingEquipment = fireFightingEquipment;
    }
}
