/*
 * Modal terms dialog that ignores outside taps and back presses; link 0 opens the privacy page and
 * link 1 opens the terms.
 */
package shared.consent

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.seldenex.shared.databinding.DialogTermsBinding
import shared.dialog.DialogRect
import shared.utils.privacy
import shared.utils.terms
import shared.viewsUi.onClick

class TermsDialog(val activity: AppCompatActivity) : DialogRect(activity) {
    var isConsented = false
    var onComplete: (()->Unit)? = null
    val binding = DialogTermsBinding.inflate(LayoutInflater.from(activity))

    init {
        dismissOnBackgroundClicked = false
        setDismissOnBackPressed(false)

        binding.linkTextView.setOnLinkClickAction {
            if (it == 0) privacy(activity)
            if (it == 1) terms(activity)
        }
        // Sets isConsented before calling onComplete, then clears the callback so the later
        // onDismiss cannot call it again.
        binding.button.onClick {
            isConsented = true
            onComplete?.invoke()
            onComplete = null
            tryDismiss()
        }

        setContent(binding.root)
    }

    /**
     * Any other dismissal still fires onComplete, with isConsented left false.
     */
    override fun onDismiss() {
        super.onDismiss()
        onComplete?.invoke()
        onComplete = null
    }
}
