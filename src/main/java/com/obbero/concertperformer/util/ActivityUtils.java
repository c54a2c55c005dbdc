/*
 * Declares an empty class bound to API level 11, with no members.
 */
package com.obbero.concertperformer.util;

import android.annotation.TargetApi;

@TargetApi(11)
public class ActivityUtils {

}
