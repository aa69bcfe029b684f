/*
 * Shows the dialog_gdpr layout and reports the user's answer to a GdprDialogListener: the agree
 * and disagree buttons share one click handler, and a cancel reports onCancelled.
 */
package com.braleno.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.braleno.sdk.R;
import com.braleno.sdk.listeners.GdprDialogListener;

/**
 * The consent notice: agree and disagree report the choice; back (cancel) reports onCancelled.
 */
public class GdprDialog extends Dialog implements View.OnClickListener {

    private GdprDialogListener listener;

    public GdprDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Cancelling, for instance with back, is told apart from choosing a button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.onCancelled();
            }
        });
    }

    public void setDialogListener(GdprDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gdpr);
        findViewById(R.id.gdprAgree).setOnClickListener(this);
        findViewById(R.id.gdprDisagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing does not fire the cancel listener, so a button press reports only its choice.
        dismiss();
        // Any view other than gdprAgree counts as disagree.
        if (listener != null) listener.onOptionSelected(view.getId() == R.id.gdprAgree);
    }
}
