/*
 * Shows a React Native screen over the current activity's window by adding a ReactRootView to it,
 * and keeps the previous view until it is released explicitly. Each start makes a new view the
 * current one and moves the old current view into the previous slot. The host comes from
 * reactHelperProtocol, which must be assigned before any view starts. Views are removed on the UI
 * thread, and the lifecycle hooks hide the tracked dialogs on pause and show them again on resume.
 */
package sdk.proxy.component

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.function.react.ReactSdkProtocol
import com.dratetor.router.utils.Params
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import sdk.proxy.component.react.SdkReactPackageManager

class FoundationComponent : ExtendServiceComponent(), ReactSdkProtocol,ReactBundleProtocol {

    private val TAG = "FoundationComponent"

    /**
     * Holds the view that was current before the latest startModal call, kept mounted until
     * releasePreModal, the next start or finishReactActivity removes it.
     */
    private var mPreReactRootView: ReactRootView? = null
    private var mReactRootView: ReactRootView? = null
    private var moduleName: String? = null
    private var bundleName: String? = null
    /**
     * True from startReactActivity until finishReactActivity.
     */
    private var mStatus: Boolean = false
    fun getMStatus(): Boolean {
        return mStatus
    }
    private var isShow: Boolean = false

    private var codePushProtocol: ReactCodePushProtocol? = null

    /**
     * Reading this lateinit property before it is assigned throws, so every method that reaches
     * getReactNativeHost depends on it being set.
     */
    private lateinit var reactHelperProtocol : ReactHelperProtocol

    private fun getReactNativeHost() : ReactNativeHost{
        // The cast throws ClassCastException if the helper returns anything other than a
        // ReactNativeHost.
        return reactHelperProtocol.getReactNativeHost() as ReactNativeHost
    }

    override fun initApplication(params: Params) {
        super.initApplication(params)
    }

    override fun startReactActivity() {
        mStatus = true
        startModal()
    }

    fun releasePreModal() {
        finishPreReactRootView()
    }

    private fun startModal() {
        // The views rotate on each call: after starts A, B and C, view A has been released, B is
        // the previous view and C is current.
        mPreReactRootView?.let { releaseView(it) }
        mPreReactRootView = mReactRootView
        val reactRootView = ReactRootView(getActivity())
        mReactRootView = reactRootView

        val reactInstanceManager = getReactNativeHost().reactInstanceManager
        if (getReactNativeHost().useDeveloperSupport) {
            initView(reactRootView)
        } else {
            // 上下文尚未创建时，等待初始化完成后再挂载视图
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
                    override fun onReactContextInitialized(context: ReactContext) {
                        // If another startModal replaced the current view before the context was
                        // ready, this stale view is skipped; the listener removes itself either
                        // way, so it runs only once.
                        if (mReactRootView === reactRootView) {
                            initView(reactRootView)
                        }
                        reactInstanceManager.removeReactInstanceEventListener(this)
                    }
                })
                getReactNativeHost().reactInstanceManager.createReactContextInBackground()
            } else {
                initView(reactRootView)
            }
        }
    }

    private fun initView(mReactRootView: ReactRootView) {
        // 该值必须与RN项目中index.[index].js 中的AppRegistry.registerComponent参数一致
        mReactRootView.startReactApplication(getReactNativeHost().reactInstanceManager, getModuleName(), null)
        val window = getActivity()?.window
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        // When there is no activity, the view is started but never attached to a window.
        window?.addContentView(mReactRootView, params)
    }

    private fun finishPreReactRootView() {
        // Runs on the main thread because removing views must happen there; the event is sent even
        // when there is no previous view or removal failed.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                if (mPreReactRootView != null) {
                    mPreReactRootView!!.unmountReactApplication()
                    (mPreReactRootView!!.parent as ViewGroup).removeView(mPreReactRootView)
                    mPreReactRootView = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ComponentEventHelper.eventHandler("releaseOldReactRootView", "")
            // Cancels the scope of this launched coroutine once the work is done.
            this.cancel()
        }
    }

    /**
     * 释放当前及上一个React根视图
     */
    override fun finishReactActivity() {
        // The fields are cleared at once, while the views are removed later on the UI thread.
        mStatus = false
        if (mPreReactRootView != null) {
            releaseView(mPreReactRootView!!)
        }
        mPreReactRootView = null
        if (mReactRootView != null) {
            releaseView(mReactRootView!!)
        }
        mReactRootView = null
    }

    fun isRNViewShow(): Boolean {
        // Returns true from the start of a modal until finishReactActivity, even while mounting is
        // still waiting for the context.
        return mReactRootView != null
    }

    private fun releaseView(view: ReactRootView) {
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                try {
                    view.unmountReactApplication()
                    (view.parent as ViewGroup).removeView(view)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, ThreadToken.UI)
    }

    override fun setBundleName(bundleName: String){
        this.bundleName = bundleName
    }

    override fun setModuleName(moduleName: String){
        this.moduleName = moduleName
    }

    fun getBundleName(): String?{
        return this.bundleName
    }

    fun getModuleName(): String?{
        return this.moduleName
    }

    override fun moduleName(): String {
        // This is a fixed value and does not depend on the moduleName field set through
        // setModuleName.
        return "HwyFoundation"
    }

    override fun bundleName(): String? {
        return null
    }

    override fun getReactPackage(): Any {
        return SdkReactPackageManager()
    }

    fun updateRNRunState(isRNRunning: String) {
        // toBoolean is true only for "true" in any letter case, so any other string sets false.
        BaseSdkTools.getInstance().setRNSdkRunning(isRNRunning.toBoolean())
    }

    override fun onResume() {
        super.onResume()
        Debugger.info("onResume",TAG)
        // 延迟重新显示所有React弹窗
        Handler(Looper.getMainLooper()).postDelayed({
            showAllReactDialog(true)
        }, 200)
    }

    override fun onPause() {
        super.onPause()
        Debugger.info("onPause",TAG)
        showAllReactDialog(false)
    }


    private fun showAllReactDialog(show : Boolean){
        try{
            // Each entry is cast to Dialog, and because the try wraps the whole loop, one failed
            // cast or call stops the remaining dialogs from being handled.
            val saveDialogListTmp = EditTextHelper.getShowDialogs()
            for (dialog in saveDialogListTmp) {
                if (show){
                    (dialog as Dialog).show()
                }else{
                    (dialog as Dialog).hide()
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
