/*
 * Holds one communication setup: the link type, the framing protocol, a level and the IComm to
 * use. It can pack the first three into a single int.
 */
package brivono.provider.sdk.comm;

import brivono.provider.sdk.io.IComm;

public class CommCfg {
	public static final int COMM_TYPE_USB_HOST = 0x1;
	public static final int COMM_TYPE_WAVE = 0x2;
	public static final int COMM_TYPE_BLUETOOTH = 0x3;
	public static final int COMM_TYPE_BLUETOOTH_BLE = 0x4;
	public static final int COMM_TYPE_NFC = 0x5;
	public static final int COMM_PROTOCOL_T1 = 0x1 << 8;
	public static final int COMM_PROTOCOL_RAW = 0x0 << 8;
	public static final int COMM_PROTOCOL_BLE_HID = 0x2 << 8;

	public int commType;
	public int commProtocol;
	public int level;

	public IComm protocolComm;

	public CommCfg(int commType, int commProtocol, int level,
			IComm protocolComm) {
		this.commType = commType;
		this.commProtocol = commProtocol;
		this.level = level;
		this.protocolComm = protocolComm;
	}

	/**
	 * Type fills bits 0-7, protocol bits 8-15, level from bit 16 up. For example, BLE 4 | T1 256 |
	 * level 2<<16 (131072) gives 131332. A level above 255 would overlap nothing, but a type above
	 * 255 would corrupt the protocol bits.
	 */
	public int getCfg() {
		return commType | commProtocol | (level << 16);
	}

	public int getCommProtocol() {
		return commProtocol;
	}

	public int getCommType() {
		return commType;
	}

	public int getLevel() {
		return level;
	}

	public IComm getProtocolComm() {
		return protocolComm;
	}

}
