/*
 * Static wrappers over CodeUtils password encoding and decoding; decrypt logs an error and returns
 * an empty string when decoding throws, instead of propagating the exception.
 */
package com.solberix.dashboard.api.widget.helper;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.CodeUtils;

public class FineAuthEncryptManager {
    public static String encrypt(String oldPassword) {
        return CodeUtils.passwordEncode(oldPassword);
    }

    public static String decrypt(String oldPassword) {
        String decryptedPassword;
        try{
            decryptedPassword = CodeUtils.passwordDecode(oldPassword);
        }catch (Exception e){
            FineLoggerFactory.getLogger().error("decrypt fail!");
            // 解密失败
            decryptedPassword =  "";
        }
        return decryptedPassword;
    }
}
