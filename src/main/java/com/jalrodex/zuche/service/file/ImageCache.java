/*
 * Keeps decoded images in a two-level cache keyed by the MD5 of each image URL: an in-memory map
 * of soft references with a parallel tag map, and a directory of files named by that MD5 whose
 * names and timestamps are mirrored in the imgsLocal index. Reads try memory first, then the index
 * and its file, and a disk hit is copied back into memory with its timestamp refreshed. Saves
 * always go to memory and go to disk only on request. The singleton's constructor builds the index
 * from the directory and trims it to IMG_LOCACL_MAX by dropping the oldest timestamps.
 */
package com.jalrodex.zuche.service.file;

import android.graphics.Bitmap;
import android.os.Environment;

import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilMd5;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图片内存缓存器  内存或本地中没有时 返回null 
 */
public class ImageCache {
	private static ImageCache instance;
	/**
	 * Directory for cached image files. When Util.existSDcard() reports no card, init replaces it
	 * and PHOTO_PATH_SD with paths under the app cache directory, so read these only after
	 * getInstance has run.
	 */
	public static String IMG_PATH_SD = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
	+ "sar"+File.separator+"imgCache" + File.separator;
	public static String PHOTO_PATH_SD = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
	+ "sar"+File.separator+"photo" + File.separator;
	
	/**
	 * Maximum number of files kept in the disk index; init lowers it from 1000 to 200 when no SD
	 * card is present.
	 */
	public static int IMG_LOCACL_MAX = 1000;
	//图片的内存缓存
	private Map<String, SoftReference<Bitmap>> imgs = new HashMap<String, SoftReference<Bitmap>>();
	//图片的标识Tag（可以根据此Tag来一次性清除缓存图片或者清除标识为某一类型的图片）
	private Map<String, String> tags = new HashMap<String, String>();
	//图片的本地缓存 （md5，最后修改时间）
	private HashMap<String, Long> imgsLocal = new HashMap<String, Long>();
	
	
	/**
	 * Lock for imgsLocal, while memoryObj guards imgs and tags. saveImg holds memoryObj while
	 * saveImgToLocal takes localObj.
	 */
	private Object localObj = new Object();
	private Object memoryObj = new Object();
	public static ImageCache getInstance() {
		if (instance == null)
			instance = new ImageCache();
		return instance;
	}
	
	
	private ImageCache() {
		init();
	}
	
	/**
	 * Rebuilds the disk index from the files in IMG_PATH_SD, mapping each name to its
	 * last-modified time, and creates both directories if they are missing before trimming the
	 * index. A directory that exists but is empty returns before trimming, since there is nothing
	 * to drop.
	 */
	private void init(){
		synchronized (localObj) {
			if(!Util.existSDcard()){
				IMG_LOCACL_MAX = 200;
				IMG_PATH_SD = MyApplication.getInstance().getApplicationContext().getCacheDir()+File.separator+"sar"+File.separator+"imgCache" + File.separator;
				PHOTO_PATH_SD = MyApplication.getInstance().getApplicationContext().getCacheDir()+File.separator+"sar"+File.separator+"photo" + File.separator;
			}
			imgsLocal.clear();
			File dir_photo = new File(PHOTO_PATH_SD);
			if (!dir_photo.exists()) {
				dir_photo.mkdirs();
			}
			File dir = new File(IMG_PATH_SD);
			if (!dir.exists()) {
				dir.mkdirs();
			}else{
				File[] lists = dir.listFiles();
		    	if(lists!=null&&lists.length>0){
		    		int size = lists.length;
		    		for(int i=0;i<size;i++){
		    			imgsLocal.put(lists[i].getName(), lists[i].lastModified());
		    		}
		    	}else{
		    		return ;
		    	}
			}
			deleteOverImg();
		}
	}
	
