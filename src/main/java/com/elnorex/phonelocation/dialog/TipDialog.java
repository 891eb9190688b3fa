/*
 * One-button dialog: OK dismisses it, and setMessage fills the text and returns the dialog so that
 * a caller can chain show().
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.R;

public class TipDialog extends Dialog {
    public TipDialog(Context context) {
        super(context);
        // The layout must be set before the findViewById calls, which would otherwise return null.
        setContentView(R.layout.dialog_tip);
        findViewById(R.id.tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public TipDialog setMessage(String message) {
        ((TextView) findViewById(R.id.tip_message)).setText(message);
        return this;
    }
}
