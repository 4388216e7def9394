/*
 * ListView that, when its layout height is WRAP_CONTENT, measures with a very large AT_MOST
 * height, so it takes the full height of all its items instead of scrolling within a limit.
 */
package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MyListView1 extends ListView {
	
    public MyListView1(Context context)
    {
        super(context);
    }
    
    public MyListView1(Context context, AttributeSet attrs,int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MyListView1(Context context, AttributeSet attrs)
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
