package sdk.proxy.component.react.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/** The one loading spinner JS shows over the current Activity: untitled, clear, not cancelable. */
object ProgressDialogUtil {
    private var dialog: Dialog? = null

    /** Shows the spinner over [activity]; one already up stays, one of another Activity is replaced. */
    @JvmStatic
    fun showProgressDialog(activity: Activity) {
        val current = dialog
        if (current != null && current.isShowing && current.ownerActivity === activity) return
        dismissProgressDialog()
        if (activity.isFinishing) return
        dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            setOwnerActivity(activity)
            show()
        }
    }

    @JvmStatic
    fun dismissProgressDialog() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog = null
    }
}
