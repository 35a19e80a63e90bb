/*
 * Launches a plain Activity registered as the app's launcher, so tests get a running activity
 * whose getIntent carries their chosen extras.
 */
package com.mitetro.nativemodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the Unity player, the host app that loads this module: its launcher activity,
 * started with the given intent. The player itself is not rebuilt here.
 */
final class UnityPlayerHost {
    private UnityPlayerHost() {
    }

    static Activity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName(app, Activity.class);
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // Registering the component with a MAIN/LAUNCHER filter lets package-manager lookups
        // resolve the app's launcher to this activity.
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        // setup drives the activity through create, start and resume; setComponent changes the
        // caller's own intent, and that intent is what the activity receives.
        return Robolectric.buildActivity(Activity.class, intent.setComponent(launcher)).setup().get();
    }
}
