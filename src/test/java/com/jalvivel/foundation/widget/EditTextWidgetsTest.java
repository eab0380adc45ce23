/*
 * Checks four input field views: two with a clear icon and two with a password eye. Each is built
 * with the activity and either no attributes or a Robolectric AttributeSet. The tests reach the
 * EditText as child 0 and the icon as the first ImageView child. The clear icon shows only while
 * there is text, and the eye switches the input type and transformation while keeping the cursor
 * at the end. Layout attributes set the icon drawable and a title, and the full-screen password
 * field drops a trailing symbol from the text it reports.
 */
package com.jalvivel.foundation.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetor.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTextWidgetsTest {
    /**
     * An activity built and set up for each test instance, used as the context of every field.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void typingShowsTheClearIconAndTheIconClears() {
        ViewGroup[] fields = {new ClearEditTextAccHint(activity, null), new ClearEditTextFullScreen(activity, null)};
        for (ViewGroup field : fields) {
            EditText edit = (EditText) field.getChildAt(0);
            ImageView clear = icon(field);
            assertEquals(View.GONE, clear.getVisibility());
            edit.requestFocus();
            edit.append("player01");
            assertEquals(View.VISIBLE, clear.getVisibility());
            clear.performClick();
            assertEquals("", edit.getText().toString());
            assertEquals(View.GONE, clear.getVisibility());
        }
    }

    @Test
    public void theEyeTogglesThePasswordsVisibility() {
        ViewGroup[] fields = {new EditTextWithVisPwd(activity, null), new EditTextWithVisPwdFullScreen(activity, null)};
        for (ViewGroup field : fields) {
            EditText edit = (EditText) field.getChildAt(0);
            // The test sets the hidden password type itself, so the first click starts from it.
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ImageView eye = icon(field);
            edit.append("s3cret");
            assertEquals(View.VISIBLE, eye.getVisibility());

            eye.performClick();
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, edit.getInputType());
            assertTrue(!(edit.getTransformationMethod() instanceof PasswordTransformationMethod));
            // 6 is the length of "s3cret": the cursor stays after the text.
            assertEquals(6, edit.getSelectionEnd());

            eye.performClick();
            assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
            // Toggling back leaves the text unchanged.
            assertEquals("s3cret", edit.getText().toString());
        }
    }

    @Test
    public void layoutAttributesSetTheIconAndTheTitle() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.clear_src, "@drawable/ft_foundation_sdk_show_pwd")
                .addAttribute(R.attr.warn_title, "Account").build();
        ClearEditTextFullScreen titled = new ClearEditTextFullScreen(activity, attrs);
        ViewGroup[] fields = {titled, new ClearEditTextAccHint(activity, attrs), new EditTextWithVisPwd(activity, attrs),
                new EditTextWithVisPwdFullScreen(activity, attrs)};
        for (ViewGroup field : fields) {
            assertEquals(R.drawable.ft_foundation_sdk_show_pwd, shadowOf(icon(field).getDrawable()).getCreatedFromResId());
        }
        // Only the ClearEditTextFullScreen instance is checked for the title, at child 1.
        assertEquals("Account", ((TextView) titled.getChildAt(1)).getText().toString());
    }

    @Test
    public void fullScreenPasswordDropsATrailingSymbol() {
        EditTextWithVisPwdFullScreen field = new EditTextWithVisPwdFullScreen(activity, null);
        EditText edit = field.getEdit();
        edit.append("ab#");
        // "ab#" is reported as "ab"; after "9Z" is appended, the result is "ab9Z", so the dropped
        // symbol does not come back.
        assertEquals("ab", field.getEditText());
        edit.append("9Z");
        assertEquals("ab9Z", field.getEditText());
    }

    private static ImageView icon(ViewGroup field) {
        for (int i = 0; i < field.getChildCount(); i++) {
            if (field.getChildAt(i) instanceof ImageView) {
                return (ImageView) field.getChildAt(i);
            }
        }
        // An AssertionError, so a field without an icon fails the test.
        throw new AssertionError("no icon");
    }
}
