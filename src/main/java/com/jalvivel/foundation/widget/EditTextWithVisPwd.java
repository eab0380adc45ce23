/*
 * Wraps an EditText in a RelativeLayout with an icon on its right that switches the field between
 * masked and plain-text password input. The constructors build the inner EditText from the same
 * XML attributes and keep the Context so that later clicks can look up drawables by name through
 * ReflectResourcer. initWithAttrs reads an optional icon drawable and title from a styleable, sets
 * the paddings, adds the edit text and then the icon, and registers the layout as TextWatcher and
 * click listener. onTextChanged shows the icon while there is text and hides it when the field is
 * empty, and the focus listener hides it whenever focus leaves. isClick records which input type
 * is in force.
 */
package com.jalvivel.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.utils.ReflectResourcer;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.Utility;

/**
 * 修改新的输入框,加载旁边的显示密码的按钮
 * */
public class EditTextWithVisPwd extends RelativeLayout implements TextWatcher,
		View.OnClickListener {
	private final String TAG = "EditTextWithVisPwd";
	private EditText editText;
	private Context mContext;
	private ImageView clearImage;
	private TextView textView;
	private final int PaddingTop = 10;
	private final int PaddingBottom = 16;
	private final int MarginRight = 10;
	/**
	 * True while the password is shown as plain text; it starts false, which matches the hide_pwd
	 * icon used by default.
	 */
	private boolean isClick = false;

	/**
	 * Builds the inner EditText from the same attribute set, so edit attributes given in XML apply
	 * to it before initWithAttrs adds it as the first child.
	 */
	public EditTextWithVisPwd(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context, attrs);
		// Kept for onClick, which resolves the show and hide drawables by name at click time.
		mContext = context;
		initWithAttrs(context, attrs);
		Log.i(TAG, "init success");
	}

	public EditTextWithVisPwd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		editText = new EditText(context, attrs, defStyle);
		mContext = context;
		initWithAttrs(context, attrs);
		Log.i(TAG, "init success uck");
	}

	/**
	 * Only two children are added, the edit text and then the icon, so the icon is drawn on top. A
	 * warn_title only changes the edit text's left padding.
	 */
	private void initWithAttrs(Context context, AttributeSet attrs) {
		LayoutParams editLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(editText, editLayoutParams);
		int resourceId = 0;
		String title = "";
		int[] clearEdittxtAttr = ReflectResourcer.getStyleableArray(context, "ft_foundation_sdk_clearEdit");

		// When the styleable is not found by name, the title stays empty and hide_pwd becomes the
		// icon.
		if (clearEdittxtAttr != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, clearEdittxtAttr);
			int index = ReflectResourcer.getStyleable(context, "ft_foundation_sdk_clearEdit_clear_src");
			resourceId = array.getResourceId(index, 0);
			index = ReflectResourcer.getStyleable(context, "ft_foundation_sdk_clearEdit_warn_title");
			title = array.getString(index);
			// getString gives null for an absent warn_title; the empty string keeps the equals
			// check below from failing.
			if (title == null) {
				title = "";
			}
			array.recycle();
		} else {
			resourceId = ReflectResourcer.getDrawableId(context, "ft_foundation_sdk_hide_pwd");
		}
		clearImage = new ImageView(context);
		clearImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Fixed pixel insets of 10 above and 16 below the drawable shrink the image within the
		// icon's bounds.
		clearImage.setPadding(0, 10, 0, 16);
		// Without a title the text gets a margin5 left inset; with one the left inset is 0. Both
		// cases use margin10 vertically and leave the right side to onTextChanged.
		if (title.equals("")) {
			editText.setPadding(
					(int) (context.getResources().getDimension(
							ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin5"))),
					(int) (context.getResources().getDimension(
							ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10"))),
					0,
					(int) (context.getResources().getDimension(
							ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10"))));
		} else {
			editText.setPadding(0, (int) (context.getResources().getDimension(
					ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10"))), 0,
					(int) (context.getResources().getDimension(
							ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10"))));
		}
		if (resourceId > 0) {
			clearImage.setImageResource(resourceId);
		}

		RelativeLayout.LayoutParams imageLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayoutParams.rightMargin = MarginRight;
		// The icon is pinned to the right edge and aligned to the top and bottom of the view with
		// the edit text's id; setMargins below sets margin2 on top and margin10 on the right.
		imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageLayoutParams.addRule(RelativeLayout.ALIGN_TOP, editText.getId());
		imageLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, editText.getId());
		imageLayoutParams.setMargins(0, (int) (context.getResources().getDimension(
				ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin2"))), (int) (context
				.getResources().getDimension(
						ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10"))), 0);
		addView(clearImage, imageLayoutParams);

		// The watcher is registered before setText("") so that this call runs onTextChanged with
		// empty text, and the icon starts hidden.
		editText.addTextChangedListener(this);
		clearImage.setOnClickListener(this);
		editText.setText("");
		// Losing focus always hides the icon; gaining focus shows it only when the field already
		// has text.
		editText.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!editText.hasFocus()) {
					clearImage.setVisibility(View.GONE);
				} else if (editText.getText().length() != 0) {
					clearImage.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Each click flips isClick and swaps both the input type and the icon. From false it applies
	 * the visible-password variation with show_pwd; from true it restores the password variation
	 * with hide_pwd.
	 */
	@Override
	public void onClick(View v) {
		if (!isClick) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			clearImage
					.setImageResource(ReflectResourcer.getDrawableId(mContext, "ft_foundation_sdk_show_pwd"));
			isClick = true;
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			clearImage
					.setImageResource(ReflectResourcer.getDrawableId(mContext, "ft_foundation_sdk_hide_pwd"));
			isClick = false;

		}
		// Puts the cursor back at the end of the text after the input type change.
		editText.setSelection(editText.getText().length());
	}

	/**
	 * The right padding is recomputed only when the icon goes from hidden to visible: it becomes
	 * the first value Utility.getViewSize returns for the icon plus 20 px, so the text stays clear
	 * of the icon.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (StringUtility.isEmpty(editText.getText().toString())) {
			clearImage.setVisibility(View.GONE);
		} else {
			if (clearImage.getVisibility() != View.VISIBLE) {
				clearImage.setVisibility(View.VISIBLE);
				int padding = Utility.getViewSize(clearImage)[0] + 20;
				editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), padding,
						editText.getPaddingBottom());
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 
	 * @return EditText String
	 */
	public String getEditText() {
		// Returns the current content as a String; an empty field gives an empty string.
		return editText.getText().toString();

	}

	/**
	 * 
	 * @param content
	 *            text to show in the EditText
	 */
	public String setEditText(String content) {
		// Goes through onTextChanged like typing, so the icon's visibility follows the new
		// content.
		editText.setText(content);
		return null;
	}

	/**
	 * 
	 * @return the inner EditText
	 */
	public EditText getEdit() {
		// Returns the inner EditText itself. Setting its focus listener replaces the one installed
		// in initWithAttrs.
		return editText;
	}
}
