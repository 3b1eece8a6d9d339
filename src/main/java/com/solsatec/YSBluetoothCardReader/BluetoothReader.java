/*
 * Connects to an ID-card reader over a Bluetooth RFCOMM serial socket, runs the card read through
 * native library calls that also contact a remote server, and reports each stage to the caller's
 * Handler as numbered messages. The server address and the last connected device address are kept
 * in SPUtil storage, so a later readCard() reconnects to the saved device. A read closes any old
 * socket, reconnects, opens the socket streams, then calls BTPROfirstprocess. The private
 * write/read methods send and receive frames on those streams and set isDiscoverCard and dnCode,
 * which readCardAct then checks and passes to DataUtil.getData.
 */
package com.solsatec.YSBluetoothCardReader;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ivsign.android.IDCReader.IdentityCard;
import com.solsatec.util.ByteUtil;
import com.solsatec.util.DataUtil;
import com.solsatec.util.LOGUtil;
import com.solsatec.util.SPUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BluetoothReader {
	/**
	 * Standard Serial Port Profile UUID, used for every RFCOMM socket this class creates.
	 */
	private static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	/**
	 * Milliseconds Btread waits for one stream read before giving up and returning -1.
	 */
	private static int timeout = 2000;
	/**
	 * Static, so it holds the context from the most recently built reader and is shared by
	 * openSystemBlt and readCardAct.
	 */
	private static Context thisContext;
	/**
	 * Passed unchanged as the last argument of BTPROfirstprocess.
	 */
	private int jnitimeout = 3;
	private BluetoothSocket btSocket;
	private IdentityCard identityCard = null;

	private final int VendorID = 0x9573;
	private final int ProductID = 0x4836;

	private String rootPath;

	/**
	 * Reset to true before each read and cleared by BTcallbacksoRead when a status frame ends in
	 * 0x04, which makes readCardAct return 44.
	 */
	public boolean isDiscoverCard = true;

	private Handler mHandler;
	/**
	 * Hex string of 32 bytes from the first 56-byte reply of a read, passed to DataUtil.getData.
	 */
	private String dnCode="";
	
	/**
	 * Static and assigned only by checkBltDevice and the one-argument blueToothConnection, so
	 * getBluetoothDevice and the threaded overload need one of those to have run first.
	 */
	private static BluetoothAdapter bltAdapter;
	private String addressmac = "";
	private InputStream btInput;
	private OutputStream btOutput;
	private SPUtil spUtil;
	public long start,end;
	private String filename;
	private static int resultRnt;

	/**
	 * When appContext is null, rootPath stays null and that null goes to DataUtil.initImagePath. A
	 * default server is stored only when no IP is saved yet, so a server set earlier survives new
	 * instances.
	 */
	public BluetoothReader(Context appContext, Handler handler) {
		thisContext = appContext;
		this.mHandler = handler;
		
		if (appContext != null) {
			rootPath = appContext.getApplicationContext().getFilesDir()
					.getAbsolutePath() + "/";
		}
		filename = LOGUtil.getRootPath();
		spUtil = new SPUtil(appContext);
		if ("".equals(getIp())) {
			setTheServer(SPUtil.defaultIp("203.0.113.10"),17278);
		}
		DataUtil.initImagePath(rootPath);
	}

	/**
	 * Also caches the default adapter in the static bltAdapter, which later calls rely on.
	 */
	public boolean checkBltDevice() {

		bltAdapter = BluetoothAdapter.getDefaultAdapter();
		// 若蓝牙适配器存在
		if (bltAdapter != null) {
			// 系统蓝牙已开启
			if (bltAdapter.isEnabled()) {
				return true;
			} else {
				// 蓝牙适配器存在但处于未开启状态
				Log.e("Bluetooth", "该手机蓝牙功能未开启");
				return false;
			}
		} else {
			// 蓝牙适配器不存在
			Log.e("Bluetooth", "该手机不支持蓝牙");
			return false;
		}
	}

	/**
	 * 跳转到系统设置界面打开蓝牙适配器
	 */
	public static void openSystemBlt() {
		// FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
		// Activity. Both exceptions are only printed, so a missing settings screen is ignored.
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			thisContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	/**
	 * Returns the adapter's paired devices. bltAdapter must already be assigned.
	 */
	public static Set<BluetoothDevice> getBluetoothDevice(){
		// 获取已配对设备
		return bltAdapter.getBondedDevices();

	}
	/**
	 * 读卡(先连接)
	 */

	public void readCard() {
		// Runs off the calling thread because the socket connect and the native read block.
		// closeBlueTooth closes the old socket but keeps the reference, so blueToothConnection
		// finds it not connected and opens a new socket to the saved address. Message 10000001 is
		// sent just before the read starts, and 44 on any connect failure.
		new Thread(new Runnable() {
			@Override
			public void run() {
				closeBlueTooth();
				blueToothConnection(getDeviceAddress());
				if (btSocket != null) {
					if (btSocket.isConnected()) {
						identityCard = new IdentityCard();
						isDiscoverCard = true;
						Message mess = new Message();
						mess.what = 10000001;
						mHandler.sendMessage(mess);

						readCardThread();
					} else {
						mHandler.sendEmptyMessage(44);
					}
				} else {
					writeFile("readCard btSocket null");
					mHandler.sendEmptyMessage(44);
				}
			}
		}).start();

	}
	String time = "";

	long startTime = 0;
	
	public String getTime() {
		return time;
	}
	
	/**
	 * 设置服务器
	 */
	public void setTheServer(String ip, int port) {
		spUtil.putRemoteServer(ip, port);
	}

	public String getIp() {
		return spUtil.getRemoteIp();
	}


	public int getPort() {
		return spUtil.getRemotePort();
	}

	private void setBlutoothDevice(String deviceAddress) {
		spUtil.putConnBtDevice(deviceAddress);
	}

	public String getDeviceAddress() {
		return spUtil.getBtDeviceAddress();
	}

	/**
	 * Connects synchronously. An address shorter than 8 characters returns with no message sent.
	 * On success it sends message 45 with the device and saves the address for readCard; an
	 * IOException from connect sends 44.
	 */
	public void blueToothConnection(String deviceAddress) {

		UUID uuid = UUID.fromString(SPP_UUID);
		if (deviceAddress.length() < 8) {
			return;
		}
		bltAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice MDevice = bltAdapter.getRemoteDevice(deviceAddress);
		Method m;
		// Pairing is requested through the hidden createBond method by reflection; its result is
		// not checked before the connect below.
		if (MDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
			try {
				m = MDevice.getClass().getMethod("createBond");
				Boolean returnValue = (Boolean) m.invoke(MDevice);
				uuid = UUID.fromString(SPP_UUID);
				MDevice = bltAdapter.getRemoteDevice(deviceAddress);
			} catch (Exception e) {
				writeFile("createBond failure");
				mHandler.sendEmptyMessage(44);
				e.printStackTrace();
			}

		}
		try {
			// A socket that is still connected is reused as is; a null or closed one is replaced
			// with a new RFCOMM socket.
			if (null != btSocket) {
				System.out.println("btsocket connect state  "
						+ btSocket.isConnected());
				if (!btSocket.isConnected()) {
					btSocket = MDevice
							.createRfcommSocketToServiceRecord(uuid);
					btSocket.connect();
				}
			} else {
				btSocket = MDevice.createRfcommSocketToServiceRecord(uuid);
				btSocket.connect();
			}
			
			Message message = new Message();
			message.what = 45;
			message.obj = MDevice;
			mHandler.sendMessage(message);
			setBlutoothDevice(deviceAddress);
			
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(44);
		}
	}

	/**
	 * 蓝牙连接并读卡
	 */
	public void blueToothConnection(final String deviceAddress, int flag) {

		// Background variant that saves the address after connecting and then calls readCard,
		// which closes this socket and reconnects to the same saved address before reading.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UUID uuid = UUID.fromString(SPP_UUID);
				if (deviceAddress.length() < 8) {
					return;
				}
				// Uses the cached bltAdapter without refreshing it, unlike the one-argument
				// overload.
				BluetoothDevice MDevice = bltAdapter
						.getRemoteDevice(deviceAddress);
				Method m;
				if (MDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
					try {
						m = MDevice.getClass().getMethod("createBond");

						Boolean returnValue = (Boolean) m.invoke(MDevice);
						uuid = UUID.fromString(SPP_UUID);
						MDevice = bltAdapter.getRemoteDevice(deviceAddress);
					} catch (Exception e) {
						writeFile("createBond failure");
						mHandler.sendEmptyMessage(44);
						e.printStackTrace();
					}

				}
				try {
					btSocket = MDevice
							.createRfcommSocketToServiceRecord(uuid);
					btSocket.connect();
					setBlutoothDevice(deviceAddress);
					readCard();
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(44);
				}
			}
		}).start();
	}

	// 断开蓝牙
	public void closeBlueTooth() {
		// All closes share one try, so an IOException from an earlier close skips the later ones.
		// The fields are not nulled afterwards.
		try {
			if (btOutput != null) {
				btOutput.flush();
				btOutput.close();
			}
			if (btSocket != null) {
				btSocket.close();
			}
			if (btInput != null) {
				btInput.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 使用上下文context读卡
	 */
	private void readCardThread() {
		readCardWithBt();
	}

	/**
	 * 使用蓝牙连接读卡
	 */
	private void readCardWithBt() {
		// startTime is the reference for the elapsed time logged here and in readCardAct.
		isDiscoverCard = true;
		startTime = System.currentTimeMillis();
		
		// Makes up to three attempts and stops at the first 90. For example, 44 then 90 gives two
		// attempts with a final result of 90.
		int rnt = readCardAct();
		if (rnt!=90) {
			rnt=readCardAct();
			if(rnt!=90){
				rnt=readCardAct();
			}
		}
		long endTime=System.currentTimeMillis();
		time = endTime-startTime+"ms";
		startTime=0;
		// Resetting the read counter lets the first reply of the next read fill dnCode again.
		writeCount=0;
		
		writeFile("rnt = " + rnt + ";time = " + time);
		mHandler.sendEmptyMessage(101);
		Message msg = new Message();
		// Each result code maps to one Handler message: 90 sends 30000003 with the parsed card and
		// buzz code 2. The failures all send 90000009 with buzz code 3 and arg1 -11 for 42, -12
		// for 43, -14 for 44, no arg1 for 49, and -7 for anything else.
		if (rnt == 90) {
			// success
			sendBuzz(2);
			System.out.println("readcard =30000003");
			Message message = new Message();
			message.what = 30000003;
			message.obj = identityCard;
			mHandler.sendMessage(message);
			System.out.println("READ_CARD_SUCCESS" );
			writeResultFile("蓝牙读取 ； "+time+" ； 读卡成功！ ；");

		} else if (rnt == 42) {
			// no connect net
			sendBuzz(3);
			System.out.println("readcard 1=90000009");
			msg = new Message();
			msg.what = 90000009;
			msg.arg1 = -11;
			msg.obj = "服务器连接失败！";
			mHandler.sendMessage(msg);
			writeResultFile("蓝牙读取； "+time+" ；服务器连接失败！ ；");
		} else if (rnt == 43) {
			// no the service
			sendBuzz(3);
			System.out.println("readcard 2=90000009");
			msg = new Message();
			msg.what = 90000009;
			msg.arg1 = -12;
			msg.obj = "当前网络不佳！";
			mHandler.sendMessage(msg);
			writeResultFile("蓝牙读取 ； "+time+" ； 当前网络不佳！ ；");
		} else if (rnt == 44) {
			// no blt connect
			sendBuzz(3);
			System.out.println("readcard 3=90000009");
			msg = new Message();
			msg.what = 90000009;
			msg.arg1 = -14;
			msg.obj = "未找到身份证！";
			mHandler.sendMessage(msg);
			writeResultFile("蓝牙读取 ； "+time+" ；身份证与蓝牙设备交互失败！ ；");
		} else if(rnt==49){
			sendBuzz(3);
			System.out.println("readcard 4=90000009");
			msg = new Message();
			msg.what = 90000009;
			msg.obj = "连接超时,请重新连接";
			mHandler.sendMessage(msg);
			writeResultFile("蓝牙读取 ； "+time+" ；连接超时！ ；");
		} else {
			// other error
			sendBuzz(3);
			System.out.println("readcard 5=90000009");
			msg = new Message();
			msg.what = 90000009;
			msg.arg1 = -7;
			msg.obj = "出现错误需要重试！";
			mHandler.sendMessage(msg);
			writeResultFile("蓝牙读取 ； "+time+" ； 出现错误需要重试！ ；");
		}
	}
	
	/**
	 * 读卡
	 * 
	 * @return
	 */
	private int readCardAct() {
		// The server address is read again on every attempt, so a change made by setTheServer
		// applies to the next attempt.
		String remoteIP = getIp();
		int remotePort = getPort();
		writeFile("remoteIP:"+remoteIP+";remotePort:"+remotePort);
		byte[] resp, SendBuffer;
		SendBuffer = DataUtil.getTempInput();
		resp = new byte[3000];
		TelephonyManager tm = (TelephonyManager) thisContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		String deviceId = tm.getDeviceId();
		if (deviceId == null) {
			deviceId = "";
		}
		Log.i("Imei", deviceId);
		writeFile("Imei"+deviceId);
		String ok = "11";
		String ok1 = "1111";
		String ok2 = "1111";
		String ok3 = "1111";
		String ok4 = "1111";
		String ok5 = "1111";

		// An offset of 0 returns 42 and -8 returns 43. Any other negative value calls the service
		// step on port remotePort + 100 + offset, for example 9000 + 100 - 3 = 9097, and a result
		// of 0 or less from that call returns 42. A positive offset is replaced by 99 before the
		// main call.
		int offset = BTcallJNIBeginconnectprocess(remoteIP, remotePort);
		writeFile("BTcallJNIBeginconnectprocess offset:"+offset);
		if (offset == 0) {
			Log.e("Error", "42");
			return 42;

		} else if (offset == -8) {
			Log.e("Error", "43");
			return 43;
		} else if (offset < 0) {
			int a = BTcallJNIserviceprocess(remoteIP, remotePort + 100 + offset);
			if (a <= 0) {
				return 42;
			}
		} else {
			offset = 99;
		}

		// Streams are taken from the current socket so that the write, read and buzz methods use
		// them. If BTPROfirstprocess throws, resp stays the 3000-byte zero buffer from above.
		try {
			if (btSocket != null) {
				btInput = btSocket.getInputStream();
				btOutput = btSocket.getOutputStream();
			} else {
				writeFile("btSocket null");
			}
			resp = BTPROfirstprocess(remoteIP, remotePort, SendBuffer,
					filename, offset, 0, deviceId, ok, ok1, ok2, ok3, ok4, ok5,
					jnitimeout);

			writeFile("BTPROfirstprocess result length="+resp.length);
			writeFile("BTPROfirstprocess result content="+ByteUtil.printHexString(resp));
		} catch (IOException e) {
			e.printStackTrace();
		}
		long tt =  System.currentTimeMillis();
		long time = tt -startTime;
		writeResultFile("交互耗时："+time+"ms");
		// Checks come in this order: a failure status seen during the exchange, a reply starting
		// 0x04 0x00, a reply under 100 bytes (41), and finally a failed parse (43).
		if(!isDiscoverCard){
			return 44;
		}
		if (resp[0] == 0x04 && resp[1] == 0x00) {
			return 44;
		}
		/**
		 * 返回数据长度为<100
		 */
		if(resp.length<100){
			return 41;
		}
		
		// Parsing uses the dnCode captured during this exchange; a null card means 43, anything
		// else means 90.
		identityCard = DataUtil.getData(resp, rootPath,dnCode);
		if (identityCard == null) {
			return 43;
		}

		return 90;
	}

	/**
	 * 
	 * @param SendBuffer
	 * @return
	 */
	private byte[] BTcallbacksoWrite(byte[] SendBuffer) {
		writeFile("enter BTcallbacksoWrite");
		// Writes SendBuffer to the socket when the output stream exists and always returns a fresh
		// 10-byte zero array. IOExceptions are only printed.
		byte[] write = new byte[10];
		try {
			start = System.currentTimeMillis();
			if (btOutput != null) {
				btOutput.write(SendBuffer);
				writeFile("pass BTcallbacksoWrite Check="+ByteUtil.printHexString(SendBuffer));
			}else {
				writeFile("pass BTcallbacksoWrite btoutput null");
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		return write;
	}
	
	private int writeCount = 0;

	/**
	 * 
	 * @param dta
	 * @return
	 */
	private byte[] BTcallbacksoRead(byte[] dta) {
		writeFile("enter BTcallbacksoRead");
		// Reads at most 1200 bytes within the Btread timeout.
		byte[] buffer = new byte[1200];
		int a1 = Btread(btInput, buffer);
		end = System.currentTimeMillis();
		writeFile("交互耗时： "+(end-start)+"ms");
		writeFile("pass BTcallbacksoRead a1="+a1);
		writeFile("pass BTcallbacksoRead InputReport="+ByteUtil.printHexString(buffer));
		writeCount++;
		// Only the first reply of a read that is exactly 56 bytes long fills dnCode, from bytes 21
		// to 52, since 21 + 32 = 53 is within 56.
		if (writeCount == 1&&a1==56) {
			byte[] shortbprf = new byte[32];
			System.arraycopy(buffer, 21, shortbprf, 0, shortbprf.length);
			
			dnCode =ByteUtil.printHexString(shortbprf);
		}
		// A positive count trims the buffer to the bytes received. On timeout or error (-1) the
		// whole 1200-byte buffer is returned.
		if (a1 > 0) {
			byte[] transBuffer = new byte[a1];
			System.arraycopy(buffer, 0, transBuffer, 0, transBuffer.length);
			buffer = transBuffer;
		}
		// Only a frame of at least six bytes starting 22 01 00 02 00 is treated as a status frame;
		// of its sixth-byte values, only 0x04 changes state here.
		if (buffer.length >= 6 && buffer[0] == (byte)0x22 && buffer[1] == (byte)0x01 && buffer[2] == (byte)0x00 && buffer[3] == (byte)0x02 && buffer[4] == (byte)0x00) {
        	if (buffer[5] == (byte)0x01) {//检测卡
    			
        	} else if (buffer[5] == (byte)0x02) {//检测卡成功
    			
        	} else if (buffer[5] == (byte)0x03) {//检测失败，卡片不在感应区
    			
        	} else if (buffer[5] == (byte)0x04) {//读身份证失败
        		isDiscoverCard = false;
    		}
		}
	
		return buffer;
	}

	public static int Btread(final InputStream input, final byte[] buffer) {
		// A new two-thread pool is created for each call and shut down before returning.
		ExecutorService exec = Executors.newFixedThreadPool(2);
		int res = -1;
		Future<Integer> future = exec.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				if (input != null) {
					return input.read(buffer, 0, buffer.length);
				} else {
					return -1;
				}
			}
		});
		try {
			// The first get only enforces the time limit. The second get fetches the byte count,
			// so a read of 56 bytes within 2000 ms returns 56, while a timeout, an interrupt, a
			// failed read or a null stream returns -1.
			future.get(timeout, TimeUnit.MILLISECONDS);
			res = 0;
		} catch (InterruptedException e) {
			e.printStackTrace();
			res = -1;
		} catch (ExecutionException e) {
			e.printStackTrace();
			res = -1;
		} catch (TimeoutException e) {
			// read timed out
			e.printStackTrace();
			res = -1;
		}

		if (res != -1) {
			try {
				res = future.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		// Cancelling with interrupt stops a read that is still blocked after a timeout.
		future.cancel(true);
		System.out.println("End!!!");
		exec.shutdown();
		return res;
	}

	private void writeFile(String content){
		LOGUtil.writeLOG(content);
	}
	
	private native byte[] BTPROfirstprocess(String remoteIP, int remotePort,
			byte[] SendBuffer, String filename, int offset, int type,
			String deviceId, String ok, String ok1, String ok2, String ok3,
			String ok4, String ok5, int jnitimeout);

	private native int BTcallJNIBeginconnectprocess(String remoteIP,
			int remotePort);

	private native int BTcallJNIserviceprocess(String remoteIP, int remotePort);
	//蓝牙接口的短链接模式：
	private native int callCDROut(String remoteIP, int remotePort,
			String deviceId, String tfkey, String imei);

	static {
		// Loaded when the class initialises, before any native method can be called.
		System.loadLibrary("newbtjni");
	}
	
	/**
	 * Writes a fixed seven-byte frame whose last byte is code; readCardWithBt passes 2 after a
	 * successful read and 3 after a failure. Nothing is written when the output stream is null.
	 */
	private void sendBuzz(int code){
		//方式一：自动蜂鸣		
	    byte[] data = new byte[]{(byte)0xAA,(byte)0x96,(byte)0x69,(byte)0x03,(byte)0xE8,0x49,(byte)code};
		try {
			if (null != btOutput) {
				btOutput.write(data);
				btOutput.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Appends time as two bytes, high byte first, so 500 becomes 0x01 then 0xF4.
	 */
	private void sendBuzz(int code,int time){
		
		//蜂鸣器动作带有时间参数
		byte[] data = new byte[]{(byte)0xAA,(byte)0x96,(byte)0x69,(byte)0x03,(byte)0xE8,0x49,(byte)code,
				(byte)(time>>8),(byte)(time)};
		try {
			btOutput.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}			
	}

	
	/**
	 * Closes the input stream, then the output stream, then the socket, all in one try block.
	 */
	private void closeall(){
		try {
			if (btInput != null) {
				btInput.close();
			}
			if (btOutput != null) {
				btOutput.close();
			}
			if (btSocket != null) {
				btSocket.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	private void writeResultFile(String content){
		LOGUtil.writeResultLog(content);
	}
	
}
