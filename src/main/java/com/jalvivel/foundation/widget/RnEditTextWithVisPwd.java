package com.jalvivel.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The password field with its eye, as the React Native view manager drives it: the eye's image is set from code. */
public class RnEditTextWithVisPwd extends EditTextWithVisPwd {

    public RnEditTextWithVisPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image on the eye (the view after the edit field). */
    public void setImageView(int resId) {
        ((ImageView) getChildAt(1)).setImageResource(resId);
    }
}
