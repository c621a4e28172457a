/*
 * A ListView whose measured height covers all of its rows instead of being limited by the height
 * its parent offers.
 */
package com.bratador.promotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NotMoveListView extends ListView {

	public NotMoveListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NotMoveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotMoveListView(Context context) {
		super(context);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使列表完全展开、不再自身滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
