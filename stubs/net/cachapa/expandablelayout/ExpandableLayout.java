/*
 * Stand-in for net.cachapa.expandablelayout.ExpandableLayout (a layout library no registry here serves): a
 * FrameLayout holding the content it would expand. The app only declares it in a layout and casts to it.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
