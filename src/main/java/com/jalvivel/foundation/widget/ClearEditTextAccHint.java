/*
 * Builds a text input with a clear icon: an EditText created from this layout's XML attributes,
 * plus an icon pinned to its right edge that empties the field when tapped. On construction, the
 * icon drawable and a title attribute are read through styleable arrays looked up by name.
 * Paddings are then set, and the instance registers itself as the field's text watcher and the
 * icon's click listener. Each text event first updates the icon's visibility and right padding,
 * then goes to two optional listeners, while focus events go to a third. The icon is hidden when
 * the field loses focus or becomes empty, and shown when it is focused and holds text.
 */
package com.jalvivel.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.utils.ReflectResourcer;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.Utility;

public class ClearEditTextAccHint extends RelativeLayout implements TextWatcher,
        View.OnClickListener {

    private final String TAG = "ClearEditText";
    /**
     * 文本内容控件
     */
    private EditText editText;

    private ImageView clearImage;

    private TextView textView;

    private final int PaddingTop = 10;
    private final int PaddingBottom = 16;
    private final int MarginRight = 10;

    public ClearEditTextAccHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner field gets the same attribute set, so XML attributes such as hint, input type
        // or id apply to it as well as to this layout.
        editText = new EditText(context, attrs);
        initWithAttrs(context, attrs);
    }

    public ClearEditTextAccHint(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        editText = new EditText(context, attrs, defStyle);
        initWithAttrs(context, attrs);
    }

    /**
     * Null until set; every callback checks it before calling.
     */
    OnFocusChange onFocusChange = null;

    public void setOnFocusChange(OnFocusChange onFocusChange){
        this.onFocusChange = onFocusChange;
    }

    OnTextChange onTextChange = null;

    public void setOnTextChange(OnTextChange onTextChange){
        this.onTextChange = onTextChange;
    }

    OnTextChangeWithParam onTextChangeWithParam = null;

    public void setOnTextChangeWithParam(OnTextChangeWithParam onTextChangeWithParam) {
        this.onTextChangeWithParam = onTextChangeWithParam;
    }

    public interface OnTextChange {
        void beforeTextChange();
        void onTextChange();
        void afterTextChange();
    }

    public interface OnTextChangeWithParam {
        void beforeTextChange(CharSequence s, int start, int count, int after);
        void onTextChange(CharSequence s, int start, int before, int count);
        void afterTextChange(Editable s);
    }

    public interface OnFocusChange {
        void hasFocus();

        void lostFocus();
    }

    /**
     * Runs after editText exists, as both constructors ensure. The field is added first, so the
     * icon added later draws above it.
     */
    private void initWithAttrs(Context context, AttributeSet attrs) {
        LayoutParams param1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(editText, param1);

        // A null array means the styleable was not found by name. Attribute reading is then
        // skipped, a default close drawable is used, and the title stays empty.
        int mStyle[] = ReflectResourcer.getStyleableArray(context,
                "ft_foundation_sdk_clearEdit");
        TypedArray styledAttrs = null;
        int clearSrc = 0;
        String warn_title = "";
        if (mStyle != null) {
            styledAttrs = context.obtainStyledAttributes(attrs, mStyle);
            // Yields 0 when the attribute is absent, which the check below treats as no image.
            clearSrc = styledAttrs.getResourceId(
                    ReflectResourcer.getStyleable(context,
                            "ft_foundation_sdk_clearEdit_clear_src"), 0);
            warn_title = styledAttrs.getString(ReflectResourcer.getStyleable(
                    context, "ft_foundation_sdk_clearEdit_warn_title"));
            if (warn_title == null) {
                warn_title = "";
            }
            // The array goes back to the pool right after both reads and must not be touched
            // afterwards.
            styledAttrs.recycle();
        }else {
            clearSrc = ReflectResourcer.getDrawableId(context, "ft_foundation_sdk_button_gray_close");
        }

        clearImage = new ImageView(context);
        clearImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        clearImage.setPadding(0, PaddingTop, 0, PaddingBottom);

        // Without a warning title the text gets a small left inset
        if (warn_title.equals("")) {
            this.editText.setPadding(

                    (int) context.getResources().getDimension(
                            ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin5")),
                    (int) context.getResources().getDimension(
                            ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")),
                    0,
                    (int) context.getResources().getDimension(
                            ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")));
        } else {
            this.editText.setPadding(0, (int) context.getResources().getDimension(
                    ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")),
                    0, (int) context.getResources().getDimension(
                            ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")));
        }

        // With 0 the ImageView keeps no drawable, though it is still laid out and clickable.
        if (clearSrc > 0) {
            clearImage.setImageResource(clearSrc);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = MarginRight;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The alignment rules below need a real id. One is generated only when the attributes did
        // not supply one.
        if (editText.getId() == View.NO_ID) {
            editText.setId(View.generateViewId());
        }
        // Pinning the icon to both the top and bottom of the field makes it as tall as the field.
        // FIT_CENTER plus the vertical padding then centres the drawable.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, editText.getId());
        lp.addRule(RelativeLayout.ALIGN_TOP, editText.getId());
        // Replaces all four margins, including the rightMargin set above: top is margin2, right is
        // margin10, and left and bottom are zero.
        lp.setMargins(0, (int) context.getResources().getDimension(
                    ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin2")),
                    (int) context.getResources().getDimension(
                            ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")),0);
        this.addView(clearImage, lp);

        // The watcher is attached before setText(""), so that call runs onTextChanged and hides
        // the icon, which starts out visible.
        editText.addTextChangedListener(this);
        clearImage.setOnClickListener(this);
        editText.setText("");

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!editText.hasFocus()) {
                    if(onFocusChange != null)
                        onFocusChange.lostFocus();
                    clearImage.setVisibility(View.GONE);
                } else {
                    // edit获取到焦点
                    if(onFocusChange != null)
                        onFocusChange.hasFocus();
                    // Regaining focus on an empty field leaves the icon hidden.
                    if (editText.getText().length() != 0)
                        clearImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clearing runs through onTextChanged like a typed edit, which hides the icon and notifies
        // both listeners.
        editText.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

        // Both listeners may be set at once; the parameterless one is always called first.
        if (onTextChange != null) {
            onTextChange.beforeTextChange();
        }
        if (onTextChangeWithParam != null) {
            onTextChangeWithParam.beforeTextChange(s, start, count, after);

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's current content, which after the change matches s.
        if (StringUtility.isEmpty(editText.getText().toString())) {
            clearImage.setVisibility(View.GONE);
        } else {

            // The right inset is set while the icon is not visible, and it is kept after the
            // icon hides again. For example, a 48 px icon gives 48 + 20 = 68 px of right padding.
            if (clearImage.getVisibility() != View.VISIBLE) {
                // Text set while unfocused leaves the icon hidden but still reserves the right
                // padding.
                if (editText.hasFocus()) {
                    clearImage.setVisibility(View.VISIBLE);
                }
                // Keep the text clear of the clear icon
                int imageSize = Utility.getViewSize(clearImage)[0] + 20;

                editText.setPadding(editText.getPaddingLeft(),
                        editText.getPaddingTop(), imageSize,
                        editText.getPaddingBottom());
            }
        }

        // Listeners are notified only after the icon state and padding have been updated.
        if (onTextChange != null) {
            onTextChange.onTextChange();
        }
        if (onTextChangeWithParam != null) {
            onTextChangeWithParam.onTextChange(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (onTextChange != null) {
            onTextChange.afterTextChange();
        }
        if (onTextChangeWithParam != null) {
            onTextChangeWithParam.afterTextChange(s);
        }
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * Always returns null. Setting the text fires the watcher callbacks and icon update as usual.
     */
    public String setEditText(String strNew) {
        editText.setText(strNew);
        return null;
    }

    /**
     * Exposes the inner field directly. Listeners added to it run alongside this class's own
     * watcher, but setting its focus listener replaces the one installed here.
     */
    public EditText getEdit() {
        return editText;
    }
}
