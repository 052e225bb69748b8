/*
 * Each test first sets the static AdsCallMethod.adResponse, then builds an activity and inspects
 * what it did. The grid helpers lay the RecyclerView out at 900 by 900 and read txtAppTitle from
 * the attached rows. The remaining checks follow a store link, a service start decided by the
 * notification flag, an alarm that reaches MyReceiver and then the service, and the exit screen's
 * close button. The @After method resets the shared response, so no test sees the app list of an
 * earlier one.
 */
package com.example.aspiration_pc11.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aspiration_pc11.videoplayer.ads.manage.AdsCallMethod;
import com.example.aspiration_pc11.videoplayer.ads.notification.DataFlairService;
import com.example.aspiration_pc11.videoplayer.ads.notification.MyReceiver;
import com.example.aspiration_pc11.videoplayer.ads.trandinapp.GetStartedActivity;
import com.example.aspiration_pc11.videoplayer.ads.trandinapp.TradingAppActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The get-started and exit screens with the trending-app grid (Start itself is StartTest's),
 * and the notification service with its receiver. The ad response is set by the tests' own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class GetStartedTest {

    /**
     * Used for the notification and alarm managers and for sending the alarm's broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void emptyResponse() {
        // adResponse is static and outlives each test. Resetting it to a null flag and a null list
        // keeps later tests, such as the empty-grid one, free of earlier data.
        AdsCallMethod.adResponse = new AdsCallMethod.AdResponse(null, null);
    }

    private static void respond(String isNotification) throws Exception {
        // org.json accepts unquoted keys and single-quoted strings, so this parses to two objects.
        // Notes comes first and Maps second.
        AdsCallMethod.adResponse = new AdsCallMethod.AdResponse(isNotification, new JSONArray(
                "[{app_name: 'Notes', app_icon: 'notes.png', app_id: 'com.example.notes'},"
                        + " {app_name: 'Maps', app_icon: 'maps.png', app_id: 'com.example.maps'}]"));
    }

    private static RecyclerView grid(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Measure specs of 0 mean UNSPECIFIED. The layout into 900 by 900 makes the RecyclerView
        // create and attach its rows; before it, getChildCount is 0.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        return grid;
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // Reads only the attached children, which are the rows that fit in the 900-pixel box; both
        // test apps fit.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtAppTitle)).getText().toString());
        }
        return names;
    }

    @Test
    public void getStartedShowsTrendingAppsAndATapOpensTheirStorePage() throws Exception {
        respond("0");
        GetStartedActivity activity = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        assertEquals(List.of("Notes", "Maps"), names(grid(activity)));
        // With flag "0" the screen fills the grid but starts no service.
        assertNull(shadowOf(activity).getNextStartedService());

        // Child 1 is Maps, so the store intent's data must name com.example.maps.
        grid(activity).getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.maps"), store.getData());
    }

    @Test
    public void anEmptyResponseLeavesTheGridEmpty() {
        GetStartedActivity activity = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        // Checks the adapter's count, not the attached children, so the result does not depend on
        // layout.
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void notificationFlagOneStartsTheServiceWhichPostsANotificationThatOpensTheApp() throws Exception {
        respond("1");
        GetStartedActivity activity = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DataFlairService.class.getName(), service.getComponent().getClassName());

        // Runs the service's onCreate and onStartCommand with flags 0 and start id 1, using the
        // intent the activity sent. The first posted notification's content PendingIntent must
        // open GetStartedActivity.
        Robolectric.buildService(DataFlairService.class, service).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GetStartedActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void theAlarmOfSetNotificationReachesMyReceiverWhichStartsTheService() throws Exception {
        GetStartedActivity activity = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        // No respond call here, so the flag is null; the alarm comes only from calling
        // setNotification.
        activity.setNotification();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The scheduled alarm's PendingIntent shadow gives back the broadcast intent it wraps.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), alarm.getComponent().getClassName());

        // The broadcast is delivered on the main looper, so the idle must run before the
        // application's shadow is asked for the started service.
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataFlairService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void exitScreenShowsTheGridAndItsCloseEndsTheApp() throws Exception {
        // A null flag still fills the exit screen's grid.
        respond(null);
        TradingAppActivity activity = Robolectric.buildActivity(TradingAppActivity.class).setup().get();
        assertEquals(List.of("Notes", "Maps"), names(grid(activity)));
        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
