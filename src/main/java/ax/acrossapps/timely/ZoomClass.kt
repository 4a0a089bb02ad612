package ax.acrossapps.timely

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * ZoomClass, written anew (no file held it): the image view largeImage of layout mtrmap2 (MTRMap),
 * showing the system map. Pinch zooms and drag pans the image, through its image matrix.
 */
class ZoomClass(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val zoom = Matrix()
    private var lastX = 0f
    private var lastY = 0f

    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoom.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            imageMatrix = zoom
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaler.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            // Drag on from the finger that stays down, so the image doesn't jump.
            MotionEvent.ACTION_POINTER_UP -> {
                val rest = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(rest)
                lastY = event.getY(rest)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!scaler.isInProgress) {
                    zoom.postTranslate(event.x - lastX, event.y - lastY)
                    imageMatrix = zoom
                }
                lastX = event.x
                lastY = event.y
            }
        }
        return true
    }
}
