/*
 * Horizontal snapping picker: a FrameLayout that inflates a layout holding a RecyclerView, which
 * it drives with a centering layout manager and a LinearSnapHelper. Callers fill it with setItems
 * for text labels or setItemsCustomView for their own views. Each call swaps the adapter, stores
 * the count, jumps to item 0 and reinstalls scrolling. setupPickerScroll runs on later main-thread
 * passes via post: it pads the list by half its width and then reattaches one scroll listener.
 * That listener turns the snapped child into selectedItem and fires onItemSelectAction when the
 * position changes.
 */
package shared.viewsUi.lists

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.seldenex.shared.R

class ScrollPickerView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    var valuePicker: RecyclerView? = null
    var snapHelper = LinearSnapHelper()
    /**
     * Last position reported by the scroll listener, so each change fires the callback once;
     * selectItem does not update it.
     */
    internal var selectedItemPrev: Int = 0
    /**
     * Clamped into the item range by selectItem; becomes -1 when there are no items.
     */
    var selectedItem: Int = 0
        private set
    var onItemSelectAction: ((Int) -> Unit)? = null
    private var itemsCount: Int = 0


    init {
        FrameLayout.inflate(context, R.layout.scroll_picker, this)

        valuePicker = findViewById(R.id.valuePicker)

        valuePicker?.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)

        setupPickerScroll()
    }



    fun setItems(itemsCount: Int, onCreateItemAction: ((Int)-> String)){
        // The count is stored after the adapter so that selectItem(0) sees it and does not report
        // an empty list.
        valuePicker?.adapter = TextItemAdapter(this, itemsCount, onCreateItemAction)
        setItemsCount(itemsCount)
        selectItem(0, false)
        setupPickerScroll()
    }


    fun setItemsCustomView(itemsCount: Int, onCreateItemAction: ((Int)-> View?)){
        valuePicker?.adapter = ItemAdapter( itemsCount, onCreateItemAction)
        setItemsCount(itemsCount)
        selectItem(0, false)
        setupPickerScroll()
    }

    fun selectItem(itemId: Int, isSmooth: Boolean = true){
        // With no items nothing is scrolled.
        if(itemsCount == 0) {
            selectedItem = -1
            return
        }

        // Example: with 5 items, itemId 9 becomes 4 and -2 becomes 0.
        selectedItem = itemId
        if(itemId >= itemsCount) selectedItem = itemsCount - 1
        if(selectedItem < 0) selectedItem = 0

        valuePicker?.stopScroll()
        if(!isSmooth) valuePicker?.scrollToPosition(selectedItem)
        else valuePicker?.smoothScrollToPosition(selectedItem)
    }

    fun setItemsCount(itemsCount: Int){
        this.itemsCount = itemsCount
        // Shrinking the count pulls an out-of-range selection back, e.g. selection 7 with 5 items
        // becomes 4; a count of 0 gives -1.
        if(selectedItem >= itemsCount) selectedItem = itemsCount - 1
    }


    fun setupPickerScroll()
    {
        // Posted so the width is read on a later main-thread pass rather than during construction.
        valuePicker?.post {
            // Half-width padding on each side lets the first and last items reach the center,
            // where the snap helper can pick them.
            valuePicker?.setPadding(valuePicker!!.width / 2, 0, valuePicker!!.width / 2, 0)
            valuePicker?.stopScroll()
            valuePicker?.post {
                // Detaching and clearing first means repeated calls leave one snap attachment and
                // one listener, not a growing stack.
                snapHelper.attachToRecyclerView(null)
                valuePicker?.clearOnScrollListeners()

                valuePicker?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        // LinearSnapHelper returns the child nearest the center, or null while no
                        // child is laid out.
                        val selected = snapHelper.findSnapView(valuePicker?.layoutManager)
                        if (selected != null){
                            val newValue = valuePicker?.getChildAdapterPosition(selected)

                            newValue?.let {
                                // Reports only a change of position, so scrolling within one item
                                // does not repeat the callback.
                                if(selectedItemPrev != newValue) {
                                    selectedItem = newValue
                                    onItemSelectAction?.invoke(newValue)
                                    selectedItemPrev = newValue
                                }
                            }
                        }

                    }
                })

                snapHelper.attachToRecyclerView(valuePicker)

                valuePicker?.stopScroll()
                // Brings the current selection back into view once padding and snapping are in
                // place.
                valuePicker?.smoothScrollToPosition(selectedItem)
            }
        }
    }

    /**
     * Wraps each caller view in an empty FrameLayout cell.
     */
    private class ItemAdapter(val itemsCount: Int, val onCreateItemAction: ((Int)-> View?)) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = FrameLayout(parent.context)
            return MyViewHolder(layout)
        }

        class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var viewGroup: ViewGroup = itemView as ViewGroup
        }

        override fun getItemCount(): Int {
            return itemsCount
        }

        /**
         * A new view is requested on every bind; a null result leaves the cell empty.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holderMy = holder as MyViewHolder

            val customView = onCreateItemAction(position)

            // Clearing first stops a recycled cell from keeping the previous position's view.
            holderMy.viewGroup.removeAllViews()
            if(customView != null) {
                holderMy.viewGroup.addView(customView)
            }

        }
    }

    private class TextItemAdapter(val scrollPickerView: ScrollPickerView, val itemsCount: Int, val onCreateItemAction: ((Int)-> String)) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = LayoutInflater.from(parent.context).inflate(
                R.layout.scroll_picker_item,
                parent,
                false
            )
            return MyViewHolder(layout)
        }

        class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var card: View = itemView.findViewById(R.id.card)
            var valueTextView: TextView = itemView.findViewById(R.id.valueText)
        }

        override fun getItemCount(): Int {
            return itemsCount
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holderMy = holder as MyViewHolder
            holderMy.valueTextView.text = onCreateItemAction(position)

            // Tapping calls selectItem, which updates selectedItem and smooth-scrolls;
            // onItemSelectAction fires only through the scroll listener.
            holderMy.card.setOnClickListener {
                scrollPickerView.selectItem(position)
            }

        }
    }
}
