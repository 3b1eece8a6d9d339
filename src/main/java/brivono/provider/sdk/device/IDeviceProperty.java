package brivono.provider.sdk.device;

/**
 * IDeviceProperty
 * 设备属性定义
 * 获取IDeiceProperty的type可以判断设备类型
 * 
 * type定义如下：
 * PROPERTY_TYPE_USB = "USB";
 * PROPERTY_TYPE_BLE = "BLE";
 * PROPERTY_TYPE_NFC = "NFC";
 */
public interface IDeviceProperty {

	public static final String PROPERTY_TYPE_USB = "USB";
	public static final String PROPERTY_TYPE_BLE = "BLE";
	public static final String PROPERTY_TYPE_WAVE = "WAVE";
	public static final String PROPERTY_TYPE_BT = "BT2.0";
	public static final String PROPERTY_TYPE_NFC = "NFC";
	
	/**
	 * The value is stored as a decimal string and parsed with Integer.parseInt in
	 * DeviceBase.compareTo.
	 */
	public static final String PROPERTY_KEY_PRIORITY = "priority";
	
	/**
	 * The key under which a battery level string can be stored in the extra properties.
	 */
	public static final String PROPERTY_BATTERYLEVEL = "BatteryLevel";
	/**
	 * 获取地址信息，当type为USB时，该地址为devpath，
	 * 当type为BT时，该地址为blutooth address
	 * @return String
	 */
	public String getAddress();

	/**
	 * 设备描述，一般存储一些设备名称，例如vid/pid等
	 * @return String
	 */
	public String getDescription();

	/**
	 * 设备名称
	 * @return String
	 */
	public String getName();

	/**
	 * 返回USB的产品ID
	 * @return int
	 */
	public int getPid();

	/**
	 * 返回USB的产商ID
	 * @return int
	 */
	public int getVid();

	/**
	 * 返回设备类型，设备类型参考本接口定义，例如是USB
	 * @return String
	 */
	public String getType();
	
	/**
	 * 返回设备额外属性
	 * @param propKey
	 * @return
	 */
	public String getProperty(String propKey);

	/**
	 * Adding a key that already exists overwrites its previous value.
	 */
	public void addProperty(String key , String value);
	
	public interface BleProperty
	{
		/**
		 * These keys are used in getProperty and addProperty for BLE devices.
		 */
		public static final String PROPERTY_BLE_SUPPORT_DISCONN_DELAY = "property_ble_support_disconn_delay";		// Whether this ble device support delay of operating disconnect
		public static final String PROPERTY_BLE_SCAN_RECORD = "BLE_SCAN_RECORD";		// Scan record of this ble device
		public static final String PROPERTY_BLE_ENC_MODE = "property_ble_enc_mode";
		public static final String PROPERTY_BLE_ENC_MODE_LEVEL1 = "property_ble_enc_mode_level1";
		public static final String PROPERTY_BLE_ENC_MODE_LEVEL2 = "property_ble_enc_mode_level2";
		
	}
}
