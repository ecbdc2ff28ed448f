/*
 * Starts the WeChat callback activity with an intent that names it by class and carries a
 * command-type extra, and expects the activity to be finishing right after setup.
 */
package com.branozo.cake.huawei.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void weChatReturnFinishesBackToTheGame() {
        Intent weChatReturn = new Intent().setClassName("com.branozo.cake.huawei", WXEntryActivity.class.getName())
                .putExtra("_wxapi_command_type", 2);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChatReturn).setup().get().isFinishing());
    }
}
