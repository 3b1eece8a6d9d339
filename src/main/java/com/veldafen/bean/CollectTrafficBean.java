/*
 * Holds one traffic location record, such as a metro station, car park, bus stop or road. Fields
 * cover its identity, position, jurisdiction, inspection details, safety and risk grades, road
 * figures, attachments and creator. The class is only private fields with a getter and a setter
 * for each; it has no constants, checks or toString. The numeric codes listed in the Javadoc are
 * not enforced, so a setter stores any int it is given.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * 交通数据
 *
 */
public class CollectTrafficBean {
	
	
	/**
	 * id：编号 
	 * name：重要道路、交通枢纽、公交车站、停车场、地铁站名称
	 * type：隐患类别type=1：地铁 type=2：停车场 type=3：汽车站 type=4：公交站 type=5：道路 
	 * describe：描述 
	 * lng：经度 
	 * lat：纬度 
	 * address：详细地址
	 */
	private int id; 
	/**
	 * Name of the road, hub, bus stop, car park or metro station; null until set.
	 */
	private String name;
	/**
	 * Per the Javadoc, 1 is metro, 2 car park, 3 car station, 4 bus stop and 5 road. The default 0
	 * matches none of them, so 0 marks a record whose type was never set.
	 */
	private int type;
	private String describe;
	/**
	 * Longitude and latitude are kept as strings and never parsed here, so a malformed number is
	 * only found by whatever code converts them.
	 */
	private String lng;
	private String lat;
	private String address;
	/**
	 * xq：辖区    wayOrg：主管单位
	 */
	private String xq;
	/**
	 * Name of the managing unit, a free-text string like the other organisation fields.
	 */
	private String wayOrg;

	/**
	 * searchUnit：  检查单位    wayContacts：单位联系人
	 */
	private String searchUnit;
	private String wayContacts;

	/**
	 * wayTelephone：单位联系人电话    searchTime：检查时间
	 */
	private String wayTelephone;
	/**
	 * A long that defaults to 0; its time unit is not fixed by this class.
	 */
	private long searchTime;	

	/**
	 * hiddenType：隐患等级hiddenType=1：非常安全  hiddenType=2：一般安全  hiddenType=3：存在隐患
	 * level：风险等级level=1：轻微风险 level=2：一般风险level=3：较大风险level=4：重大风险
	 */
	private int hiddenType;
	/**
	 * hiddenType runs 1 to 3 and level runs 1 to 4, both counting up toward more danger. Both
	 * default to 0, which is outside either range, so an ungraded record can be told apart from a
	 * graded one.
	 */
	private int level;

	/**
	 * township：乡（镇）,村（街道） wayType：路线性质    administrative：行政等级
	 */
	private String township;
	private String wayType;
	/**
	 * Route type and administrative grade are free-text strings, not codes.
	 */
	private String administrative;
	
	/**
	 * wayNum：路线编号  technologyLevel：技术等级   lane：车道数
	 */
	private String wayNum;
	private String technologyLevel;
	/**
	 * The lane count is a String while speed and the road figures below are floats, so callers
	 * cannot do arithmetic on lanes without parsing it first.
	 */
	private String lane;
	
	/**
	 *  speed：限速 (Km/h)  start：起点  end：终点
	 */
	private float speed;
	private String start;
	/**
	 * Start and end of the route as free text; neither is checked against the other.
	 */
	private String end;
	
	/**
	 * mileage：路线全长  (km）    radius：平（圆  ）曲线最小半径   longitudinalSlope：纵坡  %m
	 */
	private float mileage;
	/**
	 * The float road figures default to 0.0, which looks the same as a real measured zero, so an
	 * unset value cannot be told apart from a zero reading.
	 */
	private float radius;
	private float longitudinalSlope;
	
	/**
	 * roadbaseWidth： 路基宽度    roadHigh：路面宽度
	 */
	private float roadbaseWidth;
	/**
	 * Holds the value the Javadoc above lists for roadHigh, with no unit given.
	 */
	private float roadHigh;

	/**
	 * safeMsg  ：安全隐患描述    accidentMsg：事故高发路段描述
	 */
	private String safeMsg;
	/**
	 * Free-text descriptions of safety hazards and of stretches with frequent accidents.
	 */
	private String accidentMsg;

	/**
	 * 状态
	 */
	private int status;

