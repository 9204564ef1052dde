/*
 * Static helpers for opening a store page, tying an RxJava Disposable to a lifecycle, and
 * restarting the app from its splash screen.
 */
package com.zenvidex.mame4droid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.zenvidex.mame4droid.views.splash.SplashActivity;

import io.reactivex.disposables.Disposable;

public class Utils {

    public static void goStore(Context context, String packageName) {
        try {
            // Tries the market scheme first, and if startActivity throws because no app handles
            // it, the web store URL is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void autoDispose(Disposable disposable, LifecycleOwner lifecycleOwner) {
        // An observer added to an already destroyed lifecycle never receives ON_DESTROY, so the
        // disposable is disposed at once.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            disposable.dispose();
        } else {
            // Otherwise ON_DESTROY later calls DisposableLifecycleAware.close, which disposes it.
            lifecycleOwner.getLifecycle().addObserver(new DisposableLifecycleAware(disposable));
        }
    }

    public static void restartApp(Activity activity) {
        Intent mStartActivity = new Intent(activity, SplashActivity.class);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(mStartActivity);
        // finishAffinity closes this task's activities, then exit(0) ends the process, so static
        // singletons start fresh in the new one.
        activity.finishAffinity();
        Runtime.getRuntime().exit(0);
    }
}
