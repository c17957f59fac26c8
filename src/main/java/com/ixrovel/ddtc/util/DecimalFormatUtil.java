package com.ixrovel.ddtc.util;

import java.text.DecimalFormat;

/**
 * Amounts from the server come as strings in hundredths of a yuan (分).
 */
public class DecimalFormatUtil {

    /**
     * The amount in yuan with two decimals: "1250" gives "12.50". The string must parse as a
     * number.
     */
    public static String strHoldTwoNum(String fen) {
        return new DecimalFormat("0.00").format(Double.parseDouble(fen) / 100);
    }
}
