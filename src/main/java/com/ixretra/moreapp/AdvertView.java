package com.ixretra.moreapp;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class AdvertView extends ImageView{

	private int mAspectRatioHeight = 500, mAspectRatioWidth = 1024;
	
	
	
	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	public int getmAspectRatioHeight() {
		return mAspectRatioHeight;
	}



	public void setmAspectRatioHeight(int mAspectRatioHeight) {
		this.mAspectRatioHeight = mAspectRatioHeight;
	}



	public int getmAspectRatioWidth() {
		return mAspectRatioWidth;
	}



	public void setmAspectRatioWidth(int mAspectRatioWidth) {
		this.mAspectRatioWidth = mAspectRatioWidth;
	}



	/**
	 * Overriding this method allows us to "force" a correct size
	 * to our image view. We set the image view ratio according
	 * to the configured aspect ratio and we choose the final size
	 * depending on the size of the parent view.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	
	  int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
	
	  int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
	
	  int finalWidth;
	  
	  int finalHeight;
	  // fit to the available width
	  
	  finalHeight =( (int) (mAspectRatioHeight * originalWidth / (mAspectRatioWidth * 1f)) );
	  finalWidth = originalWidth;
	  
	  if (originalHeight != 0 && finalHeight > originalHeight) {
		  // too tall, fit to the available height instead
		   finalWidth = (int) (mAspectRatioWidth * originalHeight / (mAspectRatioHeight * 1f)) ;
		   finalHeight = originalHeight;
	  }   
	
	Log.d("check", "onMeasure "+getId()+" final "+finalWidth+" "+finalHeight+" original "+originalWidth+" "+originalHeight);
	
	super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
	
	                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
	
	}
}
