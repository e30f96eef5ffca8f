package com.torsalia.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * True for null, "" and whitespace-only text.
     */
    public static boolean textIsNull(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * A yuan amount with two decimals, e.g. "12.5" gives "￥ 12.50". Non-numeric text is returned
     * unchanged.
     */
    public static String formatMoney(String money) {
        if (!isNumeric(money)) return money;
        return "￥ " + formatNumber(money, 2);
    }

    /**
     * Rounds half up to the given decimals, e.g. ("4.66", 1) gives "4.7" and ("4", 1) "4.0".
     * Text that is not a number is returned unchanged.
     */
    public static String formatNumber(String number, int decimals) {
        try {
            return new BigDecimal(number.trim()).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception ex) {
            return number;
        }
    }

    /**
     * Digits with at most one dot, which may start or end the text: "12", "1.5", "5." and ".5"
     * pass; "", "." , "-1" and "1e3" do not.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+\\.?\\d*|\\.\\d+");
    }

    /**
     * Parses the server's "yyyy-MM-dd HH:mm:ss" text; null when it does not match.
     */
    public static Date getDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException ex) {
            XLog.e(ex.getMessage());
            return null;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
