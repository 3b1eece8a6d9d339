/*
 * Holds a gas station checklist as eleven int items, one per inspected point, such as smoking on
 * site, bulk fuel containers, fire equipment, cash on hand, video retention and drills. Each field
 * has only a plain getter and setter, and the class defines no coding for the values.
 */
package com.veldafen.bean;

/**
 * 加油站问题清单
 */
public class JMGasBean {

    /**
     * Each item is a primitive int, so a new object reports 0 for every point until it is set. An
     * item left unset cannot be told apart from one recorded as 0.
     */
    private int inGasStationSmok;//在加油站内吸烟
    private int petrolInBulkNorm;// 散装汽油未规范盛装
    private int fireApparatusFullyEquipped;// 消防器材未配备齐全
    /**
     * The 3000 limit lives only in the name and comment; no code here compares cash amounts.
     */
    private int cashCantMoreThanThreeThousand;// 现金余额每日不能超过3000元
    private int outsideTheVehicle;// 为车外加油
    private int flameCooking;// 加油站内明火作业
    /**
     * Some names describe a fault (inGasStationSmok, flameCooking) and others a requirement
     * (videoSaveNinetyDay, installSpeedBumps). The class stores both alike and gives no rule for
     * which value marks a problem.
     */
    private int videoSaveNinetyDay;// 视频录像是否保存90天
    private int probeClearAndCover;//探头是否齐全，有无罩盖清洁
    private int fireEquipmentExpired;//灭火器是否在有效期内
    private int installSpeedBumps;//是否安置减速带
    private int emergencyDrill;//是否定期开展加油站突发事故安全演练

    public int getFireApparatusFullyEquipped() {
        return fireApparatusFullyEquipped;
    }

    public void setFireApparatusFullyEquipped(int fireApparatusFullyEquipped) {
        this.fireApparatusFullyEquipped = fireApparatusFullyEquipped;
    }

    public int getVideoSaveNinetyDay() {
        return videoSaveNinetyDay;
    }

    public void setVideoSaveNinetyDay(int videoSaveNinetyDay) {
        this.videoSaveNinetyDay = videoSaveNinetyDay;
    }

    public int getProbeClearAndCover() {
        return probeClearAndCover;
    }

    public void setProbeClearAndCover(int probeClearAndCover) {
        this.probeClearAndCover = probeClearAndCover;
    }

    public int getInGasStationSmok() {
        return inGasStationSmok;
    }

    public void setInGasStationSmok(int inGasStationSmok) {
        this.inGasStationSmok = inGasStationSmok;
    }

    public int getPetrolInBulkNorm() {
        return petrolInBulkNorm;
    }

    public void setPetrolInBulkNorm(int petrolInBulkNorm) {
        this.petrolInBulkNorm = petrolInBulkNorm;
    }

    public int getCashCantMoreThanThreeThousand() {
        return cashCantMoreThanThreeThousand;
    }

    public void setCashCantMoreThanThreeThousand(int cashCantMoreThanThreeThousand) {
        this.cashCantMoreThanThreeThousand = cashCantMoreThanThreeThousand;
    }

    public int getOutsideTheVehicle() {
        return outsideTheVehicle;
    }

    public void setOutsideTheVehicle(int outsideTheVehicle) {
        this.outsideTheVehicle = outsideTheVehicle;
    }

    public int getFlameCooking() {
        return flameCooking;
    }

    public void setFlameCooking(int flameCooking) {
        this.flameCooking = flameCooking;
    }

    public int getFireEquipmentExpired() {
        return fireEquipmentExpired;
    }

    public void setFireEquipmentExpired(int fireEquipmentExpired) {
        this.fireEquipmentExpired = fireEquipmentExpired;
    }

    public int getInstallSpeedBumps() {
        return installSpeedBumps;
    }

    public void setInstallSpeedBumps(int installSpeedBumps) {
        this.installSpeedBumps = installSpeedBumps;
    }

    public int getEmergencyDrill() {
        return emergencyDrill;
    }

    public void setEmergencyDrill(int emergencyDrill) {
        this.emergencyDrill = emergencyDrill;
    }
}
