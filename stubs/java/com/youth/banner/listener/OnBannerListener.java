// Stand-in for Banner 1.4.x listener.OnBannerListener (com.youth.banner:banner, not on Maven Central).
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: index in the image list given to the banner. */
    void OnBannerClick(int position);
}
