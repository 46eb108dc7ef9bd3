/*
 * Forwards each page the pager snap logic picks at the end of a fling to the overflow indicator,
 * so the indicator tracks the landing page.
 */
package galmevio.pi.extralibraryandroidx;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleSnapHelper extends PagerSnapHelper {
    private OverflowPagerIndicator mOverflowPagerIndicator;
    public SimpleSnapHelper(OverflowPagerIndicator overflowPagerIndicator) {
        mOverflowPagerIndicator = overflowPagerIndicator;
    }
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // The parent may return RecyclerView.NO_POSITION, for example with no items, and that
        // value is passed on unchanged.
        final int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        mOverflowPagerIndicator.onPageSelected(targetSnapPosition);
        return targetSnapPosition;
    }
}
