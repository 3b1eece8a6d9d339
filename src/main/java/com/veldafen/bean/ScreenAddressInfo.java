/*
 * Holds one address-linked record for the screen display: organisation, management team, standard
 * address, the responsible people and their phones, creator details, a viewer count and several
 * type and flag values. Every field is private and is reached only through its setter and getter,
 * which store and return values unchanged. No toString, equals or hashCode is defined, so the
 * Object defaults apply.
 */
package com.veldafen.bean;

/**
 * 大屏 楼盘群众实体
 */
public class ScreenAddressInfo {

    /**
     * Plain int record number that stays 0 until set, so a 0 cannot be told apart from an unset
     * id.
     */
    private int id; //"帮扶责任人记录编号",
    private String orgName; //"单位名称",
    private String manage; //"四标管理团队",
    private String standardAddress; //"标准地址",
    private String leader; //"是否走亲哕帮责任人（姓名）",
    private String user;  //"是否是帮扶责任人（姓名）",
    private String userPhone; //"群众联系电话",
    /**
     * Stored as a long with no unit or conversion applied here; whatever the source sends is kept
     * as is.
     */
    private long updatedTime; //"更新时间",
    private String creator; //"创建人",
    private int createUserId; //"创建人ID",
    private int num; //"查看人数量",
    private String ledName; //"是否出租屋"
    private String leaderPhone; //走亲帮呼责任人电话"
    private String informationType; //"帮扶对象类型（登记信息类型）",
    /**
     * isImportant and isOffice are ints rather than booleans, and the setters accept any value, so
     * the meaning of each number is set by whoever fills the bean.
     */
    private int isImportant; //"帮扶对象是否重点人",
    private int isOffice; //"帮扶对象是否清单走访"

    /**
     * Setters come first, in field order, followed by getters in the same order. None of them
     * validates input, so null strings and negative numbers are stored unchanged.
     */
    public void setId(int id){
        this.id = id;
    }
    public void setOrgName(String orgName){
        this.orgName = orgName;
    }
    public void setManage(String manage){
        this.manage = manage;
    }
    public void setStandardAddress(String standardAddress){
        this.standardAddress = standardAddress;
    }
    public void setLeader(String leader){
        this.leader = leader;
    }
    public void setUser(String user){
        this.user = user;
    }
    public void setUserPhone(String userPhone){
        this.userPhone = userPhone;
    }
    public void setUpdatedTime(long updatedTime){
        this.updatedTime = updatedTime;
    }
    public void setCreator(String creator){
        this.creator = creator;
    }
    public void setCreateUserId(int createUserId){
        this.createUserId = createUserId;
    }
    public void setNum(int num){
        this.num = num;
    }
    public void setLedName(String ledName){
        this.ledName = ledName;
    }
    public void setLeaderPhone(String leaderPhone){
        this.leaderPhone = leaderPhone;
    }
    public void setInformationType(String informationType){
        this.informationType = informationType;
    }
    public void setIsImportant(int isImportant){
        this.isImportant = isImportant;
    }
    public void setIsOffice(int isOffice){
        this.isOffice = isOffice;
    }
    public int getId(){
        return this.id;
    }
    public String getOrgName(){
        return this.orgName;
    }
    public String getManage(){
        return this.manage;
    }
    public String getStandardAddress(){
        return this.standardAddress;
    }
    public String getLeader(){
        return this.leader;
    }
    public String getUser(){
        return this.user;
    }
    public String getUserPhone(){
        return this.userPhone;
    }
    public long getUpdatedTime(){
        return this.updatedTime;
    }
    public String getCreator(){
        return this.creator;
    }
    public int getCreateUserId(){
        return this.createUserId;
    }
    public int getNum(){
        return this.num;
    }
    public String getLedName(){
        return this.ledName;
    }
    public String getLeaderPhone(){
        return this.leaderPhone;
    }
    public String getInformationType(){
        return this.informationType;
    }
    public int getIsImportant(){
        return this.isImportant;
    }
    public int getIsOffice(){
        return this.isOffice;
    }

}
