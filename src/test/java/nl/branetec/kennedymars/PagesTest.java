/*
 * Checks the Plattegronden, Jack and Contact pages by direct input. The helpers read the drawable
 * resource a plan was made from, read the image matrix's nine values, and build multi-pointer
 * MotionEvents to pinch and drag the plan. The zoom test depends on TouchImageView's matrix
 * handling: a pinch must scale the plan, and a one-finger move after the pinch must only translate
 * it.
 */
package nl.branetec.kennedymars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private static int planOf(ImageView plan) {
        // Robolectric records the resource id each drawable was created from, which identifies the
        // plan shown.
        return shadowOf(plan.getDrawable()).getCreatedFromResId();
    }

    private static float[] matrixOf(ImageView image) {
        // The values are in row-major order; MSCALE_X, MTRANS_X and MTRANS_Y index the scale and
        // the shift.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    /** Sends a touch event with the pointers at {@code xy} (x, y, x, y ...). */
    private static void touch(View view, long downTime, int action, float... xy) {
        // Pointer i takes xy[2i] and xy[2i+1] and has id i, so (60, 150, 260, 150) gives two
        // pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Moves the clock on so that successive events carry increasing event times.
        SystemClock.sleep(20);
        // All events of one gesture share downTime; the rest of the arguments are zero or one.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void plattegrondenSwitchesPlansAndZoomsAndDragsThem() {
        View page = MainActivityTest.page(MainActivityTest.open(4));
        ImageView plan = page.findViewById(R.id.imgPlan);
        AHBottomNavigation plans = page.findViewById(R.id.btmNavPlans);
        assertEquals(R.drawable.plattegrond_parkeerplaatsen, planOf(plan));
        // Bottom navigation item 1 shows the centre plan, and switching back must restore the
        // first plan.
        plans.setCurrentItem(1);
        assertEquals(R.drawable.plattegrond_centrum, planOf(plan));
        plans.setCurrentItem(0);
        assertEquals(R.drawable.plattegrond_parkeerplaatsen, planOf(plan));

        // The scale after fitting is the baseline that the pinch must beat.
        float fitted = matrixOf(plan)[Matrix.MSCALE_X];
        long down = SystemClock.uptimeMillis();
        touch(plan, down, MotionEvent.ACTION_DOWN, 60, 150);
        // The second finger goes down as pointer index 1, which is encoded in the action's
        // pointer-index bits.
        touch(plan, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 150, 260, 150);
        for (int step = 1; step <= 5; step++) {
            // Each finger moves 10 px outward per step, taking the span from 200 px to 300 px, a
            // growth of 1.5. The assertion below asks for more than 1.2.
            touch(plan, down, MotionEvent.ACTION_MOVE, 60 - 10 * step, 150, 260 + 10 * step, 150);
        }
        // Lifting pointer 1 leaves pointer 0 at (10, 150), which TouchImageView keeps as the start
        // point of the drag.
        touch(plan, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 150, 310, 150);
        float[] zoomed = matrixOf(plan);
        assertTrue(zoomed[Matrix.MSCALE_X] > fitted * 1.2f);

        touch(plan, down, MotionEvent.ACTION_MOVE, 40, 170);
        touch(plan, down, MotionEvent.ACTION_UP, 40, 170);
        float[] dragged = matrixOf(plan);
        assertEquals(zoomed[Matrix.MSCALE_X], dragged[Matrix.MSCALE_X], 1e-4f);
        // The move from (10, 150) to (40, 170) must shift the plan by 30 and 20 and leave the
        // scale unchanged.
        assertEquals(zoomed[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 1e-3f);
        assertEquals(zoomed[Matrix.MTRANS_Y] + 20, dragged[Matrix.MTRANS_Y], 1e-3f);
    }

    @Test
    public void jackImageMovesAtHalfTheScroll() {
        View page = MainActivityTest.page(MainActivityTest.open(5));
        ObservableScrollView scroll = page.findViewById(R.id.observableScrollView);
        // The expected translation of 150 for a scroll of 301 shows that the half is taken in
        // whole pixels: 301 / 2 = 150.
        scroll.scrollTo(0, 301);
        assertEquals(301, scroll.getCurrentScrollY());
        assertEquals(150f, page.findViewById(R.id.jackImage).getTranslationY(), 0f);
    }

    @Test
    public void contactShowsTheOrganiser() {
        // The Contact page's root view is itself the TextView.
        TextView contact = (TextView) MainActivityTest.page(MainActivityTest.open(6));
        assertTrue(contact.getText().toString().startsWith("Kennedymars Someren\nOrganisatie: JOEK"));
    }
}
