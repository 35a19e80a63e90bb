/*
 * Checks that CommonUtils.getStringFromIntent reads the extras of the launch intent that
 * UnityPlayerHost starts the activity with.
 */
package com.mitetro.nativemodule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private final Activity activity = UnityPlayerHost.start(new Intent().putExtra("referrer", "daily_reward"));

    @Test
    public void getStringFromIntentReadsTheLaunchIntentsExtra() {
        assertEquals("daily_reward", CommonUtils.getStringFromIntent(activity, "referrer"));
    }

    @Test
    public void getStringFromIntentOfAbsentExtraIsEmpty() {
        // A key the launch intent lacks yields the empty string, not null.
        assertEquals("", CommonUtils.getStringFromIntent(activity, "absent"));
    }
}
