/*
 * Builds an AlertDialog in one of two modes, chosen by message. With an empty message it lists the
 * items and reports the tapped index to a PickerSelectionListener. Otherwise it shows the message
 * with two buttons, reported to a WarningListener. Every value is set through setters before
 * showing and is read only in onCreateDialog, and only the listener for the chosen mode is called.
 */
package com.talnedor.christmas.emoji.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.talnedor.christmas.emoji.R;

@SuppressLint("ValidFragment")
public class PickerDialog extends DialogFragment {

    /**
     * The title, message and both labels start empty, so without a setMessage call the list mode
     * is used.
     */
    private String title = "";
    private String message = "";
    /**
     * Must be set in list mode; the position passed to onSelected is an index into this array.
     */
    private String[] items;
    private WarningListener warningListener;
    private PickerSelectionListener listener;
    private String positiveText = "";
    private String negativeText = "";

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setWarningListener(WarningListener warningListener) {
        this.warningListener = warningListener;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setListener(PickerSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setTitle(title);
        // Without a message the dialog shows a pick list, otherwise a confirmation
        if (message.length() == 0) {
            dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The fragment itself, not the DialogInterface, is passed to the listener; for
                    // items {"A","B"}, tapping B gives position 1.
                    listener.onSelected(PickerDialog.this, i);
                }
            });
        } else {
            dialogBuilder.setMessage(message);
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
        }
        return dialogBuilder.create();
    }

    public interface WarningListener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }

    public interface PickerSelectionListener {
        void onSelected(DialogFragment dialog, int position);
    }
}
