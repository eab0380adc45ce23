/*
 * Wraps an EditText in a RelativeLayout with a title label drawn over its left side (empty unless
 * warn_title is set) and an icon on its right that empties the field when tapped. The constructors
 * build the inner EditText from the same XML attributes. initWithAttrs then reads the icon
 * drawable and title from a styleable looked up by name through ReflectResourcer, sets the
 * paddings and adds the three children. The layout is itself the TextWatcher and the click
 * listener: onTextChanged shows the icon only while there is text, and a focus listener hides it
 * whenever focus leaves. Callers reach the text through getEditText, setEditText or the EditText
 * returned by getEdit.
 */
package com.jalvivel.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.utils.ReflectResourcer;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.Utility;

public class ClearEditTextFullScreen extends RelativeLayout implements
		TextWatcher, View.OnClickListener {
	private final String TAG = "ClearEditTextFullScreen";
	private EditText editText;
	private ImageView clearImage;
	private TextView textView;
	private final int PaddingTop = 0;
	private final int PaddingBottom = 0;
	private final int MarginRight = 10;

	/**
	 * Builds the inner EditText from the same attribute set, so edit attributes given in XML, such
	 * as hint or input type, apply to it before initWithAttrs adds it as the first child.
	 */
	public ClearEditTextFullScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context, attrs);
		initWithAttrs(context, attrs);
	}

	public ClearEditTextFullScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		editText = new EditText(context, attrs, defStyle);
		initWithAttrs(context, attrs);
	}

	/**
	 * Children are added as edit text, then title, then icon, so later ones are drawn above
	 * earlier ones and the title lies over the edit text's left padding.
	 */
	private void initWithAttrs(Context context, AttributeSet attrs) {
		LayoutParams editLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(editText, editLayoutParams);
		int resourceId = 0;
		String title = "";
		// The styleable is resolved by name; when it is not found, no attributes are read, the
		// title stays empty and a default close drawable is used.
		int[] clearEdittxtAttr = ReflectResourcer.getStyleableArray(context, "ft_foundation_sdk_clearEdit");

		if (clearEdittxtAttr != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, clearEdittxtAttr);
			int index = ReflectResourcer.getStyleable(context, "ft_foundation_sdk_clearEdit_clear_src");
			// Falls back to 0 when clear_src is absent, which leaves the icon without an image
			// because of the resourceId > 0 check below.
			resourceId = array.getResourceId(index, 0);
			index = ReflectResourcer.getStyleable(context, "ft_foundation_sdk_clearEdit_warn_title");
			title = array.getString(index);
			// getString gives null for an absent warn_title; turning it into an empty string lets
			// the padding branch below call equals without a null check.
			if (title == null) {
				title = "";
			}
			array.recycle();
		} else {
			resourceId = ReflectResourcer.getDrawableId(context, "ft_foundation_sdk_button_gray_close");
		}
		clearImage = new ImageView(context);
		clearImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		clearImage.setPadding(0, 0, 0, 0);
		// Without a title the text gets a margin5 left inset and margin12 vertical insets;
		// getDimension returns float pixels, which the int casts truncate.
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
			// leave room on the left for the title drawn over the edit text
			int length = (int) (title.length() * (context.getResources().getDimension(
					ReflectResourcer.getDimenId(context, "ft_foundation_sdk_font_size14"))
					+ context.getResources().getDimension(
							ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin15"))));
			// The left padding grows with the title length: with 4 characters and dimensions
			// resolving to, say, 28 px and 30 px, it is 4 × (28 + 30) = 232 px. The right padding
			// starts at 0 and is set later by onTextChanged.
			editText.setPadding(length, (int) (context.getResources().getDimension(
					ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12"))), 0,
					(int) (context.getResources().getDimension(
							ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12"))));
		}
		if (resourceId > 0) {
			clearImage.setImageResource(resourceId);
		}
		// The title sits inset from the left edge by margin15 and is centered vertically, so it
		// falls inside the left padding reserved above.
		RelativeLayout.LayoutParams titleLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayoutParams.setMargins((int) (context.getResources().getDimension(
				ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin15"))),
				(int) (context.getResources().getDimension(
						ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12"))), 0,
				(int) (context.getResources().getDimension(
						ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12"))));
		textView = new TextView(context);
		textView.setText(title);
		textView.setTextColor(context.getResources().getColor(
				ReflectResourcer.getColorId(context, "ft_foundation_sdk_black")));
		// Text size is fixed at 16 sp, whatever the XML attributes say.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		addView(textView, titleLayoutParams);

		RelativeLayout.LayoutParams imageLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayoutParams.rightMargin = MarginRight;
		// The icon is pinned to the right edge and aligned to the top and bottom of the view with
		// the edit text's id.
		imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageLayoutParams.addRule(RelativeLayout.ALIGN_TOP, editText.getId());
		imageLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, editText.getId());
		// Leaves a margin2 gap at the top and margin10 on the right; left and bottom margins are
		// zero.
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
	 * Emptying the text goes through onTextChanged, which hides the icon again.
	 */
	@Override
	public void onClick(View v) {
		editText.setText("");
	}

	/**
	 * Runs on every change, typed or set in code. The right padding is recomputed only when the
	 * icon goes from hidden to visible: it becomes the first value Utility.getViewSize returns for
	 * the icon plus 20 px, so the text stays clear of the icon.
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
		// Goes through the same TextWatcher path as typing, so the icon is shown or hidden to
		// match the new content.
		editText.setText(content);
		return null;
	}

	/**
	 * 
	 * @return the inner EditText
	 */
	public EditText getEdit() {
		// Returns the inner EditText itself. Calling setOnFocusChangeListener on it replaces the
		// focus listener set here, while added TextWatchers run alongside this one.
		return editText;
	}
}
