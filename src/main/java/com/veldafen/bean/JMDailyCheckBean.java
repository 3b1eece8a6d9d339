/*
 * Holds one daily inspection record of a unit: a relation id, the module and checklist text, and
 * two pairs of file-name and file-path strings. It also holds the check mode, the inspected unit
 * and the check time, plus the inspector's written findings. Every member is a private field with
 * a plain getter and setter. No method derives, validates or links one field to another.
 */
package com.veldafen.bean;

public class JMDailyCheckBean {
    private int relateId;
    /**
     * moudle and chcekList keep these spellings in the field, getter and setter, so any code or
     * mapping that refers to them must use the same spelling.
     */
    private String moudle;
    private String chcekList;
    /**
     * sceneFiles/sceneFilePaths and antiFiles/antiFilePaths are separate strings, and nothing here
     * keeps each name string in step with its path string.
     */
    private String sceneFiles;
    private String sceneFilePaths;
    private String antiFiles;
    private String antiFilePaths;
    /**
     * testMode, inspectedUnitId and existenceOfSecurityRisks are primitive ints, so an unset value
     * reads as 0 and cannot be told apart from a recorded 0.
     */
    private int testMode;
    private int inspectedUnitId;
    /**
     * The unit of checkTime is not fixed here; the value is stored and returned unchanged.
     */
    private long checkTime;

    private String rummager;//搜查人
    private String overallSituation;
    private String hiddenDanger;
    private String inspectedHeadOfUnitName;//受查单位负责人
    private String recorder;//记录人
    /**
     * No constants are defined for the values this int may take.
     */
    private int existenceOfSecurityRisks;//是否存在安全隐患
    /**
     * The four defence fields are plain strings, and no method here converts between them and the
     * JMPersonDefense, JMPhysicsDefense or JMSystemDefense types.
     */
    private String personDefense;
    private String physicsDefense;
    private String technicalDefense;//技防措施
    private String systemDefense;//制度措施

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public int getTestMode() {
        return testMode;
    }

    public void setTestMode(int testMode) {
        this.testMode = testMode;
    }

    public int getInspectedUnitId() {
        return inspectedUnitId;
    }

    public void setInspectedUnitId(int inspectedUnitId) {
        this.inspectedUnitId = inspectedUnitId;
    }

    public String getRummager() {
        return rummager;
    }

    public void setRummager(String rummager) {
        this.rummager = rummager;
    }

    public String getOverallSituation() {
        return overallSituation;
    }

    public void setOverallSituation(String overallSituation) {
        this.overallSituation = overallSituation;
    }

    public String getHiddenDanger() {
        return hiddenDanger;
    }

    public void setHiddenDanger(String hiddenDanger) {
        this.hiddenDanger = hiddenDanger;
    }

    public String getInspectedHeadOfUnitName() {
        return inspectedHeadOfUnitName;
    }

    public void setInspectedHeadOfUnitName(String inspectedHeadOfUnitName) {
        this.inspectedHeadOfUnitName = inspectedHeadOfUnitName;
    }

    public String getRecorder() {
        return recorder;
    }

    public void setRecorder(String recorder) {
        this.recorder = recorder;
    }

    public int getExistenceOfSecurityRisks() {
        return existenceOfSecurityRisks;
    }

    public void setExistenceOfSecurityRisks(int existenceOfSecurityRisks) {
        this.existenceOfSecurityRisks = existenceOfSecurityRisks;
    }

    public String getPersonDefense() {
        return personDefense;
    }

    public void setPersonDefense(String personDefense) {
        this.personDefense = personDefense;
    }

    public String getPhysicsDefense() {
        return physicsDefense;
    }

    public void setPhysicsDefense(String physicsDefense) {
        this.physicsDefense = physicsDefense;
    }

    public String getTechnicalDefense() {
        return technicalDefense;
    }

    public void setTechnicalDefense(String technicalDefense) {
        this.technicalDefense = technicalDefense;
    }

    public String getSystemDefense() {
        return systemDefense;
    }

    public void setSystemDefense(String systemDefense) {
        this.systemDefense = systemDefense;
    }

    public int getRelateId() {
        return relateId;
    }

    public void setRelateId(int relateId) {
        this.relateId = relateId;
    }

    public String getMoudle() {
        return moudle;
    }

    public void setMoudle(String moudle) {
        this.moudle = moudle;
    }

    public String getChcekList() {
        return chcekList;
    }

    public void setChcekList(String chcekList) {
        this.chcekList = chcekList;
    }

    public String getSceneFilePaths() {
        return sceneFilePaths;
    }

    public void setSceneFilePaths(String sceneFilePaths) {
        this.sceneFilePaths = sceneFilePaths;
    }

    public String getSceneFiles() {
        return sceneFiles;
    }

    public void setSceneFiles(String sceneFiles) {
        this.sceneFiles = sceneFiles;
    }

    public String getAntiFilePaths() {
        return antiFilePaths;
    }

    public void setAntiFilePaths(String antiFilePaths) {
        this.antiFilePaths = antiFilePaths;
    }

    public String getAntiFiles() {
        return antiFiles;
    }

    public void setAntiFiles(String antiFiles) {
        this.antiFiles = antiFiles;
    }
}
