/*
 * Asks the user to type a code in one text field and hands the trimmed text to a WarningListener
 * when the positive button is pressed. The caller builds it with a Context, then sets the title,
 * the button labels and the listener through setters before showing it. onCreateDialog reads those
 * fields, so they must be set before the dialog is shown.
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
import android.widget.EditText;

import com.talnedor.christmas.emoji.R;

@SuppressLint("ValidFragment")
public class EnterCodeDialog extends DialogFragment {

    private WarningListener warningListener;
    private Context context;
    private String positiveText, negativeText, title;

    /**
     * Both button labels start empty; the title stays null until setTitle is called.
     */
    public EnterCodeDialog(Context context) {
        this.context = context;
        this.positiveText = "";
        this.negativeText = "";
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

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.image_code_dialog,null);
        final EditText etCode = view.findViewById(R.id.etCode);
        dialogBuilder.setView(view);
        dialogBuilder.setTitle(title);
        // The negative button has no listener, so pressing it only dismisses the dialog, as
        // AlertDialog buttons do.
        dialogBuilder.setNegativeButton(negativeText, null)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leading and trailing spaces are dropped, so an input of " AB12 " arrives
                        // as "AB12" and an empty field arrives as an empty string.
                        warningListener.onPositive(dialog, etCode.getText().toString().trim());
                    }
                });
        return dialogBuilder.create();
    }

    public interface WarningListener {
        void onPositive(DialogInterface dialog, String code);
    }

}
