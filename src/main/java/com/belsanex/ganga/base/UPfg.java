/*
 * Shared mutable settings: md starts as "00" and the other two are empty until assigned.
 */
package com.belsanex.ganga.base;

public class UPfg {

	public static String md = "00";
	public static String mi = "";// 商户号
	public static String cl = "";
	
}
