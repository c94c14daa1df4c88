/*
 * Encodes raw bytes as standard Base64 text; that output is ASCII, so reading it as UTF-8 keeps
 * every character.
 */
package com.rensatec.logo.consulta.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {

	public static String encodeFileToBase64Binary(byte[] bytes) throws UnsupportedEncodingException {
		return new String(Base64.encodeBase64(bytes), "UTF-8");
	}
}
