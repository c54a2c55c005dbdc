/*
 * Wraps android.util.Log behind one static switch. While isDebug is true, info and error messages
 * are written, tagged with the given class's simple name, or with "LogUtil" when no class is
 * passed.
 */
package com.obbero.concertperformer.util;

import android.util.Log;

/**
 * 专门用于打印Log的工具类 ，为了方便Debug这里做如下处理:
 * 这里有的，info代表Log.i; error 代表Log.e,以此类推
 *
 */
public class LogUtil {
	private static boolean isDebug = true;
	
	public static void setDebugMode(boolean b){
		isDebug = b;
	}
	public static void i(String info){
		if(isDebug){
			i(LogUtil.class, info);
		}
	}
	public static void e(String error){
		if(isDebug){
			e(LogUtil.class, error);
		}
	}
	

	public static void i(Class<?> cls,String info){
		if(isDebug){
			Log.i(cls.getSimpleName(), info);
		}
	}
	public static void e(Class<?> cls,String error){
		if(isDebug){
			Log.e(cls.getSimpleName(), error);
		}
	}
}
