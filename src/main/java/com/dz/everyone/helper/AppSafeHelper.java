/*
 * Static helpers that give the current epoch time in milliseconds as a string, sign text with
 * MD5Signaturer and encode it with Des3.
 */
package com.dz.everyone.helper;

import com.dz.everyone.safe.Des3;
import com.dz.everyone.safe.MD5Signaturer;

import java.util.Date;

public class AppSafeHelper {

    public static String getSTime() {
        return new Date().getTime() + "";
    }

    public static String sign(String string) {
        MD5Signaturer md5Signaturer = new MD5Signaturer();
        return md5Signaturer.sign(string);
    }

    public static String encode(String string) throws Exception {
        return Des3.encode(string);
    }
}
