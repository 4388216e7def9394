/*
 * Builds the parameters of one POST request as two maps plus a file list. setCommon must run
 * first: it writes the encryption and compression flags and the session id into MSGReq.
 * addSvcContValue reads those flags back and fails with IllegalStateException if they are absent.
 * addParam writes quoted values into SvcCont, addSvcContValue writes encoded values into MSGReq,
 * and the addFile overloads fill the file list. The getters return the live collections.
 */
package com.jalrodex.zuche.model.entry;

import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.service.http.CookieManager;
import com.jalrodex.zuche.util.Base64;
import com.jalrodex.zuche.util.DES;
import com.jalrodex.zuche.util.GZipUtil;
import com.jalrodex.zuche.util.UtilLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 实体类，用于创建Post请求请求参数<br>
 * 该类封装了固定的参数与客户端与服务器之间的协议
 * 
 */
public class PostEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, String> SvcCont = new HashMap<String, String>();
	private Map<String, String> MSGReq = new HashMap<String, String>();
	private ArrayList<PostFile> files = new ArrayList<PostFile>();

	/**
	 * 设置通用的参数<br>
	 * 
	 * @param IsSec
	 *            是否加密<br>
	 *            0:不加密 1:加密<br>
	 * @param IsZip
	 *            是否压缩<br>
	 *            0:不压缩 1:压缩<br>
	 */
	public void setCommon(int IsSec, int IsZip) {
		// Flags are stored as text, and addSvcContValue turns a step on only when its flag reads
		// exactly 1; any other int leaves it off.
		MSGReq.put("IsSec", "" + IsSec);
		MSGReq.put("IsZip", "" + IsZip);
		// The session id is read when setCommon runs, not when the request is sent.
		MSGReq.put("TransID", CookieManager
				.getSessionId(MyApplication.getInstance().getApplicationContext()) );// 会话ID
	}

	/**
	 * 添加一个参数，以key-“'value'”对的形式加入至param_values中
	 * 
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value) {
		// Wraps the value in single quotes, so abc is stored as 'abc' and a null value becomes
		// 'null'.
		SvcCont.put(key, "'" + value + "'");
	}

	/**
	 * 添加一个参数，以key-value对的形式加入至key_values中 （不加' '引号）<br>
	 * 如果需要进行加密和压缩处理，在该方法中执行 <br>
	 * 必须先进行加密，再进行压缩
	 * 
	 * @param key
	 * @param value
	 */
	public void addSvcContValue(String key, String value) {

		try {
			// URL encoding in UTF-8 comes first, so DES and GZip work on the encoded ASCII text
			// rather than on the raw characters.
			String str = URLEncoder.encode(value, "utf-8");
			byte[] byte_val = str.getBytes();
			boolean is_sec = false;
			boolean is_zip = false;
			// Order matters: encrypt, then compress, then Base64, so decoding has to undo them in
			// reverse.
			if (MSGReq.get("IsSec").equals("1")) {
				UtilLog.log(">>des加密>>", "des加密");
				byte_val = DES.encrypt(byte_val);
				is_sec = true;
			}
			if (MSGReq.get("IsZip").equals("1")) {
				byte_val = GZipUtil.byteCompress(byte_val);
				is_zip = true;
			}
			// The binary output of DES or GZip is turned into text by Base64; with both flags off,
			// the URL-encoded text is stored unchanged.
			if (is_sec || is_zip) {// 加密或压缩后需要经过base64编码
				byte[] encodebase64 = Base64.encode(byte_val);
				str = new String(encodebase64);
				UtilLog.log(">DES》》Base64后>", str);
			}
			// The result goes into MSGReq, so it shows up through getKey_values and toString.
			MSGReq.put(key, str);
		} catch (UnsupportedEncodingException e) {
			// Both kinds of failure are rethrown unchecked, so a failed encoding step stops the
			// request from being built.
			throw new IllegalStateException(e);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 添加一个文件
	 * 
	 * @param file
	 */
	public void addFile(PostFile file) {
		files.add(file);
	}

	/**
	 * 添加一个文件，使用默认的contentType:CONTENT_TYPE_DEFALUT
	 * 
	 * @param fromName
	 * @param fileName
	 * @param data
	 * @param filePath
	 */
	public void addFile(String fromName, String fileName, byte[] data,
			String filePath) {
		addFile(fromName, fileName, data, filePath,
				PostFile.CONTENT_TYPE_DEFALUT);
	}

	/**
	 * 添加一个文件
	 * 
	 * @param fromName
	 * @param fileName
	 * @param data
	 * @param filePath
	 * @param contentType
	 */
	public void addFile(String fromName, String fileName, byte[] data,
			String filePath, String contentType) {
		// Fields are assigned directly and data is kept by reference, so changing the array
		// afterwards changes the bytes that get sent.
		PostFile postFile = new PostFile();
		postFile.fromName = fromName;
		postFile.fileName = fileName;
		postFile.data = data;
		postFile.filePath = filePath;
		postFile.contentType = contentType;
		files.add(postFile);
	}

	/**
	 * @return the param_values
	 */
	public Map<String, String> getParam_values() {
		return SvcCont;
	}

	/**
	 * @return the key_values
	 */
	public Map<String, String> getKey_values() {
		return MSGReq;
	}

	/**
	 * @return the files
	 */
	public ArrayList<PostFile> getFiles() {
		return files;
	}

	@Override
	public String toString() {
		return "MSGReq" + MSGReq;
	}
}
