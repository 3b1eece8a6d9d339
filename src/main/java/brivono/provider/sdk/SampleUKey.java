/*
 * Wraps a context and an IoControler as the entry point for key-device operations. Each operation
 * builds a matching Working object from the samples package and runs it in one of two ways.
 * Asynchronous forms call getResultAsync and deliver the result through a callback; synchronous
 * forms call getResult, returning the value or throwing AKeyException. Asynchronous forms first
 * check isBusy, which reads AKeyWorkBase.isTasking, and return silently when it is set;
 * synchronous forms skip that check. PIN input control and reverse-display settings are passed
 * straight to static methods of AKeyWorkBase.
 */
package brivono.provider.sdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.security.cert.X509Certificate;

import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.callback.ChangePinCallback;
import brivono.provider.sdk.callback.SignCallback;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IoControler;
import brivono.provider.sdk.io.SignParam;
import brivono.provider.sdk.samples.ChangePinWithPreInputWorking;
import brivono.provider.sdk.samples.ChangePinWorking;
import brivono.provider.sdk.samples.CheckPinStateWorking;
import brivono.provider.sdk.samples.DecryptWorking;
import brivono.provider.sdk.samples.GetCertWorking;
import brivono.provider.sdk.samples.GetSNWorking;
import brivono.provider.sdk.samples.SetLanguageWorking;
import brivono.provider.sdk.samples.SignWorking;
import brivono.provider.sdk.samples.TestWorking;

public class SampleUKey {
	public Context context;
	public IoControler ioControler;

	public SampleUKey(Context context, IoControler ioControler) {
		this.context = context;
		this.ioControler = ioControler;
	}

	/**
	 * Empties a directory depth-first. Each subdirectory's contents are removed before the
	 * subdirectory itself is deleted, while f itself is kept. listFiles returns null for a missing
	 * or non-directory path, which throws here; clearCache catches that.
	 */
	private void delDirFiles(File f) {
		for (File ff : f.listFiles()) {
			if (ff.isDirectory()) {
				delDirFiles(ff);
			}
			ff.delete();
		}
	}

	/**
	 * Any exception from cancellation is swallowed, so callers never learn whether it worked.
	 */
	public void cancel() {
		try {
			AKeyWorkBase.sCancel();
		} catch (Exception e) {
		}
	}

	public void changePin(ChangePinCallback cpc) {
		// When busy, this returns without ever invoking cpc, so the caller receives no callback at
		// all.
		if (isBusy()) {
			return;
		}

		new ChangePinWorking(context, ioControler, cpc).getResultAsync();
	}

	public void checkPinState(AKeyCallback<Boolean> cb) {
		if (isBusy()) {
			return;
		}
		new CheckPinStateWorking(context, ioControler, cb).getResultAsync();
	}

