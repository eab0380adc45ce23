/*
 * Defines a React Native view manager that builds a single-line, password-masked text field from
 * RnEditTextWithVisPwd and exposes it to JavaScript under the name returned by getName.
 * createViewInstance configures the inner EditText, reports every text change as a "topChange"
 * event and every touch-down as an "OnClick" event. getExportedCustomBubblingEventTypeConstants
 * maps those two events to the JS props onChange and onClick. The @ReactProp setters adjust the
 * inner EditText after creation; the length and digit filters go through combineFilters so they
 * stack with filters already set.
 */
package sdk.proxy.component.react.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.widget.RnEditTextWithVisPwd
import com.obbedex.ft_tipsdialog.ReflectResourceId
import com.dratetor.router.helper.ToolHelper
import java.util.regex.Pattern
import sdk.proxy.component.dratetor.foundation.R

/**
 * RN的EditText控件，允许显示或者隐藏密码
 */
class CustomRnEditTextVisPwd : SimpleViewManager<RnEditTextWithVisPwd>() {
    companion object {
        val TAG: String = CustomRnEditTextVisPwd::class.java.simpleName
    }

    /**
     * JavaScript refers to this component by this exact string, so changing it breaks every JS
     * usage.
     */
    override fun getName(): String {
        return "CustomRnEditTextVisPwd"
    }

    /**
     * Overwritten by each createViewInstance call, so events from every view go through the
     * context of the most recently created one.
     */
    private lateinit var context: ReactContext

