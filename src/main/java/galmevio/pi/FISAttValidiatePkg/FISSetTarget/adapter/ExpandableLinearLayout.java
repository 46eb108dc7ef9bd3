/*
 * Lets a caller show or hide a LinearLayout from a stored boolean and be told once the visibility
 * is set. The flag and the view's state agree only after toggle() has run.
 */
package galmevio.pi.FISAttValidiatePkg.FISSetTarget.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout with an expanded flag. setExpanded only records the wanted state; toggle() applies
 * it, showing or hiding the layout, and then tells the listener.
 */
public class ExpandableLinearLayout extends LinearLayout {

    /**
     * Starts false, so a toggle() before any setExpanded hides the layout.
     */
    private boolean expanded;
    private ExpandListener expandListener;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Does not flip the flag. To switch states, call setExpanded(!isExpanded()) and then toggle();
     * two bare calls give the same result and the same callback twice. The listener may be null.
     */
    public void toggle() {
        if (expanded) {
            setVisibility(View.VISIBLE);
            if (expandListener != null) {
                expandListener.onExpandComplete();
            }
        } else {
            setVisibility(View.GONE);
            if (expandListener != null) {
                expandListener.onCollapseComplete();
            }
        }
    }
}
