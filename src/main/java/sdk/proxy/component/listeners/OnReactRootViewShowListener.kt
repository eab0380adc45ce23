package sdk.proxy.component.listeners

import com.facebook.react.ReactRootView

/** Told when RnComponent has mounted its main root view, so a host can put it on screen. */
interface OnReactRootViewShowListener {
    fun onReactRootViewShow(rootView: ReactRootView)
}
