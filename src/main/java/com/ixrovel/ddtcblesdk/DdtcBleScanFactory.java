/*
 * Picks the scanner for the running platform: DdtcBleScan5 on API 21 and above, DdtcBleScan below.
 */
package com.ixrovel.ddtcblesdk;

import android.os.Build;

public class DdtcBleScanFactory {
    static public DdtcBaseBleScan createBleScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new DdtcBleScan5();
        } else {
            return new DdtcBleScan();
        }
    }
}
