/*
 * Static entry points over the WXPluginManager singleton. pay sends the request and stores the
 * caller's handler, onNewIntent checks and dispatches result intents, and getCallbackHandler gives
 * the result activity that handler. installPlugin copies the bundled plugin APK from assets into
 * app storage and starts installation on the UI thread.
 */
package com.drarelix.agnag.online.wx.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public class WXPluginHelper
{
  public static boolean pay(Activity paramActivity, int flag, int totalFee, String transaction, String subject, Handler callbackHandler)
  {
    // Delegates with an empty orderBody.
    return WXPluginManager.getInstance().startPay(paramActivity, flag, totalFee, transaction, subject, "", callbackHandler);
  }

  public static boolean pay(Activity paramActivity, int flag, int totalFee, String transaction, String subject, String orderBody, Handler callbackHandler)
  {
    return WXPluginManager.getInstance().startPay(paramActivity, flag, totalFee, transaction, subject, orderBody, callbackHandler);
  }

  public static void onNewIntent(PayResultListener listener, Intent intent)
  {
          int responseType = 0;
          WXPluginManager.getInstance();
          boolean fromPlugin = false;
          String pluginSource = new String(ResultKeys.sourceValue);
          String source;
          // An intent counts as from the plugin only when its source extra equals
          // ResultKeys.sourceValue; any other intent is logged and dropped.
          if ((intent != null) && ((source = intent.getStringExtra(new String(ResultKeys.sourceKey))) != null) && source.equals(pluginSource)) {
              fromPlugin = true;
          }
          if (!fromPlugin) {
              Log.e("plugin", "handleIntent fail, intent not from plugin msg");
          } else {
              responseType = intent.getIntExtra(new String(ResultKeys.responseTypeKey), 0);
      
              // Only response type 1 reaches the listener, as a PayResp built from the intent's
              // extras; other types are ignored.
              switch (responseType) {
              case 1:
                  listener.onResp(new PayResp(intent.getExtras()));
                  break;
              }
          }
  }

  public static Handler getCallbackHandler()
  {
    return WXPluginManager.getInstance().callbackHandler;
  }

  public static int getVersionCode(Context context)
  {
    WXPluginManager.getInstance();
    return WXPluginManager.getVersionCode(context);
  }

  public static boolean installPlugin(Context context)
  {
    WXPluginManager manager = WXPluginManager.getInstance();
    // the app's own files, which no other app can replace before the install; PluginFileProvider
    // hands the copy to the installer
    File[] arrayOfFile = { context.getFilesDir() };
    int i = 0;

    // pick the first writable storage root
    File newDir;
    while (true)
    {
      if (i >= arrayOfFile.length)
      {
        newDir = null;
        break;
      }
      newDir = arrayOfFile[i];
      if (newDir.canWrite())
      {
        break;
      }
      i++;
    }
    // Copies asset hostDir/archiveName to hostDir/apkName under the chosen directory. The context
    // is cast to Activity, so callers must pass one, and true means the install task was queued,
    // not that installation finished.
    if ((newDir != null) && (WXPluginManager.copyAssetToFile(context, new String(manager.hostDir) + "/" + new String(manager.archiveName), newDir.getAbsolutePath(), new String(manager.hostDir) + "/" + new String(manager.apkName))))
    {
      ((Activity)context).runOnUiThread(new InstallPluginTask(manager, context));
      return true;
    }
    return false;
  }
}