	public void clearCache() {
		try {
			// Each deletion has its own try block, so a failure on the app cache directory still
			// lets the external "tdr" folder be cleared.
			delDirFiles(context.getCacheDir());
		} catch (Exception e) {

		}
		try {
			delDirFiles(new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/tdr"));
		} catch (Exception e) {

		}
	}

	/**
	 * 异步解密
	 * 
	 * @param signData
	 * @param signCode
	 * @param cb
	 */
	public void decrypt(byte[] signData, String signCode,
			SignCallback<byte[]> cb) {

		// decryptAsync repeats this busy check; in both places cb is never invoked when busy.
		if (isBusy()) {
			return;
		}

		decryptAsync(signData, signCode, cb);

	}

	/**
	 * 异步解密
	 * 
	 * @param encryptData
	 * @param surCode
	 * @param cb
	 */
	public void decryptAsync(byte[] encryptData, String surCode,
			SignCallback<byte[]> cb) {

		if (isBusy()) {
			return;
		}

		new DecryptWorking(context, ioControler, encryptData, surCode, cb)
				.getResultAsync();
	}

	public void getCerts(AKeyCallback<X509Certificate[]> cb) {
		if (isBusy()) {
			return;
		}
		getCertsAsync(cb);
	}

	/**
	 * 异步获取已导入证书
	 * 
	 * @param cb
	 */
	public void getCertsAsync(AKeyCallback<X509Certificate[]> cb) {

		if (isBusy()) {
			return;
		}

		new GetCertWorking(context, ioControler, cb).getResultAsync();
	}

	public IoControler getIoControler() {
		return ioControler;
	}

	public void getSN(AKeyCallback<byte[]> cb) {
		if (isBusy()) {
			return;
		}
		getSNAsync(cb);
	}

	/**
	 * 异步获取设备序列号
	 * 
	 * @param cb
	 */
	public void getSNAsync(AKeyCallback<byte[]> cb) {
		if (isBusy()) {
			return;
		}

		new GetSNWorking(context, ioControler, cb).getResultAsync();
	}

	/**
	 * 是否正在工作
	 */
	public boolean isBusy() {
		// Every asynchronous method in this class returns early when this is true.
		return AKeyWorkBase.isTasking();
	}

	/**
	 * 是否提供反显支持
	 */
	public boolean isSupportReverseDisplay() {
		return AKeyWorkBase.isSupportReverseDisplay();
	}

	/**
	 * 使用默认方式 0 设置反显方式
	 */
	@Deprecated
	public void reverseDisplay() {
		// Delegates to reverseDisplay(int) with type 0.
		reverseDisplay(0);
	}

	/**
	 * 异步设置语言
	 * 
	 * @param language
	 * @param cb
	 */
	public void setLanguage(int language, AKeyCallback<Boolean> cb) {

		if (isBusy()) {
			return;
		}
		setLanguageAsync(language, cb);
	}

	public void setLanguageAsync(int language, AKeyCallback<Boolean> cb) {
		if (isBusy()) {
			return;
		}
		new SetLanguageWorking(context, ioControler, language, cb)
				.getResultAsync();
	}

	/**
	 * 设置PIN码输入控制器
	 * 
	 * @param c
	 *            PIN码控制器类
	 */
	public void setPinInputControl(Class<? extends IPinInputControl> c) {
		// Takes a class rather than an instance; AKeyWorkBase receives it through a static call.
		AKeyWorkBase.setPinInputControl(c);
	}

	@Deprecated
	public void sign(SignParam param, SignCallback<byte[]> cb) {

		if (isBusy()) {
			return;
		}
		signAsync(param, cb);
	}

	/**
	 * 异步签名
	 * 
	 * @param param
	 * @param cb
	 */
	public void signAsync(SignParam param, SignCallback<byte[]> cb) {

		if (isBusy()) {
			return;
		}

		new SignWorking(context, ioControler, param, cb).getResultAsync();
	}
	

	// 测试
	public void test(AKeyCallback<byte[]> cb) {
		if (isBusy()) {
			return;
		}
		// The fixed argument 4 is passed unchanged to TestWorking.
		new TestWorking(context, ioControler, cb, 4).getResultAsync();
	}

	/**
	 * 设置反显方式
	 * 
	 * @param type
	 */
	public void reverseDisplay(int type) {
		AKeyWorkBase.setReverseDisplay(type);
	}

	/** 修改PIN 通过传入的密码和新密码修改设备的PIN码 */
	public void changePin(String pinCode, String newPinCode,
			ChangePinCallback cpc) {
		if (this.isBusy()) {
			return;
		}

		// Unlike changePin(ChangePinCallback), the current and new PIN are supplied up front
		// rather than collected during the operation.
		new ChangePinWithPreInputWorking(context, ioControler, pinCode,
				newPinCode, cpc).getResultAsync();

	}

	public byte[] decrypt(byte[] encryptData, String surCode)
			throws AKeyException {
		// Synchronous form with no busy check. The anonymous callback's onPin returns false for
		// any return code and retry count. The decrypted bytes come from getResult, or
		// AKeyException propagates.
		DecryptWorking decryptWorking = new DecryptWorking(context, ioControler,
				encryptData, surCode, new SignCallback<byte[]>() {
					@Override
					@Deprecated
					public boolean onPin(int returnCode, int retryCount) {
						return false;
					}

				});
		return decryptWorking.getResult();
	}

	public X509Certificate[] getCerts() throws AKeyException {
		// A null callback is passed because the result comes back from getResult instead of
		// through a callback.
		GetCertWorking gc = new GetCertWorking(context, ioControler, null);
		return gc.getResult();
	}

	public String getSN() throws AKeyException {
		GetSNWorking snw = new GetSNWorking(context, ioControler, null);
		// The serial bytes are decoded with the platform default charset.
		return new String(snw.getResult());
	}

	public boolean setLanguage(int language) throws AKeyException {
		SetLanguageWorking slw = new SetLanguageWorking(context, ioControler,
				language, null);
		// The returned boolean comes straight from SetLanguageWorking.getResult.
		return slw.getResult();
	}

	public byte[] sign(SignParam param) throws AKeyException {
		// Mirrors the synchronous decrypt: an onPin callback that returns false, with the
		// signature bytes taken from getResult.
		SignWorking sw = new SignWorking(context, ioControler, param,
				new SignCallback<byte[]>() {
					@Override
					@Deprecated
					public boolean onPin(int returnCode, int retryCount) {
						return false;
					}
				});
		return sw.getResult();
	}
}
