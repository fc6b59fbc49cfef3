/*
 * Measures and clears the app's cache directories. getCacheSize adds up the internal cache and,
 * when external storage is mounted, the external cache using the recursive getDirSize, then
 * renders the total with formatSize. clearCache removes both trees with deleteDir.
 */
package com.lanlevio.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

	public static String getCacheSize(Context context) {
		long fileSize = 0;
		try {
			// 获取内置内存的缓存目录文件
			File filesDir = context.getCacheDir();
			// An exception here is printed, and the size gathered up to that point is still
			// formatted.
			fileSize += getDirSize(filesDir);
			// 如果检测到外置存储在，则加上外置存储的缓存目录文件大小
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File externalFilesDir = context.getExternalCacheDir();
				fileSize += getDirSize(externalFilesDir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 将字节转为字符串
		return formatSize(fileSize);
	}

	/**
	 * 清除当前应用的所有缓存文件
	 */
	public static void clearCache(Context context) {
		// 获取内置缓存目录文件
		File fileDir = context.getCacheDir();
		if (fileDir != null) {
			// deleteDir removes the cache directory itself as well as its contents.
			deleteDir(fileDir);
		}
		// 如果检测到外置存储存在，则删除外置存储的缓存目录文件
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File externalFileDir = context.getExternalCacheDir();
			if (externalFileDir != null) {
				deleteDir(externalFileDir);
			}
		}
	}

	/**
	 * 递归删除当前目录下的所有文件及文件夹
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			// Stops at the first child that fails to delete and returns false, leaving the later
			// children in place.
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// Runs after all children are gone, so the directory is empty when it is removed; a plain
		// file is removed directly.
		return dir.delete();
	}

	/**
	 * 获取文件夹的内存大小
	 */
	public static long getDirSize(File dir) {
		long size = 0;
		try {
			// If listFiles returns null, the loop throws, the trace is printed and the size
			// collected so far is returned.
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					size += getDirSize(files[i]);
				} else {
					size += files[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 格式化文件内存大小
	 */
	public static String formatSize(double size) {
		double kiloByte = size / 1024;
		// Any count under 1024 bytes is shown as "0K".
		if (kiloByte < 1) {
			return "0K";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Each step divides by 1024 and rounds half up to two places: 1536 bytes gives
			// "1.50KB" and 5242880 bytes gives "5.00MB".
			BigDecimal bigDecimal = new BigDecimal(Double.toString(kiloByte));
			return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal bigDecimal = new BigDecimal(Double.toString(megaByte));
			return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal bigDecimal = new BigDecimal(Double.toString(gigaByte));
			return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}

		BigDecimal bigDecimal = new BigDecimal(teraBytes);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}
}
