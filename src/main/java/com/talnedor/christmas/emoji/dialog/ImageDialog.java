/*
 * Builds an AlertDialog that previews a remote image and reports which of its two buttons was
 * pressed. The caller sets the url, the labels and the listener before showing it. onCreateDialog
 * inflates the layout with the stored context, starts the image load and wires both buttons to the
 * listener. The url and labels survive recreation by a round trip: onSaveInstanceState writes them
 * under fixed keys, and onCreate reads them back before onCreateDialog runs.
 */
package com.talnedor.christmas.emoji.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talnedor.christmas.emoji.AppController;
import com.talnedor.christmas.emoji.R;

/**
 * Shows one image from url with two buttons, each forwarded to warningListener. Context comes
 * through the constructor, hence the lint suppression, and both labels default to empty. A dialog
 * recreated by the system gets its context on attach, its url and labels from the saved state, and
 * its target fragment as the listener.
 */
@SuppressLint("ValidFragment")
public class ImageDialog extends DialogFragment {

    private WarningListener warningListener;
    private Context context;
    private String url, positiveText, negativeText;

    /**
     * Used when the system recreates the fragment; the context then comes from onAttach.
     */
    public ImageDialog() {
        this.positiveText = "";
        this.negativeText = "";
    }

    public ImageDialog(Context context) {
        this.context = context;
        this.positiveText = "";
        this.negativeText = "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces any constructor context with the one the fragment is attached to, before
        // onCreateDialog inflates the view.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            positiveText = savedInstanceState.getString("positiveText");
            negativeText = savedInstanceState.getString("negativeText");
            // The listener itself is not saved; the target fragment must implement WarningListener
            // or this cast throws ClassCastException.
            warningListener = (WarningListener) getTargetFragment();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putString("url", url);
        outState.putString("positiveText", positiveText);
        outState.putString("negativeText", negativeText);
    }

    public void setWarningListener(WarningListener warningListener) {
        this.warningListener = warningListener;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.image_share_dialog, null);
        ImageView ivShare = view.findViewById(R.id.ivShare);
        // The image loads asynchronously into ivShare through the app-wide loader, with its shared
        // display options and loading listener, so the dialog can show before the image arrives.
        AppController.getInstance().getImageLoader().displayImage(url, ivShare,
                AppController.getInstance().getOptions(), AppController.getInstance().getListener());
        dialogBuilder.setView(view);
        // Each button dismisses the dialog after calling the listener, as AlertDialog buttons do.
        dialogBuilder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                warningListener.onNegative(dialog);
            }
        })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        warningListener.onPositive(dialog);
                    }
                });
        return dialogBuilder.create();
    }

    public interface WarningListener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }
}