	/**
	 * 内存中或本地获取Img
	 * @param
	 * @return
	 */
	public Bitmap getImgFromMemoryOrLocal(String imgUrl, String tag) {
		if (imgUrl == null)
			return null;
		Bitmap bitmap = getImgFromMemory(imgUrl, tag);
		String local_url = UtilMd5.md5(imgUrl);
		// The disk file is read only when the index already lists its MD5 name. On a hit the
		// bitmap is stored in memory without rewriting the file, and its timestamp is set to now
		// so deleteOverImg treats it as recently used.
		if (bitmap == null&&imgsLocal.containsKey(local_url)){
			bitmap = getImgFromLocal(imgUrl,tag);
			if(bitmap!=null){
				this.saveImg(imgUrl, bitmap, tag, false);
				synchronized (localObj) {
					imgsLocal.put(local_url,System.currentTimeMillis());
				}
			}
		}
		return bitmap ;
	}
	
	public Bitmap getImgFromLocal(String imgUrl, String tag) {
		if (imgUrl == null)
			return null;
		String path = IMG_PATH_SD + UtilMd5.md5(imgUrl);
		byte[] data = FileManager.getInstance().getFile(path);
		return Util.bytesToBimap(data);
	}
	/**
	 * 内存中获取img
	 * @param imgUrl
	 * @param tag
	 * @return
	 */
	public Bitmap getImgFromMemory(String imgUrl, String tag) {
		if (imgUrl == null)
			return null;
		String url = UtilMd5.md5(imgUrl);
		synchronized (memoryObj) {
			Bitmap bitmap = null;
			// A missing entry, a cleared soft reference and a recycled bitmap all count as a miss,
			// and the stale entry and its tag are removed. A hit re-tags the entry with the
			// caller's tag.
			SoftReference<Bitmap> refer = imgs.get(url);
			if (refer != null)
				bitmap = refer.get();
			if (bitmap == null||bitmap.isRecycled()) {
				imgs.remove(url);// 更新
				tags.remove(url);
				return null;
			}
			tags.put(url, tag);
			return bitmap;
		}
	}

	/**
	 * 存储img(内存存，本地存)
	 */
	public Bitmap saveImg(String imgUrl, Bitmap bitmap, String tag,boolean isSaveLocal) {
		if (bitmap == null)
			return null;
		String url = UtilMd5.md5(imgUrl);
		synchronized (memoryObj) {
			SoftReference<Bitmap> soft = new SoftReference<Bitmap>(bitmap);
			tags.put(url, tag);
			imgs.put(url, soft);
			if(isSaveLocal)
				saveImgToLocal(imgUrl, bitmap);
			// The caller's bitmap argument still holds a strong reference, so this returns that
			// same bitmap.
			return soft.get();
		}
	}
	
	public void saveImgToLocal(String imgUrl,Bitmap icon){
		// Only URLs ending in ".png", in any letter case, pass true for PNG to Util.bitmapToBytes;
		// all others pass false, with quality 90. The index is updated only when the write
		// succeeds, and the size limit is not checked here.
		boolean isPNG= imgUrl.toLowerCase().endsWith(".png");
		String local_url = UtilMd5.md5(imgUrl);
		boolean isSave = FileManager.getInstance().saveFileByBytes(Util.bitmapToBytes(icon, 90, isPNG), IMG_PATH_SD + local_url);
		if(isSave){
			synchronized (localObj) {
				imgsLocal.put(local_url,System.currentTimeMillis());
			}
		}
	}
	
	public boolean isHaveImgInLocal(String imgUrl){
		String local_url = UtilMd5.md5(imgUrl);
		// Checks the file on disk directly rather than the index, so it can report a file that the
		// index does not list.
		return FileManager.getInstance().exsitsFile(IMG_PATH_SD+ local_url);
	}

