/*
 * Byte-array constants that WXPluginManager turns into strings with new String(...) to address the
 * plugin activity and to look up the app's manifest meta-data.
 */
package com.drarelix.agnag.online.wx.api;

public interface PluginKeys
{
	//appid
  public static final byte[] appIdValue = {};
  
  //支付插件包名称
  public static final byte[] pluginPackage = {};
  
  //支付插件class名称，在AndroidManifest.xml的activity的名称（字符串）
  public static final byte[] pluginClass = {};
  
  //对应AndroidManifest.xml的appid的字符串组名
  public static final byte[] appIdKey =  {};
  //对应AndroidManifest.xml的paykey的字符串组名
  public static final byte[] payKey = {};
  //对应AndroidManifest.xml的signkey的字符串组名
  public static final byte[] signKey ={};
  //Intent的Uri地址
  public static final byte[] pluginUri = {};
  //Intent的action
  public static final byte[] pluginAction = {};
}
