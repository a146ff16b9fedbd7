package com.drarelix.agnag.online.wx.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class InstallPluginTask implements Runnable
{
  private final Context context;
  private WXPluginManager manager;
  private final File apkFile;

  InstallPluginTask(WXPluginManager manager, File paramFile, Context paramContext)
  {
    this.manager = manager;
    this.apkFile = paramFile;
    this.context = paramContext;
  }

  @Override
  public final void run()
  {
    Intent localIntent = new Intent(new String(manager.actionName));
    localIntent.addFlags(268435456 | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    // apkFile is the app's files folder, which PluginFileProvider serves
    localIntent.setDataAndType(Uri.parse("content://" + context.getPackageName() + ".plugin/" + new String(manager.hostDir) + "/" + new String(manager.apkName)), new String(manager.mimeType));
    context.startActivity(localIntent);
  }
}