	/*********************************** 以下方法如果使用不当可能会导致闪退 *****************************************************************/
	/**
	 * 清除内存缓存img
	 * 
	 * @param imgUrl
	 */
	public void deleteImgFromMemory(String imgUrl, String tag) {
		synchronized (memoryObj) {
			String url = UtilMd5.md5(imgUrl);
			if (imgs.containsKey(url)){
				SoftReference<Bitmap> soft = imgs.get(url);
				// recycle() releases the bitmap's pixel data, so any view still drawing this same
				// Bitmap object can no longer use it.
				if(soft!=null&&soft.get()!=null&&!soft.get().isRecycled())
					soft.get().recycle();
				imgs.remove(url);
			}
			tags.remove(url);
		}
	}
	/**
	 * 清除本地img
	 * @param imgUrl
	 */
	public void deleteImgFromLocal(String imgUrl){
		synchronized (localObj) {
			String url = UtilMd5.md5(imgUrl);
			// A file that is not in the index is left on disk.
			if(imgsLocal.containsKey(url)){
				imgsLocal.remove(url);
				FileManager.getInstance().deleteFileByPath(IMG_PATH_SD+ url);
			}
		}
	}
	
	/**
	 * 清除指定tag对应的所有内存中的img
	 * 
	 * @param tag 默认应设置为"" 而不为null
	 */
	public void clearImgFromMemoryByTag(String tag) {
		synchronized (memoryObj) {
			String local_tag;
			SoftReference<Bitmap> refer;
			Bitmap bitmap;
			for (Iterator<Map.Entry<String, String>> iter = tags.entrySet()
					.iterator(); iter.hasNext();) {
				Map.Entry<String, String> tag_value = iter.next();
				local_tag = tag_value.getValue();
				if (local_tag.equals(tag)) {
					String url = tag_value.getKey();
					refer = imgs.get(url);
					bitmap = null;
					if (refer != null) {
						bitmap = refer.get();
					}
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					iter.remove();
					imgs.remove(url);
				}
			}
		}
	}
	
	/**
	 * 清除所有内存中的Img 
	 * 
	 */
	public void clearAllImgFromMemory() {
		synchronized (memoryObj) {
			Bitmap bitmap;
			SoftReference<Bitmap> refer;
			for (Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = imgs
					.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, SoftReference<Bitmap>> entry = iter.next();
				refer = entry.getValue();
				if (refer == null) {
					continue;
				}
				bitmap = refer.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			imgs.clear();
			tags.clear();
		}
	}
	
	/**
	 * 清除所有本地Img 
	 * 
	 */
	public void clearAllImgFromLocal(){
		synchronized (localObj) {
			// Empties the index and then deletes the files under IMG_PATH_SD, so the two stay in
			// step.
			imgsLocal.clear();
			FileManager.getInstance().deleteFiles(IMG_PATH_SD);
		}
	}
	
	/**
	 * 清除所有本地照片
	 */
	public void clearAllPhoto(){
		FileManager.getInstance().deleteFiles(PHOTO_PATH_SD);
	}

	/**
	 * 删除超出上限的最早img 
	 */
	public void deleteOverImg() {
		synchronized (localObj) {
			// Example: with 1003 indexed files and a limit of 1000, the list is sorted newest
			// first, subList(1000, 1003) holds the three oldest, and each is deleted from disk and
			// from the index. Removal targets imgsLocal rather than the copied list, so the
			// sublist being walked stays intact.
			if(imgsLocal.size()>IMG_LOCACL_MAX){
				List<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(imgsLocal.entrySet());
				Collections.sort(list, new ImgLastModifiedComparator());
				List<Map.Entry<String, Long>> del_list = list.subList(IMG_LOCACL_MAX, list.size());
				int del_size = del_list.size();
				Map.Entry<String, Long> entry;
				for(int i=0;i < del_size;i++){
					entry = del_list.get(i);
					FileManager.getInstance().deleteFileByPath(IMG_PATH_SD+entry.getKey());
					imgsLocal.remove(entry.getKey());
				}
			}
		}
	}
	//最新的放前面，最早的放后面
	private class ImgLastModifiedComparator implements Comparator<Map.Entry<String, Long>> {

		@Override
		public int compare(Map.Entry<String, Long> object1,Map.Entry<String, Long> object2) {
			// The arguments are reversed to sort in descending order: compare on timestamps 3 and
			// 5 calls Long.compare(5, 3), which is positive, so 5 sorts first.
			return Long.compare(object2.getValue(), object1.getValue());
		}
	}
}
