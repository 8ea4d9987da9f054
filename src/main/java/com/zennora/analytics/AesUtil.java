/*
 * Encrypts a string with AES in CBC mode and returns the ciphertext as a hex string, padding the
 * input with spaces itself since the cipher adds no padding.
 */
package com.zennora.analytics;

import com.zennora.openapi.common.utils.HexUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    public static String encryptAes(String srcData, String key, String iv) {
        String ret = "";
        if (srcData != null && srcData.length() != 0) {
            // Without a usable key or iv, or on failure, "" is returned, never the input.
            if (key != null && key.length() != 0) {
                if (iv != null && iv.length() != 0) {
                    String parsedSrcData = padToBlock(srcData);
                    IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
                    SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
                    try {
                        // NoPadding needs whole 16-byte blocks; a key whose byte length AES
                        // rejects makes init throw, leaving ret as "".
                        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                        byte[] encryptedBytes = cipher.doFinal(parsedSrcData.getBytes());
                        ret = HexUtil.toHexString(encryptedBytes);
                    } catch (Exception caught) {
                        WkLog.e(caught);
                    }

                    return ret;
                } else {
                    return ret;
                }
            } else {
                return ret;
            }
        } else {
            return ret;
        }
    }

    private static String padToBlock(String srcData) {
        String ret = srcData;
        int secBlock = 16;
        // Counts bytes, not chars, since the cipher gets getBytes(). A 20-byte input leaves 4, so
        // 12 spaces make 32; an exact multiple such as 16 still gets a full block of 16 spaces.
        int len = srcData.getBytes().length % secBlock;
        int pad_len = 16 - len;

        for (int i = 0; i < pad_len; ++i) {
            ret = ret + " ";
        }

        return ret;
    }
}
