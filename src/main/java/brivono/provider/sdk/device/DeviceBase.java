/*
 * Abstract base for devices that holds the Android context, the interfaces added through
 * addInterface, a DeviceProperty bag and the connection state. Subclasses fill the bag in config,
 * which getProperty reruns on every call, so toString and other devices' compareTo see fresh
 * values. The constructor stores the priority as a string, and compareTo orders devices by it from
 * highest to lowest.
 */
package brivono.provider.sdk.device;

import android.content.Context;

import java.util.ArrayList;

/**
 * 所有Device实现的父类
 */
public abstract class DeviceBase implements IDevice {

	public Context context;
	public ArrayList<IDeviceInterface> interfaces = new ArrayList<IDeviceInterface>();
	
	public DeviceProperty deviceProperty = new DeviceProperty();

	public int connectState = IDeviceListener.STATE_DISCONNECTED;
	
	public abstract void config(DeviceProperty property);
	
	public DeviceBase(Context context, int priority){
		this.context = context;
		
		// Overwrites the "0" that DeviceProperty seeds; priority 5 is stored as "5".
		deviceProperty.addProperty(IDeviceProperty.PROPERTY_KEY_PRIORITY , "" + priority);
	}
	
	/**
	 * 添加接口，用于与底层通信
	 * @param ideviceinterface
	 */
	public void addInterface(IDeviceInterface ideviceinterface){
		interfaces.add(ideviceinterface);
	}
	
	/**
	 * 返回设备当前连接状态
	 * @return 参数 IDeviceListener
	 * STATE_CONNECTED
	 * STATE_DISCONNECTED
	 */
	@Override
	public int getConnectState() {
		return connectState;
	}
	
	public Context getContext(){
		return context;
	}

	/**
	 * 获取设备能够使用的通信接口列表
	 * 只有在设备打开连接之后，该interfaces才有数据
	 * 因此在获取interfaces之后，需要遍历所有interface，
	 * 找到可以使用的interface
	 * 对应的DeviceManager会提供调用checkDevice以判断该interface是否可以使用的函数
	 * @return  IDeviceInterface
	 */
	@Override
	public ArrayList<IDeviceInterface> getInterfaceList(){
		return interfaces;
	}
	

	
	@Override
	public IDeviceProperty getProperty() {
		config(deviceProperty);
		return deviceProperty;
	}
	
	public void setConnectState(int connectState) {
		this.connectState = connectState;
	}
	

	@Override
	public String toString() {
		return getProperty().toString();
	}
	
	@Override
	public int compareTo(IDevice o) {
		int comp = 0;
		int objPri = 0;
		// If this side's value fails to parse, both stay 0 and the result is 0; if only the other
		// side's fails, it counts as 0, so 5 against "abc" returns -1.
		try{
			comp = Integer.parseInt(deviceProperty.getProperty(IDeviceProperty.PROPERTY_KEY_PRIORITY));
			objPri = Integer.parseInt(o.getProperty().getProperty(IDeviceProperty.PROPERTY_KEY_PRIORITY));
		}catch(Exception e){
			
		}
		// Returns 0 for equal priorities, so a higher priority sorts first and a stable sort
		// keeps ties in insertion order.
		if(comp < objPri){	//插入之后保持优先级由大到小
			return 1;
		}
		if(comp == objPri){
			return 0;
		}
		return -1;
	}
}
