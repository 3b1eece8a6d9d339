/*
 * Singleton that converts between stored code keys and their display values, using the code tables
 * that FileService.getCodeTypeList returns, each table chosen by a DataMapType constant's name. It
 * also turns card type, card medium and door direction values into localized strings through the
 * Context given to initInstance. initInstance must run first, because getInstance only returns the
 * current instance, which is null before initialization or after releaseInstance. The nested
 * classes hold the string and int codes that these lookups and their callers compare against.
 */
package com.taltatec.fpm;

import android.content.Context;

import com.taltatec.fpm.bean.entity.v2.SjCodeEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.storage.FileService;

import java.util.List;

public class DataMaps {

	/**
	 * Each constant's name() is the table name passed to FileService.getCodeTypeList, so renaming
	 * one, including the spelling checkin_reson, changes which table is read.
	 */
	public enum DataMapType {
		checkin_reson,		//入住事由
		political,   		//政治面貌
		certtype,   		//证件类型
		sex,   				//性别
		degree,    			//文化程度
		nation, 			//民族
		nationality,		//国籍(名称)
		;

		private static String[] mNameArray;
		/**
		 * Builds the array once and returns the same cached array on every call, so a caller
		 * writing into it changes what later callers get.
		 */
		public static String[] getNameArray() {
			if (null == mNameArray) {
				int size = values().length;
				mNameArray = new String[size];
				for (int i = 0; i < size; ++i) {
					// Entries follow declaration order, so index 0 is checkin_reson and index 6 is
					// nationality.
					mNameArray[i] = values()[i].name();
				}
			}
			return mNameArray;
		}
	}
	
	public static final String LONG_EXPIRE_CERT_DATE_STRING = "长期";
	public static final String LONG_EXPIRE_CERT_DATE = "2999-01-01 00:00:00";
	public static final String DATE_FORMAT_FOR_COMMIT = "%s-%s-%s 00:00:00";
	
	public static final String DEFAULT_COUNTRY = "CHN";
	public static final String DEFAULT_POLITICAL = "13";
	public static final String DEFAULT_CERTTYPE = "SFZ";//证件类型默认：SFZ(身份证)
	public static final String DEFAULT_CERTTYPE_HKB = "hkb";//证件类型默认：hkb(户口本)
	public static final String DEFAULT_USER_STATUS_ENABLE = "1";
	
	/**
	 * mLock guards mInstance in all three static accessors.
	 */
	private static final Object mLock = new Object();
	private static DataMaps mInstance;
	private Context context;

	public static DataMaps initInstance(Context context) {
		synchronized (mLock) {
			// Only the first call creates the instance; later calls ignore their Context and
			// return the existing one.
			if (null == mInstance) {
				mInstance = new DataMaps(context);
			}
			return mInstance;
		}
	}
	
	public static DataMaps getInstance() {
		synchronized (mLock) {
			return mInstance;
		}
	}
	
	public static void releaseInstance() {
		synchronized (mLock) {
			if (mInstance != null) {
				// Clearing context stops the dropped instance from holding the Context; any label
				// method called on that old instance afterwards reaches a null context.
				mInstance.context = null;
			}
			mInstance = null;
		}
	}

	private DataMaps(Context context) {
		this.context = context;
	}
	
