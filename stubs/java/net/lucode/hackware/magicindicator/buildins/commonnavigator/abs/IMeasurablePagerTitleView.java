// Stand-in for MagicIndicator 1.x commonnavigator.abs.IMeasurablePagerTitleView (JitPack only): a title that
// can tell where its text is drawn, so an indicator can fit the text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
