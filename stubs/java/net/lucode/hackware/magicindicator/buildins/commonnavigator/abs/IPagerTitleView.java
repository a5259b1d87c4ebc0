// Stand-in for the MagicIndicator library's IPagerTitleView: a title View told when it is (de)selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /**
     * Lacks the library's onEnter and onLeave scroll callbacks.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
