/*
 * Steps one CircleProgressBar through every Status and checks which of its image, title and
 * progress bar views each status shows. The activity is only created, not set up, since it serves
 * only as the context for inflating the bar.
 */
package com.zenvidex.mame4droid.components.progressbar;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidex.mame4droid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarTest {

    @Test
    public void eachStatusShowsItsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        CircleProgressBar bar = new CircleProgressBar(activity);
        TextView title = bar.findViewById(R.id.title);
        ProgressBar pb = bar.findViewById(R.id.progress_bar);
        View image = bar.findViewById(R.id.image);

        bar.setStatus(CircleProgressBar.Status.INIT);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, title.getVisibility());
        bar.setStatus(CircleProgressBar.Status.IDLE);
        assertEquals(activity.getString(R.string.text_wait), title.getText().toString());
        assertEquals(View.GONE, pb.getVisibility());
        // Progress set before RUNNING is what the title then shows, as the plain number 40.
        bar.setProgress(40);
        bar.setStatus(CircleProgressBar.Status.RUNNING);
        assertEquals("40", title.getText().toString());
        assertEquals(View.GONE, image.getVisibility());
        // DONE fills the bar to 100 whatever progress was set, and swaps the title for the image.
        bar.setStatus(CircleProgressBar.Status.DONE);
        assertEquals(100, pb.getProgress());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, title.getVisibility());
        // ERROR, like IDLE, hides the progress bar and shows a text; only the string differs.
        bar.setStatus(CircleProgressBar.Status.ERROR);
        assertEquals(activity.getString(R.string.text_error), title.getText().toString());
        assertEquals(View.GONE, pb.getVisibility());
    }
}
