/*
 * Records nine rule-and-procedure checks for a site, each a field with a plain getter and setter
 * and no logic. The checks cover rules posted and in force, emergency plans, patrol records,
 * reward and penalty, reporting, safety training, fire and flood control, and security management.
 */
package com.veldafen.bean;

/**
 * 制度措施
 */
public class JMSystemDefense {

    /**
     * This is the only Integer among the nine fields, so its getter returns null until set while
     * the eight int fields read 0. Unboxing a null result into int throws NullPointerException.
     */
    private Integer systemNotWorkable;//制度是否悬挂在墙上、并便于查看
    /**
     * The class defines no constants or coding for the values of these int items.
     */
    private int notContingencyPlan;//是否制定反恐、防爆炸、防盗抢和安全生产事故应急预案
    private int notPatrolRecordSystem;//是否执行巡查检查记录
    private int notRewardAndPunishSystem;//是否执行奖惩制度
    private int notReportSystem;//是否执行报告制度
    private int notSafetyEducationSystem;//是否执行安全教育培训制度
    private int notFireControlManagementSystem;//是否实行防火、防汛等制度
    private int notSecurityManagementSystem;//是否实行安防制度
    /**
     * Stored separately from systemNotWorkable, although both comments concern rules being put up
     * on the wall; nothing keeps the two in agreement.
     */
    private int systemNotWallRun;//各项制度是否上墙运行


    public int getNotSecurityManagementSystem() {
        return notSecurityManagementSystem;
    }

    public void setNotSecurityManagementSystem(int notSecurityManagementSystem) {
        this.notSecurityManagementSystem = notSecurityManagementSystem;
    }

    public int getNotFireControlManagementSystem() {
        return notFireControlManagementSystem;
    }

    public void setNotFireControlManagementSystem(int notFireControlManagementSystem) {
        this.notFireControlManagementSystem = notFireControlManagementSystem;
    }

    public int getNotSafetyEducationSystem() {
        return notSafetyEducationSystem;
    }

    public void setNotSafetyEducationSystem(int notSafetyEducationSystem) {
        this.notSafetyEducationSystem = notSafetyEducationSystem;
    }

    public int getNotReportSystem() {
        return notReportSystem;
    }

    public void setNotReportSystem(int notReportSystem) {
        this.notReportSystem = notReportSystem;
    }

    public int getNotRewardAndPunishSystem() {
        return notRewardAndPunishSystem;
    }

    public void setNotRewardAndPunishSystem(int notRewardAndPunishSystem) {
        this.notRewardAndPunishSystem = notRewardAndPunishSystem;
    }

    public int getNotPatrolRecordSystem() {
        return notPatrolRecordSystem;
    }

    public void setNotPatrolRecordSystem(int notPatrolRecordSystem) {
        this.notPatrolRecordSystem = notPatrolRecordSystem;
    }

    public int getNotContingencyPlan() {
        return notContingencyPlan;
    }

    public void setNotContingencyPlan(int notContingencyPlan) {
        this.notContingencyPlan = notContingencyPlan;
    }

    public int getSystemNotWallRun() {
        return systemNotWallRun;
    }

    public void setSystemNotWallRun(int systemNotWallRun) {
        this.systemNotWallRun = systemNotWallRun;
    }

    public Integer getSystemNotWorkable() {
        return systemNotWorkable;
    }

    public void setSystemNotWorkable(Integer systemNotWorkable) {
        this.systemNotWorkable = systemNotWorkable;
    }
}
