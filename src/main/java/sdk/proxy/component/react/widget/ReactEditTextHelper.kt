/*
 * Static helpers that adjust a ReactEditText: its input filters, focus, cursor, text, IME action,
 * password visibility and a keyed tag. Most filter changes go through combineFilters. That
 * function keeps the existing filters, replaces only an earlier length limit or DigitsKeyListener,
 * and appends anything else. setMaxLength edits the filter array directly instead. Methods that
 * replace the text or the input type then move the cursor to the end. @JvmStatic lets Java call
 * every method as a plain static method.
 */
package sdk.proxy.component.react.widget

import android.text.InputFilter
import android.text.method.DigitsKeyListener
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.views.textinput.ReactEditText
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.utils.BJMInputFilter
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic
import sdk.proxy.component.dratetor.foundation.R

/**
 * RN输入框代理类, 提供编辑框操作方法
 */
@Suppress("UNUSED_PARAMETER")
object ReactEditTextHelper {
    /**
     * Both patterns match each character that is not allowed, so replaceAll("") keeps only allowed
     * ones. This one allows ASCII letters and digits only.
     */
    private val pattern = Pattern.compile("[^a-zA-Z0-9]")
    /**
     * Also allows @, underscore, dot and hyphen on top of letters and digits.
     */
    private val patternEmail = Pattern.compile("[^a-zA-Z0-9@_.\\-]")

    @JvmStatic
    fun setDigitsKey(editText: ReactEditText, isAccountRule: Boolean) {
        val originFilters = editText.filters
        if (isAccountRule) {
            // The filter returns the whole source with disallowed characters removed: typed "a
            // b@c" becomes "abc" here and "ab@c" with patternEmail. combineFilters appends each
            // such filter, so filters from earlier calls stay in place.
            val digitsFilter = InputFilter { source, _, _, _, _, _ -> pattern.matcher(source).replaceAll("") }
            editText.filters = combineFilters(originFilters, digitsFilter)
        } else {
            val digitsFilter = InputFilter { source, _, _, _, _, _ -> patternEmail.matcher(source).replaceAll("") }
            editText.filters = combineFilters(originFilters, digitsFilter)
        }
    }

    @JvmStatic
    fun setFocus(editText: ReactEditText, focus: Boolean) {
        if (focus) {
            editText.requestFocus()
        } else {
            editText.clearFocus()
        }
    }

    @JvmStatic
    fun setDigits(editText: ReactEditText, digits: String) {
        val filters = editText.filters
        // DigitsKeyListener is itself an InputFilter. combineFilters drops any earlier
        // DigitsKeyListener before adding this one, so only the latest digits set applies.
        val digitsKeyListener = DigitsKeyListener.getInstance(digits)
        editText.filters = combineFilters(filters, digitsKeyListener)
    }

    @JvmStatic
    fun setFilterNotUTFString(view: ReactEditText, isFilterNotUTFString: Boolean) {
        // Passing false leaves the filters untouched; it does not take out a BJMInputFilter added
        // by an earlier call.
        if (isFilterNotUTFString) {
            view.filters = combineFilters(view.filters, BJMInputFilter())
        }
    }

    @JvmStatic
    fun setTag(view: ReactEditText, tag: String) {
        view.setTag(R.id.rnTagId, tag)
    }


