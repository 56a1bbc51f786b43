package shared

import android.view.View
import shared.viewsUi.SpanTextView

/** Binding adapters of the data-binding layouts. A resource id of 0 clears the background. */
fun _setBackgroundRes(view: View, resId: Int) = view.setBackgroundResource(resId)

fun _setSpanColor(view: SpanTextView, color: Int) { view.spanColor = color }
