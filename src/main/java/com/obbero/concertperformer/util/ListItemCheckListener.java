/*
 * Callback pair for a list row's click and checked-state changes.
 */
package com.obbero.concertperformer.util;

public interface ListItemCheckListener {
	public void onClick(int position, int whichbtn);
	public void onCheck(boolean isChecked,int position);
}
