/*
 * Wraps a content view in a DialogFragment. The outer CustomDialog holds the content and settings,
 * and its inner Fragment calls back into it for the view, dismiss and destroy through the owner
 * link that tryShow sets. setContent may come before or after the fragment builds its root.
 * Content set earlier is attached in onCreateView, and content set later replaces the root's
 * children.
 */
package shared.viewsUi.dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * A full-screen dialog around a content view, shown as a DialogFragment under a tag, so the
 * fragment manager finds it by that tag.
 */
open class CustomDialog {
    private var content: View? = null
    private var fragment: Fragment? = null
    private var dismissOnBackPressed = true

    val window: Window? get() = fragment?.dialog?.window
    var rootView: ViewGroup? = null
        private set

    open fun setContent(view: View) {
        content = view
        rootView?.let { attach(it, view) }
    }

    fun setDismissOnBackPressed(dismiss: Boolean) {
        dismissOnBackPressed = dismiss
        // Takes effect at once on a fragment already shown; the field covers fragments that
        // tryShow creates later.
        fragment?.isCancelable = dismiss
    }

    /** Not shown when the activity can no longer take fragment transactions. */
    open fun tryShow(activity: Activity, tag: String = "CustomDialog") {
        val manager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        if (manager.isStateSaved || manager.isDestroyed) return
        fragment = Fragment().also {
            it.owner = this
            it.isCancelable = dismissOnBackPressed
            it.show(manager, tag)
        }
    }

    fun tryDismiss() {
        // If the fragment is not added yet, the flag is left for its onCreate, which dismisses it
        // there.
        fragment?.let { if (it.isAdded) it.dismissAllowingStateLoss() else it.dismissRequested = true }
    }

    open fun onDismiss() {}
    open fun onDestroy() {}

    open fun onCreateView(dialogFragment: DialogFragment, context: Context, savedInstanceState: Bundle?): View =
        FrameLayout(context).also { root ->
            rootView = root
            content?.let { attach(root, it) }
        }

    private fun attach(root: ViewGroup, view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        root.removeAllViews()
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    class Fragment : DialogFragment() {
        var owner: CustomDialog? = null
        var dismissRequested = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Recreated by the system without its dialog object, or dismissed before it was added: nothing to show.
            if (owner == null || dismissRequested) dismissAllowingStateLoss()
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            owner?.onCreateView(this, inflater.context, savedInstanceState)

        override fun onStart() {
            super.onStart()
            dialog?.window?.run {
                // Set in onStart, once the dialog window exists, so the window fills the screen
                // and the content's own background shows through.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            owner?.onDismiss()
        }

        override fun onDestroy() {
            super.onDestroy()
            owner?.onDestroy()
            // Drops the link, so the finished fragment no longer holds the dialog object.
            owner = null
        }
    }
}
