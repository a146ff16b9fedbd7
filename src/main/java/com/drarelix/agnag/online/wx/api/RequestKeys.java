package com.drarelix.agnag.online.wx.api;

/**
 * The extras' names of a pay request to the plug-in (hidden strings, like PluginKeys).
 */
public interface RequestKeys {
	public static final byte[] commandKey = {};
	public static final byte[] flagKey = {};
	public static final byte[] totalFeeKey = {};
	public static final byte[] transactionKey = {};
	public static final byte[] subjectKey = {};
	public static final byte[] orderBodyKey = {};
	public static final byte[] appIdKey = {};
	public static final byte[] appIdValueKey = {};
	public static final byte[] payIdKey = {};
	public static final byte[] signIdKey = {};
	public static final byte[] packageNameKey = {};
	public static final byte[] titleKey = {};
}
