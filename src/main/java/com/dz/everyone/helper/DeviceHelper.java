/*
 * Copies text to the system clipboard.
 */
package com.dz.everyone.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 设备功能
 */
public class DeviceHelper {

    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with a plain-text clip labelled text.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
