/*
 * Encrypts and decrypts byte arrays with DES, using the provider's default mode and padding. The
 * key is re-read from the "des.key" entry of protocol.properties on every call, so decrypt
 * reverses encrypt only with the same key text. Key bytes come from the default charset, and
 * DESKeySpec uses their first 8 bytes and rejects fewer.
 */
package com.jalrodex.zuche.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

	// 密钥来自 protocol.properties，与服务端共用
	private static byte[] key() throws Exception {
		java.util.Properties p = new java.util.Properties();
		p.load(DES.class.getResourceAsStream("/protocol.properties"));
		return p.getProperty("des.key").getBytes();
	}
	
   //加密
	public static byte[] encrypt(byte[] src) throws Exception {
		// 从原始密匙数据创建一个DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key());
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		Key securekey = keyFactory.generateSecret(dks);
		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance("DES");
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey);
		// 正式执行加密操作
		return cipher.doFinal(src);
	}

   //解密           
	public static byte[] decrypt(byte[] src) throws Exception {
		// 从原始密匙数据创建一个DESKeySpec对象
		DESKeySpec dks =new DESKeySpec(key());
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成
		// 一个SecretKey对象
		SecretKeyFactory keyFactory =SecretKeyFactory.getInstance("DES");
		Key securekey =keyFactory.generateSecret(dks);

		// Cipher对象实际完成解密操作
		Cipher cipher =Cipher.getInstance("DES");
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE,securekey);
		// 真正开始解密操作
		return cipher.doFinal(src);
	}
}
