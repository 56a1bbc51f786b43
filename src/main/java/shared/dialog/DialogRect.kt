/*
 * A dialog whose root is a full-screen background layout. Tapping the background dismisses it
 * unless dismissOnBackgroundClicked is false, and caller views go into an inner container.
 */
package shared.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.seldenex.shared.databinding.DialogRectBinding
import shared.viewsUi.dialogs.CustomDialog

open class DialogRect(context: Context) : CustomDialog() {
    private val binding = DialogRectBinding.inflate(LayoutInflater.from(context))

    var dismissOnBackgroundClicked: Boolean

    open fun onBackgroundClicked() {
        if (dismissOnBackgroundClicked) {
            tryDismiss()
        }
    }

    init {
        binding.background.setOnClickListener { onBackgroundClicked() }
        // The base class receives the whole wrapper layout as its root. Caller views pass through
        // the override below instead.
        super.setContent(binding.root)
        dismissOnBackgroundClicked = true
    }

    override fun setContent(view: View) {
        // Views are added to the container, not swapped in, so calling setContent twice stacks
        // both views.
        binding.dialogContentContainer.addView(view)
    }
}
