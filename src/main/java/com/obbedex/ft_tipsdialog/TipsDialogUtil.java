package com.obbedex.ft_tipsdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The SDK's tips dialog (layout {@code ft_tipsdialog_base_dialog}): title, message, a negative and a positive
 * button; an empty text hides its title or button. The shared dialog tells its clicks to the {@link ChoiceButton}
 * set last (callers set it right after showing); {@link #showBaseDialogWithReturn} has its own.
 */
public class TipsDialogUtil {
    private static final TipsDialogUtil INSTANCE = new TipsDialogUtil();

    private Dialog dialog;
    private ChoiceButton choiceButton;

    public interface ChoiceButton {
        void negativeChoice();

        void postiveChoice();
    }

    public static TipsDialogUtil getInstance() {
        return INSTANCE;
    }

    public void setChoiceButton(ChoiceButton choiceButton) {
        this.choiceButton = choiceButton;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void showBaseDialog(Context context, String title, String message, String negativeMsg, String positiveMsg) {
        showBaseDialog(context, title, message, negativeMsg, positiveMsg, null, false);
    }

    /** Shows the shared dialog in place of any earlier one; {@code pageID} names the calling page. */
    public void showBaseDialog(Context context, String title, String message, String negativeMsg, String positiveMsg,
                               String pageID, boolean cancelable) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = build(context, title, message, negativeMsg, positiveMsg, cancelable, true, null);
        dialog.show();
    }

    /** Shows a dialog of its own with its own listener, and returns it to the caller. */
    public Dialog showBaseDialogWithReturn(Context context, String title, String message, String negativeMsg,
                                           String positiveMsg, boolean cancelable, boolean isCloseAfterClick,
                                           ChoiceButton choice) {
        Dialog own = build(context, title, message, negativeMsg, positiveMsg, cancelable, isCloseAfterClick, choice);
        own.show();
        return own;
    }

    private Dialog build(Context context, String title, String message, String negativeMsg, String positiveMsg,
                         boolean cancelable, final boolean closeAfterClick, final ChoiceButton ownChoice) {
        final Dialog d = new Dialog(context, ReflectResourceId.getStyleId(context, "ft_tipsdialog_basestyle_Dialog"));
        d.setContentView(ReflectResourceId.getLayoutId(context, "ft_tipsdialog_base_dialog"));
        d.setCancelable(cancelable);
        setText(d, "ft_tipsdialog_no_back_title", title);
        setText(d, "ft_tipsdialog_no_back_message", message);
        boolean negative = setText(d, "ft_tipsdialog_no_back_negativeButton", negativeMsg);
        boolean positive = setText(d, "ft_tipsdialog_no_back_positiveButton", positiveMsg);
        find(d, "ft_tipsdialog_divide_ngandpt").setVisibility(negative && positive ? View.VISIBLE : View.GONE);
        find(d, "ft_tipsdialog_no_back_negativeButton").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeAfterClick) {
                    d.dismiss();
                }
                ChoiceButton choice = ownChoice != null ? ownChoice : choiceButton;
                if (choice != null) {
                    choice.negativeChoice();
                }
            }
        });
        find(d, "ft_tipsdialog_no_back_positiveButton").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeAfterClick) {
                    d.dismiss();
                }
                ChoiceButton choice = ownChoice != null ? ownChoice : choiceButton;
                if (choice != null) {
                    choice.postiveChoice();
                }
            }
        });
        return d;
    }

    private static View find(Dialog d, String name) {
        return d.findViewById(ReflectResourceId.getViewId(d.getContext(), name));
    }

    /** Sets the text; an empty one hides the view. True when the view shows. */
    private static boolean setText(Dialog d, String name, String text) {
        TextView view = (TextView) find(d, name);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return !TextUtils.isEmpty(text);
    }
}
