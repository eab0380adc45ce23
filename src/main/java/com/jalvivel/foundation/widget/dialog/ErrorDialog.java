/*
 * Builds a title-less dialog in code with a message and one button, and its Builder fills in the
 * message and wires the button. The button calls the optional listener and then always dismisses
 * the dialog.
 */
package com.jalvivel.foundation.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivel.foundation.utils.Utility;

/** A message with one button that closes it (the server's error texts, BaseSdkTools.openErrorDialog). */
public class ErrorDialog extends Dialog {
    private final TextView messageView;
    private final Button button;

    private ErrorDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView, which comes last in this
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, truncated: density 2.0 gives 32 and density 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        button = new Button(context);
        // Utility.getString returns "" when the app has no such string, and the system's OK text
        // is used instead.
        String ok = Utility.getString("ft_foundation_sdk_dock_dialog_btn_ok_str", context);
        button.setText(TextUtils.isEmpty(ok) ? context.getString(android.R.string.ok) : ok);
        root.addView(messageView);
        root.addView(button);
        setContentView(root);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** The dialog; its button calls the listener (BUTTON_NEGATIVE), then dismisses. */
        public ErrorDialog create() {
            final ErrorDialog dialog = new ErrorDialog(context);
            dialog.messageView.setText(message);
            dialog.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a later setNegativeButton on
                    // the same builder also changes dialogs created earlier.
                    if (negativeListener != null) {
                        // The single button reports itself as BUTTON_NEGATIVE.
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
