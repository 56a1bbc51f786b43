/*
 * Full-screen splash dialog that cannot be cancelled and plays the logo animation. 2.5 s after its
 * view is created, it calls the setSplashEnd callback if the app is still in the foreground. It
 * dismisses itself whenever it stops.
 */
package shared.splash

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.seldenex.shared.R
import com.seldenex.shared.databinding.SplashBinding
import kotlinx.coroutines.delay

class SplashDialogFragment : DialogFragment() {
    private val binding by lazy { SplashBinding.inflate(layoutInflater) }
    private val oldSplashAnimator by lazy { SplashAnimator() }

    /**
     * No-op by default. The callback is not saved, so a recreated fragment ends silently unless
     * setSplashEnd is called again.
     */
    private var splashEnded: () -> Unit = {}

    override fun getTheme(): Int {
        return R.style.DialogFragmentTheme
    }

    fun setSplashEnd(callback: () -> Unit) {
        splashEnded = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.DialogFragmentTheme)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Returning true consumes only the back key release; every other key event falls through.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            statusBarColor = Color.WHITE
            navigationBarColor = Color.WHITE
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        oldSplashAnimator.startAnimation(binding.logo)
        // launchWhenStarted holds the block while the fragment is below STARTED.
        lifecycleScope.launchWhenStarted {
            delay(ANIMATION_DURATION)
            // If the app is in the background when the delay ends, the callback is skipped and not
            // retried.
            if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
                splashEnded()
        }
    }

    override fun onStop() {
        super.onStop()
        // Allowing state loss avoids the exception that dismiss() throws after the state has been
        // saved.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ANIMATION_DURATION = 2_500L
    }
}
