package galmevio.pi.extralibraryandroidx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of page dots. Nothing tells it the page count, so it shows one dot for every page reached
 * so far and fills the dot of the current page.
 */
public class OverflowPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;
    private int currentPage;
    private int pageCount = 1;

    public OverflowPagerIndicator(Context context) {
        this(context, null);
    }

    public OverflowPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 4 * density;
        dotSpacing = 12 * density;
    }

    /**
     * Marks position as the current page. RecyclerView.NO_POSITION, which the snap helper passes
     * on when it finds no target, leaves the dots as they are.
     */
    public void onPageSelected(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        currentPage = position;
        pageCount = Math.max(pageCount, position + 1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = (pageCount - 1) * dotSpacing;
        float x = (getWidth() - width) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * dotSpacing, y, dotRadius, paint);
        }
    }
}
