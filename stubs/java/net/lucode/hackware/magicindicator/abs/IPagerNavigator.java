// Stand-in for the MagicIndicator library's navigator contract: a View the indicator hosts.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    /**
     * Lacks the library's scroll, detach and data-change callbacks.
     */
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
