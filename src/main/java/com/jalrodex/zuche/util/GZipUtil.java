/*
 * Compresses and decompresses whole byte arrays with GZIP, entirely in memory.
 */
package com.jalrodex.zuche.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZip 压缩与解压。
 */
public class GZipUtil {

	public static byte[] byteCompress(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bos);
		try {
			gzip.write(data);
		} finally {
			// Closing the gzip stream writes its trailer, so the buffer is read only after close.
			gzip.close();
		}
		return bos.toByteArray();
	}

	public static byte[] byteDecompress(byte[] data) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[1024];
			int len;
			// Reads in 1 KB chunks until -1 marks the end of the decompressed data.
			while ((len = gzip.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
		} finally {
			gzip.close();
		}
		return bos.toByteArray();
	}
}
