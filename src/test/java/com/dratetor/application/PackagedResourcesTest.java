/*
 * Robolectric loads the app's packaged resources, so each R constant used here must resolve to an
 * entry whose name matches the field it was read from. getDrawable and getString also show that
 * those entries have real content behind them.
 */
package com.dratetor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources aapt packages in the build answer to the numbers the first commit's R classes give the code. */
@RunWith(RobolectricTestRunner.class)
public class PackagedResourcesTest {
    @Test
    public void firstCommitIdsReachThePackagedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Ids from two R classes, foundation's and core's, are checked against one Resources. Both
        // sets therefore sit in the same packaged table.
        int close = sdk.proxy.component.dratetor.foundation.R.drawable.bjmgf_sdk_button_gray_close;
        int hidePwd = sdk.proxy.component.dratetor.foundation.R.drawable.ft_foundation_sdk_hide_pwd;
        assertEquals("bjmgf_sdk_button_gray_close", res.getResourceEntryName(close));
        assertEquals("ft_foundation_sdk_hide_pwd", res.getResourceEntryName(hidePwd));
        assertNotNull(res.getDrawable(close, null));
        assertNotNull(res.getDrawable(hidePwd, null));
        assertEquals("rnTagId", res.getResourceEntryName(sdk.proxy.component.dratetor.foundation.R.id.rnTagId));
        // Checks the string's value as well, not only its entry name.
        assertEquals("Storage access was refused", res.getString(com.sydatec.core.R.string.crop__user_denied));
        assertEquals("crop__permission_toast", res.getResourceEntryName(com.sydatec.core.R.string.crop__permission_toast));
    }
}
