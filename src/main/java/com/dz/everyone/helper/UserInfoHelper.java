/*
 * Stores and reads the user's details in one preference file, named by USER_INFO, through
 * PreferenceHelper. Id, cell, first flag, tel and gesture go through EncryptHelper with one fixed
 * key before saving and after reading. The gesture switch, red-packet flag and register flag are
 * kept as given. Each getter returns an empty string when the stored entry is blank. Saves, and
 * the second read or decrypt in getters, catch exceptions and only print them, so an error keeps
 * the old value or yields an empty string.
 */
package com.dz.everyone.helper;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;

/**
 * Description:个人信息的Helper，包含读取UserId、UserCell,读取是否登录过
 */

public class UserInfoHelper {
    /**
     * Every entry below lives in this single preference file, so the keys must stay distinct
     * within it.
     */
    private static final String USER_INFO = "user_info";
    private static final String USER_INFO_USER_ID = "user_info_user_id";
    private static final String USER_INFO_USER_CELL = "user_info_user_cell";
    private static final String USER_INFO_IS_FIRST = "user_info_is_first";
    private static final String USER_IS_REGISTER = "user_is_register";
    private static final String USER_IS_RED_PACKET = "user_is_red_packet";
    private static final String USER_IS_GESTURE = "user_is_gesture";
    private static final String USER_TEL = "user_tel";
    private static final String USER_GESTURE = "user_gesture";


