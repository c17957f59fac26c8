package com.ixrovel.ddtc.base;

/**
 * A web page screen with a toolbar of its own.
 */
public abstract class BaseWebExActivity extends BaseWebActivity {
}
