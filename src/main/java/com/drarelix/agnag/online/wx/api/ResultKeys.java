package com.drarelix.agnag.online.wx.api;

/**
 * The extras' names of a result the plug-in sends back (hidden strings, like PluginKeys).
 */
public interface ResultKeys {
	public static final byte[] sourceKey = {};
	public static final byte[] sourceValue = {};
	public static final byte[] responseTypeKey = {};
	public static final byte[] errCodeKey = {};
	public static final byte[] errStrKey = {};
	public static final byte[] prepayIdKey = {};
}
