// Stand-in for MagicIndicator 1.x abs.IPagerNavigator (com.github.hackware1993:MagicIndicator, JitPack only):
// what a MagicIndicator hands the pager's page events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
