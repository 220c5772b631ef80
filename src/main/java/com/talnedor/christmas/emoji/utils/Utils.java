/*
 * Static helpers that the screens call to start other apps by intent (store page, share chooser,
 * mail, browser), to name the external-storage folders for saved and shared images, and to show
 * short toasts. None of them keeps state, and each works through the context it is given.
 */
package com.talnedor.christmas.emoji.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.talnedor.christmas.emoji.R;

import java.io.File;

public class Utils {

    private static final String ROOT_FOLDER = "ChristmasEmoji";

    /**
     * Opens this app's page in the store app, or on the store's website when no store app is
     * installed.
     */
    public static void openRateUs(Context context) {
        String packageName = context.getPackageName();
        try {
            // With no app that handles market: links, startActivity throws
            // ActivityNotFoundException, and the same page opens through the web link instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openWebsite(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void shareTextUrl(Context context, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the send intent in a chooser makes the user pick a target every time; the
        // chooser is titled with the app name.
        context.startActivity(Intent.createChooser(share, context.getString(R.string.app_name)));
    }

    public static void sendEmail(Context context, String email) {
        // Any ActivityNotFoundException goes to the caller here.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public static void openWebsite(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The public Download folder, where saved images go.
     */
    public static String getDownLoadFolder() {
        // Only the path is returned; the folder is not created here.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * The app's own folder on external storage, where the file being shared is kept apart from
     * saved images.
     */
    public static String getRootFolder() {
        // Builds the path only and never creates the folder.
        return new File(Environment.getExternalStorageDirectory(), ROOT_FOLDER).getAbsolutePath();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
