/*
 * Clips a FrameLayout's canvas to a rectangular band, or to the area outside that band when
 * inverted. The band is set by two fractions of the width (direction 0) or of the height
 * (direction 1). Every setter and every size change marks the cached path stale and requests a
 * redraw. onDraw rebuilds the path only when it is stale, then clips to it before drawing.
 */
package app

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class LinearCutView : FrameLayout {

    /**
     * Only 0 and 1 build a shape; any other value leaves the path empty before it is closed.
     */
    var cutDirection = 0 //0 - hor, 1 - vert
        set(value) {
            field = value
            isPathActual = false
            invalidate()
        }
    var cutInvert = false
        set(value) {
            field = value
            isPathActual = false
            invalidate()
        }
    /**
     * Start and end are fractions of the axis. For width 200, start 0.25 and end 0.75 give the
     * band x 50 to 150.
     */
    var cutStartPoint = 0f
        set(value) {
            field = value
            isPathActual = false
            invalidate()
        }
    var cutEndPoint = 1f
        set(value) {
            field = value
            isPathActual = false
            invalidate()
        }
    /**
     * Cache flag: makePath rebuilds the path only while this is false.
     */
    var isPathActual = false
    val path = Path()

    constructor(context: Context) : super(context) {
        // With willNotDraw set, a view that has no background skips its draw pass, so a
        // transparent background keeps onDraw running.
        if (background == null) setBackgroundColor(0x00000000)
        setWillNotDraw(true)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        if (background == null) setBackgroundColor(0x00000000)
        setWillNotDraw(true)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        isPathActual = false
        invalidate()
    }

    /**
     * Redraws this view as well whenever a child invalidates, so the clip is applied again to the
     * new content.
     */
    override fun onDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
        invalidate()
    }

    fun makePath() {
        if (!isPathActual) {
            path.reset()
            if (!cutInvert) {
                if (cutDirection == 0) {
                    path.moveTo(width * cutStartPoint, 0f)
                    path.lineTo(width * cutEndPoint, 0f)
                    path.lineTo(width * cutEndPoint, height.toFloat())
                    path.lineTo(width * cutStartPoint, height.toFloat())
                }
                if (cutDirection == 1) {
                    path.moveTo(0f, height * cutStartPoint)
                    path.lineTo(width.toFloat(), height * cutStartPoint)
                    path.lineTo(width.toFloat(), height * cutEndPoint)
                    path.lineTo(0f, height * cutEndPoint)
                }
            } else {
                // Traces the left strip, returns to the origin, then traces the right strip. For
                // width 200 with 0.25 and 0.75, the strips are x 0 to 50 and x 150 to 200.
                if (cutDirection == 0) {
                    path.moveTo(0f, 0f)
                    path.lineTo(width * cutStartPoint, 0f)
                    path.lineTo(width * cutStartPoint, height.toFloat())
                    path.lineTo(0f, height.toFloat())
                    path.lineTo(0f, 0f)
                    path.lineTo(width.toFloat(), 0f)
                    path.lineTo(width.toFloat(), height.toFloat())
                    path.lineTo(width * cutEndPoint, height.toFloat())
                    path.lineTo(width * cutEndPoint, 0f)
                }
                if (cutDirection == 1) {
                    path.moveTo(0f, 0f)
                    path.lineTo(0f, height * cutStartPoint)
                    path.lineTo(width.toFloat(), height * cutStartPoint)
                    path.lineTo(width.toFloat(), 0f)
                    path.lineTo(0f, 0f)
                    path.lineTo(0f, height.toFloat())
                    path.lineTo(width.toFloat(), height.toFloat())
                    path.lineTo(width.toFloat(), height * cutEndPoint)
                    path.lineTo(0f, height * cutEndPoint)
                }
            }
            path.close()
            isPathActual = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        makePath()
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
