// Stand-in for the support library's ActionBar (com.android.support:appcompat-v7, not on Maven Central),
// with the members the served JiaoZi player 6.4.1 calls when it hides or shows a support action bar.
package android.support.v7.app;

public abstract class ActionBar {

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void show();

    public abstract void hide();
}