    /**
     * imeOptions为EditorInfo中常量字段的名称, 通过反射读取其值
     */
    @JvmStatic
    fun setImeOptions(view: ReactEditText, imeOptions: String) {
        try {
            // imeOptions must be the exact name of a public static int field, such as
            // IME_ACTION_DONE; getInt(null) works because the field is static. An unknown name
            // throws, the exception is caught and printed, and the view keeps its old imeOptions.
            val imeOptionCls = Class.forName("android.view.inputmethod.EditorInfo")
            val field = imeOptionCls.getField(imeOptions)
            field.isAccessible = true
            view.imeOptions = field.getInt(null)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    @JvmStatic
    fun setPasswordVisible(view: ReactEditText, visible: Boolean) {
        if (visible) {
            view.inputType = 145
        } else {
            view.inputType = 129
        }
        // Changing inputType can move the cursor, so it is put back at the end of the text; null
        // text counts as length 0.
        view.setSelection(view.text?.length ?: 0)
    }

    @JvmStatic
    fun setNativeSelection(view: ReactEditText, selection: Int) {
        view.setSelection(selection)
    }

    @JvmStatic
    fun setText(view: ReactEditText, text: String?) {
        view.setText(text)
        // Places the cursor after the new text; null text gives position 0.
        view.setSelection(view.text?.length ?: 0)
    }

    @JvmStatic
    fun setMaxLength(view: ReactEditText, maxLength: Int?) {
        val originFilters = view.filters
        // A null maxLength removes every LengthFilter and keeps the rest; with no filters at all
        // the result is an empty array.
        val finalFilters = if (maxLength == null) {
            if (originFilters.isNotEmpty()) {
                originFilters.filterNot { it is InputFilter.LengthFilter }.toTypedArray().takeIf { it.isNotEmpty() }
                        ?: emptyArray()
            } else {
                emptyArray<InputFilter>()
            }
        } else {
            if (originFilters.isNotEmpty()) {
                // 已经有设置最大长度的Filter,可能设置两次最大长度
                // 直接修改最大长度
                var maxLengthExist = false
                // Each LengthFilter found is replaced in place, so [A, LengthFilter(10)] with
                // maxLength 5 becomes [A, LengthFilter(5)].
                for (i in originFilters.indices) {
                    val filter = originFilters[i]
                    if (filter is InputFilter.LengthFilter) {
                        maxLengthExist = true
                        originFilters[i] = InputFilter.LengthFilter(maxLength)
                    }
                }
                if (maxLengthExist) {
                    originFilters
                } else {
                    // 未设置长度限制.在原有过滤器后增加长度限制
                    val originFiltersSize = originFilters.size
                    // Copies the old filters and appends the limit last, e.g. [A] with maxLength
                    // 20 gives [A, LengthFilter(20)].
                    Array<InputFilter>(originFiltersSize + 1) { index ->
                        if (index == originFiltersSize) {
                            InputFilter.LengthFilter(maxLength)
                        } else {
                            originFilters[index]
                        }
                    }
                }
            } else {
                // 添加长度限制过滤器
                Array<InputFilter>(1) { InputFilter.LengthFilter(maxLength) }
            }
        }
        view.filters = finalFilters
    }

    @JvmStatic
    fun receiveCommand(reactEditText: ReactEditText, commandId: String, args: ReadableArray?) {
        // Only "focus" is handled, and it registers this view with EditTextHelper. Other command
        // ids, and args, are ignored.
        when (commandId) {
            "focus" -> {
                EditTextHelper.setOriginEditText(reactEditText)
            }
        }
    }

    /**
     * Builds a new array and does not write into source. A LengthFilter or DigitsKeyListener
     * replaces every earlier filter of its type and goes last; any other filter is appended. Null
     * or empty source yields just newFilter.
     */
    private fun combineFilters(source: Array<InputFilter>?, newFilter: InputFilter): Array<InputFilter> {
        return if (source.isNullOrEmpty()) {
            Array(1) {
                newFilter
            }
        } else {
            if (newFilter is InputFilter.LengthFilter) {
                val originFilterList = ArrayList(source.toList())
                // 去掉原有的InputFilter.LengthFilter
                for (i in originFilterList.indices.reversed()) {
                    if (originFilterList[i] is InputFilter.LengthFilter) {
                        originFilterList.removeAt(i)
                    }
                }
                originFilterList.add(newFilter)
                originFilterList.toTypedArray()
            } else if (newFilter is DigitsKeyListener) {
                val originFilterList = ArrayList(source.toList())
                // 去掉原有的DigitsKeyListener
                for (i in originFilterList.indices.reversed()) {
                    if (originFilterList[i] is DigitsKeyListener) {
                        originFilterList.removeAt(i)
                    }
                }
                originFilterList.add(newFilter)
                originFilterList.toTypedArray()
            } else {
                Array<InputFilter>(source.size + 1) {
                    if (it < source.size) source[it] else newFilter
                }
            }
        }
    }
}
