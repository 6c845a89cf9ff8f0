// Stand-in for MagicIndicator 1.x commonnavigator.abs.IPagerTitleView (JitPack only): one title of the tab
// strip, told when it becomes (de)selected and how far a page swipe has gone.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
