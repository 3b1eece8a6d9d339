package brivono.provider.sdk.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class Util
{
	/** 检查SD卡是否正常 */
	public static boolean checkSDCard()
	{
		String state = android.os.Environment.getExternalStorageState();
        if(state.equals(android.os.Environment.MEDIA_MOUNTED)==false)
        {
            return false;
        }

        return true;
	}
	
	/**
	 * 产生一个[min,max]之间的随机数
	 * 
	 * @param min
	 *            最小数
	 * @param max
	 *            最大数
	 * @return [min,max]之间的随机数，如果min或max小于0，或者min>max，返回-1
	 */
	public static int getRandom(int min, int max)
	{

		if (min > max || min < 0 || max < 0)
			return -1;
		double d1 = Math.random();
		double d2 = max - min + 1;
		// The range is inclusive on both ends because max - min + 1 buckets are used. Example:
		// [3,5] gives 3, 4 or 5.
		return ((int) (d1 * d2)) + min;
	}
	
	/**
	 * IO操作
	 *
	 */
	public static class IO
	{
		/** 完整地读取 */
		public static void fullRead(InputStream is, byte[] buffer, int offset, int size) throws IOException
		{
			int readCount = 0;
			while (readCount < size)
			{
				// read may return fewer bytes than asked, so this loops until size bytes have
				// arrived. A -1 before that throws.
				int actCount = is.read(buffer, offset + readCount, size - readCount);
				if (actCount < 0)
					throw new IOException("the end of the stream has been reached.");
				readCount += actCount;
			}
		}

		/** 完整地读取 */
		public static void fullRead(InputStream is, byte[] buffer) throws IOException
		{
			fullRead(is, buffer, 0, buffer.length);
		}

		/** 合并数组 */
		private void join(byte[] a, int aOffset, int aLength, byte[] b, int bOffset)
		{
			// TODO 未完成
		}
	}
	
	/**
	 * BCD码转换
	 *
	 */
	public static class BCD
	{
		/**
		 * Bcd转整数
		 * 
		 * @param bcd
		 *            BCD码数据
		 * @return 转成整数的值
		 */
		public static int Bcd2UInt(byte[] bcd, int len)
		{
			int result = 0;
			int i = 0;
			for (i = 0; i < len; i++)
			{
				// Each byte holds two decimal digits, high nibble first, so every byte multiplies
				// the result by 100. Example: {0x12, 0x34} gives 1234. Nibbles above 9 are not
				// rejected, and more than 4 or 5 bytes overflow int.
				result = (10 * result + ((bcd[i] >> 4) & 0x0F)) * 10 + (bcd[i] & 0x0F);
			}

			return result;
		}

		/**
		 * Bcd转整数
		 *
		 * @param bcd
		 *            BCD码数据
		 * @return 转成整数的值
		 */
		public static int Bcd2UInt(byte[] bcd)
		{
			return Bcd2UInt(bcd, bcd.length);
		}
	}
	
	/**
	 * 转换
	 *
	 */
	public static class Convert
	{

		/** 16进制字符表 */
		public static final char[] hexDigits = {
			'0','1','2','3','4',
			'5','6','7','8','9',
			'A','B','C','D','E',
			'F'
		};

		/**
		 * 将字节数组转成16进制字符串
		 * 
		 * @param bytes
		 *            字节数组
		 * @return 16进制字符串
		 */
		 public static String toHexString(byte[] bytes) {
			 if(bytes==null)
				 return "";
			 return toHexString(bytes, 0, bytes.length);
		}

		public static String toHexStringR(byte[] source, int offset, int size) {
			char[] chars = new char[size * 2];
			int pos = 0;
			// The bytes are emitted from the last one back to the first, giving the byte-reversed
			// hex. Example: {0x12, 0x34} gives "3412".
			for (int i = size + offset - 1; i >= offset; i--) {
				int bt = source[i];
				chars[pos++] = hexDigits[(bt>>4) & 0X0F];
				chars[pos++] = hexDigits[bt & 0X0F];
			}
			return new String(chars);
		}

		 /**
		 * 将字节数组转成16进制字符串
		 * 
		 * @param source
		 *            字节数组
		 * @param offset
		 *            开始处理的地址
		 * @param size
		 *            字节数量
		 * @return 16进制字符串
		 */
		public static String toHexString(byte[] source, int offset, int size) {
			if(source==null)
				return "";
			char[] chars = new char[size * 2];
			int pos = 0;
			for (int i = offset, e = offset + size; i < e; i++) {
				int bt = source[i];
				chars[pos++] = hexDigits[(bt >> 4) & 0X0F];
				chars[pos++] = hexDigits[bt & 0X0F];
			}
			return new String(chars);
		}

		/**
		 * 16进制字符串转成字节数组
		 *
		 * @param hexString 需要转成字节数组的16进制字符串
		 * @return 字节数组
		 */
		public static byte[] toByteArray(String hexString) {

			if(hexString==null)
				throw new IllegalArgumentException("this hexString must not be empty");

			hexString = hexString.toLowerCase().replace(" ", "");

			// An odd trailing hex digit is dropped. Only spaces are removed, and a character that
			// is not hex yields -1 from digit, which corrupts the byte.
			final byte[] byteArray = new byte[hexString.length() / 2];
			int k = 0;
			for (int i = 0; i < byteArray.length; i++) { //因为是16进制，最多只会占用4位，转换成字节需要两个16进制的字符，高位在先
				byteArray[i] = (byte) ((byte) (0xff & Character.digit(hexString.charAt(k),16)) << 4 | (byte) (0xff &Character.digit(hexString.charAt(k + 1), 16)));
				k += 2;
			}
			return byteArray;
		}


		/**
		 * 将byte按无符号方式转成int
		 * 
		 * @param value
		 *            需要转换的byte
		 * @return 0-255之间的整数
		 */
		public static int byte2Int(byte value) {
			return value & 0xff;
		}

		/**
		 * 反转字节内容
		 * @param b 需要反转的字节内容
		 */
		public static void ReverseByte(byte[] b) {
			int i;
			byte temp;
			for (i = 0; i < b.length / 2; i++) {
				temp = b[i];
				b[i] = b[b.length - i - 1];
				b[b.length - i - 1] = temp;
			}
		}

		/**
		 * 反转字节内容
		 * @return 反转后的字节数组
		 */
		public static byte[] ReverseByteToCopy(byte[] b) {
			byte[] temp = new byte[b.length];
			// For an odd length, the last pass copies the middle element into its own slot.
			for (int i = 0; i < (b.length + 1) / 2; i++) {
				temp[i] = b[b.length - i - 1];
				temp[b.length - i - 1] = b[i];
			}
			return temp;
		}
	}
	
	/**
	 * 大端字节序
	 *
	 */
	public static class BigEndian
	{
		/**
		 * 字节数组转成int
		 * 
		 * @param b
		 *            字节数组
		 * @param offset
		 *            开始转换的位置
		 * @param length
		 *            数组的长度
		 * @return int的值
		 */
		public static int bytes2int(byte[] b, int offset, int length)
		{
			int s = 0;
			int i = 0;
			// Bytes are consumed most-significant first. Anything over 4 bytes shifts the early
			// bytes out of the int.
			for (i = offset; i < offset + length; i++)
			{
				s = s << 8;
				if (b[i] < 0)
				{
					int temp = b[i] + 256;
					s = s + temp;
				}
				else
					s = s + b[i];
			}
			return s;
		}

		/**
		 * 整数按照大端方式转成byte[]
		 * 
		 * @param v
		 *            需要转成byte[]的数据
		 * @param len
		 *            需要转成数组的长度
		 * @return byte[]的数据
		 */
		public static byte[] int2bytes(long v, int len)
		{
			byte[] bbuf = new byte[len];

			int2bytes(v, len, bbuf);
			return bbuf;
		}

		/**
		 * 整数按照大端方式转成byte[]，写入到提供好的数据中
		 * 
		 * @param v
		 *            需要转成byte[]的数据
		 * @param len
		 *            需要转成数组的长度
		 * @param buf
		 *            需要写入到的目标数据
		 */
		public static void int2bytes(long v, int len, byte[] buf)
		{
			int2bytes(v, len, buf, 0);
		}

		/**
		 * 整数按照大端方式转成byte[]，写入到提供好的数据中
		 * 
		 * @param v
		 *            需要转成byte[]的数据
		 * @param len
		 *            需要转成数组的长度
		 * @param buf
		 *            需要写入到的目标数据
		 * @param offset
		 *            开始写入的位置
		 */
		public static void int2bytes(long v, int len, byte[] buf, int offset)
		{
			for (int i = 0; i < len; i++)
			{
				// The lowest byte lands at the last position. Example: v=0x1234 with len=3 gives
				// 00 12 34. Bytes of v beyond len are dropped.
				buf[len - i - 1 + offset] = (byte) ((v >> 8 * i) & 0xff);
			}
		}
	}
	
	/**
	 * 小端字节序
	 *
	 */
	public static class LittleEndian
	{
		/**
		 * 字节数组转成int
		 *
		 * @param b
		 *            字节数组
		 * @param offset
		 *            开始转换的位置
		 * @param length
		 *            数组的长度
		 * @return int的值
		 */
		public static int bytes2int(byte[] b, int offset, int length)
		{
			int s = 0;
			for (int i = offset; i < offset + length; i++)
			{
				// The byte at offset is least significant. Example: {0x34, 0x12} gives 0x1234.
				// Lengths over 4 shift past the int width.
				s += (b[i] & 0xff) << 8 * (i - offset);
			}
			return s;
		}

		/**
		 * 整数按照小端方式转成byte[]
		 *
		 * @param v
		 *            需要转成byte[]的数据
		 * @param len
		 *            需要转成数组的长度
		 * @return byte[]的数据
		 */
		public static byte[] int2bytes(long v, int len)
		{
			byte[] bbuf = new byte[len];

			int2bytes(v, len, bbuf);
			return bbuf;
		}

		/**
		 * 整数按照小端方式转成byte[]，写入到提供好的数据中
		 *
		 * @param v
		 *            需要转成byte[]的数据
		 * @param len
		 *            需要转成数组的长度
		 * @param buf
		 *            需要写入到的目标数据
		 */
		public static void int2bytes(long v, int len, byte[] buf)
		{
			int2bytes(v, len, buf, 0);
		}

		/**
		 * 整数按照小端方式转成byte[]，写入到提供好的数据中
		 *
		 * @param v
		 *            需要转成byte[]的数据
		 * @param len
		 *            需要转成数组的长度
		 * @param buf
		 *            需要写入到的目标数据
		 * @param offset
		 *            开始写入的位置
		 */
		public static void int2bytes(long v, int len, byte[] buf, int offset)
		{
			for (int i = 0; i < len; i++)
			{
				// The lowest byte lands at offset. Example: v=0x1234 with len=2 gives 34 12.
				buf[offset + i] = (byte) ((v >> 8 * i) & 0xff);
			}
		}
	}

	/**
	 * APDU 指令
	 *
	 */
	public static class APDU
	{
		/**
		 * 从响应数据中获取SW1SW2的值<br>
		 * 
		 * @param data
		 *            响应数据
		 * @return SW1SW2组合后的整数值
		 */
		public static int getSW(byte[] data)
		{
			// SW1 and SW2 are the final two bytes of the response, read big-endian. Example: ...90
			// 00 gives 0x9000. The data must hold at least 2 bytes.
			return BigEndian.bytes2int(data, data.length - 2, 2);
		}

		/**
		 * 获取apdu<br>
		 * 
		 * @param header
		 *            only 4 bytes long
		 * @param data
		 *            may be null
		 * @return apdu指令
		 */
		public static byte[] packetAPDU(byte[] header, byte... data)
		{
			// apdu array size CLA INS P1 P2 LC ? (Data) ?
			byte[] m = new byte[5 + (data == null ? 0 : data.length)];
			// The header must hold at least 4 bytes (CLA INS P1 P2), and any bytes past the fourth
			// are ignored.
			System.arraycopy(header, 0, m, 0, 4);
			if (data != null && data.length > 0)
				System.arraycopy(data, 0, m, 5, data.length);
			// Lc is the data length truncated to one byte. It is always written, so a header-only
			// APDU carries Lc=00, and data over 255 bytes wraps.
			m[4] = (byte) (m.length - 5);
			return m;
		}

		public static byte[] packetAPDU(String header, String body) {
			return packetAPDU(header == null ? null : Convert.toByteArray(header),
					body == null ? null : Convert.toByteArray(body));
		}
	}

	/**
	 * TLV信息转换
	 *
	 */
	public static final class Tlv
	{
		/**
		 * 在指定的tlv数据中找到指定的某个tag本身的值<br>
		 * 注意：如果tag值有多组，取第num组数据<br>
		 * 
		 * @param tlvdata
		 *            需要从中找到指定tag的tlv数据
		 * @param tlvDataLen 数据区域的长度
		 * @param tag
		 *            需要找到的tag
		 * @param num
		 *            取第num组tag
		 * @return tag的值数据
		 */
		public static byte[] findTlvValue(byte[] tlvdata, int tlvDataLen, byte tag, int num)
		{
			byte t;
			byte[] bs;
			int len;
			int loff = 0;

			while (loff < tlvDataLen)
			{
				// Tags are read as a single byte, so multi-byte tags are not recognised as such.
				t = tlvdata[loff++];
				len = tlvdata[loff++] & 0xFF;

				// A length byte of 0x81..0xFF means its low 7 bits count the big-endian length
				// bytes that follow. Example: 82 01 2C gives len 300. A byte of exactly 0x80 is
				// taken as a zero length.
				if (len > 0x80)
				{ // L有多个长度
					int len_bytes = len & 0x7F; // long format
					len = 0;
					for (int i = 0; i < len_bytes; i++)
					{
						len = (len << 8) + (tlvdata[loff++] & 0xFF);
					}
				}
				if (t == tag)
				{// 找到需要的tag
					// num counts down across every match, so num 1 returns the first occurrence.
					// Zero or a negative num also returns the first.
					if (--num <= 0)
					{
						bs = new byte[len];
						System.arraycopy(tlvdata, loff, bs, 0, bs.length);
						return bs;
					}
				}
				// This skips the value to reach the next tag. The walk assumes well-formed data,
				// and a length running past tlvDataLen ends the loop and returns null.
				loff += len;
			}
			return null;
		}

		/**
		 * 在指定的tlv数据中找到指定的某个tag的值<br>
		 * 注意：如果tag值有多组，取第num组数据<br>
		 * 该方法返回的数据为tlv结构包含的所有数据：tag+len+value
		 * 
		 * @param tlvdata
		 *            需要从中找到指定tag的tlv数据
		 * @param tlvDataLen 数据区域的长度
		 * @param tag
		 *            需要找到的tag
		 * @param num
		 *            取第num组tag
		 * @return tag的值数据
		 */
		public static byte[] findTLV(byte[] tlvdata, int tlvDataLen, byte tag, int num)
		{
			byte t;
			byte[] bs;
			int len;
			int loff = 0, toff = 0;

			while (loff < tlvDataLen)
			{
				toff = loff;
				t = tlvdata[loff++];
				len = tlvdata[loff++] & 0xFF;

				if (len > 0x80)
				{ // L有多个长度
					int len_bytes = len & 0x7F; // long format
					len = 0;
					for (int i = 0; i < len_bytes; i++)
					{
						len = (len << 8) + (tlvdata[loff++] & 0xFF);
					}
				}
				if (t == tag)
				{// 找到需要的tag
					if (--num <= 0)
					{
						// The copy spans from the tag byte through the value, so it includes the
						// one-byte tag, every length byte and len value bytes.
						bs = new byte[len + loff - toff];
						System.arraycopy(tlvdata, toff, bs, 0, bs.length);
						return bs;
					}
				}
				loff += len;
			}
			return null;
		}

		/**
		 * 将指定的tag和值进行tlv封装<br>
		 * 当tag为2且data[dataOff]大于等于128时，值前补一个0x00字节<br>
		 * 其他情况不补字节
		 * 
		 * @param tag
		 *            需要封装的tag
		 * @param data
		 *            需要封装的值数据
		 * @param dataOff
		 *            值的开始地址
		 * @param dataLen
		 *            值的长度
		 * @return tag的值数据
		 */
		public static byte[] makeTlv(byte tag, byte[] data, int dataOff, int dataLen)
		{
			int lenSize = 2;
			if (tag == 0x02)
			{
				// Values of 0x80 itself also take a pad, because the test includes 128.
				if ((data[dataOff] & 0xff) >= 128)
				{
					lenSize = 3;
				}
			}

			byte intTagVal[] = new byte[dataLen + lenSize];
			// Tag 0x02 with a first value byte of at least 128 gets a three-byte header, but only the
			// length byte counts the extra byte. The copy still starts at lenSize, so intTagVal[2]
			// stays 0x00 as the pad byte. Example: tag 0x02 with value {0x90, 0x01} gives 02 03 00
			// 90 01.
			intTagVal[0] = tag;
			// The length is written as one byte, so dataLen plus padding must stay within 0..255
			// or the stored length wraps.
			intTagVal[1] = (byte) ((lenSize - 2) + dataLen);
			System.arraycopy(data, dataOff, intTagVal, lenSize, dataLen);
			return intTagVal;
		}
	}
	
	/**
	 * 线程
	 *
	 */
	public static class ThreadUtil
	{
		/** 安全唤醒 */
		public static void safeNotify(Object obj){
			synchronized (obj){
				try {
					obj.notify();
				} catch (Exception e) {
					AKeyLog.e(obj, "notify err", e);
				}
			}
		}

		/** 安全等待 */
		public static void safeWait(Object obj, long timeout){
			synchronized (obj){
				try {
					obj.wait(timeout);
				} catch (Exception e) {
					AKeyLog.e(obj, "wait err , millis:" + timeout, e);
				}
			}
		}
	}
	
	/**
	 * UI相关
	 *
	 */
	public static class UI
	{
		public static final class SingleToast {
			public static Toast currentToast;
			public static void show(final Context context, final String text, final int duration) {
				UiThread.runOnUiThread(context, new Runnable() {
					@Override
					public void run() {
						// Reusing one Toast makes new text replace the shown message instead of
						// queuing. The duration is used only on first creation.
						if (currentToast == null) {
							currentToast = Toast.makeText(context, text, duration);
						} else {
							currentToast.setText(text);
						}
						currentToast.show();
					}
				});
			}
		}

		/** 在间隔时间内连续点击达到指定次数时执行动作 */
		public static class ClickRunner {
			public int intervalMillis;
			public int maxClicks;
			public Handler handler;
			public Runnable action;

			public Runnable resetTask;

			public int clickCount = 0;

			public ClickRunner(int intervalMillis, int maxClicks, Runnable action) {
				this.intervalMillis = intervalMillis;
				this.maxClicks = maxClicks;
				this.action = action;
				// The Handler binds to the constructing thread's looper, so the constructing
				// thread must have one.
				this.handler = new Handler();
				this.resetTask = new Runnable() {
					@Override
					public void run() {
						clickCount = 0;
					}
				};
			}
			public void click() {
				// Each click cancels the pending reset, so the count clears only after
				// intervalMillis passes with no click. Reaching maxClicks runs the action and
				// starts over.
				handler.removeCallbacks(resetTask);
				clickCount++;
				if (clickCount >= maxClicks) {
					clickCount = 0;
					action.run();
				} else {
					handler.postDelayed(resetTask, intervalMillis);
				}
			}
		}
	}

	/**
	 * 系统相关
	 *
	 */
	public static class Os
	{
		/**
		 * 检测权限是否均已授权<br>
		 * 如果其中一个权限不允许，返回false
		 * 
		 * @param context 上下文
		 * @param permissions
		 *            被检测的权限
		 * @return 全部授权返回true，否则返回false
		 */
		public static boolean checkPermission(Context context, String... permissions)
		{
			for (int i = 0; i < permissions.length; i++)
			{
				int permissionState = context.checkPermission(permissions[i], android.os.Process.myPid(),
						android.os.Process.myUid());
				if (permissionState != PackageManager.PERMISSION_GRANTED)
				{
					return false;
				}
			}
			return true;
		}

		/**
		 * 检测当前设备是否支持ble
		 * 
		 * @param context 上下文
		 * @return true 支持，false不支持
		 */
		public static boolean isSupportBLE(Context context)
        {
            // BLE is only treated as supported from API level 18.
            if ((Build.VERSION.SDK_INT) < Build.VERSION_CODES.JELLY_BEAN_MR2)
                return false;

            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
            {
                return false;
            }

            if (BluetoothAdapter.getDefaultAdapter() == null)
            {
                return false;
            }

            return true;
        }

		/**
		 * 检测当前设备是否支持NFC
		 * 
		 * @param context 上下文
		 * @return true支持，false不支持
		 */
		public static boolean isSupportNFC(Context context)
        {
            if ((Build.VERSION.SDK_INT) < Build.VERSION_CODES.GINGERBREAD_MR1)
                return false;
            
            if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC))
            {
                return false;
            }

            if(NfcAdapter.getDefaultAdapter(context) == null)
            {
                return false;
            }
            
            return true;
        }
    }

	/**
	 * 广播
	 *
	 */
	public static class Broadcast
	{
		/** 发送仅本应用可接收的广播 */
		public static void sendInternalBroadcast(Context context, Intent intent)
		{
			// Setting the package limits delivery to receivers in this application.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 由ui线程操作的方法
	 *
	 */
	public static class UiThread {

        public static Looper uiLooper;
        public static Handler mainHandler;

        public static Handler delayedHandler;

        /** 是否是ui线程 */

        public static boolean isMainThread(Context context) {
            return Thread.currentThread().getId() == context.getMainLooper().getThread().getId();
        }

        /** 延时 */

        public static synchronized void runOnUiThreadDelayed(final Runnable runnable, long delay) {
            if(delayedHandler == null){
                // The handler is created once, lazily, on the main looper, so every delayed
                // runnable runs on the UI thread.
                delayedHandler = new Handler(Looper.getMainLooper());
            }
            delayedHandler.postDelayed(runnable, delay);
        }

        public static synchronized void setUILooper(Looper uiLooper) {
            UiThread.uiLooper = uiLooper;
            mainHandler = new Handler(UiThread.uiLooper);
        }

        /**
         * Posts to the main looper through the delayed handler, with no delay.
         */
        public static synchronized void runOnUiThread(Runnable runnable) {
            UiThread.runOnUiThreadDelayed(runnable, 0);
        }

        public static synchronized void runOnUiThreadDelayed(Context context, Runnable runnable, long delay) {
            Handler handler = new Handler(context.getMainLooper());
            handler.postDelayed(runnable, delay);
        }

        public static synchronized void runOnUiThread(Context context, Runnable runnable) {
            // The first context's main looper is cached, unless setUILooper has already set one.
            if(mainHandler == null)
            {
                mainHandler = new Handler(context.getMainLooper());
            }
            mainHandler.post(runnable);
        }
    }
	
	/**
	 * 动画
	 *
	 */
	public static class Animation
	{
		public static void startShakeAnimation(final View view){
            // The view moves 10 pixels horizontally, swinging back and forth 7 times within 1000
            // ms.
            TranslateAnimation shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
            shakeAnimation.setDuration(1000);
            shakeAnimation.setInterpolator(new CycleInterpolator(7));
            view.requestFocus();
            view.startAnimation(shakeAnimation);
        }

	}
	
	/**
	 * Drawable绘制
	 *
	 */
	public static class Drawable
	{
		/** 按压状态与正常状态 */
		public static StateListDrawable getBackgroundStateListColor(int pressedColor, int normolColor) {
		    StateListDrawable bg = new StateListDrawable();
		    android.graphics.drawable.Drawable pressed = new ColorDrawable(pressedColor);
		    android.graphics.drawable.Drawable normal = new ColorDrawable(normolColor);
		    //注意该处的顺序，只要有一个状态与之相配，背景就会被换掉
		    //所以不要把大范围放在前面了,如果将normal放在第一位，这按钮就不会有不同状态了
		    try {
		        // These state arrays are read via reflection. On failure the exception is printed,
		        // and the drawable is returned with whatever states were already added.
		        Field field = View.class.getDeclaredField("PRESSED_ENABLED_STATE_SET"); 
		        field.setAccessible(true);
				Object intArray = field.get(null);

				Field filed_empty = View.class.getDeclaredField("EMPTY_STATE_SET");
				filed_empty.setAccessible(true);
				Object intArray_empty = filed_empty.get(null);


		        // The pressed state must be added before the empty state set. StateListDrawable
		        // picks the first matching entry, and the empty set matches every state.
		        bg.addState((int[]) intArray, pressed);
		        bg.addState((int[]) intArray_empty, normal);
			} catch (Exception e) {
				e.printStackTrace();
			}
		    return bg;
		}
	}
}
