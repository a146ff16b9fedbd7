/*
 * Runnable, posted to the UI thread by WXPluginHelper.installPlugin, that opens the copied plugin
 * APK through a content URI built from the package name, hostDir and apkName, typed by mimeType.
 */
package com.drarelix.agnag.online.wx.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class InstallPluginTask implements Runnable
{
  private final Context context;
  private WXPluginManager manager;

  InstallPluginTask(WXPluginManager manager, Context context)
  {
    this.manager = manager;
    this.context = context;
  }

  @Override
  public final void run()
  {
    Intent intent = new Intent(new String(manager.actionName));
    // NEW_TASK lets a non-Activity context start it; the read grant lets the receiving app open
    // the URI.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    // the APK lies in the app's files folder, which PluginFileProvider serves
    intent.setDataAndType(Uri.parse("content://" + context.getPackageName() + ".plugin/" + new String(manager.hostDir) + "/" + new String(manager.apkName)), new String(manager.mimeType));
    context.startActivity(intent);
  }
}
