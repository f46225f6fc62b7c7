/*
 * Stand-in of the expandable layout library (not served): a RelativeLayout that toggles between
 * shown (expanded) and gone (collapsed), starting collapsed, and tells its listener.
 */
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.ExpandListener;

public class ExpandableRelativeLayout extends RelativeLayout {
    private ExpandListener listener;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    /** Toggles: expands when collapsed, collapses when expanded. */
    public void toggle() {
        // Switches at once, whereas the library animates the toggle.
        boolean expand = getVisibility() != VISIBLE;
        setVisibility(expand ? VISIBLE : GONE);
        if (listener != null) {
            if (expand) {
                listener.onExpanded();
            } else {
                listener.onCollapsed();
            }
        }
    }
}
