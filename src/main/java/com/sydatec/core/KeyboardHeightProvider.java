/*
 * Measures the on-screen keyboard's height and reports it, with the screen orientation, to a
 * registered observer, using an invisible zero-width popup window. The constructor picks where the
 * height comes from. On API level R or later, on Samsung or HarmonyOS devices, it reads the IME
 * bottom inset delivered to the decor view. Elsewhere it watches the popup's layouts and compares
 * the screen height with the bottom of the visible frame. Both sources feed handleOnGlobalLayout,
 * which records the height per orientation and notifies the observer. start shows the popup once
 * the content view has a window token, and close clears the observer and dismisses the popup.
 */
package com.sydatec.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class KeyboardHeightProvider extends PopupWindow {

    private static final String TAG = "KeyboardHeightProvider";

    private KeyboardHeightObserver observer;

    private Activity activity;
    private View popupView;
    private View parentView;

    /**
     * Last nonzero keyboard height seen in each orientation, in pixels; a report of zero leaves
     * both unchanged.
     */
    private int keyboardPortraitHeight;
    private int keyboardLandscapeHeight;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        // Samsung and HarmonyOS devices on API level R or later read the IME inset directly, and
        // every other device compares the visible frame with the screen size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (isSamsung() || isHarmonyos())) {
            invokeAbove31(activity);
        }else {
            invokeBelow31(activity);
        }
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void handleOnGlobalLayout(int keyboardHeight) {
        int orientation = getScreenOrientation();
        // Zero means the keyboard is hidden, and any orientation other than portrait, including
        // undefined, is stored as landscape.
        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyboardPortraitHeight = keyboardHeight;
            notifyKeyboardHeightChanged(keyboardPortraitHeight, orientation);
        } else {
            keyboardLandscapeHeight = keyboardHeight;
            notifyKeyboardHeightChanged(keyboardLandscapeHeight, orientation);
        }
    }

    private void invokeAbove31(Activity activity){
        // construct popupView
        popupView = new LinearLayout(activity);
        popupView.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        popupView.setBackgroundColor(Color.TRANSPARENT); // make background transparent
        setContentView(popupView);

        // ADJUST_RESIZE shrinks the popup's window when the keyboard opens, and
        // INPUT_METHOD_NEEDED keeps the popup interacting with the input method, so the keyboard
        // shows up in the popup's layout.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);

        // make popupview fullscreen
        setImmersiveMode(getContentView());
        parentView = activity.findViewById(android.R.id.content);

        // set width and height
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // read the IME inset from the insets dispatched to the decor view
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int keyboardHeight = insets.getInsets(WindowInsets.Type.ime()).bottom;
                handleOnGlobalLayout(keyboardHeight);
                return insets;
            }
        });
    }

    private void invokeBelow31(Activity activity){
        // construct popupView
        popupView = new LinearLayout(activity);
        popupView.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        popupView.setBackgroundColor(Color.TRANSPARENT); // make background transparent
        setContentView(popupView);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);

        // make popupview fullscreen
        setImmersiveMode(getContentView());
        parentView = activity.findViewById(android.R.id.content);

        // set width and height
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Fires after each layout pass of the popup, including the one that follows its window
        // resizing for the keyboard.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    Rect rect = new Rect();
                    popupView.getWindowVisibleDisplayFrame(rect);
                    Point screenSize = new Point();
                    activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
                    // For example, a 2400 px tall screen with a visible frame ending at 1500 px
                    // gives a keyboard height of 900.
                    int keyboardHeight = screenSize.y - rect.bottom;
                    handleOnGlobalLayout(keyboardHeight);
                }
            }
        });
    }

    /**
     * Looks up the Huawei build class by reflection; any failure, such as the class being absent
     * or the brand being null, yields false.
     */
    public static boolean isHarmonyos() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.BRAND);
    }

    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, orientation);
        }
    }

    private void setImmersiveMode(View popupView) {
        popupView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The observer is cleared before dismissing so that no further height reports reach it.
     */
    public void close() {
        this.observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        // Showing needs the content view's window token, so a call made before the view is
        // attached does nothing and has to be repeated later; a call while the popup is already
        // showing is also ignored.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }
}
