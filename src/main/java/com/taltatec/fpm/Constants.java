/*
 * Shared compile-time values: server connection settings, request paging sizes, fixed date bounds,
 * card-name lengths, picture size limits, bundle keys and timing intervals.
 */
package com.taltatec.fpm;

import com.taltatec.fpm.core.R;

public class Constants {

	//是否为https请求
	public static final boolean isWss = true;
	public static final String ip = "203.0.113.10";
	public static final int port = 7443;
	public static final String acc = "admin";
	public static final String pwd = "PASSWORD_PLACEHOLDER";

	//服务后台预请求及非操作时间
	public static final String PRE_MIN_TIME = "2880";//48小时
	//搜索框搜索关键字
	public static final int SEARCH_START_DELAY = 750;
	
	//通用请求服务器接口说明(分页相关)
	public static final int DEFAULT_PAGE_SIZE = 10;
	/**
	 * History lists fetch 100 rows per request, against DEFAULT_PAGE_SIZE of 10 for other lists.
	 */
	public static final int DEFAULT_PAGE_SIZE_HISTORY = 100;

	//固定起始时间（用于请求住户点位接口起始时间）
	public static final String START_DATE = "1900-01-01 00:00";//起始时间

	//远程或者单元门开门类型
	public static final String UNLOCK_DEVICE_INDOOR = "P";
	public static final String UNLOCK_DEVICE_OUTDOOR = "H";
	
	//下载文件后缀名
	public static final String SJ_IMAGE_SUFFIX = ".jpeg";
	
	//设备名称长度
	public static final int IC_CARD_DN_CHAR_LENGTH = 8;
	/**
	 * ID-card device names allow 16 characters, twice the 8 allowed for IC-card names.
	 */
	public static final int ID_CARD_DN_CHAR_LENGTH = 16;
	
	/** 搜索身份证、IC卡验证失败旁边显示的图标id */
	public static final int ITEM_ICON_RESID = R.drawable.sj_single_check_normal;

	
	public static final int NEED_UPDATE_EXPIRE_DAYS = 31;
	
	/**
	 * START_TIME and END_TIME use the same yyyy-MM-dd HH:mm text layout as START_DATE.
	 */
	public static final String END_TIME = "2099-01-01 00:00";
	public static final String START_TIME = "2000-01-01 00:00";

	/**
	 * END_DATE lies a century after END_TIME, so the two are separate bounds and not
	 * interchangeable.
	 */
	public static final String END_DATE = "2199-01-01 00:00";

	public static final int IDCARD_CHECK_STAR_NUM = 4;

	//传图片的默认大小
	public static final int PICTURE_MAX_SIZE_FOR_FACE = 256;
	/**
	 * HKB pictures get a limit four times that of face pictures, 1024 against 256.
	 */
	public static final int PICTURE_MAX_SIZE_FOR_HKB = 1024;

	public static final String KEY_ROOM_RENT_HISTORY_HOUSE_ID = "house_id";
	public static final String KEY_ROOM_RENT_HISTORY_ROOM_ID = "room_id";
	public static final String KEY_ROOM_RENT_HISTORY_ADDRESS = "house_name";

	public static final String KEY_GRID_STATISTICS_HOUSE_PARAMS = "grid_stat_params";

	public static final int COMMIT_RENT_INFO_MIN_INTERVAL = 3000;

	/**
	 * 3 * 1000 evaluates to 3000, the same value as COMMIT_RENT_INFO_MIN_INTERVAL.
	 */
	public static final int SYNC_ROOM_HOLD_WAIT = 3 * 1000;

}