    /**
     * Kept in plain text, unlike the gesture itself, which saveUserGesture encrypts.
     */
    public static void saveUserIsGesture(Context context, String isGesture) {
        try {
            PreferenceHelper.saveData(context, USER_INFO, USER_IS_GESTURE, isGesture);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * StringUtils.isBlank treats null, an empty string and whitespace such as "  " alike, so any
     * of them returns "". Otherwise the entry is read a second time inside the try and returned
     * unchanged.
     */
    public static String getUserIsGesture(Context context) {
        String userIsGesture = "";
        if (StringUtils.isBlank(PreferenceHelper.getData(context, USER_INFO, USER_IS_GESTURE))) {
            return "";
        } else {
            try {
                userIsGesture = PreferenceHelper.getData(context,USER_INFO, USER_IS_GESTURE) ;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userIsGesture;
    }

    public static void saveUserIsFirst(Context context, String userIsFirst) {
        try {
            // This key must equal the one getUserIsFirst decrypts with; otherwise stored values
            // would not decrypt back.
            String encodeKey = "YOUR_ENCRYPTION_KEY";
            // If encryption throws, the catch skips the save, leaving any earlier stored value in
            // place.
            userIsFirst = EncryptHelper.encrypt(encodeKey, userIsFirst);
            PreferenceHelper.saveData(context, USER_INFO, USER_INFO_IS_FIRST, userIsFirst);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getUserIsFirst(Context context) {
        String userIsFirst = "";
        if (StringUtils.isBlank(PreferenceHelper.getData(context, USER_INFO, USER_INFO_IS_FIRST))) {
            return "";
        } else {
            try {
                String decodeKey = "YOUR_ENCRYPTION_KEY";
                // A failing decrypt is printed and leaves userIsFirst at its initial "", so
                // callers cannot tell a decrypt error from an unset entry.
                userIsFirst = EncryptHelper.decrypt(decodeKey, PreferenceHelper.getData(context, USER_INFO, USER_INFO_IS_FIRST));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userIsFirst;
    }

    /**
     * Same encrypt-then-save sequence as saveUserIsFirst, under the USER_INFO_USER_CELL key.
     */
    public static void saveUserCell(Context context, String cell) {
        try {
            String encodeKey = "YOUR_ENCRYPTION_KEY";
            cell = EncryptHelper.encrypt(encodeKey, cell);
            PreferenceHelper.saveData(context, USER_INFO, USER_INFO_USER_CELL, cell);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserCell(Context context) {
        String sUserCell = "";
        // The blank check runs on the raw stored text, before any decryption.
        if (StringUtils.isBlank(PreferenceHelper.getData(context, USER_INFO, USER_INFO_USER_CELL))) {
            return "";
        } else {
            try {
                String decodeKey = "YOUR_ENCRYPTION_KEY";
                sUserCell = EncryptHelper.decrypt(decodeKey, PreferenceHelper.getData(context, USER_INFO, USER_INFO_USER_CELL));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sUserCell;
    }

    /**
     * TwoDeviceHelper calls this with an empty id on logout; that empty string is still encrypted
     * and written like any other id.
     */
    public static void saveUserId(Context context, String userId) {
        try {
            String encodeKey = "YOUR_ENCRYPTION_KEY";
            userId = EncryptHelper.encrypt(encodeKey, userId);
            PreferenceHelper.saveData(context, USER_INFO, USER_INFO_USER_ID, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserId(Context context) {
        String sUserId = "";
        if (StringUtils.isBlank(PreferenceHelper.getData(context, USER_INFO, USER_INFO_USER_ID))) {
            return "";
        } else {
            try {
                String decodeKey = "YOUR_ENCRYPTION_KEY";
                // The stored entry is read twice, once for the blank check and again here for
                // decryption.
                sUserId = EncryptHelper.decrypt(decodeKey, PreferenceHelper.getData(context, USER_INFO, USER_INFO_USER_ID));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sUserId;
    }

    /**
    *查看是否种过红包*/

    public static String getUserIsRedPacket(Context context){
        // The red-packet flag is stored unencrypted, so it is returned exactly as
        // saveUserIsRedPacket wrote it.
        String userIsRedPacket = "";
        if (StringUtils.isBlank(PreferenceHelper.getData(context, USER_INFO, USER_IS_RED_PACKET))) {
            return "";
        } else {
            try {
                userIsRedPacket = PreferenceHelper.getData(context,USER_INFO, USER_IS_RED_PACKET) ;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userIsRedPacket;
    }

    public static void saveUserIsRedPacket(Context context,String IsShown){
        try {
            PreferenceHelper.saveData(context, USER_INFO, USER_IS_RED_PACKET, IsShown);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same unencrypted read pattern as getUserIsGesture, applied to the register flag.
     */
    public static String getUserIsRegister(Context context) {
        String userIsRegister = "";
        if (StringUtils.isBlank(PreferenceHelper.getData(context, USER_INFO, USER_IS_REGISTER))) {
            return "";
        } else {
            try {
                userIsRegister = PreferenceHelper.getData(context,USER_INFO, USER_IS_REGISTER) ;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userIsRegister;
    }

    public static void saveUserIsRegister(Context context, String register) {
        try {
            PreferenceHelper.saveData(context, USER_INFO, USER_IS_REGISTER, register);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Tel uses its own USER_TEL key, separate from the cell stored by saveUserCell.
     */
    public static void saveUserTel(Context context, String userTel) {
        try {
            String encodeKey = "YOUR_ENCRYPTION_KEY";
            userTel = EncryptHelper.encrypt(encodeKey, userTel);
            PreferenceHelper.saveData(context, USER_INFO,USER_TEL , userTel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserTel(Context context) {
        String sUserTel = "";
        if (StringUtils.isBlank(PreferenceHelper.getData(context, USER_INFO, USER_TEL))) {
            return "";
        } else {
            try {
                String decodeKey = "YOUR_ENCRYPTION_KEY";
                sUserTel = EncryptHelper.decrypt(decodeKey, PreferenceHelper.getData(context, USER_INFO, USER_TEL));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sUserTel;
    }


    /**
     * The gesture value is encrypted before saving, while its on-off switch in saveUserIsGesture
     * is not.
     */
    public static void saveUserGesture(Context context, String gesture) {
        try {
            String encodeKey = "YOUR_ENCRYPTION_KEY";
            gesture = EncryptHelper.encrypt(encodeKey, gesture);
            PreferenceHelper.saveData(context, USER_INFO, USER_GESTURE, gesture);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserGesture(Context context) {
        String gesture = "";
        if (StringUtils.isBlank(PreferenceHelper.getData(context, USER_INFO, USER_GESTURE))) {
            return "";
        } else {
            try {
                String decodeKey = "YOUR_ENCRYPTION_KEY";
                // A decrypt failure leaves gesture as "", the same result as when no gesture was
                // ever saved.
                gesture = EncryptHelper.decrypt(decodeKey, PreferenceHelper.getData(context, USER_INFO, USER_GESTURE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gesture;
    }

}
