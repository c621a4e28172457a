/*
 * GridView that measures itself tall enough for all its rows instead of keeping a bounded height.
 */
package cn.hx.deauftcell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapHeightGridView extends GridView {

    public WrapHeightGridView(Context context){
        this(context,null);
    }
    public WrapHeightGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest AT_MOST height so every row is laid out
        int heightSpec = MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged and only the height is replaced, so GridView's
        // AT_MOST path adds up the height of every row.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
