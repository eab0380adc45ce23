/*
 * Builds and shows a message dialog that cannot be dismissed by keys or by touching outside it,
 * styled with the SDK's dialog theme. BaseDialog.Builder collects an optional title, a message or
 * custom view, and up to two button texts with listeners. create() then inflates one layout, hides
 * the parts left unset and returns a BaseDialog. When shown, the dialog first sizes its window
 * from the current display: a share of the screen width that depends on orientation, capped on
 * large screens, with the height following the content.
 */
package com.GF.framework

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import bjm.ycsdk.R

/**
 * Dialog whose window size is recomputed from the display metrics on every show(), so an
 * orientation change between two shows gives a new width.
 */
class BaseDialog : Dialog {

    /**
     * Width share used when the configuration is landscape; a 2400-pixel-wide landscape screen
     * gives 1200 before the cap.
     */
    private val landscapeWidthPercentNormal: Float = 0.5f // 横屏宽度比例

    private val landscapeHeightPercentNormal: Float = 0.4f // 横屏高度比例

    /**
     * Width share used in every other orientation; a 1080-pixel-wide portrait screen gives 864.
     */
    private val portraitWidthPercentNormal = 0.8f// 竖屏宽度比例

    private val portraitHeightPercentNormal: Float = 0.3f // 竖屏高度比例
    /**
     * Pixel cap applied to width and height only on screens whose size class is large or above;
     * see checkMax().
     */
    private val SIZE_MAX = 850

    /**
     * The only constructor, so every instance uses the yc_basestyle_Dialog theme.
     */
    constructor(context: Context) : super(context, R.style.yc_basestyle_Dialog)

    /**
     * Reads the display's pixel size, picks width and height shares by orientation, passes both
     * through checkMax(), then writes the result back and centers the window.
     */
    private fun fitScreen() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val windowWidth = dm.widthPixels
        val windowHeight = dm.heightPixels

        val window = window
        val params = window?.attributes
        // True only in landscape, so the landscape shares apply then and the portrait shares apply
        // otherwise.
        val screenOriatationPortrait = isScreenOriatationPortrait(context)
        if (params != null) {
            params.width = (windowWidth * (if (screenOriatationPortrait) landscapeWidthPercentNormal else portraitWidthPercentNormal)).toInt()
        }
        if (params != null) {
            params.height = (windowHeight * (if (screenOriatationPortrait) landscapeHeightPercentNormal else portraitHeightPercentNormal)).toInt()
        }
        // 适配最大宽度
        if (params != null) {
            // On a large-screen tablet in landscape, 2560 pixels wide: 2560 × 0.5 = 1280, capped
            // to 850; on a phone the value is left unchanged.
            params.width = checkMax(params.width)
        }
        // 适配最大高度
        if (params != null) {
            params.height = checkMax(params.height)
        }
        if (params != null) {
            // The window height ends up as WRAP_CONTENT, so the dialog is as tall as its inflated
            // layout.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        // Writing the attributes back to the window applies the new width and height.
        window?.attributes = params
        window?.setGravity(Gravity.CENTER)
    }

    /**
     * 判断是否是横屏
     * @param context  Context
     * @return 是否是横屏
     */
    fun isScreenOriatationPortrait(context: Context): Boolean {
        // Reads the current resource configuration, so it reflects the orientation at call time
        // rather than at construction.
        return context.resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE
    }


