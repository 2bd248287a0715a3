/*
 * Keeps one Matrix as the image's whole transform. fitImage resets it to a centred fit whenever
 * the drawable or the view size changes. Touch input then edits it in place: pinches go through
 * the ScaleGestureDetector and scale about the fingers' focus, and one-finger moves translate by
 * the change since the last event. Because every fit replaces the matrix, any zoom and pan are
 * lost on a new image or a resize.
 */
package nl.branetec.kennedymars;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view at first, grows or shrinks with a pinch and moves with a drag.
 */
public class TouchImageView extends ImageView {
    private final Matrix m_Matrix = new Matrix();
    private final ScaleGestureDetector m_ScaleDetector;
    /**
     * Position of the tracked finger at the previous event; the next drag step measures from here.
     */
    private float m_LastX;
    private float m_LastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw through the image matrix, so the transforms
        // below take effect.
        setScaleType(ScaleType.MATRIX);
        m_ScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // postScale compounds with the current zoom, so a factor of 1.1 on a scale of 0.5
                // gives 0.55. It scales about the pinch focus, so that point stays under the
                // fingers.
                m_Matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(m_Matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        // The super constructor sets the layout's image before this class's fields exist.
        if (m_Matrix == null || getDrawable() == null) {
            return;
        }
        // CENTER keeps the aspect ratio, scales the drawable to fit wholly inside the view and
        // centres it.
        m_Matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(m_Matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        m_ScaleDetector.onTouchEvent(event);
        // A drag follows the finger that stays down, also after the other finger of a pinch lifts.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // Only a lone finger drags, and not while a scale runs, so a pinch doesn't also pan.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !m_ScaleDetector.isInProgress()) {
            m_Matrix.postTranslate(event.getX() - m_LastX, event.getY() - m_LastY);
            setImageMatrix(m_Matrix);
        }
        // Updated on every event, DOWN included, so each drag step measures from the last event
        // seen rather than jumping.
        m_LastX = event.getX(index);
        m_LastY = event.getY(index);
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }
}
