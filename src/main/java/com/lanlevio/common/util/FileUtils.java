/*
 * File-system helpers that check storage state, save and copy files, create, size and delete files
 * and directories, read text and compute MD5 hashes. copyFile uses getFileNameWithoutExtension,
 * getFileExtension, DOT and NEW to choose a name that avoids a clash. verifyMd5 relies on
 * getFileMd5. createFile builds missing parents through the recursive createDirectory.
 */
package com.lanlevio.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;

public class FileUtils {
	public static boolean isExternalStorageMounted() {
		String state = android.os.Environment.getExternalStorageState();
		return android.os.Environment.MEDIA_MOUNTED.equals(state);
	}

	public static String getExternalStoragePath() {
		StringBuilder buffer = new StringBuilder(Environment
				.getExternalStorageDirectory().getAbsolutePath());
		// The result ends with a separator, so a file name can be appended directly.
		buffer.append(File.separator);
		return buffer.toString();
	}

	public static void saveBitmap(Bitmap b, String strFileName, Context context)
			throws IOException {
		FileOutputStream fos = null;
		File file = null;
		try {
			file = new File(strFileName);
			// Creates missing parent directories; if the parent already exists, any old file at
			// the path is removed before writing.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			} else {
				file.delete();
				file.getParentFile().mkdirs();
			}

			fos = new FileOutputStream(file);
			// Always written as JPEG at quality 100, whatever extension the file name has.
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
		// After the stream is closed, the media scanner is asked to index the written file.
		MediaScannerConnection.scanFile(context, new String[] { file
				.toString() }, null, null);
	}

	/**
	 * 复制文件,返回目标地址
	 * 
	 * @return 目标文件路径
	 */
	public static String copyFile(String sourceFileName,
			String destinationFileName, Boolean overwriteExisting)
			throws IOException {

		File sourceFile = new File(sourceFileName);

		File destinationFile = new File(destinationFileName);

		// Returns "" and writes nothing when the source is not a readable regular file.
		if (!sourceFile.isFile()) {
			return "";
		} else if (!sourceFile.exists()) {
			return "";
		} else if (!sourceFile.canRead()) {
			return "";
		} else {
			int ch = 0;
			BufferedInputStream fis = null;
			BufferedOutputStream fos = null;

			if (!destinationFile.getParentFile().exists()) {
				// mkdir creates only one missing level, not deeper ancestors.
				destinationFile.getParentFile().mkdir();
			}

			// delete existing file, if already exists
			if (destinationFile.exists() && overwriteExisting) {
				destinationFile.delete();
			} else if (destinationFile.exists() && !overwriteExisting) {
				// create new file
				String filenameWithoutExtension = getFileNameWithoutExtension(destinationFileName);
				// Without overwrite, "-new" is inserted once: "/a/b.jpg" becomes "/a/b-new.jpg",
				// and "/a/b" (no dot, so the extension helper returns the whole path) becomes
				// "/a/b-new".
				String extension = getFileExtension(destinationFileName);
				// e.g. xxx-new.jpg
				destinationFile = new File(filenameWithoutExtension + NEW
						+ (extension.equals(destinationFileName) ? "" : DOT + extension));
			}

			try {
				// open streams
				fis = new BufferedInputStream(new FileInputStream(sourceFile));
				fos = new BufferedOutputStream(new FileOutputStream(
						destinationFile));

				while ((ch = fis.read()) != -1) {
					// write data
					fos.write(ch);
				}
			} finally {
				// Either stream may be null if opening it failed.
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			}
			// Returns the path actually written, which may be the "-new" name.
			return destinationFile.getAbsolutePath();
		}

	}

	/**
	 * Return the file's extension.
	 * 
	 * @param filepath
	 *            The file's path
	 * @return file's extension.
	 */
	public static String getFileExtension(String filepath) {
		String extension = filepath;

		if (extension != null && extension.length() > 0) {
			// The last dot is searched across the whole path: "x.tar.gz" gives "gz", and with no
			// dot or a trailing dot the input comes back unchanged.
			int lastDot = extension.lastIndexOf(DOT);
			if (lastDot > -1) {
				if (lastDot < extension.length() - 1) {
					extension = extension.substring(lastDot + 1);
				}
			}
		}

		return extension;
	}

	/**
	 * Return the file's name without extension.
	 * 
	 * @param filepath
	 *            The file's path
	 * @return file's name without extension.
	 */
	public static String getFileNameWithoutExtension(String filepath) {
		String name = filepath;

		if (name != null && name.length() > 0) {
			int lastDot = name.lastIndexOf(DOT);
			if (lastDot > -1) {
				// Directories are kept and the path is cut at the last dot: "/a/b.jpg" gives
				// "/a/b" and "b." gives "b".
				if (lastDot < name.length()) {
					name = name.substring(0, lastDot);
				}
			}
		}

		return name;
	}

