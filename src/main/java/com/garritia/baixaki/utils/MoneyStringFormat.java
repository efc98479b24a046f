/*
 * Formats a number as a currency string in the device's default locale.
 */
package com.garritia.baixaki.utils;

import java.text.NumberFormat;

public class MoneyStringFormat {
    public static String Format(Object val) {
        NumberFormat formato = NumberFormat.getCurrencyInstance();
        return formato.format(val);
    }
}
