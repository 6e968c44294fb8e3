// Stand-in for the maker's base framework (bdf), which can't be had: AES-256 decryption of a Base64 text with the
// key the host sets as aes256.key.
package com.melnelor.bdf.util.security;

import com.melnelor.bdf.util.properties.GlobalProperties;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DecoderUtil {

	public static String aes256(String encrypted) {
		try {
			byte[] key = GlobalProperties.getProperty("aes256.key", "").getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