	private static final String DOT = ".";

	private static final String NEW = "-new";

	public static String getCacheDirectory(Context context) {
		// Uses the external cache path only when storage is mounted and the external cache dir is
		// not null; otherwise it uses the internal cache path.
		return isExternalStorageAvailable() ? (context
				.getExternalCacheDir() != null) ? context.getExternalCacheDir()
				.getPath() : context.getCacheDir().getPath() : context
				.getCacheDir().getPath();
	}

	public static boolean isExternalStorageAvailable() {
		return "mounted".equals(Environment.getExternalStorageState());
	}

	/**
	 * 创建目录
	 */
	public static String createDirectory(String folderPath) {
		try {
			File f = new File(folderPath);
			// Recurses up to the first existing ancestor, then creates each level on the way back.
			// mkdir results are not checked. Returns the absolute path when the parent existed and
			// the path as passed otherwise.
			if (f.getParentFile().exists()) {
				f.mkdir();
				return f.getAbsolutePath();
			} else {
				createDirectory(f.getParentFile().getAbsolutePath());
				f.mkdir();
				return folderPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return folderPath;

	}

	/**
	 * 创建文件
	 */
	public static String createFile(File file) {
		try {
			if (file.getParentFile().exists()) {
				// createNewFile returns false for an existing file, but the path is still
				// returned; "" comes back only when an exception is thrown.
				file.createNewFile();
				return file.getAbsolutePath();
			} else {
				createDirectory(file.getParentFile().getAbsolutePath());
				file.createNewFile();
				// When parents had to be created they are made first, then the file.
				return file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取文件大小
	 */
	public static long getFileSize(File file) {
		long size = 0;
		try {
			FileInputStream fis = null;
			if (file.exists()) {
				fis = new FileInputStream(file);
				try {
					// available() is taken as the size; a missing file is created empty and 0 is
					// returned.
					size = fis.available();
				} finally {
					fis.close();
				}
			} else {
				file.createNewFile();
				Log.i("FileUtils", "file not exist");
			}
		} catch (Exception e) {
			Log.i("FileUtils", "get file size failed");
		}
		return size;
	}

	/**
	 * 删除缓存文件
	 */
	public static boolean deleteFile(File file) {
		boolean deleted = false;
		try {

			if (file != null && file.isFile()) {

				deleted = file.delete();
			} else if (file != null && file.isDirectory()) {
				File[] files = file.listFiles();
				if (files == null || files.length == 0) {
					deleted = file.delete();
				} else {
					for (int i = 0; i < files.length; i++) {
						// Child results are ignored; if any child remains, the final delete of the
						// directory fails and false is returned.
						deleteFile(files[i]);
					}
					deleted = file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deleted;

	}

	/**
	 * 文件转成字符串
	 */
	public static String readFileToString(String strPath) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(strPath),
					8192);
			try {
				String strLine;
				StringBuilder sb = new StringBuilder();
				while ((strLine = reader.readLine()) != null) {
					// Each line is prefixed with "\n", so lines "a" and "b" give "\na\nb". An
					// empty file gives "", and an IOException gives null.
					sb.append("\n").append(strLine);
				}
				return sb.toString();
			} finally {
				reader.close();
			}
		} catch (
				IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 校验md5值是否正确
	 */
	public static boolean verifyMd5(File file, String nativeHash) {
		String fileMd5 = FileUtils.getFileMd5(file);
		// The match is exact and case-sensitive against the lowercase hex that getFileMd5
		// produces.
		if (fileMd5.equals(nativeHash)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取文件md5值
	 */
	public static String getFileMd5(File file) {
		if (file == null || !file.isFile() || !file.exists()) {
			return "";
		}
		FileInputStream in = null;
		String ret = "";
		StringBuffer sb = new StringBuffer();
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// The file is read in 8192-byte blocks and fed to the digest incrementally.
			byte[] bytes = new byte[8192];
			int byteCount;
			while ((byteCount = in.read(bytes)) != -1) {
				digester.update(bytes, 0, byteCount);
			}

			byte[] array = digester.digest();
			for (byte item : array) {
				int val = item & 0xff;
				String s = Integer.toHexString(val);
				// Single-digit bytes are padded, so 0x0a becomes "0a" and the digest stays at 32
				// hex characters.
				if (s.length() == 1)
					s = "0" + s;
				sb.append(s);
			}
			ret = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returns "" when the file is missing or hashing fails.
		return ret;
	}
}
