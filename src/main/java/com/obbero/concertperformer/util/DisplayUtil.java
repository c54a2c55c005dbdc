/*
 * Converts between dp and pixels using the screen density, falling back to 1.5 when the reported
 * density is zero.
 */
package com.obbero.concertperformer.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {
    private static float defaultDensity = 1.5f;
	public static DisplayMetrics getDisplayMetrics(Context ctx) {  
	    return ctx.getResources().getDisplayMetrics();
	}  
	
	/** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        int result = 0;
        if(scale == 0){
        	result = (int) (defaultDensity * dpValue + 0.5f);
        }else{
        	// Adding 0.5 before the cast rounds to nearest: 3 dp at density 2.75 gives 8.25 + 0.5
        	// = 8.75, cast to 8; with the 1.5 fallback, 3 dp gives 5.
        	result = (int) (dpValue * scale + 0.5f); 
        }
        
        return result;  
    }  
  
    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */  
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        int result = 0;
        if(scale == 0){
        	result = (int) (pxValue / defaultDensity + 0.5f);
        }else{
        	// For example, 100 px at density 3.0 gives 33.33 + 0.5, cast to 33.
        	result = (int) (pxValue / scale + 0.5f);
        }
        return result;  
    }  
}
