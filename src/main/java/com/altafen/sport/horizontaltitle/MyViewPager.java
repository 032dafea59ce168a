/*
 * A ViewPager whose swipe paging can be switched off. When mSwiped is false, it neither intercepts
 * touches from its children nor scrolls on them itself.
 */
package com.altafen.sport.horizontaltitle;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		this(context, null);
	}
	 private boolean mSwiped = true;
	  
	    public void setSwiped(boolean swiped) {
	        mSwiped = swiped;
	    }
	  
	    @Override
	    public boolean onInterceptTouchEvent(MotionEvent ev) {
	        return mSwiped ? super.onInterceptTouchEvent(ev) : false;
	    }
	  
	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        // Returning true consumes the event, so touches reaching the pager do nothing while
	        // swiping is off.
	        return mSwiped ? super.onTouchEvent(ev) : true;
	    }


}
