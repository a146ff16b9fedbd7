/*
 * Singleton holding plugin state and the payment intent logic. startPay, when bit 0 of target is
 * set, stores the callback handler and sends an explicit intent to the plugin activity named in
 * PluginKeys, carrying fee, transaction, subject, body and the app id, pay key and sign key read
 * from manifest meta-data. getVersionCode reports the installed plugin's version, 0 if absent, and
 * copyAssetToFile stages the bundled APK for InstallPluginTask.
 */
package com.drarelix.agnag.online.wx.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class WXPluginManager
{
  /**
   * Names turned into strings by WXPluginHelper and InstallPluginTask; they start as empty arrays.
   */
  byte[] actionName = new byte[0];
  byte[] apkName = new byte[0];
  byte[] archiveName = new byte[0];
  /**
   * Handler of the latest pay call that passed the flag check, read by the result activity via
   * getCallbackHandler.
   */
  Handler callbackHandler = null;

  byte[] hostDir = new byte[0];
  byte[] mimeType = new byte[0];

  private static WXPluginManager instance = null;

  /**
   * Synchronized lazy creation gives the helper, activity and install task one shared instance and
   * so one stored handler.
   */
  public static synchronized WXPluginManager getInstance()
  {
    if (instance == null)
    {
      instance = new WXPluginManager();
    }

    return instance;
  }

  public final boolean startPay(Activity source, int target, int total, String transaction, String subject, String orderBody, Handler callbackHandler)
  {
    boolean isStarted = false;

    // Only bit 0 enables a pay: target 3 pays, target 2 returns false and keeps the previous
    // handler.
    if ((target & 0x1) != 0)
    {
      this.callbackHandler = callbackHandler;
      // subject is sent both as subject and as title.
      isStarted = sendPayIntent(source, total, transaction, subject, orderBody, subject);
    }
    return isStarted;
  }

  private static boolean sendPayIntent(Context context, int total, String transaction, String subject, String orderBody, String title)
  {
    boolean isSucceed = false;
    try
    {
      Intent intent = new Intent();
      Bundle extras = new Bundle();

      extras.putInt(new String(RequestKeys.commandKey), 1);
      extras.putInt(new String(RequestKeys.flagKey), 1);
      extras.putInt(new String(RequestKeys.totalFeeKey), total);
      extras.putString(new String(RequestKeys.transactionKey), transaction);
      extras.putString(new String(RequestKeys.subjectKey), subject);
      extras.putString(new String(RequestKeys.orderBodyKey), orderBody);
      // The intent is sent only if the manifest meta-data holds a non-empty app id and the package
      // name is non-empty; otherwise false is returned with nothing started.
      String appId = readMetaData(context, new String(PluginKeys.appIdKey));
      if (!TextUtils.isEmpty(appId))
      {
        extras.putString(new String(RequestKeys.appIdKey), appId);
        extras.putString(new String(RequestKeys.appIdValueKey), new String(PluginKeys.appIdValue));
        String payId = readMetaData(context, new String(PluginKeys.payKey));
        extras.putString(new String(RequestKeys.payIdKey), payId);
        String signId = readMetaData(context, new String(PluginKeys.signKey));
        extras.putString(new String(RequestKeys.signIdKey), signId);
        String pkgname = context.getPackageName();
        if (!TextUtils.isEmpty(pkgname))
        {
          extras.putString(new String(RequestKeys.packageNameKey), pkgname);
          extras.putString(new String(RequestKeys.titleKey), title);
          intent.putExtras(extras);
          Uri uri = Uri.parse(new String(PluginKeys.pluginUri));
          intent.setAction(new String(PluginKeys.pluginAction));
          intent.addCategory(Intent.CATEGORY_DEFAULT);
          intent.setData(uri);
          intent.setComponent(new ComponentName(new String(PluginKeys.pluginPackage), new String(PluginKeys.pluginClass)));
          // If no activity matches the explicit component, startActivity throws, which the catch
          // below turns into a false result.
          context.startActivity(intent);
          isSucceed = true;
        }
      }
    }
    catch (Throwable localThrowable) {
      localThrowable.printStackTrace();
    }

    return isSucceed;
  }

  private static String readMetaData(Context context, String key)
  {
    String str = null;
    try
    {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // metaData is null when the app declares none; the resulting exception, like any other, is
      // swallowed and null returned.
      str = appInfo.metaData.getString(key);
    }
    catch (Throwable localThrowable)
    {
    }

    return str;
  }

  public static int getVersionCode(Context paramContext) {
    int code = 0;
    try {
      // Flags 0 ask only for basic package info; a missing plugin package raises
      // NameNotFoundException, mapped to 0.
      PackageInfo pkgInfo = paramContext.getPackageManager().getPackageInfo(new String(PluginKeys.pluginPackage), 0);
      if (pkgInfo == null) {
          code = 0;
      } else {
          code = pkgInfo.versionCode;
      }
    }
    catch (android.content.pm.PackageManager.NameNotFoundException localNameNotFoundException) {
        code = 0;
    }
    return code;
    }

  /**
   * Replaces any existing dstFile under dstDir with the asset's bytes in 1 KB chunks; returns true
   * only when the new file was created and fully written, and false on IOException.
   */
  static boolean copyAssetToFile(Context context, String src, String dstDir, String dstFile) {
      boolean isCopied = false;
      try {
          File dstFileDir = new File(dstDir);
          if (!dstFileDir.exists()) {
              dstFileDir.mkdirs();
          }

          InputStream is = context.getAssets().open(src);
          File outfile = new File(dstDir, dstFile);
          if (outfile.exists()) {
              outfile.delete();
          }

          // dstFile can hold a subdirectory, as hostDir/apkName does from installPlugin, so its
          // own parent is created too.
          outfile.getParentFile().mkdirs();
          if(outfile.createNewFile()) {
              FileOutputStream os = new FileOutputStream(outfile);
              byte[] buffer = new byte[1024];
              int totalRead = is.read(buffer);
              // The loop ends at the first read returning 0 or less, which for an asset stream is
              // end of data.
              while (totalRead > 0) {
                  os.write(buffer, 0, totalRead);
                  totalRead = is.read(buffer);
              }
              os.close();
              is.close();
              isCopied = true;
          }
      } catch (IOException localIOException) {
          localIOException.printStackTrace();
      }
      return isCopied;
  }
}
