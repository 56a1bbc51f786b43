package shared.viewsUi

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View

/**
 * Text whose [bracketed] parts are links, numbered from 0 in order: "Read [privacy] and [terms]"
 * shows "Read privacy and terms", and a tap on "terms" passes 1 to the link click action.
 */
open class SpanTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AutoSizedTextView(context, attrs) {
    private var spanText: String? = null
    private var onLinkClickAction: ((Int) -> Unit)? = null
    var spanColor: Int = Color.BLUE
        set(value) { field = value; updateSpans() }

    init {
        movementMethod = LinkMovementMethod.getInstance()
        // Text given in the layout gets its links too.
        if (text.isNotEmpty()) setSpanText(text.toString())
    }

    fun setOnLinkClickAction(action: (Int) -> Unit) { onLinkClickAction = action }

    fun setSpanText(text: String) {
        spanText = text
        updateSpans()
    }

    fun updateSpans() {
        val raw = spanText ?: return
        val ranges = mutableListOf<IntRange>()
        val plain = StringBuilder()
        var i = 0
        while (i < raw.length) {
            val open = raw.indexOf('[', i)
            val close = if (open == -1) -1 else raw.indexOf(']', open)
            // An unclosed bracket ends the links; the rest stays as it is.
            if (close == -1) { plain.append(raw, i, raw.length); break }
            plain.append(raw, i, open)
            val start = plain.length
            plain.append(raw, open + 1, close)
            ranges += start until plain.length
            i = close + 1
        }
        val spannable = SpannableString(plain)
        ranges.forEachIndexed { index, range ->
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) { onLinkClickAction?.invoke(index) }
                override fun updateDrawState(ds: TextPaint) { ds.color = spanColor; ds.isUnderlineText = true }
            }, range.first, range.last + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = spannable
    }
}
