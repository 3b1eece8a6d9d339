/*
 * Holds a user's summary counters and two privilege flags, each behind a getter and setter, along
 * with string code constants and a separator. The class itself never uses those constants; it only
 * exposes them to other code.
 */
package com.veldafen.bean;

/**
 * 用户冗余信息
 */
public class UserInfo {
    /**分隔符*/
    public static final String SEPARATOR = "_";
    /**用户积分*/
    public static final String INTEGRAL_SCORE = "1";
    /**平均星级*/
    public static final String AVG_STAR = "2";
    /**未读消息数*/
    public static final String NO_READ_MSG_COUNT = "3";
    /**里程数*/
    public static final String MILEAGE_COUNT = "4";
    /**未审核用户数*/
    public static final String UNCHECKED_USER_COUNT = "5";
    /**基础库审核权限*/
    public static final String BASE_CHECK_PRIVILEGE = "8";
    /**房屋中介权限*/
    public static final String HOUSE_AGENCY_PRIVILEGE = "9";
    /**
     * Counters are ints that default to 0 when not set; only the average star rating is a double,
     * so it can hold fractions such as 4.5.
     */
    int integral_score;			//用户积分
    double avg_star;			//平均星级
    int no_read_msg_count;		//未读消息数
    int mileage_count;			//登陆里程数
    int unchecked_user_count;	//未审核用户数
    /**
     * The getter is named hasBaseCheckPrivilege and the setter setBaseCheckPrivilege, so code
     * that pairs accessors by name will not match them.
     */
    boolean base_check_privilege;	//是否有基础库审核权限
    /**
     * Its getter uses the is prefix, isHouseAgencyPrivilege, so pairing accessors by name matches
     * it, unlike the base check flag above.
     */
    boolean house_agency_privilege; //是否有房屋中介权限

    public int getIntegralScore() {
        return integral_score;
    }

    public void setIntegralScore(int integral_score) {
        this.integral_score = integral_score;
    }

    public double getAvgStar() {
        return avg_star;
    }

    public void setAvgStar(double avg_star) {
        this.avg_star = avg_star;
    }

    public int getNoReadMsgCount() {
        return no_read_msg_count;
    }

    public void setNoReadMsgCount(int no_read_msg_count) {
        this.no_read_msg_count = no_read_msg_count;
    }

    public int getMileageCount() {
        return mileage_count;
    }

    public void setMileageCount(int mileage_count) {
        this.mileage_count = mileage_count;
    }

    public int getUncheckedUserCount() {
        return unchecked_user_count;
    }

    public void setUncheckedUserCount(int unchecked_user_count) {
        this.unchecked_user_count = unchecked_user_count;
    }

    /**
     * Returns false on a new instance, the boolean default, until setBaseCheckPrivilege changes
     * it.
     */
    public boolean hasBaseCheckPrivilege() {
        return base_check_privilege;
    }

    public void setBaseCheckPrivilege(boolean base_check_privilege) {
        this.base_check_privilege = base_check_privilege;
    }

    public boolean isHouseAgencyPrivilege() {
        return house_agency_privilege;
    }

    public void setHouseAgencyPrivilege(boolean house_agency_privilege) {
        this.house_agency_privilege = house_agency_privilege;
    }

    @Override
    public String toString() {
        // Prints the raw underscore field names rather than the accessor names, so the text
        // doesn't line up with getter names such as getIntegralScore.
        return "UserInfo{" +
                "integral_score=" + integral_score +
                ", avg_star=" + avg_star +
                ", no_read_msg_count=" + no_read_msg_count +
                ", mileage_count=" + mileage_count +
                ", unchecked_user_count=" + unchecked_user_count +
                ", base_check_privilege=" + base_check_privilege +
                ", house_agency_privilege=" + house_agency_privilege +
                '}';
    }
}
