/*
 * getUri builds a content URI whose authority is the app package plus ".welvaren.update" and whose
 * path is the encoded file name. openFile turns that path back into a name and opens the matching
 * APK read-only. getType returns the package archive MIME type for every URI, and query, insert,
 * delete and update return null or 0.
 */
package com.welvaren.sdk.base.update;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把已下载的更新包以content://地址交给系统安装程序（Android 7.0起不能传file://地址）
 */
public class UpdateFileProvider extends ContentProvider {

	static Uri getUri(Context context, UpdateInfo info) {
		return Uri.parse("content://" + context.getPackageName() + ".welvaren.update/" + Uri.encode(info.fileName));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		UpdateInfo info = new UpdateInfo();
		// Only the last path segment reaches FormatUtil.getApkPath, so any directory parts in the
		// URI are dropped.
		info.fileName = new File(uri.getPath()).getName(); // 只取文件名：只读更新目录里的文件
		return ParcelFileDescriptor.open(new File(FormatUtil.getApkPath(info)), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
