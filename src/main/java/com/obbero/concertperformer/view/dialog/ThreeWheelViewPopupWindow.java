/*
 * Shows a bottom-anchored popup with three scrolling wheels and records the text currently
 * selected on each. Data comes in one of two modes: three independent string lists, or a linked
 * tree of maps where each left entry's "data" list feeds the middle wheel and each middle entry's
 * "data" list feeds the right wheel. Every wheel reports scrolls to onChanged, which calls
 * updateWheel to refresh the current names and, in linked mode, to rebuild the wheels to the right
 * of the one that moved. setVisibleItems must be called before setData, since only setData copies
 * the count onto the wheels.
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
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.view.wheelview.ArrayWheelAdapter;
import com.obbero.concertperformer.view.wheelview.OnWheelChangedListener;
import com.obbero.concertperformer.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 3滚轮弹出层
 */
public class ThreeWheelViewPopupWindow extends PopupWindow implements
		OnWheelChangedListener {
	/**
	 * Kept so that setData and updateWheel can build new adapters after construction.
	 */
	private Context context;
	private WheelView wheelLeft, wheelRight, wheelMiddle;
	private View mainView;
	/**
	 * Stays 0 until setVisibleItems runs, and reaches the wheels only at the next setData.
	 */
	private int visibleItems;
	/**
	 * Plain-mode lists, read by wheel index in updateWheel; linked mode does not read them.
	 */
	private ArrayList<String> leftWheelDatas;
	private ArrayList<String> rightWheelDatas;
	private ArrayList<String> middleWheelDatas;
	/**
	 * Linked-mode tree: each left map holds a "name" String and a "data" list of middle maps, and
	 * each middle map holds a "name" String and a "data" list of plain strings.
	 */
	private ArrayList<HashMap<String, Object>> linkageWheelDatasMap = new ArrayList<HashMap<String, Object>>();
	/**
	 * Selected texts, written only by updateWheel and null until the first setData.
	 */
	private String currentLeftWheelName;
	private String currentRightWheelName;
	private String currentMiddleWheelName;
	/**
	 * Set by whichever setData ran last; it decides which data fields updateWheel reads.
	 */
	private boolean isLinkage;

	public ThreeWheelViewPopupWindow(Context context) {
		super(context);
		init(context);
	}

	public ThreeWheelViewPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ThreeWheelViewPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ThreeWheelViewPopupWindow(Context context,
			ArrayList<String> leftData, ArrayList<String> middleData,
			ArrayList<String> rightData) {
		this(context);
		setData(leftData, middleData, rightData);
	}

	public ThreeWheelViewPopupWindow(Context context,
			ArrayList<HashMap<String, Object>> linkageWheelDatasMap) {
		this(context);
		setData(linkageWheelDatasMap);
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.dialog_three_wheel_popup, null);
		wheelLeft = (WheelView) mainView.findViewById(R.id.left_wheel);
		wheelMiddle = (WheelView) mainView.findViewById(R.id.middle_wheel);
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

				// The content view spans the popup, so a release above pop_layout's top edge lands
				// on the dimmed area and dismisses; returning true consumes every touch on
				// mainView.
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
	 * Only the confirm button gets the caller's listener, while cancel always just dismisses;
	 * until this is called neither button has a listener set here.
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
	 * Plain mode: all three lists must be non-null, and updateWheel later reads them by index, so
	 * each needs at least one item.
	 */
	public void setData(ArrayList<String> leftData,
			ArrayList<String> middleData, ArrayList<String> rightData) {

		leftWheelDatas = leftData;
		rightWheelDatas = rightData;
		middleWheelDatas = middleData;
		isLinkage = false;

		wheelLeft.setViewAdapter(new ArrayWheelAdapter<String>(context,
				leftWheelDatas.toArray(new String[] {})));
		wheelMiddle.setViewAdapter(new ArrayWheelAdapter<String>(context,
				middleWheelDatas.toArray(new String[] {})));
		wheelRight.setViewAdapter(new ArrayWheelAdapter<String>(context,
				rightWheelDatas.toArray(new String[] {})));

		// Registers this popup so that each scroll of any wheel reaches onChanged.
		wheelLeft.addChangingListener(this);
		wheelMiddle.addChangingListener(this);
		wheelRight.addChangingListener(this);

		wheelLeft.setVisibleItems(visibleItems);
		wheelMiddle.setVisibleItems(visibleItems);
		wheelRight.setVisibleItems(visibleItems);

		// Seeds the names: the left name from the left wheel's current item and, while the right
		// name is still empty, the middle and right names from index 0.
		updateWheel(wheelLeft);
	}

	/**
	 * Every left entry needs a non-null "data" list. The middle and right wheels are first built
	 * from left index 0 and middle index 0; an empty list there shows the "无" placeholder.
	 */
	public void setData(ArrayList<HashMap<String, Object>> linkageWheelDatasMap) {
		this.linkageWheelDatasMap = linkageWheelDatasMap;
		isLinkage = true;
		wheelLeft.setViewAdapter(new ArrayWheelAdapter<String>(context,
				convertLeftData(linkageWheelDatasMap)));
		wheelMiddle.setViewAdapter(new ArrayWheelAdapter<String>(context,
				convertMiddleData(linkageWheelDatasMap, 0)));
		wheelRight.setViewAdapter(new ArrayWheelAdapter<String>(context,
				convertRightData(linkageWheelDatasMap, 0, 0)));

		wheelLeft.addChangingListener(this);
		wheelMiddle.addChangingListener(this);
		wheelRight.addChangingListener(this);

		wheelLeft.setVisibleItems(visibleItems);
		wheelMiddle.setVisibleItems(visibleItems);
		wheelRight.setVisibleItems(visibleItems);

		// Runs the left-wheel branch, which rebuilds the middle and right adapters with the "无"
		// placeholder where a list is empty and sets all three names.
		updateWheel(wheelLeft);
	}

	/**
	 * Collects each left entry's "name" in list order; it is rebuilt on every call, and an entry
	 * with no "name" gives a null element.
	 */
	private String[] convertLeftData(
			ArrayList<HashMap<String, Object>> data) {
		ArrayList<String> list = new ArrayList<String>();
		String name;
		for (int i = 0; i < data.size(); i++) {
			name = (String) data.get(i).get("name");
			list.add(name);
		}
		return list.toArray(new String[] {});
	}

	@SuppressWarnings("unchecked")
	private String[] convertMiddleData(
			ArrayList<HashMap<String, Object>> data, int leftPosition) {
		ArrayList<String> list = new ArrayList<String>();
		String name;
		ArrayList<HashMap<String, Object>> midList = (ArrayList<HashMap<String, Object>>) data
				.get(leftPosition).get("data");
		for (int j = 0; j < midList.size(); j++) {
			name = (String) midList.get(j).get("name");
			list.add(name);
		}
		return list.toArray(new String[] {});
	}

	@SuppressWarnings("unchecked")
	private String[] convertRightData(
			ArrayList<HashMap<String, Object>> data, int leftPosition, int middlePosition) {
		ArrayList<HashMap<String, Object>> midList = (ArrayList<HashMap<String, Object>>) data
				.get(leftPosition).get("data");
		// An empty middle list has no right list: the callers show their placeholder instead.
		if (midList.isEmpty()) {
			return new String[] {};
		}
		// The middle entry's "data" holds plain strings, not maps, and middlePosition must be
		// inside midList.
		ArrayList<String> names = (ArrayList<String>) midList.get(middlePosition).get("data");
		return names.toArray(new String[] {});
	}

	// Wheel显示item的个数
	public void setVisibleItems(int item) {
		visibleItems = item;
	}

	@SuppressWarnings("unchecked")
	private void updateWheel(WheelView wheel) {
		// Left wheel moved: in linked mode the middle and right wheels are rebuilt and reset to
		// their first items.
		if (wheel == wheelLeft) {
			int position = wheelLeft.getCurrentItem();
			// Linked mode rebuilds the full left name array on each change just to pick the name
			// at position.
			currentLeftWheelName = isLinkage ? convertLeftData(linkageWheelDatasMap)[position]
					: leftWheelDatas.get(position);

			// 如果是省切换城市
			if (isLinkage) {
				String[] cities = convertMiddleData(linkageWheelDatasMap,
						position);
				LogUtil.e("当前省:" + currentLeftWheelName);
				LogUtil.e("当前市:" + Arrays.toString(cities));
				// An empty middle list becomes the single item "无", so the middle name reads "无".
				if (cities == null || cities.length == 0) {
					cities = new String[] { "无" };
				}
				wheelMiddle.setViewAdapter(new ArrayWheelAdapter<String>(
						context, cities));
				wheelMiddle.setCurrentItem(0);
				currentMiddleWheelName = cities[0];

				// The right list is always taken from middle index 0, matching the middle wheel
				// just being reset to 0.
				String[] districts = convertRightData(linkageWheelDatasMap,
						position, 0);
				if (districts == null || districts.length == 0) {
					districts = new String[] { "无" };
				}
				wheelRight.setViewAdapter(new ArrayWheelAdapter<String>(
						context, districts));
				wheelRight.setCurrentItem(0);
				currentRightWheelName = districts[0];

			} else {
				// Plain mode seeds the middle and right names only while the right name is empty,
				// which holds only before the first seeding.
				if (TextUtils.isEmpty(currentRightWheelName)) {
					currentLeftWheelName = leftWheelDatas
							.get(position);
					currentMiddleWheelName = middleWheelDatas.get(0);
					currentRightWheelName = rightWheelDatas.get(0);
				}
			}

		} else if (wheel == wheelMiddle) {
			// Middle wheel moved: in linked mode the right wheel is rebuilt for the new middle
			// item and reset to 0.
			int midPosition = wheelMiddle.getCurrentItem();
			int leftPosition = wheelLeft.getCurrentItem();
			if (isLinkage) {
				String[] middleData = convertMiddleData(linkageWheelDatasMap,
						leftPosition);
				// An empty middle list shows "无" at index 0, so the name falls back to "无" instead
				// of indexing an empty array.
				currentMiddleWheelName = middleData.length == 0 ? "无" : middleData[midPosition];
				String[] districts = convertRightData(linkageWheelDatasMap, leftPosition, midPosition);
				
				if (districts == null || districts.length == 0) {
					districts = new String[] { "无" };
				}
				wheelRight.setViewAdapter(new ArrayWheelAdapter<String>(
						context, districts));
				wheelRight.setCurrentItem(0);
				currentRightWheelName = districts[0];

			} else {
				// Plain mode reads all three names again from their lists using the wheels'
				// current positions.
				currentLeftWheelName = leftWheelDatas
						.get(leftPosition);
				currentMiddleWheelName = middleWheelDatas
						.get(midPosition);
				currentRightWheelName = rightWheelDatas.get(wheelRight.getCurrentItem());
			}
			
		} else if (wheel == wheelRight) {
			// Right wheel moved: only the right name changes in linked mode, taken from the list
			// for the current left and middle positions.
			int rightPosition = wheelRight.getCurrentItem();
			int midPosition = wheelMiddle.getCurrentItem();
			int leftPosition = wheelLeft.getCurrentItem();
			// 如果是联动
			if (isLinkage) {
				String[] districts = convertRightData(linkageWheelDatasMap,
						leftPosition, midPosition);
				if (districts == null || districts.length == 0) {
					districts = new String[] { "无" };
				}
				// With the "无" placeholder the only position is 0, so an empty list yields "无".
				currentRightWheelName = districts[rightPosition];
			} else {
				currentLeftWheelName = leftWheelDatas
						.get(leftPosition);
				currentMiddleWheelName = middleWheelDatas
						.get(midPosition);
				currentRightWheelName = rightWheelDatas
						.get(rightPosition);
			}
			
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateWheel(wheel);
	}

	// 让弹出框显示在指定的位置
	public void show(View v) {
		// Pinned to the bottom edge and centred horizontally; v only supplies the window to attach
		// to.
		showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public String[] getValue() {
		// Holds two elements, the left and right names; the middle name comes only from
		// getMiddleValue.
		return new String[] { currentLeftWheelName, currentRightWheelName };
	}

	public String getLeftValue() {
		return currentLeftWheelName;
	}

	public String getMiddleValue() {
		return currentMiddleWheelName;
	}

	public String getRightValue() {
		return currentRightWheelName;
	}

	/**
	 * Indexes in left, middle, right order; a wheel showing the "无" placeholder reports 0.
	 */
	public int[] getPosition() {
		return new int[] { wheelLeft.getCurrentItem(),
				wheelMiddle.getCurrentItem(), wheelRight.getCurrentItem() };
	}

	public int getLeftPosition() {
		return wheelLeft.getCurrentItem();
	}
	
	public int getMiddlePosition() {
		return wheelMiddle.getCurrentItem();
	}

	public int getRightPosition() {
		return wheelRight.getCurrentItem();
	}
}
