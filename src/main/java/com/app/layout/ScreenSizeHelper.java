/*
 * Picks title and option text sizes from the screen's size class and a density bucket, storing
 * them in public fields that other code reads after construction. Detection runs once in the
 * constructor and again whenever detectScreenSize is called, each run logging the size class and
 * bucket. A size class or bucket with no matching case leaves the fields unchanged.
 */
package com.app.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.app.core.AppManager;

public class ScreenSizeHelper {
	private Activity activity;
	/**
	 * Set only when the size class is small, normal, large or extra large; otherwise it keeps its
	 * earlier value, 0 at first.
	 */
	public int densityBucket;
	public int titleSize;
	public int optionSize;

	public ScreenSizeHelper(AppManager manager, Activity theActivity){
		activity = theActivity;
		detectScreenSize(activity);
	}

	// Maps the display density to 1 (ldpi) .. 6 (xxxhdpi); any other density takes the bucket below it.
	private int computeDensityBucket() {
		// A fresh DisplayMetrics is filled on every call, so each detection reads the display's
		// current density.
		Display display = activity.getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics ();
	    display.getMetrics(outMetrics);
	    int bucket;
	    // Only the exact standard densities match here; values such as 420 or 560 dpi reach the
	    // else branch.
	    int densityDpi = outMetrics.densityDpi;
	    if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
	        bucket = 2;
	    } 
	    else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
	        bucket = 3;
	    } 
	    else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
	        bucket = 1;
	    } 
	    else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
	        bucket = 4;
	    } 
	    else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
	        bucket = 5;
	    }
	    else if (densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
	        bucket = 6;
	    }
	    else{
	        // The standard bucket below, xxhdpi at most, so every size class has sizes for it.
	        bucket = densityDpi < DisplayMetrics.DENSITY_MEDIUM ? 1
	                : densityDpi < DisplayMetrics.DENSITY_HIGH ? 2
	                : densityDpi < DisplayMetrics.DENSITY_XHIGH ? 3
	                : densityDpi < DisplayMetrics.DENSITY_XXHIGH ? 4 : 5;
	    }
	    return bucket;
	}

	/**
	 * Writes both sizes together, so a matched case never leaves one of them from an earlier run.
	 */
	private void setSizes(int titleTextSize, int optionTextSize) {
		titleSize = titleTextSize;
		optionSize = optionTextSize;
	}


	public void detectScreenSize(Activity theActivity){

		// Masking keeps only the size class bits of screenLayout, so other flags such as the
		// long-screen bits don't affect the match.
		int screenSize = theActivity.getResources().getConfiguration().screenLayout &
		        Configuration.SCREENLAYOUT_SIZE_MASK;

		// The message carries the raw size class value, 1 to 4 for small through extra large.
		Log.e("....", "screensize= "+String.valueOf(screenSize));
		// Example: a normal screen at 420 dpi misses every exact density, falls below 480, gets
		// bucket 4, and so title 35 and option 10.
		switch(screenSize) {
	        case Configuration.SCREENLAYOUT_SIZE_LARGE:

	        	// In this size class buckets 1 and 3 share sizes, while mdpi gets the largest
	        	// title, 47.
	        	densityBucket = computeDensityBucket();
	    		Log.e("...","val= "+densityBucket);
	    		// Bucket 6 matches no case here, so titleSize and optionSize keep their
	    		// previous values (0 on first detection).
	    		switch(densityBucket){
	    			case 1:
	    				setSizes(35, 15);
	    				Log.e("Large ldpi", "1");
	    				break;
	    			case 2:
	    				setSizes(47, 15);
	    				Log.e("Large mdpi", "2");
	    				break;
	    			case 3:
	    				setSizes(35, 15);
	    				Log.e("Large hdpi", "3");
	    				break;
	    			case 4:
	    				setSizes(40, 15);
	    				Log.e("Large xhdpi", "4");
	    				break;
	    			case 5:
	    				setSizes(45, 15);
	    				Log.e("Large xxHdpi", "5");
	    				break;
	    		}
	            break;
	        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	        	
	        	densityBucket = computeDensityBucket();
	    		Log.e("...","val= "+densityBucket);
	    		// Only the normal size class handles bucket 6.
	    		switch(densityBucket){
	    			case 1:
	    				setSizes(25,9);
	    				Log.e("normal ldpi", "1");
	    				break;
	    			case 2:
	    				setSizes(28,9);
	    				Log.e("normal mdpi", "2");
	    				break;
	    			case 3:
	    				setSizes(30,9);
	    				Log.e("normal hdpi", "3");
	    				break;
	    			case 4:
	    				// From xhdpi up the option size grows by one per bucket, from 10 to 12.
	    				setSizes(35,10);
	    				Log.e("normal xHdpi", "4");
	    				break;
	    			case 5:
	    				setSizes(35, 11);
	    				Log.e("normal xxHdpi", "5");
	    				break;
	    			case 6:
	    				setSizes(36, 12);
	    			break;
    			}
	        	break;
	        case Configuration.SCREENLAYOUT_SIZE_SMALL:
	        	densityBucket = computeDensityBucket();
	    		Log.e("...","val= "+densityBucket);
	    		// Buckets 2 to 5 all share title 20 and option 8 here.
	    		switch(densityBucket){
	    			case 1:
	    				setSizes(18, 8);
	    				Log.e("Small ldpi", "1");
	    				break;
	    			case 2:
	    				setSizes(20, 8);
	    				Log.e("small mdpi", "2");
	    				break;
	    			case 3:
	    				setSizes(20, 8);
	    				Log.e("small hdpi", "3");
	    				break;
	    			case 4:
	    				setSizes(20, 8);
	    				Log.e("small xHdpi", "4");
	    				break;
	    			case 5:
	    				setSizes(20, 8);
	    				Log.e("small xxHdpi", "5");
	    				break;
	    		}
	        	break;
	        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
	        	// Every matched bucket in this size class uses option size 17; titles range from
	        	// 35 at ldpi to 53 at mdpi.
	        	densityBucket = computeDensityBucket();
	    		Log.e("...","val= "+densityBucket);
	    		switch(densityBucket){
	    			case 1:
	    				setSizes(35, 17);
	    				Log.e("X Large ldpi", "1");
	    				break;
	    			case 2:
	    				setSizes(53, 17);
	    				Log.e("X Large mdpi", "2");
	    				break;
	    			case 3:
	    				setSizes(45, 17);
	    				Log.e("X Large hdpi", "3");
	    				break;
	    			case 4:
	    				setSizes(40, 17);
	    				Log.e("X Large xhdpi", "4");
	    				break;
	    			case 5:
	    				setSizes(40, 17);
	    				Log.e("X Large xxhdpi", "5");
	    				break;
	    		}
	        	break;
	    }
	}
}
