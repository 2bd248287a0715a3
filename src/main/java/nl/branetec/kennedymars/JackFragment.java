/*
 * Shows a page with an image above a scrolling view and moves the image for a parallax effect. On
 * every scroll change the image is translated down by half the scroll distance, so it appears to
 * move at half speed relative to the content. onActivityCreated applies the current offset once,
 * so a restored scroll position starts with the image in the matching place.
 */
package nl.branetec.kennedymars;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class JackFragment extends Fragment implements ObservableScrollViewCallbacks {
    private ImageView m_ImageView;
    private ObservableScrollView m_ObservableScrollView;
    private int m_ParallaxImageHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jack, container, false);
        m_ObservableScrollView = v.findViewById(R.id.observableScrollView);
        m_ObservableScrollView.setScrollViewCallbacks(this);

        m_ImageView = v.findViewById(R.id.jackImage);
        m_ParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);

        return v;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Integer division halves the offset and drops the remainder, e.g. scrollY 101 gives a
        // 50-pixel shift.
        m_ImageView.setTranslationY(scrollY / 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the scroll position the view already has, which may be non-zero after a restore,
        // before any scroll event arrives.
        onScrollChanged(m_ObservableScrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onDownMotionEvent() { }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) { }
}
