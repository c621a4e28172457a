// Stands in for MagicIndicator's IPagerIndicator (not served): marks the selected tab's title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onPageSelected(View title);
}
