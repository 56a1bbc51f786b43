/*
 * Shows one row per entry of Locales.localesList and keeps a single selected language, which
 * applySelectedLanguage commits later. Checking a row runs its onChecked callback, which stores
 * that row's index and code and unchecks every other row.
 */
package shared.translates

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.seldenex.shared.R

class ViewSelectLanguage: FrameLayout {
  constructor(context: Context) : super(context)
  constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
  constructor(context: Context, attributeSet: AttributeSet, styleAttr: Int) : super(context, attributeSet, styleAttr)
  constructor(context: Context, attributeSet: AttributeSet, styleAttr: Int, styleRes: Int) : super(context, attributeSet, styleAttr, styleRes)

  val view = LayoutInflater.from(context).inflate(R.layout.translates_select_language, this, true)
  val container = view.findViewById<LinearLayout>(R.id.container)

  private val items = mutableListOf<ViewSelectLanguageItem>()
  var selectedLocaleCode = Locales.getCurrentLocaleCode()
  /**
   * This is -1 when the current code is not in the list, and then applySelectedLanguage does
   * nothing until a row is picked.
   */
  var selectedLanguageId = Locales.localesList.indexOfFirst { it.code == selectedLocaleCode }

  private fun clearCheck(except: ViewSelectLanguageItem? = null) {
    // setCheck(false) never invokes onChecked, so unchecking rows here cannot loop back.
    items.forEach { if (it != except) it.setCheck(false) }
  }

  fun applySelectedLanguage() {
    if (selectedLanguageId >= 0) Locales.setCurrentLocale(selectedLocaleCode)
  }

  init {
    Locales.localesList.forEachIndexed { index, item ->
      val view = ViewSelectLanguageItem(context)
      view.setName(item.originalName ?: item.code)
      view.setFlag(item.flagRes)
      // onChecked is still null here, so setting the initial check does not change the selection.
      view.setCheck(index == selectedLanguageId)
      view.onChecked = {
        selectedLanguageId = index
        selectedLocaleCode = item.code
        clearCheck(view)
      }
      items += view
      container.addView(view)
    }
  }

}
