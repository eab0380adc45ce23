package com.jalvivel.foundation.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The clearable edit field as the React Native view manager drives it: the clear icon's image is set from code,
 * and every text change is reported with the whole text.
 */
public class RnClearEditTextAccHint extends ClearEditTextAccHint {

    public interface OnTextChange {
        void textChange(String text);
    }

    public interface OnFocusChange extends ClearEditTextAccHint.OnFocusChange {
    }

    public RnClearEditTextAccHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextChange(final OnTextChange onTextChange) {
        setOnTextChangeWithParam(onTextChange == null ? null : new OnTextChangeWithParam() {
            @Override
            public void beforeTextChange(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChange(CharSequence s, int start, int before, int count) {
                onTextChange.textChange(s.toString());
            }

            @Override
            public void afterTextChange(Editable s) {
            }
        });
    }

    /** The clear icon (the view after the edit field). */
    public ImageView getImage() {
        return (ImageView) getChildAt(1);
    }

    /** Shows the image on the clear icon and makes the icon clear the text again. */
    public void setImageView(int resId) {
        getImage().setImageResource(resId);
        getImage().setOnClickListener(this);
    }
}
