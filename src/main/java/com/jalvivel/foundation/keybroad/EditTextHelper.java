package com.jalvivel.foundation.keybroad;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keyboard help for full-screen games: it keeps the dialogs the React screens are shown in (so an activity can
 * hide, show or cancel them all), and the edit field last touched, which {@link #showEditText()} edits in an input
 * dialog above the keyboard, copying the text back as it is typed.
 */
public class EditTextHelper {
    private static final List<Dialog> showDialogs = new ArrayList<>();
    private static WeakReference<EditText> originEditText = new WeakReference<>(null);
    private static boolean init = false;
    private static boolean isOnlyListenSoftInput = false;
    private static Dialog inputDialog;

    /** Whether the helper has been set up for an activity to take over edit-field touches. */
    public static boolean isInit() {
        return init;
    }

    /** Set up only to follow the soft keyboard: touches stay with the edit fields themselves. */
    public static boolean isIsOnlyListenSoftInput() {
        return isOnlyListenSoftInput;
    }

    public static void setOriginEditText(EditText editText) {
        originEditText = new WeakReference<>(editText);
    }

    /** Opens the input dialog on the last touched field's text; typing there writes the field. */
    public static void showEditText() {
        final EditText origin = originEditText.get();
        if (origin == null) {
            return;
        }
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        EditText input = new EditText(origin.getContext());
        input.setInputType(origin.getInputType());
        input.setText(origin.getText());
        input.setSelection(input.getText().length());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                origin.setText(s);
                origin.setSelection(origin.getText().length());
            }
        });
        inputDialog = new Dialog(origin.getContext());
        inputDialog.setContentView(input);
        if (inputDialog.getWindow() != null) {
            inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        inputDialog.show();
        input.requestFocus();
    }

    public static List<Dialog> getShowDialogs() {
        return new ArrayList<>(showDialogs);
    }

    public static void addShowDialog(Dialog dialog) {
        if (dialog != null && !showDialogs.contains(dialog)) {
            showDialogs.add(dialog);
        }
    }

    public static void removeDialog(Dialog dialog) {
        showDialogs.remove(dialog);
    }

    /** Forgets the dialogs and the field, closing the input dialog. */
    public static void release() {
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
        showDialogs.clear();
        originEditText = new WeakReference<>(null);
    }
}
