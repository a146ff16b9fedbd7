/*
 * Opens a file under the app's files directory, read-only, for the URI's path, and gives every
 * type query the plug-in manager's MIME type; query, insert, delete and update do nothing and
 * return null or 0.
 */
package com.drarelix.agnag.online.wx.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lets the package installer read the plug-in APK that installPlugin copied into the app's own
 * files: content://<package>.plugin/<path under getFilesDir()>, read-only, given by a URI grant.
 */
public class PluginFileProvider extends ContentProvider
{
  @Override
  public boolean onCreate()
  {
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
  {
    try {
      // Both paths are made canonical, so ".." steps and symbolic links are resolved before the
      // check. A path like /../shared_prefs/x ends up outside dir and is refused, and the added
      // separator also refuses a sibling directory such as files2.
      File dir = getContext().getFilesDir().getCanonicalFile();
      File file = new File(dir, uri.getPath()).getCanonicalFile();
      if (!file.getPath().startsWith(dir.getPath() + File.separator)) {
        throw new FileNotFoundException(uri.toString());
      }
      return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    } catch (IOException e) {
      // A failure to canonicalise or to open is thrown as FileNotFoundException, the one checked
      // exception openFile may throw.
      throw new FileNotFoundException(e.getMessage());
    }
  }

  @Override
  public String getType(Uri uri)
  {
    return new String(WXPluginManager.getInstance().mimeType);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }
}
