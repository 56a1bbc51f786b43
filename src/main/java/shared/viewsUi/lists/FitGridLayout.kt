/*
 * GridLayout that works out its column count again on every measure, before GridLayout itself
 * measures. The count is the available width divided by a columnWidth read from styled attributes.
 * All three constructors go through init, which reads that width and starts the grid at one
 * column. When no positive width or column width is known, the count falls back to
 * defaultColumnCount. If the computation throws, the grid uses one column per child.
 */
package shared.viewsUi.lists

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import com.seldenex.shared.R

/** Grid layout that fits its child views into the given columnWidth.  */
class FitGridLayout : GridLayout {

    private var columnWidth: Int = 0

    private var defaultColumnCount: Int = 0

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val a = getContext().obtainStyledAttributes(
            attrs, R.styleable.FitGridLayout, 0, defStyle
        )

        try {
            columnWidth = a.getDimensionPixelSize(R.styleable.FitGridLayout_columnWidth, 0)
        } finally {
            a.recycle()
        }

        columnCount = 1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            // Example: width 1000, padding 20 on each side and columnWidth 240 give (1000 - 40) /
            // 240 = 4 columns; max keeps at least 1 when the content is narrower than one column.
            val count = if (columnWidth > 0 && widthSize > 0)
                Math.max(
                    1, (widthSize - paddingRight - paddingLeft) / columnWidth
                )
            else
                defaultColumnCount
            // Assigning only on change leaves the grid untouched while the count is stable.
            if (count != columnCount) columnCount = count
        } catch (e: Exception) {
            columnCount = childCount
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
