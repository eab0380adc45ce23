/*
 * Wraps an Android Dialog built with the given theme style and content view. The constructor hands
 * that view to the subclass's convertView before any caller can touch the dialog. Each setter
 * passes one setting to the dialog and returns this, so calls chain before showDialog.
 */
package com.renrilix.xxdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/** A dialog around a given content view and style, with chained settings; subclasses fill the view in convertView. */
public abstract class XXDialog {
    private final Dialog dialog;

    public XXDialog(Context context, View view, int style) {
        dialog = new Dialog(context, style);
        dialog.setContentView(view);
        // Runs inside the constructor, so a subclass's own field initializers and constructor body
        // have not run yet when convertView is called.
        convertView(new DialogViewHolder(context, view));
    }

    public abstract void convertView(DialogViewHolder holder);

    public Dialog getDialog() {
        return dialog;
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public XXDialog setCancelAble(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public XXDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public XXDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }

    public XXDialog setDialogDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    public void cancelDialog() {
        dialog.cancel();
    }
}
