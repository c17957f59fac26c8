package com.ixrovel.ddtc.usercenter.homepage;

import com.ixrovel.ddtc.ownlocks.ownparking.SharedWebPagesActivity;
import com.ixrovel.ddtc.util.WebConfig;

/**
 * 使用说明：the server's help page on using and renting out a parking space.
 */
public class RentHelpActivity extends SharedWebPagesActivity {

    @Override
    protected String getTitleText() {
        return "使用说明";
    }

    @Override
    protected String getUrl() {
        return WebConfig.getSchemeAndHost() + "/html/rentHelp.html";
    }
}
