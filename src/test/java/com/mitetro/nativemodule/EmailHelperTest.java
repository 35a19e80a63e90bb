/*
 * Checks that EmailHelper.sendEmail wraps a mailto SENDTO intent in a chooser and starts it from
 * the activity, and that it starts nothing when no installed activity can take it.
 */
package com.mitetro.nativemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailHelperTest {
    private final Activity activity = UnityPlayerHost.start(new Intent());

    @Test
    public void sendEmailStartsChooserAroundMailtoWithEncodedSubjectAndBody() {
        EmailHelper.sendEmail(activity, "support@example.com", "Bug report & more", "Level 3?");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Subject and body are percent-encoded, so the query keeps exactly two parameters: spaces
        // become %20, & becomes %26 and ? becomes %3F.
        assertEquals("mailto:support@example.com?subject=Bug%20report%20%26%20more&body=Level%203%3F", mail.getDataString());
    }

    @Test
    public void sendEmailWithNoActivityToHandleItDoesNothing() {
        // With checkActivities on, the shadow throws ActivityNotFoundException for an intent no
        // activity resolves, so sendEmail must absorb that and start nothing.
        shadowOf(activity.getApplication()).checkActivities(true);

        EmailHelper.sendEmail(activity, "support@example.com", "Bug report", "Level 3");

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
