package brivono.provider.sdk.io;

/**
 * 配置接口
 */
public interface ICommConfig {

}