	private String getSjCodeValue(DataMapType type, String codeKey) {
		// Starts as "" and stays so when the table is null, no entry's key matches, or the lookup
		// throws; the first matching entry wins, so with duplicate keys a later entry's value is
		// never returned.
		String retval = "";
		try {
			List<SjCodeEntity> list = FileService.getCodeTypeList(type.name());
			if (list != null) {
				for (SjCodeEntity codeEntity : list) {
					// equals is called on the stored key, so an entry with a null key, reached
					// before any match, throws and the method returns "".
					if (codeEntity.getCodeKey().equals(codeKey)) {
						retval = codeEntity.getCodeValue();
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retval;
	}
	
	private String getSjCodeKey(DataMapType type, String codeValue) {
		// Reverse of getSjCodeValue: matches on the display value and returns its key, again ""
		// when nothing matches; if two entries share one value, the earlier entry's key is
		// returned.
		String retval = "";
		try {
			List<SjCodeEntity> list = FileService.getCodeTypeList(type.name());
			if (list != null) {
				for (SjCodeEntity codeEntity : list) {
					if (codeEntity.getCodeValue().equals(codeValue)) {
						retval = codeEntity.getCodeKey();
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retval;
	}
	
	/**
	 * 获取民族中文(key到value)
	 */
	public String getNation(String codeKey) {
		return getSjCodeValue(DataMapType.nation, codeKey);
	}
	
	/**
	 * 获取民族Key
	 */
	public String getNationKey(String codeValue) {
		return getSjCodeKey(DataMapType.nation, codeValue);
	}
	
	/**
	 * 获取性别中文(key到value)
	 */
	public String getSex(String codeKey) {
		return getSjCodeValue(DataMapType.sex, codeKey);
	}

	/**
	 * 获取性别Key
	 */
	public String getSexKey(String codeValue) {
		return getSjCodeKey(DataMapType.sex, codeValue);
	}
	
	/**
	 * 获取证件类型中文(key到value)
	 */
	public String getCertType(String codeKey) {
		return getSjCodeValue(DataMapType.certtype, codeKey);
	}
	
	/**
	 * 获取证件类型Key
	 */
	public String getCertTypeKey(String codeValue) {
		return getSjCodeKey(DataMapType.certtype, codeValue);
	}
	
	/**
	 * 获取国籍中文(key到value)
	 */
	public String getNationality(String codeKey) {
		return getSjCodeValue(DataMapType.nationality, codeKey);
	}
	
	/**
	 * 获取国籍Key
	 */
	public String getNationalityKey(String codeValue) {
		return getSjCodeKey(DataMapType.nationality, codeValue);
	}
	
	/**
	 * 获取文化程度中文(key到value)
	 */
	public String getDegree(String codeKey) {
		return getSjCodeValue(DataMapType.degree, codeKey);
	}
	
	/**
	 * 获取文化程度Key
	 */
	public String getDegreeKey(String codeValue) {
		return getSjCodeKey(DataMapType.degree, codeValue);
	}
		
	/**
	 * 获取政治面貌中文(key到value)
	 */
	public String getPolitical(String codeKey) {
		return getSjCodeValue(DataMapType.political, codeKey);
	}
	
	/**
	 * 获取政治面貌Key
	 */
	public String getPoliticalKey(String codeValue) {
		return getSjCodeKey(DataMapType.political, codeValue);
	}

	/**
	 * 获取入住原因中文(key到value)
	 */
	public String getCheckinReason(String codeKey) {
		return getSjCodeValue(DataMapType.checkin_reson, codeKey);
	}
	
	/**
	 * 获取入住原因Key
	 */
	public String getCheckinReasonKey(String codeValue) {
		return getSjCodeKey(DataMapType.checkin_reson, codeValue);
	}
	
	/** 卡类型：3 正式卡，2 临时卡 */
	public String getCardTypeName(int type) {
		// Only 3 and 2 are known card types; any other number, such as 0 or 1, yields "".
		if (3 == type) {
			return context.getString(R.string.card_type_official);
		}
		else if (2 == type) {
			return context.getString(R.string.card_type_temporary);
		}
		return "";
	}
	
	public String getCardMedium(int medium) {
		// Compared with CardMedium values, so 5 gives the certificate label, 1 the ekey label and
		// anything else "".
		if (CardMedium.CERT == medium) {
			return context.getString(R.string.card_type_cert);
		}
		else if (CardMedium.IC == medium) {
			return context.getString(R.string.card_type_ekey);
		}
		return "";
	}
	
	public String getDoorType(String type) {
		// Calling equals on the constant makes a null type fall through to ""; matching is
		// case-sensitive, so "in" also yields "".
		if (DevDoorType.IN.equals(type)) {
			return context.getString(R.string.doortype_in);
		}
		else if (DevDoorType.OUT.equals(type)) {
			return context.getString(R.string.doortype_out);
		}
		return "";
	}
	/**
	 * 权限颜色值
	 */
	public static class Color {
		public static final String GREEN = "green";
		public static final String RED = "red";
		public static final String YELLOW = "yellow";
	}
	
	/**
	 * 权限v1
	 */
	public static class RoleV1 {
		/**管理员*/
		public static final String ADMIN = "admin";
		/**普通用户*/
		public static final String NORMAL = "normal";

	}
	
	/**
	 * 权限v2
	 */
	public static class Rolev2 {
		/**房主*/
		public static final String OWNER = "owner";
		/**副房主*/
		public static final String SEC_OWNER = "secowner";
		/**网格员*/
		public static final String GRID = "grid";
		/**公安局*/
		public static final String POLICE = "police";
		/**反诈中心*/
		public static final String FRAUDPUB = "fraudpub";
	}


	
	
	
	/**
	 * 卡锁定状态
	 */
	public static class CardStatus {
		/** 锁定 */
		public static final String LOCK = "1";
		/** 解锁 */
		public static final String UNLOCK = "0";
	}
	
	/**
	 * 修改入住人信息接口入参说明
	 */
	public static class RentHistory {
		/**已删除*/
		public static final String DELETE_SIGN_YES = "1";
		/**未删除*/
		public static final String DELETE_SIGN_NO = "0";
	}
	/**
	 * 设备开门方向
	 */
	public static class DevDoorType {
		public static final String IN = "IN";
		public static final String OUT = "OUT";
	}
	/**
	 * 设备在线状态(逻辑点位或门禁接口设备列表分类查询)
	 */
	public static class DevOnlineSign {
		/**全部*/
		public static final String ALL = "";
		/**1：在线*/
		public static final String ONLINE = "1";
		/**0：离线*/
		public static final String OFFLINE = "0";
	}
	/**
	 * 设备类型
	 */
	public static class DevType {
		/**单元门 */
		public static final String UNLOCK_EQUIP = "MJJ";
		/**监控设备*/
		public static final String MONITOR_EQUIP = "JKQ";
	}
	
	/** 卡介质类型 */
	public static class CardMedium {
		public static final int CERT = 5;
		public static final int IC = 1;
	}
	
	public static class Device{
		/**
		 * Device uses ints 0, 1 and 2, while DevOnlineSign uses "", "1" and "0" for all, online
		 * and offline; only online shares the digit 1.
		 */
		public static final int ALL=0;
		public static final int ONLINE=1;
		public static final int OFFLINE=2;

	}
	
	/**
	 * 用户性别
	 */
	public static class Sex {
		/** 男 */
		public static final int MAN = 0;
		/** 女 */
		public static final int WOMAN = 1;
	}
	

	
	/**
	 * (人员身份标识，房主或者游客)
	 */
	public static class Owner {
		/**房主*/
		public final static int OWNER = 1;
		/**游客*/
		public final static int GUEST = 0;
	}
	
	

}