	/**
	 * attachFile, attachFileIds and fileModels are three separate fields, and this class never
	 * keeps them consistent with each other.
	 */
	private String attachFile;
	private String attachFileIds;
	/**
	 * A list of RentalFiles, null until setFileModels is called.
	 */
	private List<RentalFiles> fileModels;

	/**
	 * Creator details: a numeric user id plus name, group and organisation strings, all stored as
	 * given.
	 */
	private int createdUserId;
	private String createdName;
	private String createdGroup;
	private String createdOrg;
	/**
	 * A separate string from lng and lat, and never computed from them here.
	 */
	private String coordinate;
	
	/**
	 * 创建时间
	 */
	private long createdTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getXq() {
		return xq;
	}

	public void setXq(String xq) {
		this.xq = xq;
	}

	public String getWayOrg() {
		return wayOrg;
	}

	public void setWayOrg(String wayOrg) {
		this.wayOrg = wayOrg;
	}

	public String getSearchUnit() {
		return searchUnit;
	}

	public void setSearchUnit(String searchUnit) {
		this.searchUnit = searchUnit;
	}

	public String getWayContacts() {
		return wayContacts;
	}

	public void setWayContacts(String wayContacts) {
		this.wayContacts = wayContacts;
	}

	public String getWayTelephone() {
		return wayTelephone;
	}

	public void setWayTelephone(String wayTelephone) {
		this.wayTelephone = wayTelephone;
	}

	public long getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}

	public int getHiddenType() {
		return hiddenType;
	}

	public void setHiddenType(int hiddenType) {
		this.hiddenType = hiddenType;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTownship() {
		return township;
	}

	public void setTownship(String township) {
		this.township = township;
	}

	public String getWayType() {
		return wayType;
	}

	public void setWayType(String wayType) {
		this.wayType = wayType;
	}

	public String getAdministrative() {
		return administrative;
	}

	public void setAdministrative(String administrative) {
		this.administrative = administrative;
	}

	public String getWayNum() {
		return wayNum;
	}

	public void setWayNum(String wayNum) {
		this.wayNum = wayNum;
	}

	public String getTechnologyLevel() {
		return technologyLevel;
	}

	public void setTechnologyLevel(String technologyLevel) {
		this.technologyLevel = technologyLevel;
	}

	public String getLane() {
		return lane;
	}

	public void setLane(String lane) {
		this.lane = lane;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getLongitudinalSlope() {
		return longitudinalSlope;
	}

	public void setLongitudinalSlope(float longitudinalSlope) {
		this.longitudinalSlope = longitudinalSlope;
	}

	public float getRoadbaseWidth() {
		return roadbaseWidth;
	}

	public void setRoadbaseWidth(float roadbaseWidth) {
		this.roadbaseWidth = roadbaseWidth;
	}

	public float getRoadHigh() {
		return roadHigh;
	}

	public void setRoadHigh(float roadHigh) {
		this.roadHigh = roadHigh;
	}

	public String getSafeMsg() {
		return safeMsg;
	}

	public void setSafeMsg(String safeMsg) {
		this.safeMsg = safeMsg;
	}

	public String getAccidentMsg() {
		return accidentMsg;
	}

	public void setAccidentMsg(String accidentMsg) {
		this.accidentMsg = accidentMsg;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAttachFile() {
		return attachFile;
	}

	public void setAttachFile(String attachFile) {
		this.attachFile = attachFile;
	}

	public String getAttachFileIds() {
		return attachFileIds;
	}

	public void setAttachFileIds(String attachFileIds) {
		this.attachFileIds = attachFileIds;
	}

	public List<RentalFiles> getFileModels() {
		return fileModels;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list are visible through
	 * getFileModels.
	 */
	public void setFileModels(List<RentalFiles> fileModels) {
		this.fileModels = fileModels;
	}

	public int getCreatedUserId() {
		return createdUserId;
	}

	public void setCreatedUserId(int createdUserId) {
		this.createdUserId = createdUserId;
	}

	public String getCreatedName() {
		return createdName;
	}

	public void setCreatedName(String createdName) {
		this.createdName = createdName;
	}

	public String getCreatedGroup() {
		return createdGroup;
	}

	public void setCreatedGroup(String createdGroup) {
		this.createdGroup = createdGroup;
	}

	public String getCreatedOrg() {
		return createdOrg;
	}

	public void setCreatedOrg(String createdOrg) {
		this.createdOrg = createdOrg;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	/**
	 * A long that defaults to 0 when no creation time has been set.
	 */
	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	
	
}
