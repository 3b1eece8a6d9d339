/*
 * Carries device commands between the native BaseComm layer and one interface of an IDevice. init
 * checks the device is connected, reads the "qrEncrypt" device property, binds the interface's
 * native object to nativeHandle and initializes the interface. jtransmit sends each command either
 * as-is or, when qrEncrypt is set, DES-encrypted under a session key. It derives that key once
 * from the saved "qrrand" value and the phone model, then keeps it in sessionKey. Every reply is
 * returned to the caller as a 4-byte little-endian error code followed by the response bytes.
 */
package brivono.provider.sdk.comm;

import android.content.Context;
import android.os.Build;

import core.comm.jni.base.BaseComm;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;

import brivono.provider.sdk.device.IDevice;
import brivono.provider.sdk.device.IDeviceInterface;
import brivono.provider.sdk.device.IDeviceListener;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.ionative.AKeyAlg;
import brivono.provider.sdk.ionative.AKeyError;
import brivono.provider.sdk.util.Settings;
import brivono.provider.sdk.util.Util;

public class Comm extends BaseComm {
	public Comm parentComm = null;
	public Context context;
	public byte[] sessionKey;
	public boolean qrEncrypt = false;

	public Comm(Context ctx, IDevice device) {
		context = ctx;
		this.device = device;
	}

	/**
	 * Reuses the parent's device; with a null parent, device stays unset and init and getInterface
	 * throw AKEY_COMM_UNPLUGIN_DEVICE.
	 */
	public Comm(Context ctx, Comm comm) {
		context = ctx;
		parentComm = comm;
		if (parentComm != null) {
			device = parentComm.getDevice();
		}
	}

	/**
	 * Prefers an explicitly set deviceInterface, otherwise takes the first entry of the device's
	 * interface list.
	 */
	private IDeviceInterface getInterface() throws AKeyException {
		if (device == null) {
			throw new AKeyException(AKeyException.AKEY_COMM_UNPLUGIN_DEVICE);
		}

		IDeviceInterface devInterface = null;
		if (this.deviceInterface != null) {
			devInterface = this.deviceInterface;
		} else {
			devInterface = this.device.getInterfaceList().get(0);
		}

		return devInterface;
	}

	@Override
	public void cancel() {
		device.disConnect();
	}

	@Override
	public int getConnectState() {
		return 0;
	}

	@Override
	public IDevice getDevice() {
		return device;
	}

	@Override
	public void init() throws AKeyException {
		super.init();

		// Checked after super.init, so a missing or disconnected device fails before any interface
		// setup.
		if (device == null || device.getConnectState() == IDeviceListener.STATE_DISCONNECTED) {
			throw new AKeyException(AKeyException.AKEY_COMM_UNPLUGIN_DEVICE);
		}
		String temp = device.getProperty().getProperty("qrEncrypt");
		if (temp != null) {
			qrEncrypt = Boolean.parseBoolean(temp);
		}

		try {
			// An AKeyError here is only printed, so init still goes on to initialize the
			// interface.
			native_setBottomLayerProtocol(nativeHandle, getInterface().getNativeObj());
		} catch (AKeyError e) {
			e.printStackTrace();
		}
		getInterface().init();
	}

	@Override
	public boolean jCheckDevice(boolean[] urgentCommand) throws AKeyException {
		return getInterface().checkDevice();
	}

	@Override
	public void pauseComm() {

	}

