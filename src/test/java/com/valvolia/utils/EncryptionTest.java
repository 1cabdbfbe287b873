/*
 * Checks Encryption's string and stream round trips and its MD5 hex forms; the stream form reads
 * its AES key as a serialized SecretKeySpec.
 */
package com.valvolia.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class EncryptionTest {
	@Test
	public void encryptDecryptRoundTripAndMd5() {
		String key = "0123456789abcdef";
		String sealed = Encryption.encrypt("level 12 cleared", key);
		assertEquals("level 12 cleared", Encryption.decrypt(sealed, key));
		// An 11-byte text, shorter than one 16-byte block, also round trips.
		assertEquals("a short one", Encryption.decrypt(Encryption.encrypt("a short one", key), key));
		// Input that is not Base64 makes decrypt return null rather than throw.
		assertEquals(null, Encryption.decrypt("not base64!", key));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Encryption.md5("abc", false, false));
		// With both flags true the result is the middle sixteen hex digits of the same digest,
		// upper-cased.
		assertEquals("3CD24FB0D6963F7D", Encryption.md5("abc", true, true));
	}

	@Test
	public void fileRoundTripWithTheStoredKey() throws Exception {
		ByteArrayOutputStream keyFile = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(keyFile)) {
			// The key is Java-serialized; each call gets a new stream over the same bytes, since
			// the key stream is consumed by reading it.
			out.writeObject(new SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
		}
		byte[] sealed = Encryption.enOrDecryptFile(new ByteArrayInputStream("level 12 cleared".getBytes()),
				new ByteArrayInputStream(keyFile.toByteArray()), true).readAllBytes();
		assertEquals("level 12 cleared", new String(Encryption.enOrDecryptFile(new ByteArrayInputStream(sealed),
				new ByteArrayInputStream(keyFile.toByteArray()), false).readAllBytes()));
	}
}
