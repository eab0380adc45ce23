/*
 * A React Native view manager that builds a single-line text field with a clear button, sends
 * touch, text and focus changes to JavaScript as events, and applies JS props to the inner
 * EditText. createViewInstance sets the default styling and wires three listeners, and each one
 * emits an event through RCTEventEmitter keyed by the view's id.
 * getExportedCustomBubblingEventTypeConstants maps those native event names to JS prop names. The
 * prop setters mostly act on view.getEdit(), and the input-filter setters merge through
 * combineFilters. digitsKeyFilters remembers the filter setDigitsKey added to each EditText so
 * that filter can be swapped out later.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.utils.BJMInputFilter
import com.jalvivel.foundation.widget.RnClearEditTextAccHint
import com.obbedex.ft_tipsdialog.ReflectResourceId
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.helper.ToolHelper
import java.util.WeakHashMap
import java.util.regex.Pattern
import sdk.proxy.component.dratetor.foundation.R

class CustomRnClearEditText : SimpleViewManager<RnClearEditTextAccHint>() {

    /**
     * Assigned in createViewInstance. The listeners read this property when they fire rather than
     * a captured copy, so every view emits through the value stored by the latest call.
     */
    lateinit var reactContext: ReactContext
    override fun getName(): String {
        // JS looks up the native component by this exact string.
        return "CustomRnClearEditText"
    }

    override fun createViewInstance(themedReactContext: ThemedReactContext): RnClearEditTextAccHint {
        reactContext = themedReactContext
        val context: Context = themedReactContext
        val clearEditTextAccHint = RnClearEditTextAccHint(context, null)
        val edit = clearEditTextAccHint.edit
        edit.setImeOptions(268435456)
        // 0 is a fully transparent ARGB color, so the field's own background is hidden.
        edit.setBackgroundColor(0)
        edit.setInputType(InputType.TYPE_CLASS_TEXT)
        edit.setTextColor(Color.parseColor("#333333"))
        edit.setHintTextColor(context.getColor(ReflectResourceId.getColorId(context, "bjmgf_sdk_editTextFontGray")))
        edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        edit.setSingleLine(true)
        edit.setLines(1)
        edit.setCursorVisible(true)
        // valueOf("END") yields TruncateAt.END; any other string would throw
        // IllegalArgumentException here.
        edit.setEllipsize(TextUtils.TruncateAt.valueOf("END"))
        // When EditTextHelper is initialised and not in listen-only mode, the touch goes to
        // EditTextHelper and is consumed by returning true, so the EditText itself does not react.
        // Otherwise, on ACTION_DOWN the field takes focus, shows the soft keyboard and emits
        // "Onclick". Returning false then lets the EditText handle the touch normally, for example
        // placing the cursor.
        edit.setOnTouchListener { v, event ->
            if (EditTextHelper.isInit() && !EditTextHelper.isIsOnlyListenSoftInput()) {
                EditTextHelper.setOriginEditText(v as EditText)
                EditTextHelper.showEditText()
                return@setOnTouchListener true
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Focusability is forced before requestFocus, because requestFocus does nothing on
                // a view that cannot take focus.
                v.isFocusable = true
                v.isFocusableInTouchMode = true
                v.requestFocus()
                val inputManager = edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(edit, 0)
                val writableMap = Arguments.createMap()
                writableMap.putBoolean("isClick", true)
                // The event name must match a key in getExportedCustomBubblingEventTypeConstants,
                // or JS receives nothing.
                reactContext.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(clearEditTextAccHint.getId(), "Onclick", writableMap)
            }
            return@setOnTouchListener false
        }
        // Each text change sends the full current text as "topChange", which reaches JS as
        // onChange.
        clearEditTextAccHint.setOnTextChange(object : RnClearEditTextAccHint.OnTextChange {
            override fun textChange(obj: String) {
                val writableMap = Arguments.createMap()
                writableMap.putString("text", obj)
                reactContext.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(clearEditTextAccHint.getId(), "topChange", writableMap)
            }
        })
        // Gaining and losing focus share one event name, "onFocusChange", and differ only in the
        // hasFocus boolean.
        clearEditTextAccHint.setOnFocusChange(object : RnClearEditTextAccHint.OnFocusChange {
            override fun hasFocus() {
                val writableMap1 = Arguments.createMap()
                writableMap1.putBoolean("hasFocus", true)
                reactContext.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(clearEditTextAccHint.getId(), "onFocusChange", writableMap1)
            }

            override fun lostFocus() {
                val writableMap1 = Arguments.createMap()
                writableMap1.putBoolean("hasFocus", false)
                reactContext.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(clearEditTextAccHint.getId(), "onFocusChange", writableMap1)
            }
        })
        clearEditTextAccHint.setImageView(R.drawable.bjmgf_sdk_button_gray_close)
        // The field is centred only when its layout params are RelativeLayout params; otherwise no
        // rule is added.
        val layoutParams = edit.getLayoutParams()
        var relativeParam: RelativeLayout.LayoutParams? = null
        if (layoutParams is RelativeLayout.LayoutParams) {
            relativeParam = layoutParams
        }
        relativeParam?.addRule(RelativeLayout.CENTER_IN_PARENT)
        return clearEditTextAccHint
    }

    override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any>? {

        // Each entry maps a native event name to the bubbled JS prop, so "Onclick" arrives as
        // onClick and "topChange" arrives as onChange.
        return MapBuilder.builder<String, Any>()
            .put(
                "topChange",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange"))
            )
            .put(
                "Onclick",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onClick"))
            )
            .put(
                "onFocusChange",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onFocusChange"))
            )
            .build()

    }

    @ReactProp(name = "textSize")
    fun setTextSize(view: RnClearEditTextAccHint, size: Float) {
        // The size is read in dp, so 14 means 14dp whatever the screen density.
        view.getEdit().setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    @ReactProp(name = "textColor")
    fun setTextColor(view: RnClearEditTextAccHint, colorHexOrName: String) {
        val color = getColorValue(view.getContext(), colorHexOrName)
        // A result of null leaves the current color unchanged.
        if (color == null) {
            return
        }
        view.getEdit().setTextColor(color)
    }

    @ReactProp(name = "hintTextColor")
    fun setHintTextColor(view: RnClearEditTextAccHint, colorHexOrName: String) {
        // As in setTextColor, a null color leaves the hint color as it was.
        val color = getColorValue(view.getContext(), colorHexOrName)
        if (color == null) {
            return
        }
        view.getEdit().setHintTextColor(color)
    }

    @ReactProp(name = "showHint")
    fun showHint(view: RnClearEditTextAccHint, str: String?) {
        view.getEdit().setHint(str)
    }

    @ReactProp(name = "setText")
    fun setText(view: RnClearEditTextAccHint, str: String?) {
        // After the text is replaced, the cursor moves to its end, so "hello" leaves the selection
        // at 5 and null text leaves it at 0.
        view.setEditText(str)
        view.getEdit().setSelection(view.getEdit().getText()?.length ?: 0)
    }

    @ReactProp(name = "setGravity")
    fun setGravity(view: RnClearEditTextAccHint, text: String) {
        // Only "center" is handled; any other value leaves the current gravity unchanged.
        if (text == "center") {
            view.getEdit().setGravity(Gravity.CENTER)
        }
    }

    @ReactProp(name = "setLimitLength")
    fun setLimitLength(view: RnClearEditTextAccHint, maxLength: Int) {
        // combineFilters keeps only the newest LengthFilter, so setting 10 and then 20 leaves a
        // limit of 20.
        view.getEdit().setFilters(combineFilters(view.getEdit().getFilters(), LengthFilter(maxLength)))
    }

    @ReactProp(name = "setInputType")
    fun setInputType(view: RnClearEditTextAccHint, text: String?) {
        // Strings other than "number" and "text" leave the input type as it is.
        if (text == "number") {
            view.getEdit().setInputType(InputType.TYPE_CLASS_NUMBER)
        } else if (text == "text") {
            view.getEdit().setInputType(InputType.TYPE_CLASS_TEXT)
        }
    }

    /**
     * Matches any character that is not an ASCII letter or digit.
     */
    private val pattern = Pattern.compile("[^a-zA-Z0-9]")
    /**
     * Also allows @, underscore, dot and hyphen, so address-like text survives the filter.
     */
    private val patternEmail = Pattern.compile("[^a-zA-Z0-9@_.\\-]")
    /**
     * Weak keys let an entry vanish once its EditText is no longer referenced.
     */
    private val digitsKeyFilters = WeakHashMap<EditText, InputFilter>()

    @ReactProp(name = "setDigitsKey")
    fun setDigitsKey(view: RnClearEditTextAccHint, text: Boolean) {
        // The earlier digits filter is removed by identity, so every other filter, such as a
        // LengthFilter, is kept.
        val oldDigitsKeyFilter = digitsKeyFilters[view.getEdit()]
        val oldFilters: Array<InputFilter?>? = view.getEdit().getFilters().filter { it !== oldDigitsKeyFilter }.toTypedArray()
        if (text) {
            // Drops every character outside ASCII letters and digits from the inserted text, so
            // typing or pasting "a b@c" inserts "abc".
            val inputFilter = InputFilter { source, start, end, dest, dstart, dend ->
                val matchderNum = pattern.matcher(source.subSequence(start, end))
                val filtered = matchderNum.replaceAll("")
                // Returning null accepts the inserted text unchanged; returning the stripped
                // string replaces it.
                if (filtered.length == end - start) null else filtered
            }
            // Each call appends its filter in place of the one an earlier call set.
            view.getEdit().setFilters(combineFilters(oldFilters, inputFilter))
        } else {
            // With false, "a b@c" is inserted as "ab@c", because only the space falls outside
            // patternEmail's allowed set.
            val inputFilter = InputFilter { source, start, end, dest, dstart, dend ->
                val matchderNum = patternEmail.matcher(source.subSequence(start, end))
                val filtered = matchderNum.replaceAll("")
                if (filtered.length == end - start) null else filtered
            }
            view.getEdit().setFilters(combineFilters(oldFilters, inputFilter))
        }
        // combineFilters appends a non-LengthFilter at the end, so last() is the filter just
        // added.
        digitsKeyFilters[view.getEdit()] = view.getEdit().getFilters().last()
    }

    @ReactProp(name = "setBackGround")
    fun setBackGround(view: RnClearEditTextAccHint, text: String?) {
        // Whatever string is passed, the background is set to transparent.
        view.getEdit().setBackgroundColor(0)
    }

    @ReactProp(name = "setFocus")
    fun setFocus(cs: RnClearEditTextAccHint, isFocus: Boolean) {
        if (isFocus) {
            cs.getEdit().requestFocus()
        } else {
            cs.getEdit().clearFocus()
        }
    }

    @ReactProp(name = "setFitsSystemWindows")
    fun setFitsSystemWindows(view: RnClearEditTextAccHint, isFitsSystemWindows: Boolean) {
        view.setFitsSystemWindows(isFitsSystemWindows)
    }

    @ReactProp(name = "cursorDrawableRes")
    fun setCursorDrawableRes(view: RnClearEditTextAccHint, drawableResName: String) {
        try {
            // The cursor drawable is set through TextView's private mCursorDrawableRes field by
            // reflection. If the field cannot be found or set, the exception is printed and the
            // cursor stays as it was. A missing tool or drawable id writes 0.
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            field[view.getEdit()] = ToolHelper.reflectTool()?.getDrawableId(drawableResName)?:0
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    @ReactProp(name = "editTextMarginLeft")
    fun setEditTextMarginLeft(view: RnClearEditTextAccHint, marginLeft: Float) {
        // The cast requires MarginLayoutParams. If projectTool() is null, the margin is left
        // unchanged.
        val ll = view.getEdit().layoutParams as ViewGroup.MarginLayoutParams
        ToolHelper.projectTool()?.let {
            ll.leftMargin = it.dip2px(marginLeft)
            // Assigning the params back makes the view lay itself out again with the new margin.
            view.getEdit().layoutParams = ll
        }
    }

    @ReactProp(name = "selection")
    fun setSelection(view: RnClearEditTextAccHint, data: ReadableMap) {
        // Nothing happens unless "enable" is true. An index past the text length makes
        // setSelection throw, and that exception is swallowed, leaving the selection unchanged.
        if (!ReactMapUtils.getMapBoolValue(data, "enable")) return
        val index = ReactMapUtils.getMapIntValue(data, "index")
        try {
            view.getEdit().setSelection(index)
        } catch (_: Exception) {
        }
    }

    @ReactProp(name = "updateText")
    fun updateText(view: RnClearEditTextAccHint, data: ReadableMap) {
        // This uses the same "enable" gate as selection, then replaces the text and puts the
        // cursor at its end, as setText does.
        if (!ReactMapUtils.getMapBoolValue(data, "enable")) return
        val text = ReactMapUtils.getMapStringValue(data, "text")
        view.setEditText(text)
        view.getEdit().setSelection(view.getEdit().getText()?.length ?: 0)
    }

    @ReactProp(name = "digits")
    fun setDigits(view: RnClearEditTextAccHint, text: String) {
        // Only characters in the given string can be typed, so "0123456789" allows digits only.
        view.getEdit().setKeyListener(DigitsKeyListener.getInstance(text))
    }

    @ReactProp(name = "cursorVisible")
    fun setCursorVisible(view: RnClearEditTextAccHint, visible: Boolean) {
        view.getEdit().setCursorVisible(visible)
    }

    @ReactProp(name = "clearImageVisible")
    fun setClearImageVisible(view: RnClearEditTextAccHint, visible: Boolean) {
        // Hiding the button swaps in a transparent drawable and removes the click listener, so a
        // tap on that area does nothing.
        if (visible) {
            view.setImageView(R.drawable.bjmgf_sdk_button_gray_close)
        } else {
            view.getImage().setImageDrawable(ColorDrawable(Color.TRANSPARENT))
            view.getImage().setOnClickListener(null)
        }

    }

    @ReactProp(name = "filterNotUTFString")
    fun filterNotUTFString(view: RnClearEditTextAccHint, isFilterNotUTFString: Boolean) {
        // Passing false removes no filter, and each call with true appends one more
        // BJMInputFilter.
        if (isFilterNotUTFString) {
            val oldFilters: Array<InputFilter?>? = view.getEdit().getFilters()
            view.getEdit().setFilters(combineFilters(oldFilters, BJMInputFilter()))
        }
    }

    @ReactProp(name = "tag")
    fun setTag(view: RnClearEditTextAccHint, tag: String) {
        // The tag is stored under the R.id.rnTagId key, apart from the view's plain tag.
        view.getEdit().setTag(R.id.rnTagId, tag)
    }

    /**
     * A null or empty array yields a one-element array holding the new filter. Any other filter is
     * appended after the old ones in their order, so [A, B] plus C gives [A, B, C].
     */
    private fun combineFilters(oldFilters: Array<InputFilter?>?, newFilter: InputFilter): Array<InputFilter?> {
        if (oldFilters == null || oldFilters.isEmpty()) {
            return arrayOf<InputFilter?>(newFilter)
        }
        if (newFilter is LengthFilter) {
            // 只保留最后一个 LengthFilter，避免 filters 越累积越多
            val result = oldFilters.toMutableList()
            // The loop walks backwards so that removeAt does not shift indices it has not visited
            // yet.
            for (i in result.indices.reversed()) {
                if (result[i] is LengthFilter) {
                    result.removeAt(i)
                }
            }
            result.add(newFilter)
            return result.toTypedArray()
        }
        val result = Array(oldFilters.size + 1) { index ->
            if (index < oldFilters.size) oldFilters[index] else newFilter
        }
        return result
    }
}