    override fun createViewInstance(themedReactContext: ThemedReactContext): RnEditTextWithVisPwd {
        context = themedReactContext
        val editTextWithVisPwd = RnEditTextWithVisPwd(themedReactContext, null)
        val mEditText = editTextWithVisPwd.getEdit()
        mEditText.width = ViewGroup.LayoutParams.MATCH_PARENT
        mEditText.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mEditText.setBackgroundColor(Color.TRANSPARENT)
        // Stops the keyboard from opening its full-screen extracted editor, which happens in
        // landscape.
        mEditText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        mEditText.isSingleLine = true
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        mEditText.setLines(1)
        mEditText.isCursorVisible = true
        mEditText.ellipsize = TextUtils.TruncateAt.END
        mEditText.setTextColor(Color.parseColor("#333333"))
        // The hint colour is looked up from a resource name when the view is created, not from a
        // compiled resource id.
        mEditText.setHintTextColor(
            themedReactContext.getColor(
                ReflectResourceId.getColorId(
                    themedReactContext,
                    "bjmgf_sdk_editTextFontGray"
                )
            )
        )
        // Starts masked; setInputType("text") restores this same combination.
        mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Sends the whole current text as "message" after each edit, addressed by the view's
            // React id, so JS receives it as onChange.
            override fun afterTextChanged(s: Editable) {
                val event: WritableMap = Arguments.createMap()
                event.putString("message", s.toString())
                context.getJSModule(RCTEventEmitter::class.java).receiveEvent(
                    editTextWithVisPwd.id,
                    "topChange",
                    event
                )
            }
        })
        mEditText.setOnTouchListener(object : View.OnTouchListener {
            //按钮的事件分发
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View, event: MotionEvent): Boolean {

                // When the helper is active, the touch goes to the helper and is consumed, so the
                // focus, keyboard and OnClick steps below are skipped.
                if (EditTextHelper.isInit() && !EditTextHelper.isIsOnlyListenSoftInput()) {
                    EditTextHelper.setOriginEditText(view as EditText)
                    EditTextHelper.showEditText()
                    return true
                }
                // Only ACTION_DOWN is handled, so one tap emits one OnClick event.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        mEditText.isFocusable = true
                        mEditText.isFocusableInTouchMode = true
                        mEditText.requestFocus()
                        //弹出键盘
                        val inputManager =
                            mEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.showSoftInput(mEditText, 0)
                        val event: WritableMap = Arguments.createMap()
                        event.putBoolean("isClick", true)
                        context.getJSModule(RCTEventEmitter::class.java).receiveEvent(
                            editTextWithVisPwd.id,
                            "OnClick",
                            event
                        )
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for example
                // placing the cursor.
                return false
            }
        })
        // Passes the hide-password drawable to setImageView, matching the masked input type set
        // above.
        editTextWithVisPwd.setImageView(R.drawable.ft_foundation_sdk_hide_pwd)
        return editTextWithVisPwd
    }

    /**
     * Both events bubble; "topChange" becomes the JS prop onChange and "OnClick" becomes onClick.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(
                "topChange",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange"))
            )
            .put(
                "OnClick",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onClick"))
            )
            .build()
    }

    @ReactProp(name = "textSize")
    fun setTextSize(view: RnEditTextWithVisPwd, textSize: Float) {
        // The size is in dp, the same unit as the default of 14 set at creation.
        view.getEdit().setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
    }

    @ReactProp(name = "textColor")
    fun setTextColor(view: RnEditTextWithVisPwd, color: String) {
        val context = view.context
        val colorId = getColorValue(context, color)
        // null means the colour could not be resolved, so the current colour is kept.
        if (colorId == null) {
            return
        }
        view.getEdit().setTextColor(colorId)
    }

    @ReactProp(name = "hintTextColor")
    fun setHintTextColor(view: RnEditTextWithVisPwd, color: String) {
        val context = view.context
        val colorId = getColorValue(context, color)
        if (colorId == null) {
            return
        }
        view.getEdit().setHintTextColor(colorId)
    }

    @ReactProp(name = "showHint")
    fun showHint(view: RnEditTextWithVisPwd, hint: String?) {
        // A null hint clears the hint text.
        view.getEdit().setHint(hint)
    }

    @ReactProp(name = "setLimitLength")
    fun setLimitLength(view: RnEditTextWithVisPwd, number: Int) {
        var filters = view.getEdit().filters

        // Any existing LengthFilter is replaced, so the latest limit wins rather than the
        // smallest.
        view.getEdit().filters = filters.combineFilters(InputFilter.LengthFilter(number))

    }

    /**
     * 筛选非字母数字字符
     */
    private val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9]")

    /**
     * A false flag adds nothing and does not remove a filter added earlier.
     */
    @ReactProp(name = "setDigitsKey")
    fun setDigitsKey(view: RnEditTextWithVisPwd, flag: Boolean) {
        val filters = view.getEdit().filters
        if (flag) {
            // Strips every character outside ASCII letters and digits from the incoming text; for
            // example, pasting "a-b 1" inserts "ab1".
            val newFilter = InputFilter { source, _, _, _, _, _ ->
                pattern.matcher(source).replaceAll("")
            }
            view.getEdit().filters = filters.combineFilters(newFilter)
        }
    }

    @ReactProp(name = "setFocus")
    fun setFocus(view: RnEditTextWithVisPwd, flag: Boolean) {
        if (flag) {
            view.getEdit().requestFocus()
        } else {
            view.getEdit().clearFocus()
        }
    }

    /**
     * Returns a new array and leaves the receiver unchanged. With null or empty filters, the
     * result holds only the new filter.
     */
    private fun Array<InputFilter>?.combineFilters(newFilter: InputFilter): Array<InputFilter> {
        if (this == null || this.isEmpty()) {
            return arrayOf(newFilter)
        }
        if (newFilter is InputFilter.LengthFilter) {
            val list: MutableList<InputFilter> = this.toMutableList()
            // Walks backwards so that removing an item never shifts an index the loop has not
            // visited yet. For example, [X, LengthFilter(10)] plus LengthFilter(20) gives [X,
            // LengthFilter(20)].
            for (index in (list.size - 1).downTo(0)) {
                if (list[index] is InputFilter.LengthFilter) {
                    list.removeAt(index)
                }
            }
            list.add(newFilter)
            return list.toTypedArray()
        } else {
            // Other filters are appended after the existing ones, so calling this twice with
            // equivalent filters keeps both.
            return Array(this.size + 1) { if (it < this.size) this[it] else newFilter }
        }
    }

    @ReactProp(name = "setInputType")
    fun setInputType(view: RnEditTextWithVisPwd, type: String?) {
        // "number" drops the password variation, so digits show unmasked; any other value leaves
        // the input type as it is.
        if (type == "number") {
            view.getEdit().inputType = InputType.TYPE_CLASS_NUMBER
        } else if (type == "text") {
            view.getEdit().inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    @ReactProp(name = "editTextMarginLeft")
    fun setEditTextMarginLeft(view: RnEditTextWithVisPwd, number: Float) {
        // The cast fails if the parent has not given the EditText margin-capable layout params.
        val buildLayoutParams = view.getEdit().layoutParams
        (buildLayoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            ToolHelper.projectTool()?.dip2px(number) ?: return
        // Reassigning the layout params makes the new margin take effect on the next layout.
        view.getEdit().layoutParams = buildLayoutParams
    }

    @ReactProp(name = "tag")
    fun setTag(view: RnEditTextWithVisPwd, tag: String) {
        // Stored under rnTagId rather than the view's default tag slot, so other uses of getTag()
        // are not overwritten.
        view.getEdit().setTag(R.id.rnTagId, tag)
    }

    @ReactProp(name = "setText")
    fun setText(view: RnEditTextWithVisPwd, text: String?) {
        view.setEditText(text)
        // Moves the cursor to the end of the new text; a null text puts it at 0.
        view.getEdit().setSelection(view.getEdit().text?.length ?: 0)
    }

}
