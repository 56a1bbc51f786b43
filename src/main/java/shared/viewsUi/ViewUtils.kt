package shared.viewsUi

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

fun View.visible() { visibility = View.VISIBLE }
fun View.gone() { visibility = View.GONE }
fun View.invisible() { visibility = View.INVISIBLE }
fun View.setVisible(isVisible: Boolean) { visibility = if (isVisible) View.VISIBLE else View.GONE }

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

/** Fades the view in from transparent and makes it visible. */
fun View.animShow(durationMs: Long = 300) {
    animate().cancel()
    if (visibility != View.VISIBLE) alpha = 0f
    visible()
    animate().alpha(1f).setDuration(durationMs).start()
}

/** Fades the view out and hides it once the fade ends. */
fun View.animGone(durationMs: Long = 300) {
    animate().cancel()
    animate().alpha(0f).setDuration(durationMs).withEndAction { gone() }.start()
}

fun getDpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/** Views whose layout params carry no margins are left as they are. */
fun trySetMargin(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    view.layoutParams = params
}
