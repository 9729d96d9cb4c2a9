package com.telvelor.loseweight.util;

import java.security.MessageDigest;

/**
 * MD5 of a text (its UTF-8 bytes) as lower-case hex.
 */
public class MD5Util {

	public String string2MD5(String inStr) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] digest = md5.digest(inStr.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
