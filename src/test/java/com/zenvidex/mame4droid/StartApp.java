/*
 * Runs the app the way the Android host would under Robolectric and prints the list on the screen
 * it opens. openLauncherScreen builds the manifest's launcher activity and idles the main looper
 * until that activity starts another. It then builds the started one. rows lays out that screen's
 * RecyclerView and turns each child into a text line through state. The test only prints, so it
 * fails only when a step throws.
 */
package com.zenvidex.mame4droid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start example (mvn test -Dtest=StartApp): does what the Android host does. It starts
 * the manifest's launcher, waits for the screen it opens, and prints that screen's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = openLauncherScreen();
        System.out.println(screen.getClass().getSimpleName() + ":");
        for (String row : rows(screen)) System.out.println("  " + row);
    }

    /** Starts the launcher as the host does and returns the activity it goes on to. */
    static Activity openLauncherScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives the activity through its create, start and resume steps, so the launcher
        // runs its own start-up code.
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Intent next = null;
        // Polls for up to ten seconds in 20 ms sleeps. Each pass idles the main looper so posted
        // or delayed work can run, and the loop ends as soon as the launcher has started an
        // activity. If none is started in time, next stays null and the build below fails.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
        }
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The started intent is explicit, so its component names the activity class to load.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Lays the whole list out and reads each row as "title: state". */
    static java.util.List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view_download);
        // The list is measured exactly at 1080 by 20000 pixels so a long list lays out its rows as
        // children. Only laid-out children are read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.text_name);
            // A child without a text_name view is taken to be an ad slot.
            rows.add(name == null ? "[ad slot]" : name.getText() + ": " + state(row));
        }
        return rows;
    }

    /**
     * Checks run in order, so the first visible view wins: the more button means downloaded, then
     * the rate-us text, then the title, whose text is the progress shown while downloading.
     */
    private static String state(View row) {
        if (row.findViewById(R.id.button_more).getVisibility() == View.VISIBLE) return "downloaded";
        if (row.findViewById(R.id.text_rate_us).getVisibility() == View.VISIBLE) return "rate us";
        TextView title = row.findViewById(R.id.title);
        if (title.getVisibility() == View.VISIBLE) return "downloading " + title.getText();
        return "download";
    }
}
