/*
 * Caches downloaded files in one directory on external storage, naming each file by the MD5 of a
 * caller-given name so any string maps to a single flat file name. Save, read, delete, existence
 * and path lookups all hash the name the same way and hand the full path to FileManager.
 */
package com.jalrodex.zuche.service.file;

import android.os.Environment;

import com.jalrodex.zuche.util.UtilMd5;

import java.io.File;

public class FileCache {
	private static FileCache instance;
	/**
	 * Computed once when the class loads; ends with a separator so a hashed name can be appended
	 * directly.
	 */
	public final static String  FILE_PATH_SD=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"sar"+File.separator+"fileCache"+File.separator;
	
	/**
	 * Creates the cache directory, with any missing parents, the first time the singleton is
	 * built.
	 */
	private FileCache(){
		File file = new File(FILE_PATH_SD);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	public static FileCache getInstance(){
		if(instance==null){
			instance=new FileCache();
		}
		return instance;
	}
	
	public boolean saveFileByDownLoad(byte[] bys,int length,String name){
		if(name==null){

			return false;
		}
		// The stored file name is the MD5 of the given name, so getFile, exsists and deleteFile
		// must be called with the same original name.
		name=UtilMd5.md5(name);
		return FileManager.getInstance().saveFileByDownLoad(bys, length, FILE_PATH_SD+name);
	}
	public byte[] getFile(String name){
		name=UtilMd5.md5(name);
		return FileManager.getInstance().getFile(FILE_PATH_SD+name);
	}
	
	public boolean deleteFile(String name){
		if(name==null){

			return false;
		}
		name=UtilMd5.md5(name);
		FileManager.getInstance().deleteFileByPath(FILE_PATH_SD+name);
		// Returns true whenever the name is non-null; the result of deleteFileByPath is not
		// checked.
		return true;
	}
	public boolean exsists(String name){
		name=UtilMd5.md5(name);
		return FileManager.getInstance().exsitsFile(FILE_PATH_SD+name);
	}
	public boolean deleteAllFile(){
		// Passes the whole cache directory to FileManager.deleteFiles.
		return FileManager.getInstance().deleteFiles(FILE_PATH_SD);
	}
	public String getFilePath(String name){
		name=UtilMd5.md5(name);
		// Only builds the path; the file may not exist.
		return FILE_PATH_SD+name;
	}
}
