/*
 * Defines the SDK's checked exception, which carries either a numeric error code or a free-text
 * message, along with the code constants and their Chinese user-facing texts. Text is produced
 * lazily in getMessage: an explicit message wins, then the static messages map, then a generic
 * "未知错误(hex)" string. The map is filled by the instance initializer, so it stays empty until the
 * first AKeyException is built, and each construction puts the same entries again. The int
 * constructor remaps one code before storing it.
 */
package brivono.provider.sdk.io;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class AKeyException extends Exception {

	/**
	 * The keys are Integer, so the Android lint suggestion to use SparseArray is suppressed.
	 * Lookups box the int code, and a code absent from the map falls through to the hex fallback
	 * in getMessage.
	 */
	@SuppressLint("UseSparseArrays")
	public final static HashMap<Integer, String> messages = new HashMap<>();

	/*
	 *  没有可用通信
	 */
	public final static int AKEY_INVALID_COMM = 0xA0000003;
	
	public final static int AKEY_COMM_INIT_FAIL = 0xA0000002;
	
	public final static int AKEY_COMM_MEDIA = 0xA0000001;
	
	public final static int AKEY_COMMECTED_BLUETOOTH = 0xA0000004;
	
	public final static int AKEY_IS_MUSIC_ACTIVE = 0xA0000005;

	public final static int AKEY_IS_TASK_ACTIVE = 0xA0000006;
	
	public final static int AKEY_COMM_UNPLUGIN_DEVICE = 0xA0000007;
	
	public final static int AKEY_COMM_ERROR_PHONE_BUSY = 0xA0000009;
	
	public final static int AKEY_COMM_ERROR_CALLING= 0xA0000008;
	
	public final static int AKEY_COMM_ERROR_RECORD_BUSY = 0xA000000A;

	public final static int AKEY_COMM_ERROR_ALARM = 0xA000000B;

	/* 录音权限被拒绝 */
	public final static int AKEY_PERMISSION_DENIED_RECORDAUDIO = 0xB0000001;
	

	public final static int AKEY_RV_FAIL = 0xE010FFFF;

	/**
	 * Zero is not in the messages table, so new AKeyException(AKEY_RV_OK) reports 未知错误(0). The
	 * no-code default in errorCode is -1, not this value.
	 */
	public final static int AKEY_RV_OK = 0x0;

	/* APP error */
	public final static int AKEY_RV_OUT_MEMORY = 0xE0100001;
	public final static int AKEY_RV_USER_CANCEL = 0xE0100002;

	/* 系统错误 */
	public final static int AKEY_RV_OUTOFBUFFER = 0xE0100003;
	public final static int AKEY_RV_BUFFERTOOSMALL  = 0xE0100004;

	/* SW (卡片或设备返回) */
	public final static int AKEY_RV_SW_BASE = 0xE0E00000;
	public final static int AKEY_RV_SW_TIMEOUT = 0xE0E0900F;//等待按键超时
	public final static int AKEY_RV_SW_CONFIRM = 0xE0E0900A;//用户确认
	public final static int AKEY_RV_SW_CANCEL = 0xE0E0900C;//用户取消
	public final static int AKEY_RV_SW_PENDING = 0xE0E09001;//需要用户交互
	public final static int AKEY_RV_SW_CARD_BASE = 0xE0E10000;//基地址
	/**
	 * Masking a code with this and comparing the result to AKEY_RV_SW_INCORRECT_PIN_BASE ignores
	 * the low nibble: 0xE0E063C3 & 0xFFFFFFF0 gives 0xE0E063C0. The table text says that nibble (3
	 * here) is the remaining PIN tries.
	 */
	public final static int AKEY_RV_SW_INCORRECT_PIN_MASK = 0xFFFFFFF0;//密码错误掩码
	public final static int AKEY_RV_SW_INCORRECT_PIN_BASE= 0xE0E063C0;//密码基地址
	public final static int AKEY_RV_SW_PIN_LOCK = 0xE0E06983;//密码锁定
	public final static int AKEY_RV_SW_DEFAULT_PIN= 0xE0E06982;//默认密码
	
	public final static int AKEY_RV_SW_DIRTY_DATA= 0xE0E06926;//对公钥加密结果解码失败，公钥不对

	public final static int AKEY_RV_SESSION_INVALID_CODE = 0xE0E06A80;//连接码错(蓝牙)

	/* Comm */
	public final static int AKEY_RV_COMM_RECVICE_OK = 0xE010140A; /* 通信Ok */
	public final static int AKEY_RV_COMM_TIMEOUT = 0xE0101001; /* 通信超时 */
	public final static int AKEY_RV_COMM_WRONG_IBLOCK = 0xE0101003; /* 发送的I包，读取少，或者多 */
	public final static int AKEY_RV_COMM_WRONG_STAT = 0xE0101002; /* 检测到错误的状态 */
	public final static int AKEY_RV_COMM_INCORRECT_DATA = 0xE0101401;/* 数据错误 */
	public final static int AKEY_RV_COMM_INCORRECT_CRC = 0xE0101402; /* 校验错误 */
	public final static int AKEY_RV_COMM_INCORRECT_DSN = 0xE0101403; /* 不正确的设备序号 */
	public final static int AKEY_RV_COMM_INCORRECT_HSN = 0xE0101404; /* 不正确的主机序号 */
	public final static int AKEY_RV_COMM_INCORRECT_PID = 0xE0101405; /* 不正确的PID或PORT */

	/* Comm Usr */
	public final static int AKEY_RV_APP_COMMUNICATION_INTERRUPT   	= 0xE0201001;//通信中断
	public final static int AKEY_RV_APP_SIGN_FAILED			  		= 0xE0201002;//签名失败

	/* Comm Decode 最后三位原数据中的最低3位 */
	public final static int AKEY_RV_COMM_DECODE_STATE_0 = 0xE0101300;
	public final static int AKEY_RV_COMM_DECODE_STATE_1 = 0xE0101301;
	public final static int AKEY_RV_COMM_DECODE_STATE_3 = 0xE0101303;
	public final static int AKEY_RV_COMM_DECODE_STATE_7 = 0xE0101307;

	public final static int AKEY_RV_COMM_PLAY_ERROR = 0xE0101101;
	public final static int AKEY_RV_COMM_NO_RECORD_DATA = 0xE0101201; /* 无录音数据 */
	public final static int AKEY_RV_COMM_NO_MORE_RECORD_DATA = 0xE0101202;/* 录音数据不足 */

	/* Battery */
	public final static int AKEY_BATTERY_LEVEL_LOW = 0xA000000E;	/* 电量低 */
	public final static int AKEY_BATTERY_LEVEL_EMPTY = 0xA000000F;	/* 电量已耗尽 */

	/* Token error */
	public final static int AKEY_RV_TOKEN_INVALID_PARAM = 0xE0102005;	/* 无效参数 */
	public final static int AKEY_RV_TOKEN_INVALID_CUSTOMID = 0xE0102007;/* 无效客户ID号 */
	public final static int AKEY_RV_TOKEN_INVALID_DATA = 0xE0102008;/* 无效数据(应用) */
	public final static int AKEY_RV_TOKEN_INVALID_PAIRKEY = 0xE0102006;/* 无效密钥匹配 */
	public final static int AKEY_RV_TOKEN_INVALID_CACHE = 0xE0102009;/* 存储数据被破坏 */
	
	public final static int AKEY_RV_TOKEN_RECVICE_OK = 0xE011140A;/* 通信Ok */
	public final static int AKEY_RV_TOKEN_TIMEOUT = 0xE0111001; /* 通信超时 */
	public final static int AKEY_RV_TOKEN_WRONG_IBLOCK = 0xE0111003; /* 发送的I包，读取少，或者多 */
	public final static int AKEY_RV_TOKEN_WRONG_STAT = 0xE0111002; /* 检测到错误的状态 */
	public final static int AKEY_RV_TOKEN_INCORRECT_DATA = 0xE0111401;/* 数据错误 */
	public final static int AKEY_RV_TOKEN_INCORRECT_CRC = 0xE0111402; /* 校验错误 */
	public final static int AKEY_RV_TOKEN_INCORRECT_DSN = 0xE0111403; /* 不正确的设备序号 */
	public final static int AKEY_RV_TOKEN_INCORRECT_HSN = 0xE0111404; /* 不正确的主机序号 */
	public final static int AKEY_RV_TOKEN_INCORRECT_PID = 0xE0111405; /* 不正确的PID或PORT */
	
	public final static int AKEY_RV_TOKEN_DECODE_STATE_0 = 0xE0111300;
	public final static int AKEY_RV_TOKEN_DECODE_STATE_1 = 0xE0111301;
	public final static int AKEY_RV_TOKEN_DECODE_STATE_3 = 0xE0111303;
	public final static int AKEY_RV_TOKEN_DECODE_STATE_7 = 0xE0111307;

	public final static int AKEY_RV_TOKEN_PLAY_ERROR = 0xE0111101;
	public final static int AKEY_RV_TOKEN_NO_RECORD_DATA = 0xE0111201; /* 无录音数据 */
	public final static int AKEY_RV_TOKEN_NO_MORE_RECORD_DATA = 0xE0111202;/* 录音数据不足 */
	
	
	public final static int AKEY_RV_TOKEN_NOT_FOUND_DEVICE = 0xE0102001;/* 没有找到设备 */
	public final static int AKEY_RV_TOKEN_NOT_MATCH_DEVICE = 0xE0102002;/* 不匹配设备（外壳号不同） */
	public final static int AKEY_RV_TOKEN_NOT_FOUND_CERT = 0xE0102003; /*没有证书 */
	public final static int AKEY_RV_TOKEN_NOT_MATCH_CERT = 0xE0102004;/* 不匹配证书（CN不同） */
	public final static int AKEY_RV_TOKEN_NOT_FOUND_CERTINFO = 0xE010200A;/* 没有证书信息 */
	public final static int AKEY_RV_TOKEN_NOT_FOUND_OBJECT = 0xE010200B;/*没有对象 */
	public final static int AKEY_RV_TOKEN_NOF_FOUND_FILE = 0xE010200C;/* 没有文件 */
	public final static int AKEY_RV_TOKEN_DIRTY_DATA = 0xE0103001;/*脏数据（需要重新加载）*/

	{
		// These puts run on every constructor call, before the constructor body, and fill the
		// shared static map. A repeated put replaces a key with the same string, so the map holds
		// one entry per distinct key.
		messages.put(AKEY_RV_TOKEN_DIRTY_DATA, " 脏数据（需要重新加载）");
		messages.put(AKEY_PERMISSION_DENIED_RECORDAUDIO, "请检查软件录音权限是否打开");
		messages.put(AKEY_COMM_UNPLUGIN_DEVICE, "没有检测到设备插入");
		messages.put(AKEY_COMM_ERROR_PHONE_BUSY, "电话正忙，请在结束通话后重试");
		messages.put(AKEY_COMM_ERROR_CALLING, "电话接入导致通信中断");
		messages.put(AKEY_COMM_ERROR_RECORD_BUSY, "录音设备初始化失败，请检查是否有其它应用占用");
		messages.put(AKEY_COMM_MEDIA, "手机系统内部错误，建议重起手机后重试");
		messages.put(AKEY_COMM_INIT_FAIL, "手机系统内部错误，建议重起手机后重试");
		messages.put(AKEY_COMMECTED_BLUETOOTH, "请关闭蓝牙设备连接后重试");
		messages.put(AKEY_IS_MUSIC_ACTIVE, "请关闭正在播放的音乐后重试");
		messages.put(AKEY_IS_TASK_ACTIVE, "通信正忙");
		
		// Many texts start with a space, and getMessage returns them verbatim, space included.
		messages.put(AKEY_RV_SW_CONFIRM, " 用户确认");
		messages.put(AKEY_RV_SW_CANCEL, " 用户取消");
		messages.put(AKEY_RV_SW_TIMEOUT, " 等待按键超时");
		messages.put(AKEY_RV_SW_PENDING, " 需要用户交互");
		messages.put(AKEY_RV_SW_BASE, " 执行指令的SW错误");
		messages.put(AKEY_RV_SW_CARD_BASE, " 执行指令的SW错误（卡片）");
		// Only the exact base code is in the table, so a code such as 0xE0E063C3 gets the generic
		// 未知错误(e0e063c3) text from getMessage unless it is masked first.
		messages.put(AKEY_RV_SW_INCORRECT_PIN_BASE, " 密钥错误, &0F=剩余密码尝试次数");
		messages.put(AKEY_RV_SW_INCORRECT_PIN_MASK, " 密码错误掩码");
		messages.put(AKEY_RV_SW_PIN_LOCK, " 密码锁定");
		messages.put(AKEY_RV_SW_DEFAULT_PIN, " 条件不满足（默认密码）");
		messages.put(AKEY_RV_SW_DIRTY_DATA, " 对公钥加密结果解码失败（公钥不对）");
		messages.put(AKEY_RV_SESSION_INVALID_CODE, " 连接码错(蓝牙)");
		
		messages.put(AKEY_RV_APP_COMMUNICATION_INTERRUPT, " 通信中断");
		messages.put(AKEY_RV_APP_SIGN_FAILED, " 签名失败");
		
		messages.put(AKEY_RV_OUT_MEMORY, " 内存不足");
		messages.put(AKEY_RV_USER_CANCEL, " 用户取消");
		messages.put(AKEY_RV_BUFFERTOOSMALL, " 用户取消");
		messages.put(AKEY_RV_OUTOFBUFFER, " 内存不足");
		
		messages.put(AKEY_RV_COMM_TIMEOUT, " 超时");
		messages.put(AKEY_RV_COMM_WRONG_STAT, " 错误状态");
		messages.put(AKEY_RV_COMM_WRONG_IBLOCK, " 错误I包数据");
		messages.put(AKEY_RV_COMM_PLAY_ERROR, " 播放错误");
		messages.put(AKEY_RV_COMM_NO_MORE_RECORD_DATA, " 录音数据不足");
		messages.put(AKEY_RV_COMM_DECODE_STATE_0, " 解码状态");
		messages.put(AKEY_RV_COMM_DECODE_STATE_1, " 解码状态");
		messages.put(AKEY_RV_COMM_DECODE_STATE_3, " 解码状态");
		messages.put(AKEY_RV_COMM_DECODE_STATE_7, " 解码状态");

		messages.put(AKEY_RV_COMM_INCORRECT_CRC, " 校验位错误");
		messages.put(AKEY_RV_COMM_INCORRECT_DATA, " 数据错误（数据不足）");
		messages.put(AKEY_RV_COMM_INCORRECT_DSN, " 不正确的设备序号");
		messages.put(AKEY_RV_COMM_INCORRECT_HSN, " 不正确的主机序号");
		messages.put(AKEY_RV_COMM_INCORRECT_PID, " 不正确的PID或PORT");
		messages.put(AKEY_RV_COMM_RECVICE_OK, " 上行通讯OK");
		
		messages.put(AKEY_RV_TOKEN_INVALID_PARAM, " 无效参数");
		messages.put(AKEY_RV_TOKEN_INVALID_PAIRKEY, " 无效密钥");
		messages.put(AKEY_RV_TOKEN_INVALID_CUSTOMID, " 无效客户ID号");
		messages.put(AKEY_RV_TOKEN_INVALID_DATA, " 无效数据(应用)");
		messages.put(AKEY_RV_TOKEN_INVALID_CACHE, " 存储数据被破坏");
		
		messages.put(AKEY_RV_TOKEN_NOT_FOUND_DEVICE, " 没有找到设备");
		messages.put(AKEY_RV_TOKEN_NOT_MATCH_DEVICE, " 不匹配设备（外壳号不同）");
		messages.put(AKEY_RV_TOKEN_NOT_FOUND_CERT, " 没有证书");
		messages.put(AKEY_RV_TOKEN_NOT_MATCH_CERT, " 不匹配证书（CN不同）");
		messages.put(AKEY_RV_TOKEN_NOT_FOUND_CERTINFO, " 没有证书信息");
		messages.put(AKEY_RV_TOKEN_NOT_FOUND_OBJECT, " 没有对象");
		messages.put(AKEY_RV_TOKEN_NOF_FOUND_FILE, " 没有文件");
		messages.put(AKEY_INVALID_COMM, "无可用通信");

		messages.put(AKEY_BATTERY_LEVEL_EMPTY, " 设备电量已耗尽");
		messages.put(AKEY_BATTERY_LEVEL_LOW, " 设备电量低");
		
		// This entry is keyed by a bare literal with no named constant, so only an exception built
		// with exactly this value gets this text.
		messages.put(0xE0E06FFA , "蓝牙超过有效距离");
		messages.put(AKEY_COMM_ERROR_ALARM , "可能为闹钟引起通信中断");
	}

	public final static long serialVersionUID = 1552947017865285390L;

	/**
	 * Stays -1 when the exception is built from a non-numeric string. In that case getMessage
	 * consults the table only if message is also null.
	 */
	public int errorCode = -1;
	/**
	 * When non-null, getMessage returns it unchanged and skips the code table. Both fields are
	 * public, so later writes change what getMessage reports.
	 */
	public String message;

	/**
	 * A decimal numeric string becomes the code and leaves message null: "123" stores 123, and
	 * getMessage yields 未知错误(7b). Hex text such as "E0E0900F" fails parseInt, as does null, which
	 * throws NumberFormatException. Either is kept as message with code -1, so a null string
	 * reports 未知错误(ffffffff).
	 */
	public AKeyException(String message) {
		try {
			errorCode = Integer.parseInt(message);
		} catch (Exception e) {
			this.message = message;
		}
	}

	/**
	 * 
	 * Get AKeyException error code if exist
	 * 
	 * @return current error code of AKeyException,otherwise -1
	 */
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getMessage() {
		// An explicit message takes priority even when errorCode has also been set through the
		// public field.
		if (message != null) {
			return message;
		}

		// The code is looked up twice. The fallback uses Integer.toHexString, which gives unsigned
		// lowercase hex without leading zeros: 5 gives 未知错误(5), and -1 gives 未知错误(ffffffff).
		return messages.get(getErrorCode()) != null ? messages
				.get(getErrorCode()) : String.format("未知错误(%s)",
				Integer.toHexString(getErrorCode()));
	}

	/**
	 * AKEY_RV_COMM_NO_RECORD_DATA is swapped for AKEY_RV_USER_CANCEL before storing, so such an
	 * exception reports that code and the text " 用户取消". Every other code, including ones missing
	 * from the table, is stored as passed.
	 */
	public AKeyException(int errorCode) {
		if (errorCode == AKEY_RV_COMM_NO_RECORD_DATA) {
			errorCode = AKEY_RV_USER_CANCEL;
		}
		this.errorCode = errorCode;
	}
	
	/**
	 * Holds a copy of the outer AKEY_INVALID_COMM value. It does not extend Exception and adds no
	 * behaviour.
	 */
	public static class AudioException{
		public final static int AKEY_INVALID_COMM = 0xA0000003;
	}
}