	@Override
	public byte[] jtransmit(byte[] cmd) throws AKeyException {
		byte[] rv = null;
		int error = 0;
		if (qrEncrypt) {
			// 1 获取会话密钥
			if (sessionKey == null) {
				String qrrand = Settings.getInstance(context).getValue(
						"qrrand", null);
				// Without a saved "qrrand", no key is derived and sessionKey stays null before
				// transmitEncrypt is reached.
				if (qrrand != null) {
					try {
						byte[] prand = Util.Convert.toByteArray(qrrand);
						// 获取随机数
						byte[] qrcode = getInterface().transmit(
								Util.Convert.toByteArray("E077000000"));
						System.out.println("qrCode "
								+ Util.Convert.toHexString(qrcode));
						// The model name is cut or zero-padded to exactly 20 bytes; a 7-byte model
						// leaves 13 trailing zeros.
						byte[] modelBuf = new byte[20];
						byte[] model = android.os.Build.MODEL.getBytes();
						System.arraycopy(model, 0, modelBuf, 0,
								model.length > modelBuf.length ? modelBuf.length
										: model.length);
						// 派生生成主密钥
						MessageDigest sha1 = MessageDigest.getInstance("SHA1");
						sha1.update(prand);
						sha1.update(modelBuf);
						byte[] temp = sha1.digest();

						// dk is the first 16 of the 20 SHA-1 bytes of prand followed by modelBuf.
						byte[] dk = new byte[16];
						System.arraycopy(temp, 0, dk, 0, 16);

						ByteArrayOutputStream out = new ByteArrayOutputStream();
						// 发起认证
						byte[] authCmd = new byte[5 + 32];
						authCmd[0] = (byte) 0xE0;
						authCmd[1] = (byte) 0xFA;
						authCmd[2] = (byte) 0x01;
						authCmd[3] = (byte) 0x00;
						authCmd[4] = (byte) (authCmd.length - 5 & 0xFF);

						System.arraycopy(prand, 0, authCmd, 5, prand.length);
						System.arraycopy(modelBuf, 0, authCmd,
								5 + prand.length, modelBuf.length);

						byte[] mac = AKeyAlg.Mac.clacMac(dk, prand);

						System.out.println(Util.Convert.toHexString(mac));
						System.arraycopy(mac, 0, authCmd, 5 + prand.length
								+ modelBuf.length, 4);

						byte[] authRv = getInterface().transmit(authCmd);
						// A reply of 2 bytes or fewer carries only a status, which becomes the
						// exception's error code.
						if (authRv.length <= 2) {
							throw new AKeyException(
									Util.BigEndian.bytes2int(authRv, 0, 2));
						}
						// Drops the last 2 status bytes and decrypts the rest with DES-EDE under
						// dk to get the session key, which is also saved as hex.
						byte[] encryptSessionKey = new byte[authRv.length - 2];
						System.arraycopy(authRv, 0, encryptSessionKey, 0,
								authRv.length - 2);
						sessionKey = AKeyAlg.Cipher("DES-EDE", dk, null,
								AKeyAlg.NOPADDING, encryptSessionKey);

						// 把密钥信息保存
						Settings.getInstance(context).save("qrsessionkey",
								Util.Convert.toHexString(sessionKey));
					} catch (AKeyException e) {
						throw e;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			try {
				rv = transmitEncrypt(cmd);
			} catch (AKeyException e) {
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
				throw new AKeyException(e.getMessage());
			}
		} else {
			try {
				rv = getInterface().transmit(cmd);
			} catch (AKeyException ake) {
				// In plain mode a transport error is not thrown; its code goes into the result
				// header and the data part is empty.
				error = ake.getErrorCode();
			}
		}
		// 前4字节为小端错误码，其后为返回数据
		byte[] rv2 = new byte[(rv == null ? 0 : rv.length) + 4];
		Util.LittleEndian.int2bytes(error, 4, rv2);
		if (rv != null) {
			System.arraycopy(rv, 0, rv2, 4, rv.length);
		}
		return rv2;

	}

	@Override
	public void release() {
		try {
			getInterface().release();
		} catch (AKeyException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resumeComm() {
	}

	@Override
	public byte[] test() throws AKeyException {
		if (device.getProperty().getType().equals("WAVE")) {
			IDeviceInterface idi = getInterface();
			Method testMethod;
			try {
				// Only "WAVE" interfaces are probed, via a public no-argument test method found by
				// reflection.
				testMethod = idi.getClass().getMethod("test");
				return (byte[]) testMethod.invoke(idi);
			} catch (Exception e) {
				if (e instanceof AKeyException) {
					throw (AKeyException) e;
				} else {
					throw new AKeyException(e.getMessage());
				}
			}
		}
		// Other device types get 20 zero bytes without any device I/O.
		return new byte[20];
	}

	private byte[] transmitEncrypt(byte[] data) throws Exception {
		// 加密数据
		byte[] encryData = AKeyAlg.Cipher("DES-ECB", sessionKey, null,
				AKeyAlg.ENCRYPT, data);

		// Byte 2 stays zero; byte 4 takes the encrypted length as a single byte.
		byte[] reqBuffer = new byte[5 + encryData.length];

		// 构建报头
		reqBuffer[0] = (byte) 0xE0;
		reqBuffer[1] = (byte) 0xFE;
		reqBuffer[3] = 0x01;

		reqBuffer[4] = (byte) encryData.length;

		System.arraycopy(encryData, 0, reqBuffer, 5, encryData.length);

		byte[] returnCode = getInterface().transmit(reqBuffer);

		byte[] returnData = null;
		// A reply of 2 bytes or fewer is passed back without decryption.
		if (returnCode.length <= 2) {// 如果没有返回数据
			return returnCode;
		}

		// 构建返回数据
		returnData = new byte[returnCode.length - 2];
		System.arraycopy(returnCode, 0, returnData, 0, returnData.length);

		return AKeyAlg.Cipher("DES-ECB", sessionKey, null, AKeyAlg.DECRYPT,
				returnData);
	}
}
