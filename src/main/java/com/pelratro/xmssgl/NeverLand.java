/*
 * Keeps login and agency values as static strings, each starting empty, that any code in the
 * process can read or overwrite directly.
 */
package com.pelratro.xmssgl;

public class NeverLand {
	
	/***
	 * 系统编号
	 */
	public static String systemid="";
	/***
	 * 负责人
	 */
	public static String userid="";
	/***
	 * 负责人标识
	 */
	public static String userpid="";
	/***
	 * 联网类型
	 */
	public static String nettype="";
	/***
	 * 登录用户
	 */
	public static String username="";
	/***
	 * 中介系统编号
	 */
	public static String zj_systemid="";
	/***
	 * 完整中介名称
	 */
	public static String zj_all_full_addr="";
	/***
	 * 是否有绑定中介
	 */
	public static String is_zj="";
	
	
	
}
