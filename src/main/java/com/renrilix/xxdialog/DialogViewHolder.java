package com.renrilix.xxdialog;

import android.content.Context;
import android.view.View;

/** The content view of an {@link XXDialog}, handed to {@link XXDialog#convertView} to fill in. */
public class DialogViewHolder {
    private final Context context;
    private final View convertView;

    public DialogViewHolder(Context context, View convertView) {
        this.context = context;
        this.convertView = convertView;
    }

    public Context getContext() {
        return context;
    }

    public View getConvertView() {
        return convertView;
    }
}
