/*
 * Callbacks a caller implements for one HTTP exchange: start, success (text, int flag, optional
 * object), xUtils failure with message, transfer progress, and conflict.
 */
package com.obbero.concertperformer.http;

import com.lidroid.xutils.exception.HttpException;

public interface ObserverCallBack {
    public void onStartHttp();

    public void onSuccessHttp(String result, int flag, Object object);

    public void onSuccessHttp(String result, int flag);

    public void onFailureHttp(HttpException error, String msg);

    public void onLoadingHttp(long total, long current, boolean isUploading);
    
    public void onConflict();

}
