// Stand-in for ShareSDK's Sina Weibo platform: its name and its share parameters (the callers use
// these for every platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}
}
