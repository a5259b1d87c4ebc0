// Stand-in for the MagicIndicator library's IPagerIndicator: a View marking the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /**
     * The library's indicator gets position data and scroll offsets, not the title view.
     */
    void onSelected(int position, View titleView);
}
