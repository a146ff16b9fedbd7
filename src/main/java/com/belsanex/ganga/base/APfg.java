/*
 * Mutable static settings that stay empty until other code assigns them; every reader shares the
 * same values.
 */
package com.belsanex.ganga.base;

public class APfg {

	public static String PARTNER = "";
	public static String SELLER = "";
	public static String RSA_PRIVATE = "";
	public static String RSA_PUBLIC = "";
	public static String NOTIFY_URL = ""; //异步返回地址
	
}
