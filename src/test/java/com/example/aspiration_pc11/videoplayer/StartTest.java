/*
 * Starts the app from the manifest's launcher entry, presses its Start button and checks that the
 * main activity is started and the launcher finishes, then builds that main activity from the same
 * intent and checks that its folder grid is visible.
 */
package com.example.aspiration_pc11.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.example.aspiration_pc11.videoplayer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as the README's start command runs it: the launcher entry of the manifest,
 * its Start button, then the main screen with its folder list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherEntryStartsAndStartOpensMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest rather than named, so the test follows the
        // entry that the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity getStarted = Robolectric.buildActivity(launcher, launch).setup().get();

        getStarted.findViewById(R.id.btnStartApp).performClick();

        Intent next = shadowOf(getStarted).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The start screen finishes once it hands on to the main screen.
        assertTrue(getStarted.isFinishing());

        // Granted only now, before the main screen's setup, since without it the folder list is
        // not created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GridView folders = main.findViewById(R.id.grid_view);
        assertEquals(View.VISIBLE, folders.getVisibility());
        System.out.println("Started " + launcher.getSimpleName() + ", then " + main.getClass().getSimpleName());
    }
}
