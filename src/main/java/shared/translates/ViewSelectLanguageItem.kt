/*
 * Displays one language row with a name, an optional flag and a check control, and reports
 * selection through onChecked. A click on the clickable area checks the row. setCheck(true) fires
 * onChecked whether it comes from a click or from code, while setCheck(false) only clears the
 * control.
 */
package shared.translates

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.seldenex.shared.databinding.TranslatesSelectLanguageItemBinding

class ViewSelectLanguageItem : FrameLayout {
  constructor(context: Context) : super(context)
  constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
  constructor(context: Context, attributeSet: AttributeSet, styleAttr: Int) : super(
    context,
    attributeSet,
    styleAttr
  )

  constructor(context: Context, attributeSet: AttributeSet, styleAttr: Int, styleRes: Int) : super(
    context,
    attributeSet,
    styleAttr,
    styleRes
  )

  val binding =
      TranslatesSelectLanguageItemBinding.inflate(LayoutInflater.from(context), this, true)

  var onChecked: (() -> Unit)? = null

  init {
    binding.clickable.setOnClickListener {
      setCheck(true)
    }
  }

  fun setName(name: String) {
    binding.name.text = name
  }

  fun setFlag(res: Int) {
    // A negative resource id hides the flag instead of loading an image.
    if (res >= 0) {
      binding.flag.visibility = View.VISIBLE
      binding.flag.setImageResource(res)
    }
    else {
      binding.flag.visibility = View.GONE
    }
  }

  fun setCheck(checked: Boolean) {
    binding.check.isChecked = checked
    if (checked) onChecked?.invoke()
  }

}
