/*
 * Exposes an Android EditText to React Native under the name "EditText", with default styling and
 * props that JS can set. createViewInstance builds each view and wires touch, text and focus
 * listeners that send "onClick", "onChange" and "onFocusChange" to JS through RCTEventEmitter,
 * keyed by the view id. getExportedCustomBubblingEventTypeConstants registers those same event
 * names. The @ReactProp setters change the view afterwards, and the ones that add input filters go
 * through combineFilters so repeated calls do not stack duplicates. reactContext is set by
 * createViewInstance, so listeners and setCursorDrawableRes depend on at least one view having
 * been created.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.Layout
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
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
import com.obbedex.ft_tipsdialog.ReflectResourceId
import com.dratetor.reactnative.ReactMapUtils

import java.util.WeakHashMap
import java.util.regex.Pattern

import sdk.proxy.component.dratetor.foundation.R

class EditTextManager :
    SimpleViewManager<EditText>() {
    /**
     * Matches any character that is not an ASCII letter or digit, so replaceAll("") keeps only
     * letters and digits.
     */
    private val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9]")
    /**
     * Like pattern, but also lets '@', '_', '.' and '-' through, so "a@b c!" becomes "a@bc".
     */
    private val patternEmail: Pattern = Pattern.compile("[^a-zA-Z0-9@_.\\-]")
    /**
     * Holds, per view, the filter that setDigitsKey added last, so the next call can find it by
     * identity and replace it. Weak keys let views that are gone drop out of the map.
     */
    private val digitsKeyFilters = WeakHashMap<EditText, InputFilter>()
    /**
     * Shared by every view this manager creates and overwritten on each createViewInstance. It is
     * read before any view exists only at the cost of an UninitializedPropertyAccessException.
     */
    private lateinit var reactContext: ReactContext

    override fun getName(): String {
        return "EditText"
    }

    override fun createViewInstance(themedReactContext: ThemedReactContext): EditText {
        reactContext = themedReactContext
        val editText = EditText(reactContext)
        editText.setBackgroundColor(Color.TRANSPARENT)
        editText.setPadding(0, 0, 0, 0)
        //输入文字时不显示历史记录的下拉框
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        //设置输入文字的颜色
        editText.setTextColor(Color.parseColor("#333333"))
        // The hint colour's resource id is resolved by name at runtime and not through a compiled
        // R constant.
        editText.setHintTextColor(
            themedReactContext.getColor(
                ReflectResourceId.getColorId(
                    themedReactContext,
                    "bjmgf_sdk_editTextFontGray"
                )
            )
        )
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        editText.isSingleLine = true
        // setImportantForAutofill exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO)
        }
        editText.setLines(1)
        editText.isCursorVisible = true
        editText.ellipsize = TextUtils.TruncateAt.END
        // On ACTION_UP there are two paths. If EditTextHelper is initialised and not in its
        // listen-only mode, the touch is handed to it and consumed by returning true, so no
        // onClick is sent. Otherwise the view takes focus, opens the keyboard, sends onClick, and
        // returns false so EditText still places the cursor.
        editText.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP && EditTextHelper.isInit() && !EditTextHelper.isIsOnlyListenSoftInput()) {
                EditTextHelper.setOriginEditText(v as EditText)
                EditTextHelper.showEditText()
                return@setOnTouchListener true
            } else if (event.action == MotionEvent.ACTION_UP) {
                // Focusability is set first because requestFocus does nothing on a view that
                // cannot take focus.
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.requestFocus()
                val imm = editText.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, 0)
                val eventData = Arguments.createMap()
                eventData.putBoolean("isClick", true)
                reactContext.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(v.id, "onClick", eventData)
            }
            return@setOnTouchListener false
        }


        //这里监听输入框文字的改变
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // This runs for programmatic changes from setText, updateText and the filters as well
            // as for typing, so JS also gets onChange for values it pushed. A null Editable is
            // sent as "".
            override fun afterTextChanged(s: Editable?) {
                val eventData = Arguments.createMap()
                eventData.putString("text", s?.toString() ?: "")
                reactContext.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(editText.id, "onChange", eventData)
            }
        })

        editText.setOnFocusChangeListener { v, hasFocus ->
            val eventData = Arguments.createMap()
            eventData.putBoolean("hasFocus", hasFocus)
            reactContext.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(v.id, "onFocusChange", eventData)
        }
        return editText
    }

    /**
     * Each event name maps to a bubbled registration name of the same spelling, and it must match
     * the strings passed to receiveEvent above.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> =
        MapBuilder.builder<String, Any>()
            .put("onChange", mapOf("phasedRegistrationNames" to mapOf("bubbled" to "onChange")))
            .put("onClick", mapOf("phasedRegistrationNames" to mapOf("bubbled" to "onClick")))
            .put(
                "onFocusChange",
                mapOf("phasedRegistrationNames" to mapOf("bubbled" to "onFocusChange"))
            )
            .build()

    /**
     * The size is read as dp, the same unit as the 14 default in createViewInstance.
     */
    @ReactProp(name = "textSize")
    fun setTextSize(view: EditText, size: Float) =
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)

    @ReactProp(name = "textColor")
    fun setTextColor(view: EditText, colorHexOrName: String) {
        val colorInt = view.context.getColorValue(colorHexOrName)
        // null is treated as "no usable colour", and the current colour is kept.
        if (colorInt == null) {
            return
        }
        view.setTextColor(colorInt)
    }

    @ReactProp(name = "hintTextColor")
    fun setHintTextColor(view: EditText, colorHexOrName: String) {
        val colorInt = view.context.getColorValue(colorHexOrName)
        if (colorInt == null) {
            return
        }
        view.setHintTextColor(colorInt)
    }

    @ReactProp(name = "hint")
    fun showHint(view: EditText, hint: String?) = view.setHint(hint)

    /**
     *  等同于 hint
     */
    @ReactProp(name = "placeholder")
    fun setPlaceholder(view: EditText, hint: String?) {
        // Only an alias, so whichever of "hint" and "placeholder" is applied last wins.
        showHint(view, hint)
    }

    @ReactProp(name = "text")
    fun setText(view: EditText, text: String?) {
        view.setText(text)
        // Keeps the cursor after the last character, and a null text gives an empty field with
        // selection 0.
        view.setSelection(view.text.length)
    }

    /**
     * Only the horizontal bits of gravity are replaced and vertical bits are kept, so TOP|LEFT
     * with "center" becomes TOP|CENTER_HORIZONTAL. An unrecognised string keeps the current
     * horizontal bits.
     */
    @ReactProp(name = "gravity")
    fun setGravity(view: EditText, position: String) {
        var gravity = Gravity.NO_GRAVITY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.justificationMode = Layout.JUSTIFICATION_MODE_NONE
        }
        when (position) {
            "center" -> {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            "left" -> {
                gravity = Gravity.LEFT
            }
            "right" -> {
                gravity = Gravity.RIGHT
            }
        }
        if (gravity == Gravity.NO_GRAVITY) {
            gravity = view.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
        }
        view.gravity = (view.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK.inv()) or gravity
    }

    /**
     * combineFilters drops any earlier LengthFilter first, so calling this twice, with 10 and then
     * 6, leaves one LengthFilter of 6.
     */
    @ReactProp(name = "limitLength")
    fun setLimitLength(view: EditText, number: Int) =
        view.setFilters(combineFilters(view.filters, LengthFilter(number)))

    @ReactProp(name = "maxLength")
    fun setMaxLength(view: EditText, number: Int) = setLimitLength(view, number)

    /**
     * 输入类型，这里暂时只做数字和普通文本
     */
    @ReactProp(name = "inputType")
    fun setInputType(view: EditText, text: String?) {
        // Strings other than "number" and "text" leave inputType as it is. "number" also drops the
        // no-suggestions flag.
        if (text == "number") {
            view.inputType = InputType.TYPE_CLASS_NUMBER
        } else if (text == "text") {
            view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }
    }

    /**
     * 为 true 时只允许英文和数字，否则还允许邮箱字符
     */
    @ReactProp(name = "digitsKey")
    fun setDigitsKey(view: EditText, flag: Boolean) {
        // The old filter is removed by reference, so filters added by other props stay in place.
        val oldDigitsKeyFilter = digitsKeyFilters[view]
        val inputFilters = view.filters.filter { it !== oldDigitsKeyFilter }.toTypedArray()
        if (flag) {
            // This filter is appended after any existing filters; only the one set here before is removed.
            // The returned text is the input with disallowed characters stripped, so "a b!"
            // becomes "ab".
            view.setFilters(combineFilters(inputFilters, InputFilter { source, start, end, _, _, _ ->
                val filtered = pattern.matcher(source.subSequence(start, end)).replaceAll("")
                // Returning null tells the framework to accept the source unchanged, and any other
                // result replaces the inserted range.
                if (filtered.length == end - start) null else filtered
            }))
        } else {
            view.setFilters(combineFilters(inputFilters, InputFilter { source, start, end, _, _, _ ->
                val filtered = patternEmail.matcher(source.subSequence(start, end)).replaceAll("")
                if (filtered.length == end - start) null else filtered
            }
            ))
        }
        // combineFilters appends a non-length filter at the end, and an empty list gives a
        // one-element array, so last() is always the filter just added.
        digitsKeyFilters[view] = view.filters.last()
    }

    /**
     * 设置背景色
     */
    @ReactProp(name = "background")
    fun setBackGround(view: EditText, colorHexOrName: String) {
        val colorInt = view.context.getColorValue(colorHexOrName)
        if (colorInt == null) {
            return
        }
        view.setBackgroundColor(colorInt)
    }

    /**
     * 设置是否获取焦点
     */
    @ReactProp(name = "focus")
    fun setFocus(view: EditText, flag: Boolean) {
        if (flag) {
            view.requestFocus()
        } else {
            view.clearFocus()
        }
    }

    @ReactProp(name = "fitsSystemWindows")
    fun setFitsSystemWindows(view: EditText, flag: Boolean) {
        view.fitsSystemWindows = flag
    }

    @ReactProp(name = "cursorDrawableRes")
    fun setCursorDrawableRes(view: EditText, resName: String) {
        // The cursor drawable is written through reflection into a private TextView field. Any
        // failure, such as the field not existing, is caught and printed, and the cursor stays as
        // it was. An unknown resName makes getIdentifier return 0.
        try {
            // mCursorDrawableRes is declared on TextView
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            f.set(view, reactContext.resources.getIdentifier(resName, "drawable", reactContext.packageName))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactProp(name = "updateText")
    fun updateText(view: EditText, map: ReadableMap) {
        // Nothing happens unless "enable" is true. When it is, the text is replaced as setText
        // does.
        if (!ReactMapUtils.getMapBoolValue(map, "enable")) { //判断是否可以更新
            return
        }
        val text = ReactMapUtils.getMapStringValue(map, "text")
        view.setText(text)
        view.setSelection(view.text.length) //保持光标始终落在最后一个字符后面
    }

    @ReactProp(name = "digits")
    fun setDigits(view: EditText, digits: String) {
        // Only characters in the given string can then be typed.
        view.keyListener = DigitsKeyListener.getInstance(digits)
    }

    @ReactProp(name = "cursorVisible")
    fun setCursorVisible(view: EditText, cursorVisible: Boolean) {
        view.isCursorVisible = cursorVisible
    }

    /**
     * 过滤非 UTF-8的数据
     */
    @ReactProp(name = "filterNotUTFString")
    fun filterNotUTFString(view: EditText, isFilterNotUTFString: Boolean) {
        if (isFilterNotUTFString) {
            // Each true value appends another BJMInputFilter, and false does not remove one added
            // earlier.
            view.setFilters(combineFilters(view.filters, BJMInputFilter()))
        }
    }

    @ReactProp(name = "tag")
    fun setTag(view: EditText, tag: String) {
        // The tag is stored under the rnTagId key, so view.getTag() without a key does not see it.
        view.setTag(R.id.rnTagId, tag)
    }

    @ReactProp(name = "lines")
    fun setLines(view: EditText, lines: Int) {
        view.setLines(lines)
    }

    @ReactProp(name = "ellipsize")
    fun setEllipsize(view: EditText, ellipsize: String) {
        // valueOf needs the exact enum constant name, such as "END" or "MIDDLE". Any other string
        // throws IllegalArgumentException, which is not caught here.
        view.ellipsize = TextUtils.TruncateAt.valueOf(ellipsize)
    }

    @ReactProp(name = "imeOptions")
    fun setImeOptions(view: EditText, imeOptions: String) {
        try {
            // imeOptions must name a public static int field of EditorInfo, such as
            // "IME_ACTION_DONE". Unknown names are caught and printed, and the current options are
            // kept.
            val field = Class.forName("android.view.inputmethod.EditorInfo").getField(imeOptions)
            field.isAccessible = true
            view.imeOptions = field.getInt(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置密码显示
     */
    @ReactProp(name = "passwordVisible")
    fun setPasswordVisible(view: EditText, visible: Boolean) {
        // Both branches replace the whole inputType, so flags set earlier by inputType or
        // createViewInstance, like no-suggestions, are lost.
        if (visible) {
            view.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Puts the cursor back at the end after the inputType change.
        view.setSelection(view.text.length)
    }

    @ReactProp(name = "selection")
    fun setSelection(view: EditText, selection: Int) {
        // EditText throws IndexOutOfBoundsException when selection is outside 0..text length.
        view.setSelection(selection)
    }

    /**
     * 合并软键盘输入筛选
     */
    private fun combineFilters(filters: Array<InputFilter>?, newFilter: InputFilter): Array<InputFilter> {
        // With null or empty filters the result is just the new filter. For a LengthFilter every
        // existing LengthFilter is removed, iterating backward so removeAt does not shift
        // unvisited indices, and the new one is appended.
        if (filters != null && filters.isNotEmpty()) {
            if (newFilter is LengthFilter) {
                // 最多只能存在一个，移除旧的LengthFilter
                val tempFilters = MutableList(filters.size) { i -> filters[i] }
                for (i in tempFilters.size - 1 downTo 0) {
                    val filter = tempFilters[i]
                    if (filter is LengthFilter) tempFilters.removeAt(i)
                }
                tempFilters.add(newFilter)
                return tempFilters.toTypedArray()
            }
            // getOrNull returns null only at index filters.size, so [A, B] plus C gives [A, B, C].
            // Filters of other types are not checked for duplicates.
            return Array(filters.size + 1) { i -> filters.getOrNull(i) ?: newFilter }
        }
        return arrayOf(newFilter)
    }
}
