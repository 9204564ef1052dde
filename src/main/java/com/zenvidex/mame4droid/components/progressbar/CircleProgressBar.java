/*
 * Custom frame layout that inflates a circular progress layout and drives its three child views, a
 * progress bar, a text title and an icon. A Status code sets which views are visible and what they
 * show. Every constructor inflates the same layout, so the view works from code or XML.
 * setProgress only moves the bar; the title number changes only when setStatus(RUNNING) is called
 * again.
 */
package com.zenvidex.mame4droid.components.progressbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenvidex.mame4droid.R;

public class CircleProgressBar extends FrameLayout {
    public CircleProgressBar(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.layout_circle_progress_bar, this);
    }

    public CircleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_circle_progress_bar, this);
    }

    public CircleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_circle_progress_bar, this);
    }

    public CircleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.layout_circle_progress_bar, this);
    }


    /**
     * On API 24 (N) and later the bar animates, because the two-argument setProgress exists only
     * from that level; on older versions the bar jumps straight to the value.
     */
    public void setProgress(int progress) {
        ProgressBar pb = findViewById(R.id.progress_bar);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            pb.setProgress(progress);
        else
            pb.setProgress(progress, true);
    }


    /**
     * The views are looked up on every call, so the layout must hold progress_bar, title and
     * image. A code that matches none of the Status values leaves all three unchanged.
     */
    public void setStatus(int status) {

        TextView title = findViewById(R.id.title);
        AppCompatImageView image = findViewById(R.id.image);
        ProgressBar pb = findViewById(R.id.progress_bar);

        if (status == Status.INIT) {
            pb.setVisibility(VISIBLE);
            title.setVisibility(GONE);
            image.setVisibility(VISIBLE);
            image.setImageResource(R.drawable.ic_down_arrow_24dp);
        } else if (status == Status.IDLE) {
            title.setVisibility(VISIBLE);
            title.setText(R.string.text_wait);
            pb.setVisibility(GONE);
            image.setVisibility(GONE);
        } else if (status == Status.RUNNING) {
            pb.setVisibility(VISIBLE);
            image.setVisibility(GONE);
            title.setVisibility(VISIBLE);
            // Shows the bar's current value as plain digits; for example, progress 42 gives "42",
            // with no percent sign.
            title.setText(String.valueOf(pb.getProgress()));
        } else if (status == Status.DONE) {
            pb.setVisibility(VISIBLE);
            // This sets the value directly, without the animated path that setProgress takes.
            pb.setProgress(100);
            // The check icon is shown whatever state came before, RUNNING included.
            image.setVisibility(VISIBLE);
            title.setVisibility(GONE);
            image.setImageResource(R.drawable.ic_check_24dp);
        } else if (status == Status.ERROR) {
            pb.setVisibility(GONE);
            image.setVisibility(GONE);
            title.setVisibility(VISIBLE);
            title.setText(R.string.text_error);
        }
    }


    /**
     * Plain int codes from 0 to 4, compared with == in setStatus.
     */
    public static class Status {
        public static int IDLE = 0;
        public static int RUNNING = 1;
        public static int DONE = 2;
        public static int ERROR = 3;
        public static int INIT = 4;
    }
}
