/*
 * Context helpers open a store page, a browser URL or a YouTube channel page, and list installed
 * non-system packages; a SharedPreferences helper writes one value chosen by its runtime type.
 */
package com.android.library.force.action

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.net.Uri

fun Context.getInstalledApps(): List<String> {
    val packageManager = packageManager
    val list = arrayListOf<String>()
    val packageInfos = packageManager.getInstalledPackages(0)
    for (i in packageInfos.indices) {
        val packageInfo = packageInfos[i]
        // flags and FLAG_SYSTEM is either 0 or FLAG_SYSTEM, so <= 0 keeps only packages without
        // the system flag.
        if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
            list.add(packageInfo.packageName)
        }
    }
    return list
}

fun Context.goStore(packageId: String) {
    try {
        // FLAG_ACTIVITY_NEW_TASK lets these helpers start activities from a non-Activity context
        // such as the application context.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageId")
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (ex: java.lang.Exception) {
        // Any failure with the market URI, for example no app able to handle it, falls back to the
        // web store page.
        ex.printStackTrace()
        openBrowser("https://play.google.com/store/apps/details?id=$packageId")
    }

}

fun Context.openBrowser(url: String) {
    startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url)
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

fun Context.openYoutubeChannel(channelId: String) {
    startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.youtube.com/channel/$channelId")
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/**
 * put other value types to your shared preferences
 */
fun SharedPreferences.put(key: String, value: Any) {
    val editor = edit()
    when (value) {
        is Int -> editor.putInt(key, value)
        is Float -> editor.putFloat(key, value)
        is Long -> editor.putLong(key, value)
        is String -> editor.putString(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Set<*> -> {
            // A set with any non-String element, such as setOf("a", 1), is not written, and values
            // of unlisted types are skipped too, yet apply still runs.
            val broken = value.any { it !is String }
            if (!broken) editor.putStringSet(key, value as Set<String>)
        }
    }
    editor.apply()
}
