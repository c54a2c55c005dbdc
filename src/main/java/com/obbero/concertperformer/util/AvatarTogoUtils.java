/*
 * Makes a view open a user's profile page when tapped: type "2" opens the teacher page, type "1"
 * the student page, and the user id goes along as the "id" extra.
 */
package com.obbero.concertperformer.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obbero.concertperformer.nearby.StudentHomeActivity;
import com.obbero.concertperformer.nearby.TeacherHomeActivity;

/**
* 类名称：AvatarTogoUtils 
* 类描述： 点击头像后，可以去往用户的个人主页。
*/
public class AvatarTogoUtils {
	public static void togo(final Context context, View view, final String id, final String type){
		// Replaces any click listener already set on the view.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if("2".equals(type)){
					intent.setClass(context, TeacherHomeActivity.class);
				}else if("1".equals(type)){
					intent.setClass(context, StudentHomeActivity.class);
				}else{
					// Any other type leaves the tap doing nothing.
					return;// 其他身份没有个人主页
				}
				intent.putExtra("id", id);
				context.startActivity(intent);
			}
		});
	}
}
