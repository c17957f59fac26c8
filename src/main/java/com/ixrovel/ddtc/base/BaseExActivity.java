package com.ixrovel.ddtc.base;

import android.content.Context;

/**
 * A screen that hosts BaseExFragments: they hand their failed requests to its errProc.
 */
public class BaseExActivity extends BaseActivity {

    public Context getContextEx() {
        return this;
    }
}
