// Stand-in for the MagicIndicator library's MagicIndicator: hosts one navigator and forwards page selection.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navigator.onAttachToMagicIndicator();
    }

    /** The page at position was selected. */
    public void onPageSelected(int position) {
        // Only page selection is passed on to the navigator. The library's MagicIndicator also
        // forwards scroll offsets and scroll state, which this stub drops.
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
