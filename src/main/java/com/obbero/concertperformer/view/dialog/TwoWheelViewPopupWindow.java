/*
 * Shows a bottom-anchored popup with two wheels and records the text selected on each. In plain
 * mode both wheels show independent lists; in linked mode the right wheel shows the list that a
 * map holds under the left wheel's selected text. Wheel scrolls reach onChanged, which calls
 * updateWheel to refresh the names and, when the left wheel moves in linked mode, to replace the
 * right wheel's contents. setVisibleItems must come before setData, because only setData applies
 * the count to the wheels.
 */
package com.obbero.concertperformer.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.view.wheelview.ArrayWheelAdapter;
import com.obbero.concertperformer.view.wheelview.OnWheelChangedListener;
import com.obbero.concertperformer.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 2滚轮弹出层
 */
public class TwoWheelViewPopupWindow extends PopupWindow implements
		OnWheelChangedListener {
	private Context context;
	private WheelView wheelLeft, wheelRight;
	private View mainView;
	private int visibleItems;
	private ArrayList<String> leftWheelDatas;
	private ArrayList<String> rightWheelDatas;
	/**
	 * Linked-mode lookup keyed by left wheel text, so left items with the same text share one
	 * right list.
	 */
	private Map<String, ArrayList<String>> rightWheelDatasMap = new HashMap<String, ArrayList<String>>();
	private String currentLeftWheelName;
	private String currentRightWheelName;
	/**
	 * Set by whichever setData ran last; it picks between rightWheelDatas and rightWheelDatasMap.
	 */
	private boolean isLinkage;

	public TwoWheelViewPopupWindow(Context context) {
		super(context);

		init(context);
	}

	public TwoWheelViewPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public TwoWheelViewPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public TwoWheelViewPopupWindow(Context context,
			ArrayList<String> leftData, ArrayList<String> rightData) {
		this(context);
		setData(leftData, rightData);
	}

	public TwoWheelViewPopupWindow(Context context,
			ArrayList<String> leftData, HashMap<String, ArrayList<String>> rightDataMap) {
		this(context);
		setData(leftData, rightDataMap);
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.dialog_two_wheel_popup, null);
		wheelLeft = (WheelView) mainView.findViewById(R.id.left_wheel);
		wheelRight = (WheelView) mainView.findViewById(R.id.right_wheel);

		// 设置弹出层的View
		this.setContentView(mainView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点击弹出层以外的区域时关闭
		mainView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A release above pop_layout's top edge, in the dimmed part of the full-width
				// content, dismisses; all touches on mainView are consumed.
				int top = mainView.findViewById(R.id.pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * The caller's listener goes only on the confirm button; cancel always dismisses.
	 */
	public void setOnClickListener(OnClickListener itemsOnClick) {
		mainView.findViewById(R.id.btn_comeplet).setOnClickListener(itemsOnClick);
		mainView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Plain mode: both lists must be non-null, and the right list needs at least one item because
	 * the first updateWheel may read index 0.
	 */
	public void setData(ArrayList<String> leftData,
			ArrayList<String> rightData) {

		leftWheelDatas = leftData;
		rightWheelDatas = rightData;
		isLinkage = false;

		wheelLeft.setViewAdapter(new ArrayWheelAdapter<String>(context,
				leftWheelDatas.toArray(new String[] {})));
		wheelRight.setViewAdapter(new ArrayWheelAdapter<String>(context,
				rightWheelDatas.toArray(new String[] {})));

		wheelLeft.addChangingListener(this);
		wheelRight.addChangingListener(this);

		wheelLeft.setVisibleItems(visibleItems);
		wheelRight.setVisibleItems(visibleItems);

		updateWheel(wheelLeft);
	}
	
	/**
	 * leftData must be non-empty and the map must hold a list for its first item, since the first
	 * right adapter is built from that lookup with no null check.
	 */
	public void setData(ArrayList<String> leftData, HashMap<String, ArrayList<String>> rightDataMap) {
		leftWheelDatas = leftData;
		rightWheelDatasMap = rightDataMap;
		isLinkage = true;
		wheelLeft.setViewAdapter(new ArrayWheelAdapter<String>(context, leftWheelDatas.toArray(new String[] {})));
		wheelRight.setViewAdapter(new ArrayWheelAdapter<String>(context,
				rightWheelDatasMap.get(leftWheelDatas.get(0)).toArray(
						new String[] {})));

		wheelLeft.addChangingListener(this);
		wheelRight.addChangingListener(this);

		wheelLeft.setVisibleItems(visibleItems);
		wheelRight.setVisibleItems(visibleItems);

		// Sets the left name and rebuilds the right wheel for the left wheel's current item.
		updateWheel(wheelLeft);
	}

	// Wheel显示item的个数
	public void setVisibleItems(int item) {
		visibleItems = item;
	}

	private void updateWheel(WheelView wheel) {
		if (wheel == wheelLeft) {
			int position = wheelLeft.getCurrentItem();
			// In linked mode the right list is looked up by this text, not by position.
			currentLeftWheelName = leftWheelDatas.get(position);

			// 如果是省切换城市
			if (isLinkage) {
				ArrayList<String> cities = rightWheelDatasMap
						.get(currentLeftWheelName);
				// A left item with no entry in the map shows an empty right wheel and leaves the
				// right name null.
				if (cities == null) {
					cities = new ArrayList<String>();
				}
				wheelRight.setViewAdapter(new ArrayWheelAdapter<String>(
						context, cities.toArray(new String[] {})));
				wheelRight.setCurrentItem(0);
				currentRightWheelName = cities.isEmpty() ? null : cities.get(0);

			} else {
				// Plain mode seeds the right name from index 0 only while it is still empty, so a
				// left scroll keeps the existing right name.
				if (TextUtils.isEmpty(currentRightWheelName)) {
					currentRightWheelName = rightWheelDatas.get(0);
				}
			}

		} else if (wheel == wheelRight) {
			int position = wheelRight.getCurrentItem();
			// 如果是联动
			if (isLinkage) {
				// Looks up the list for the stored left name and indexes it directly, so that list
				// must exist and cover position.
				currentRightWheelName = rightWheelDatasMap.get(
						currentLeftWheelName).get(position);
			} else {
				currentRightWheelName = rightWheelDatas.get(position);
			}
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Positions are read from the wheels inside updateWheel, so the old and new values go
		// unused.
		updateWheel(wheel);
	}

	// 让弹出框显示在指定的位置
	public void show(View v) {
		// Pinned to the bottom edge and centred horizontally; v only supplies the window to attach
		// to.
		showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public String[] getValue() {
		return new String[] { currentLeftWheelName, currentRightWheelName };
	}

	public String getLeftValue() {
		return currentLeftWheelName;
	}

	public String getRightValue() {
		return currentRightWheelName;
	}

	public int[] getPosition() {
		// Left then right index, read live from the wheels.
		return new int[] { wheelLeft.getCurrentItem(),
				wheelRight.getCurrentItem() };
	}

	public int getLeftPosition() {
		return wheelLeft.getCurrentItem();
	}

	public int getRightPosition() {
		return wheelRight.getCurrentItem();
	}
}
