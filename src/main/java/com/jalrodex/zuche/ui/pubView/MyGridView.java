/*
 * GridView that, when its layout height is WRAP_CONTENT, measures with a very large AT_MOST
 * height, so it takes the full height of all its rows instead of scrolling within a limit.
 */
package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

public class MyGridView extends GridView {
	
    public MyGridView(Context context)
    {
        super(context);
    }
    
    public MyGridView(Context context, AttributeSet attrs,int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because the top two
        // bits store the mode.
        int mExpandSpec =heightMeasureSpec;
         if(getLayoutParams().height ==LinearLayout.LayoutParams.WRAP_CONTENT){
            //if the height of the view be set as WRAP_CONTENT
            mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }
}
