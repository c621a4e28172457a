// Stands in for MagicIndicator's ClipPagerTitleView (not served): a title in its text colour, in the clip colour while selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ClipPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private int textColor, clipColor;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        if (!isSelected()) super.setTextColor(color);
    }

    public void setClipColor(int color) {
        clipColor = color;
        if (isSelected()) super.setTextColor(color);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
        super.setTextColor(clipColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        super.setTextColor(textColor);
    }
}
