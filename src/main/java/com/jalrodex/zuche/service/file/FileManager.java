/*
 * Reads, writes and deletes local files through one lazily created shared instance. Each method
 * reports failure by returning false or null instead of throwing. Writes first create any missing
 * parent folders. The download path appends each chunk, while the byte-array path replaces the
 * whole file.
 */
package com.jalrodex.zuche.service.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地文件读写
 */
public class FileManager {

	private static FileManager instance = null;

	private FileManager() {
	}

	/**
	 * synchronized so that two threads calling it first cannot each create their own instance.
	 */
	public static synchronized FileManager getInstance() {
		if (instance == null) {
			instance = new FileManager();
		}
		return instance;
	}

	/**
	 * 下载时按块追加写入
	 */
	public boolean saveFileByDownLoad(byte[] data, int length, String path) {
		// Only the first length bytes of data are written, so a download loop can pass a reused
		// buffer with its read count; an existing file keeps its earlier content.
		return write(data, length, path, true);
	}

	/**
	 * 覆盖写入整个文件
	 */
	public boolean saveFileByBytes(byte[] data, String path) {
		// A null array returns false before its length is read.
		return data != null && write(data, data.length, path, false);
	}

	private boolean write(byte[] data, int length, String path, boolean append) {
		if (data == null || path == null) {
			return false;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		// The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
		// constructor throws and write returns false.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(file, append);
			// A length below zero or above data.length makes write throw
			// IndexOutOfBoundsException, which is not an IOException and is not caught here.
			os.write(data, 0, length);
			os.flush();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 读取文件内容，不存在或读取失败时返回null
	 */
	public byte[] getFile(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		// isFile is false both for a missing path and for a folder, so either one returns null.
		if (!file.isFile()) {
			return null;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Reads in 4096-byte chunks until end of stream; an empty file yields an empty array,
			// not null.
			while ((len = is.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			return baos.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public boolean deleteFileByPath(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// A file that does not exist returns false, the same result as a failed delete.
		return file.exists() && file.delete();
	}

	public boolean exsitsFile(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 删除目录下的所有文件，目录本身保留
	 */
	public boolean deleteFiles(String dirPath) {
		if (dirPath == null) {
			return false;
		}
		File[] files = new File(dirPath).listFiles();
		// listFiles returns null when the path is not a folder or cannot be read.
		if (files == null) {
			return false;
		}
		boolean ok = true;
		for (File file : files) {
			// Only plain files are deleted; subfolders and their contents are skipped and do not
			// change the result.
			if (file.isFile() && !file.delete()) {
				ok = false;
			}
		}
		return ok;
	}
}
