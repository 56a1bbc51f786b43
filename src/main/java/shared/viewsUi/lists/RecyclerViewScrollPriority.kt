/*
 * RecyclerView that decides, gesture by gesture, whether its parent may intercept touches. The
 * decision uses the gesture's main direction and a scrollPriority read from XML.
 * dispatchTouchEvent records the down point and fixes the direction once movement on one axis
 * exceeds 10 px and outweighs the other. It then asks the parent to keep its hands off or take
 * over; up and cancel clear the direction and release the parent. Every event still goes on to
 * RecyclerView's own dispatch.
 */
package shared.viewsUi.lists

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.seldenex.shared.R
import kotlin.math.abs

class RecyclerViewScrollPriority: RecyclerView {

    private var startX = 0
    private var startY = 0

    var scrollPriority = 0 //0=default; 1=horizontal; 2=vertical;


    /**
     * Stays fixed from its first classification until up or cancel, so later diagonal drift cannot
     * flip it.
     */
    var dir = 0 // 0=unknown; 1=horizontal; 2=vertical;


    constructor(context: Context): super(context)
    {

    }

    /**
     * Only this constructor reads the scrollPriority attribute; the one-argument constructor keeps
     * 0.
     */
    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet)
    {
        val a = context.obtainStyledAttributes(
            attributeSet, R.styleable.RecyclerViewScrollPriority
        )

        this.scrollPriority = a.getInt(R.styleable.RecyclerViewScrollPriority_scrollPriority, this.scrollPriority)

        a.recycle()
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // detect area of swiping
        when(ev.action){

            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                // The parent is blocked from intercepting at first; later moves may release it.
                this.parent.requestDisallowInterceptTouchEvent(true)
                dir = 0
            }

            MotionEvent.ACTION_UP -> {
                //Released
                dir = 0
                this.parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_CANCEL -> {
                dir = 0
                parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_MOVE -> {
                val x = ev.x.toInt()
                val y = ev.y.toInt()

                val difx = abs(x - startX)
                val difY = abs(y - startY)

                // Example: moving 15 px right and 4 px down gives difx 15, which is over 10 and
                // over 4, so dir becomes 1. Ties, or moves of 10 px or less, leave it at 0.
                if(dir == 0) {
                    if (difx > 10 && difx > difY)
                        dir = 1 //horizontal
                    else if (difY > 10 && difY > difx)
                        dir = 2 //vertical
                }

                // With priority 1 the parent may take horizontal gestures and is blocked on
                // vertical ones; priority 2 is the reverse. While dir is still 0, the request made
                // at down stays in force.
                if(scrollPriority == 1) {
                    if(dir == 1)   //horizontal
                        parent.requestDisallowInterceptTouchEvent(false)
                    else if(dir == 2)
                        parent.requestDisallowInterceptTouchEvent(true)
                }
                else if(scrollPriority == 2) {
                    if(dir == 1) //horizontal
                        parent.requestDisallowInterceptTouchEvent(true)
                    else if(dir == 2) //vertical
                        parent.requestDisallowInterceptTouchEvent(false)
                }
                else{
                    // Any other priority releases the parent on every move, so the block made at
                    // down lasts only until the first move.
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }



}
