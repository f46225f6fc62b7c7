/*
 * Wraps the superclass's interception in a catch. An IllegalArgumentException returns false, so
 * the event goes on to the child view instead of crashing. Only interception is guarded;
 * onTouchEvent is inherited unchanged.
 */
package manga.comicreader.mangareader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The readers' ViewPager of PhotoViews. A zoomed PhotoView can leave the pager's touch tracking
 * with a pointer it no longer knows, which throws in onInterceptTouchEvent; such an event is
 * dropped.
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
