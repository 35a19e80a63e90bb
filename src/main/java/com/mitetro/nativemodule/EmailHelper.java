/*
 * Opens a chooser of apps that can send an email to the given address, with subject and body
 * prefilled.
 */
package com.mitetro.nativemodule;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class EmailHelper {
    public static void sendEmail(Activity activity, String to, String subject, String text) {
        // Subject and body are URI-encoded so characters such as & or ? cannot split the query.
        String uriText = "mailto:" + to + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(text);

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(uriText));
        // If no app can handle it, the method returns without doing anything.
        try {
            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
        }
        catch(ActivityNotFoundException ex) {
        }
    }
}
