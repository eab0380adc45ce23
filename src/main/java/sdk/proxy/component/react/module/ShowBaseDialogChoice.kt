package sdk.proxy.component.react.module

import com.facebook.react.bridge.Promise
import com.obbedex.ft_tipsdialog.TipsDialogUtil

/** FoundationModule.showBaseDialog's answer: the button pressed resolves the JS promise, "1" positive, "0" negative. */
class ShowBaseDialogChoice(private val promise: Promise) : TipsDialogUtil.ChoiceButton {
    override fun negativeChoice() {
        promise.resolve("0")
    }

    override fun postiveChoice() {
        promise.resolve("1")
    }
}
