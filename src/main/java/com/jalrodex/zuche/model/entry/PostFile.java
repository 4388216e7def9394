/*
 * Plain serializable record for one uploaded file; its public fields start null and PostEntry
 * fills them, defaulting to octet-stream.
 */
package com.jalrodex.zuche.model.entry;

import java.io.Serializable;

/**
 * Post请求所发送的文件对象，里面封装了文件的相关信息
 * 
 */
public class PostFile implements Serializable {
	private static final long serialVersionUID = 1L;
	public String fromName = null;
	public String fileName = null;
	public byte[] data = null;
	public String filePath = null;
	public String contentType = null;

	public static final String CONTENT_TYPE_DEFALUT = "application/octet-stream";// 默认的contentType
}
