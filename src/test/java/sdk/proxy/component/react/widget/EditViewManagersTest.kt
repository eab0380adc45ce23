/*
 * Robolectric tests that create the SDK's React Native text inputs through the view managers, with
 * props passed as JS would pass them. Each test then checks that the props reached the EditText
 * and that typing, taps and focus reach JS as events. A test starts RnRuntime, makes a view by
 * manager name and tag, drives it, and reads back RnRuntime.jsCalls, keeping only the receiveEvent
 * calls for that tag.
 */
package sdk.proxy.component.react.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.dratetor.router.extra.gen.component.getRnComponent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.jalvivel.foundation.widget.RnClearEditTextAccHint
import com.jalvivel.foundation.widget.RnEditTextWithVisPwd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.proxy.component.RnRuntime

/** The native text inputs JS places: created with their props, they send their changes, taps and focus to JS. */
@RunWith(RobolectricTestRunner::class)
class EditViewManagersTest {
    private lateinit var activity: Activity
    /**
     * Made on first use, after setUp has run; as the content view, it puts each created view in
     * the activity's window.
     */
    private val row by lazy { LinearLayout(activity).also { activity.setContentView(it) } }

    @Before
    fun setUp() {
        activity = RnRuntime.start()
    }

    @After
    fun tearDown() = RnRuntime.stop()

    @Suppress("UNCHECKED_CAST")
    private fun create(name: String, tag: Int, props: String): View {
        val manager = getRnComponent().reactInstanceManager
        val viewManager = manager.viewManagers.single { it.name == name } as ViewManager<View, *>
        val context = ThemedReactContext(manager.currentReactContext as ReactApplicationContext, activity)
        // Props come in as JSON text and become the native map a manager reads, as if JS had sent
        // them.
        val map = Arguments.makeNativeMap(com.alibaba.fastjson.JSON.parseObject(props))
        return viewManager.createView(tag, context, map).also { row.addView(it) }
    }

    /** bjmgf_sdk_editTextFontGray, the hint colour the views start with. */
    private val hintGray = 0xFF999999.toInt()

    /**
     * One synthetic touch at (1,1); the plain EditText test sends ACTION_UP and expects onClick,
     * while the custom views' tests send ACTION_DOWN.
     */
    private fun tap(edit: EditText, action: Int) = edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))

    /**
     * An entry such as RCTEventEmitter.receiveEvent [11,"onChange",{"text":"abc"}] is kept for tag
     * 11 and trimmed of its prefix and closing bracket, leaving "onChange",{"text":"abc"}.
     */
    private fun viewEvents(tag: Int) = RnRuntime.jsCalls.filter { it.startsWith("RCTEventEmitter.receiveEvent [$tag,") }
        .map { it.substringAfter("[$tag,").dropLast(1) }

    @Test
    fun editTextSendsChangeClickAndFocus() {
        val edit = create("EditText", 11,
            "{\"hint\":\"Name\",\"textColor\":\"#ff0000\",\"maxLength\":3,\"background\":\"#ffffff\"}") as EditText
        assertEquals("Name" to Color.RED, edit.hint.toString() to edit.currentTextColor)
        assertEquals(Color.WHITE, (edit.background as ColorDrawable).color)
        assertEquals(hintGray, edit.currentHintTextColor)
        // Four letters are typed but maxLength is 3, so onChange reports abc; the tap then sends
        // focus before click.
        edit.setText("abcd")
        tap(edit, MotionEvent.ACTION_UP)
        assertEquals(listOf("\"onChange\",{\"text\":\"abc\"}", "\"onFocusChange\",{\"hasFocus\":true}",
            "\"onClick\",{\"isClick\":true}"), viewEvents(11))
    }

    @Test
    fun accountInputSendsChangeClickAndFocus() {
        val view = create("CustomRnClearEditText", 21,
            "{\"showHint\":\"Account\",\"setText\":\"ann\",\"textColor\":\"#ffffff\"}") as RnClearEditTextAccHint
        assertEquals("ann" to hintGray, view.edit.text.toString() to view.edit.currentHintTextColor)
        assertEquals(Color.WHITE, view.edit.currentTextColor)
        tap(view.edit, MotionEvent.ACTION_DOWN)
        view.edit.clearFocus()
        val events = viewEvents(21)
        // The prefilled text raises topChange first; the other events are checked with
        // containsAll, so their order is not tested.
        assertEquals("\"topChange\",{\"text\":\"ann\"}", events.first())
        assertTrue(events.toString(), events.containsAll(listOf("\"Onclick\",{\"isClick\":true}",
            "\"onFocusChange\",{\"hasFocus\":true}", "\"onFocusChange\",{\"hasFocus\":false}")))
    }

    @Test
    fun passwordInputSendsChangeAndClick() {
        val view = create("CustomRnEditTextVisPwd", 31, "{\"textColor\":\"#ffffff\"}") as RnEditTextWithVisPwd
        assertEquals(hintGray to Color.WHITE, view.getEdit().currentHintTextColor to view.getEdit().currentTextColor)
        view.getEdit().setText("pw")
        tap(view.getEdit(), MotionEvent.ACTION_DOWN)
        // This view reports its text under message rather than text, and no focus event is
        // expected.
        assertEquals(listOf("\"topChange\",{\"message\":\"pw\"}", "\"OnClick\",{\"isClick\":true}"), viewEvents(31))
    }
}
