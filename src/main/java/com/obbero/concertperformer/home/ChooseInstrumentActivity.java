/*
 * Lets the user pick up to MAX_SELECTED instruments, grouped by category, from a list loaded over
 * HTTP. The picks are then either returned to the caller or used to open a concert search.
 * initData starts the request, and onSuccessHttp refills arrayList, which the adapter reads by
 * reference. Checkbox clicks reach OnItemCheckedListener, which updates selectors through
 * addInstrument and removeInstrument; the adapter holds that same selectors list, so redrawn rows
 * show the current picks. The "action" extra picks the mode: "search" shows the search box and
 * sends picks or typed text to SearchConcertActivity, while any other value makes the right button
 * finish with RESULT_OK and a "list" extra.
 */
package com.obbero.concertperformer.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.concert.SearchConcertActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;

/**
 * 选择乐器页面
 * 
 */
public class ChooseInstrumentActivity extends BaseActivity implements View.OnClickListener {
	private ListView listview;
	private ArrayList<InstrumentCategoryBean> arrayList;
	private ChooseInstrumentAdapter adapter;

	/**
	 * Picked instruments grouped by category, each entry an InstrumentCategoryBean holding only
	 * the picked beans; the adapter gets this same list object, so it is only ever changed in
	 * place, never reassigned.
	 */
	private ArrayList<InstrumentCategoryBean> selectors = new ArrayList<InstrumentCategoryBean>();
	/**
	 * The bound is checked against getSelectedNum, which counts instruments across all categories,
	 * not categories.
	 */
	public int MAX_SELECTED = 5;
	private static final int REQUEST_CODE_SEARCH_TEACHER = 1;
	private String action;
	private EditText search_et;
	private TextView tv_title;
	private TextView right_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chooseinstrument);
		initView();
		initData();
	}

	private void initView() {
		// Read before any view setup because it decides whether the search UI is shown and which
		// branch onClick takes.
		action = getIntent().getStringExtra("action");
		findViewById(R.id.right_tv).setOnClickListener(this);
		findViewById(R.id.left_iv).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		right_tv = (TextView) findViewById(R.id.right_tv);
		search_et = (EditText) findViewById(R.id.search_et);

		listview = (ListView) findViewById(R.id.listview);

		// Only the exact value "search" switches modes; null or any other value keeps the title
		// and the return-a-result behaviour.
		if (!TextUtils.isEmpty(action) && action.equals("search")) {
			tv_title.setVisibility(View.GONE);
			right_tv.setVisibility(View.VISIBLE);
			search_et.setVisibility(View.VISIBLE);
		}
		search_et.setOnKeyListener(keyListener);

		View headview = LayoutInflater.from(this).inflate(R.layout.headview_chooseinstrument_head, null);
		Button btnAllInstrument = (Button) headview.findViewById(R.id.btn_chooseinstrument_choose_all);
		btnAllInstrument.setOnClickListener(this);
		listview.addHeaderView(headview);

		arrayList = new ArrayList<InstrumentCategoryBean>();

		// The adapter keeps this arrayList reference, so later loads refill it rather than replace
		// it.
		adapter = new ChooseInstrumentAdapter(this, arrayList, new OnItemCheckedListener());
		// Must come before the list draws, because getView iterates the selected list.
		adapter.setSelected(selectors);
		listview.setAdapter(adapter);
	}

	/**
	 * Builds 4 categories of 9 instruments each, with ids "0" to "3" and "0" to "8"; each
	 * instrument carries its category's id and name.
	 */
	private void addData(ArrayList<InstrumentCategoryBean> arrayList) {
		for (int i = 0; i < 4; i++) {
			InstrumentCategoryBean categoryBean = new InstrumentCategoryBean();
			categoryBean.setId(i + "");
			categoryBean.setName("乐器种类" + i);
			ArrayList<InstrumentCategoryBean.InstrumentBean> beans = new ArrayList<InstrumentCategoryBean.InstrumentBean>();
			for (int j = 0; j < 9; j++) {
				InstrumentCategoryBean.InstrumentBean b = categoryBean.new InstrumentBean();
				b.setCategory_id(categoryBean.getId());
				b.setCategory_name(categoryBean.getName());
				b.setId(j + "");
				b.setName("乐器" + j);
				beans.add(b);
			}
			categoryBean.setBeans(beans);
			arrayList.add(categoryBean);
		}
	}

	/**
	 * The response arrives in onSuccessHttp, matched by this same request code.
	 */
	private void initData() {
		// 请求接口
		HttpMethod.homePageMusInstrument(this, UrlConfig.HOMEPAGE_MUSINSTRUMENT_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:// 左上角 返回 按钮
			finish();
			break;
		case R.id.right_tv:
			if (!TextUtils.isEmpty(action) && action.equals("search")) {
				String searchKey = search_et.getText().toString();
				// In search mode, a search needs either at least one picked instrument or
				// non-empty typed text.
				if (selectors.size() == 0 && StringUtil.isEmpty(searchKey)) {
					ToastUtil.makeShortText(this, "还没有选择乐器");
					return;
				}
				// Picked instruments win over typed text: with both present, the search goes by id
				// and the text is ignored.
				if (selectors.size() != 0) {
					Intent intent = new Intent(ChooseInstrumentActivity.this, SearchConcertActivity.class);
					intent.putExtra("searchType", "id");
					intent.putExtra("searchKey", selectors);
					startActivity(intent);
				} else {
					Intent intent = new Intent(ChooseInstrumentActivity.this, SearchConcertActivity.class);
					intent.putExtra("searchType", "text");
					intent.putExtra("searchKey", searchKey);
					startActivity(intent);
				}
			} else {
				// In pick mode the result needs at least one instrument; otherwise a toast shows
				// and the screen stays open.
				if (selectors.size() == 0) {
					ToastUtil.makeShortText(this, "还没有选择");
					return;
				}
				Intent data = new Intent();
				// The whole selectors list goes back under "list" as a Serializable extra.
				data.putExtra("list", selectors);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		case R.id.btn_chooseinstrument_choose_all:
			// Choose-all clears the picks. In search mode it just closes without a search; in pick
			// mode it returns RESULT_OK with an empty "list".
			if (!TextUtils.isEmpty(action) && action.equals("search")) {
				selectors.clear();
				finish();
			} else {
				selectors.clear();
				adapter.notifyDataSetChanged();
				Intent data = new Intent();
				data.putExtra("list", selectors);
				setResult(RESULT_OK, data);
				finish();
				LogUtil.e("已选择:" + new Gson().toJson(selectors));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The adapter sets this on every instrument checkbox, whose tag carries the InstrumentBean it
	 * stands for.
	 */
	class OnItemCheckedListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag instanceof InstrumentCategoryBean.InstrumentBean) {
				InstrumentCategoryBean.InstrumentBean bean = (InstrumentCategoryBean.InstrumentBean) tag;
				// By the time the click listener runs, isChecked already holds the new state.
				boolean checked = ((CheckBox) v).isChecked();
				if (checked) {
					// With 5 already picked, for example 2 in one category and 3 in another, a
					// sixth check is refused and the box is unchecked again.
					if (getSelectedNum() >= MAX_SELECTED) {
						ToastUtil.makeShortText(ctx, "最多只能选择" + MAX_SELECTED + "个");
						((CheckBox) v).setChecked(false);
						return;
					}
					addInstrument(bean);
				} else {
					removeInstrument(bean);
				}
				LogUtil.e("已选择:" + new Gson().toJson(selectors));
			}
		}
	}

	/**
	 * 判断并添加
	 */
	private boolean addInstrument(InstrumentCategoryBean.InstrumentBean bean) {
		// A category is matched by name; a bean already in the matched category leaves succ false,
		// otherwise the result is true.
		boolean succ = false, isCategoryExist = false;
		for (InstrumentCategoryBean categoryBean : selectors) {
			if (categoryBean.getName().equals(bean.getCategory_name())) {
				isCategoryExist = isCategoryExist | true;
				if (categoryBean.getBeans() == null) {
					categoryBean.setBeans(new ArrayList<InstrumentCategoryBean.InstrumentBean>());
				}
				if (!categoryBean.getBeans().contains(bean)) {
					succ = succ | categoryBean.getBeans().add(bean);
				}
				break;
			}
		}
		// When no entry exists for this category, a new one is made holding only this bean, with
		// the bean's category id and name copied in.
		if (!isCategoryExist) {
			InstrumentCategoryBean categoryBean = new InstrumentCategoryBean();
			categoryBean.setId(bean.getCategory_id());
			categoryBean.setName(bean.getCategory_name());
			categoryBean.setBeans(new ArrayList<InstrumentCategoryBean.InstrumentBean>());
			succ = succ | categoryBean.getBeans().add(bean);
			succ = succ | selectors.add(categoryBean);
		}
		return succ;
	}

	/**
	 * 累计选择乐器数目
	 */
	public int getSelectedNum() {
		// Sums the bean counts across selected categories, skipping any with a null bean list.
		int num = 0;
		for (int i = 0; i < selectors.size(); i++) {
			ArrayList<InstrumentCategoryBean.InstrumentBean> beans = selectors.get(i).getBeans();
			if (beans != null) {
				num = num + beans.size();
			}
		}
		return num;
	}

	/**
	 * 判断并移除
	 */
	public boolean removeInstrument(InstrumentCategoryBean.InstrumentBean bean) {
		// Returns true only when the bean was found in the category with the same name and
		// removed.
		boolean succ = false;
		for (InstrumentCategoryBean categoryBean : selectors) {
			if (categoryBean.getName().equals(bean.getCategory_name())) {
				if (categoryBean.getBeans() != null && categoryBean.getBeans().size() > 0
						&& categoryBean.getBeans().contains(bean)) {
					succ = succ | categoryBean.getBeans().remove(bean);
					// A category left empty is dropped, so selectors only holds categories with at
					// least one pick; the break right after stops the for-each from going on over
					// the changed list.
					if (categoryBean.getBeans().size() == 0) {
						selectors.remove(categoryBean);
					}
				}
				break;
			}
		}
		return succ;
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Only the instrument-list response is handled here; other codes get only the base class
		// handling.
		if (resultCode == UrlConfig.HOMEPAGE_MUSINSTRUMENT_CODE) {
			Bundle bundle = ParserFactory.parseHomePageMusInstrument(responseInfo);
			if (bundle != null) {
				// State 1 is taken as success; any other state only logs the message.
				if (bundle.getInt("state") == 1) {
					// 添加乐器数据
					ArrayList<InstrumentCategoryBean> list = (ArrayList<InstrumentCategoryBean>) bundle
							.getSerializable("list");
					if (list != null) {
						// Filled in place because the adapter holds this list object.
						arrayList.clear();
						arrayList.addAll(list);
						adapter.notifyDataSetChanged();
					}
				} else {
					String message = bundle.getString("message");
					LogUtil.e(message);
				}
			}
		}
	}

	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-up of Enter triggers, so one press starts one search; unlike the right
			// button, empty text is not checked here.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				String searchKey = search_et.getText().toString();
				Intent intent = new Intent(ChooseInstrumentActivity.this, SearchConcertActivity.class);
				intent.putExtra("searchType", "text");
				intent.putExtra("searchKey", searchKey);
				startActivity(intent);
			}
			// Returning false lets the EditText handle the key as usual.
			return false;
		}
	};
}
