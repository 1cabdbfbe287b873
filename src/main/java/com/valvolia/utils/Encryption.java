/*
 * Encrypts strings and streams with AES and computes MD5 hex digests. encrypt zero-pads the text
 * to whole blocks, CBC-encrypts it with the raw key and IV bytes, and Base64-encodes the result.
 * decrypt reverses these steps, then trims, which strips the zero padding along with any
 * whitespace at either end of the original text. The two-argument forms use a fixed built-in IV,
 * so output from one can only be read by a call using that same IV. On failure the cipher methods
 * print a stack trace and return null.
 */
package com.valvolia.utils;

import android.annotation.SuppressLint;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Encryption {

    public static String decrypt(String data, String key) {
        return decrypt(data, key, "ac5bad3fc12505a9");
    }

    public static String decrypt(String data, String key, String iv) {
        try {
            byte[] decoded = Base64.getDecoder().decode(data);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The key's byte length must be 16, 24 or 32 and the IV's must be 16; otherwise init
            // throws and the method returns null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
            String str = new String(cipher.doFinal(decoded));
            return str.trim();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        } 
    }

    /**
     * keyStream must hold a Java-serialized Key. The returned stream encrypts or decrypts lazily
     * as it is read, using ECB with PKCS5 padding, so bad input data surfaces on read rather than
     * here.
     */
    public static InputStream enOrDecryptFile(InputStream input, InputStream keyStream, boolean encrypt) {
        try {
            int mode;
            if (encrypt) {
                mode = Cipher.ENCRYPT_MODE;
            } else {
                mode = Cipher.DECRYPT_MODE;
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            ObjectInputStream objectInputStream = new ObjectInputStream(keyStream);
            Key key = (Key) objectInputStream.readObject();
            cipher.init(mode, key);
            return new CipherInputStream(input, cipher);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String data, String key) {
        return encrypt(data, key, "ac5bad3fc12505a9");
    }

    public static String encrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // AES always reports a block size of 16 bytes.
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = data.getBytes();
            int length = dataBytes.length;
            // NoPadding needs whole blocks, so pad the input with zero bytes
            if (length % blockSize != 0)
                length += blockSize - length % blockSize;
            // For example, 20 bytes give 20 % 16 = 4, so length grows by 12 to 32. Input that is
            // already a multiple of 16, including empty input, gets no padding.
            byte[] padded = new byte[length];
            // The bytes past the data stay zero from array creation; decrypt's trim removes them.
            System.arraycopy(dataBytes, 0, padded, 0, dataBytes.length);
            Key secretKey = new SecretKeySpec(key.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes()));
            return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * The hex output is lowercase by default. The annotation silences the lint warning about
     * calling toUpperCase without a locale.
     */
    @SuppressLint("DefaultLocale")
    public static String md5(String text, boolean shortForm, boolean upperCase) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        }
        byte[] digest = messageDigest.digest();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Pads single-digit values with a leading zero, so each byte gives exactly two hex
            // characters and the full digest is 32 characters.
            if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                stringBuffer.append("0").append(Integer.toHexString(0xFF & digest[i]));
            } else {
                stringBuffer.append(Integer.toHexString(0xFF & digest[i]));
            }
        }
        // shortForm keeps characters 8 to 23, the middle 16 of the 32, which encode digest bytes 4
        // to 11.
        text = stringBuffer.toString();
        if (shortForm)
            text = text.substring(8, 24);
        if (upperCase)
            text = text.toUpperCase();
        return text;
    }
}