    /**
     * 适配最大尺寸
     * @param size 尺寸
     * @return 平板上不超过最大值的尺寸
     */
    private fun checkMax(size: Int): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        // Phones and normal-size screens keep the computed size; only large and xlarge layouts are
        // limited to SIZE_MAX.
        if (!isTablet(context)) {
            return size
        }
        return if (size > SIZE_MAX) {
            SIZE_MAX
        } else size

    }

    /**
     * 是否是平板
     * @param context Context
     * @return 是否是平板
     */
    private fun isTablet(context: Context): Boolean {
        // Kotlin's infix and binds tighter than >=, so the masked size class is compared, and both
        // large and xlarge count as tablets.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    override fun show() {
        // Sizing runs before the base show so the window opens with the fitted width.
        fitScreen()
        super.show()
    }




    /**
     * Collects the dialog's texts, view and listeners. Every setter returns the builder for
     * chaining, and a later call replaces an earlier one. A field left null means that part is
     * hidden or left as the layout defines it. Each create() call builds a new dialog from the
     * current values.
     */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var title: String? = null
        private var positiveButtonText: String? = null
        private var negativeButtonText: String? = null
        private var contentView: View? = null
        private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        private var negativeButtonClickListener: DialogInterface.OnClickListener? = null

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        /**
         * Resolves the string resource at once with the builder's context, so the text is fixed
         * when it is set.
         */
        fun setMessage(message: Int): Builder {
            this.message = context.getText(message) as String
            return this
        }

        fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        /**
         * Used only when no message is set, because a message takes precedence in create().
         */
        fun setContentView(view: View?): Builder {
            contentView = view
            return this
        }

        /**
         * A null listener still shows the button, but clicks on it then do nothing.
         */
        fun setPositiveButton(positiveButtonText: Int,
                              listener: DialogInterface.OnClickListener?): Builder {
            this.positiveButtonText = context
                    .getText(positiveButtonText) as String
            positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(positiveButtonText: String?,
                              listener: DialogInterface.OnClickListener?): Builder {
            this.positiveButtonText = positiveButtonText
            positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(negativeButtonText: Int,
                              listener: DialogInterface.OnClickListener?): Builder {
            this.negativeButtonText = context
                    .getText(negativeButtonText) as String
            negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(negativeButtonText: String?,
                              listener: DialogInterface.OnClickListener?): Builder {
            this.negativeButtonText = negativeButtonText
            negativeButtonClickListener = listener
            return this
        }

        /**
         * Inflates yc_dialog_exit_game, fills in or hides the title, both buttons and the body,
         * then makes the dialog non-cancelable and swallows keys.
         */
        fun create(): BaseDialog {
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = BaseDialog(context)
            val layout = inflater.inflate(R.layout.yc_dialog_exit_game, null)
            dialog.addContentView(layout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            // set the dialog title
            if (!TextUtils.isEmpty(title)) {
                (layout.findViewById<View>(R.id.tv_no_back_title) as TextView).text = title
            } else {
                (layout.findViewById<View>(R.id.tv_no_back_title) as TextView).visibility = View.GONE
            }
            // set the confirm button
            if (positiveButtonText != null) {
                (layout.findViewById<View>(R.id.btn_no_back_positiveButton) as Button).text = positiveButtonText
                (layout.findViewById<View>(R.id.btn_no_back_positiveButton) as Button).setOnClickListener {
                    // Only the listener runs, with the dialog passed as the DialogInterface; the
                    // dialog stays open unless the listener dismisses it.
                    positiveButtonClickListener?.onClick(dialog,
                            DialogInterface.BUTTON_POSITIVE)
                }
            } else {
                (layout.findViewById<View>(R.id.btn_no_back_positiveButton) as Button).visibility = View.GONE
                // With no positive button, the divider view is hidden along with it.
                layout.findViewById<View>(R.id.view_divide_ngandpt)!!.visibility = View.GONE
            }
            // set the cancel button
            if (negativeButtonText != null) {
                (layout.findViewById<View>(R.id.btn_no_back_negativeButton) as Button).text = negativeButtonText
                (layout.findViewById<View>(R.id.btn_no_back_negativeButton) as Button).setOnClickListener {
                    // As with the positive button, the click reports BUTTON_NEGATIVE and does not
                    // close the dialog by itself.
                    negativeButtonClickListener?.onClick(dialog,
                            DialogInterface.BUTTON_NEGATIVE)
                }
            } else {
                (layout.findViewById<View>(R.id.btn_no_back_negativeButton) as Button).visibility = View.GONE
            }
            // set the content message
            if (message != null) {
                (layout.findViewById<View>(R.id.tv_no_back_message) as TextView).text = message
                (layout.findViewById<View>(R.id.tv_no_back_message) as TextView).gravity = Gravity.CENTER
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                (layout.findViewById<View>(R.id.ll_no_back_content) as LinearLayout).removeAllViews()
                (layout.findViewById<View>(R.id.ll_no_back_content) as LinearLayout).addView(
                        contentView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT))
            }
            // Makes the inflated layout the dialog's content.
            dialog.setContentView(layout)
            // Non-cancelable blocks cancelling by the back key and by touching outside, so the
            // button listeners are left as the way to close the dialog.
            dialog.setCancelable(false)
            // consume every key, so the dialog cannot be dismissed with the back key
            dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
                // Returning true for every key code also swallows keys such as volume while the
                // dialog has focus.
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    return true
                }
            })
            // The dialog is returned unshown; the sizing is applied when show() is called.
            return dialog
        }
    }
}
