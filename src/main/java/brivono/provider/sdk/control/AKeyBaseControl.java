/*
 * Reports device connection changes to subclasses while the dialog is started. onStart registers
 * deviceListener with the DeviceManager and onStop unregisters it. Each device change becomes a
 * call to the abstract onConnectChanged, with status 0 when any device remains and 1 when none do.
 */
package brivono.provider.sdk.control;

import android.content.Context;

import core.impl.device.DeviceManager;

import java.util.List;

import brivono.provider.sdk.device.IDevice;
import brivono.provider.sdk.device.IDeviceListener;
import brivono.provider.sdk.io.IoControler;

public abstract class AKeyBaseControl extends BaseControl{
	public IoControler ioControler;
	public IDeviceListener deviceListener = new IDeviceListener() {
		
		@Override
		public void OnDeviceChange(List<IDevice> curdevList, IDevice changeDevice,
				int type) {
			// Only the size of the current list matters here; the changed device and the change
			// type are ignored, and the error code passed on is always 0.
			if(curdevList.size() > 0){
				onConnectChanged(0,0);
			}else{
				onConnectChanged(1,0);
			}
		}
	};
	public AKeyBaseControl(Context context, IoControler ioControler) {
		super(context);
		this.ioControler = ioControler;
	}
	
	public abstract void onConnectChanged(int status,int errorCorde);
	
	@Override
	public void onStart() {
		DeviceManager.getInstance(getContext()).registOnDeviceChangeListener(deviceListener);
		super.onStart();
	}

	@Override
	public void onStop() {
		DeviceManager.getInstance(getContext()).unregistOnDeviceChangeListener(deviceListener);
		super.onStop();
	}
	
	public AKeyBaseControl(Context context, int theme, IoControler ioControler) {
		super(context, theme);
		this.ioControler = ioControler;
	}

}
