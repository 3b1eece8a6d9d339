package brivono.provider.sdk.io;

import brivono.provider.sdk.device.IDevice;

/**
 * 
 * 通信通道选择器接口
 *
 */
public interface CommSelecter {

	/**
	 * 
	 * 选取最优的通信实例
	 * @return 最优通信通道
	 * @throws AKeyException 选取失败时抛出该异常
	 */
	IDevice getDefaultComm() throws AKeyException;
}
