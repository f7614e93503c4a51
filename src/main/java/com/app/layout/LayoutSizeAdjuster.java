/*
 * Sizes the question strip background and the four answer option views as fractions of the
 * screen's pixel size, applying them as soon as the object is built. It must be created after the
 * activity's content view holds these view ids, since each lookup result is used without a null
 * check and a missing view throws NullPointerException.
 */
package com.app.layout;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rbm.kbcquiz.R;

public class LayoutSizeAdjuster {

	private Activity activity;
	private int screenWidth;
	private int screenHeight;
	
	
	public LayoutSizeAdjuster(Activity theActivity){
		activity	=	theActivity;
		// Width and height are in physical pixels for the display as currently oriented.
		screenWidth		=	theActivity.getResources().getDisplayMetrics().widthPixels;
		screenHeight	=	theActivity.getResources().getDisplayMetrics().heightPixels;
		
		applyLayout();
	}
	
	
	private void applyLayout(){
	// Question Strip
		RelativeLayout.LayoutParams questionStripParams	=	new RelativeLayout.LayoutParams((int)(screenWidth*0.17f),(int)(screenHeight*0.16f));
		questionStripParams.addRule(RelativeLayout.ABOVE,R.id.questionStripFast);
		questionStripParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	
	// Question strip
		RelativeLayout.LayoutParams questionStripBackGround	=	new RelativeLayout.LayoutParams((int)(screenWidth*0.98f),(int)(screenHeight*0.2f));
		// On a 1080 by 1920 screen the background is (int)1058.4 = 1058 wide and 384 tall, placed
		// above the answer block and centered horizontally.
		questionStripBackGround.addRule(RelativeLayout.ABOVE,R.id.androidLayoutA_BFast);
		questionStripBackGround.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		// The cast expects a TextView under this id; any other view type throws
		// ClassCastException.
		TextView questionBackGround	=	(TextView) activity.findViewById(R.id.questionStripFast);
		questionBackGround.setLayoutParams(questionStripBackGround);

	// Setting up layout params for the options A,B,C,D
		//OPTION LAYOUT A
		LinearLayout.LayoutParams layoutAParams	=	new LinearLayout.LayoutParams(0,(int)(screenHeight*0.12f),1.0f);
		// Width 0 with weight 1 lets the four options share the parent LinearLayout's width
		// equally; at 1920 pixels high each is 230 tall with a 23 pixel top margin, the casts
		// truncating 230.4 and 23.04.
		layoutAParams.topMargin	=	(int)(screenHeight*0.012f);
		RelativeLayout optionLayoutA	=	(RelativeLayout) activity.findViewById(R.id.optionLayoutAFast);
		optionLayoutA.setLayoutParams(layoutAParams);
		
		//OPTION LAYOUT B
		LinearLayout.LayoutParams layoutBParams	=	new LinearLayout.LayoutParams(0,(int)(screenHeight*0.12f),1.0f);
		layoutBParams.topMargin	=	(int)(screenHeight*0.012f);
		RelativeLayout optionLayoutB	=	(RelativeLayout) activity.findViewById(R.id.optionLayoutBFast);
		optionLayoutB.setLayoutParams(layoutBParams);
				
		//OPTION LAYOUT C
		LinearLayout.LayoutParams layoutCParams	=	new LinearLayout.LayoutParams(0,(int)(screenHeight*0.12f),1.0f);
		layoutCParams.topMargin	=	(int)(screenHeight*0.012f);
		RelativeLayout optionLayoutC	=	(RelativeLayout) activity.findViewById(R.id.optionLayoutCFast);
		optionLayoutC.setLayoutParams(layoutCParams);
				
		//OPTION LAYOUT D
		LinearLayout.LayoutParams layoutDParams	=	new LinearLayout.LayoutParams(0,(int)(screenHeight*0.12f),1.0f);
		layoutDParams.topMargin	=	(int)(screenHeight*0.012f);
		RelativeLayout optionLayoutD	=	(RelativeLayout) activity.findViewById(R.id.optionLayoutDFast);
		optionLayoutD.setLayoutParams(layoutDParams);
	
	// Setting up the layout params for the bottom options layout
		RelativeLayout.LayoutParams bottomBarParams	=	new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomBarParams.topMargin		=	(int)(screenHeight*0.040f);
		bottomBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		
	}
}
