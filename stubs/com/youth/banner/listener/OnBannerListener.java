// Stand-in for Banner 1.4 (com.youth.banner), not served at this API: click on the banner image at a position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
