package sdk.proxy.component.react.module

import com.dratetor.reactnative.RnHelper
import com.facebook.react.ReactInstanceManager
import com.obbedex.ft_tipsdialog.TipsDialogUtil

/**
 * FoundationModule.showBaseDialogWithReturn's listener: the dialog can stay open and be pressed again,
 * so each press is sent to JS as the event [EVENT] with "1" (positive) or "0" (negative).
 */
class ShowBaseDialogWithReturnChoice(private val reactInstanceManager: ReactInstanceManager) : TipsDialogUtil.ChoiceButton {
    companion object {
        const val EVENT = "showBaseDialogWithReturn"
    }

    override fun negativeChoice() {
        RnHelper.emitEvent(reactInstanceManager, EVENT, "0")
    }

    override fun postiveChoice() {
        RnHelper.emitEvent(reactInstanceManager, EVENT, "1")
    }
}
