/*
 * Wraps an EditText in a RelativeLayout with an icon on its right that switches the field between
 * masked and plain-text password input, and also filters what may be entered. The constructors
 * build the inner EditText from the same XML attributes and keep the Context for drawable lookups
 * at click time. initWithAttrs reads an optional icon and title from a styleable, sets the
 * paddings, adds the edit text and then the icon, and registers the layout as TextWatcher and
 * click listener. onTextChanged and the focus listener control when the icon shows, onClick swaps
 * the input type and icon, and afterTextChanged strips characters outside the allowed set, one per
 * callback.
 */
package com.jalvivel.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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
public class EditTextWithVisPwdFullScreen extends RelativeLayout implements TextWatcher, View.OnClickListener {
	private final String TAG = "EditTextWithVisPwdFullScreen";
	/**
	 * Each constructor assigns it once before initWithAttrs uses it.
	 */
	private final EditText editText;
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

	public EditTextWithVisPwdFullScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context, attrs);
		mContext = context;
		initWithAttrs(context, attrs);
		Log.i(TAG, "init success");
	}

	public EditTextWithVisPwdFullScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		editText = new EditText(context, attrs, defStyle);
		mContext = context;
		initWithAttrs(context, attrs);
		Log.i(TAG, "init success uck");
	}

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
			// The array is recycled right after both reads; the null check below works on the
			// String already taken from it.
			array.recycle();
			if (title == null) {
				title = "";
			}
		} else {
			resourceId = ReflectResourcer.getDrawableId(context, "ft_foundation_sdk_hide_pwd");
		}
		clearImage = new ImageView(context);
		clearImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Fixed pixel insets of 10 above and 16 below the drawable shrink the image within the
		// icon's bounds.
		clearImage.setPadding(0, 10, 0, 16);

		// Without a title the text gets a margin5 left inset; with one it gets 0. Both cases use
		// margin12 vertically.
		if (title.equals("")) {
			editText.setPadding(
					(int) (context.getResources().getDimension(
							ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin5"))),
					(int) (context.getResources().getDimension(
							ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12"))),
					0,
					(int) (context.getResources().getDimension(
							ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12"))));
		} else {
			editText.setPadding(0, (int) (context.getResources().getDimension(
					ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12"))), 0,
					(int) (context.getResources().getDimension(
							ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12"))));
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

		// The watcher is registered before setText("") so that the initial empty text hides the
		// icon through onTextChanged.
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
	 * Each click flips isClick and swaps the input type and the icon together, then moves the
	 * cursor to the end of the text.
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
		editText.setSelection(editText.getText().length());
	}

	/**
	 * For "a-b!" the first pass deletes '-' at index 1. The pass started by that delete sees "ab!"
	 * and deletes '!' at index 2, and a third pass finds nothing to remove. Returning straight
	 * after delete keeps the loop from using indexes of the old text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// only ASCII digits and letters are accepted; drop any other character
		try {
			// The first disallowed character is removed. s.delete runs this watcher again, so
			// the remaining disallowed characters are removed one per pass.
			String content = s.toString();
			// An empty field has nothing to filter, for example after the clear path or
			// setText("").
			if (TextUtils.isEmpty(content)) {
				return;
			}
			for (int i = 0; i < content.length(); i++) {
				char c = content.charAt(i);
				// Each branch accepts one contiguous character range; a character outside all
				// three reaches the delete.
				if ((c >= 0x0030) && (c <= 0x0039)) {
					continue;
				} else if ((c >= 0x0041) && (c <= 0x005A)) {
					continue;
				} else if ((c >= 0x0061) && (c <= 0x007A)) {
					continue;
				} else {
					s.delete(i, i + 1);
					return;
				}
			}
		} catch (Exception e) {
			// Any exception from the edit is printed and swallowed, leaving the text as it stood
			// at that point.
			e.printStackTrace();
		}

	}

	/**
	 * Also runs for each deletion made in afterTextChanged, so the icon hides if filtering empties
	 * the field. The right padding is set only when the icon turns visible: the first value of
	 * Utility.getViewSize for it plus 20 px.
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

	/**
	 * 
	 * @return EditText String
	 */
	public String getEditText() {
		// Returns the current content as a String, already filtered to letters and digits by
		// afterTextChanged.
		return editText.getText().toString();

	}

	/**
	 * 
	 * @param content
	 *            text to show in the EditText
	 */
	public String setEditText(String content) {
		// The given content passes through afterTextChanged like typed input, so disallowed
		// characters are removed from it.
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
