/*
 * Builds styled CharSequences for Android text views by attaching color and pixel-size spans to
 * ranges of a plain string, never changing the characters themselves; null text yields an empty
 * String instead.
 */
package com.dz.everyone.helper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 特殊样式的字符串
 */
public class StringSpecialHelper {

    /**
     * text中第一次出现的part1，和其后出现的part2，各自设置颜色和字号(px)；找不到的部分不设置
     */
    public static CharSequence buildSpanTwoTextStyle(String text, String part1, int color1, int size1, String part2, int color2, int size2) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        // Stays 0 when part1 is empty or not found, so part2 is then searched from the start of
        // text.
        int end = 0;
        if (part1 != null && !part1.isEmpty()) {
            int start = text.indexOf(part1);
            if (start >= 0) {
                end = start + part1.length();
                setStyle(span, start, end, color1, size1);
            }
        }
        if (part2 != null && !part2.isEmpty()) {
            // Searching from the end of part1 keeps part2 from landing on the same text: in "100元
            // 100元" with both parts "100", part1 takes 0–3 and part2 is found at 5.
            int start = text.indexOf(part2, end);
            if (start >= 0) {
                setStyle(span, start, start + part2.length(), color2, size2);
            }
        }
        return span;
    }

    /**
     * text中的数字设置颜色
     */
    public static CharSequence buildSpanNumber(String text, int color) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        // Matches whole numbers and decimals, e.g. "12.5" as one run; in "3." only "3" matches,
        // and each run gets its own color span.
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    private static void setStyle(SpannableString span, int start, int end, int color, int size) {
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
