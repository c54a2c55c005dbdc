/*
 * Shows the user's VIP membership status, the list of VIP services and the plans that can be
 * bought, and takes payment for a chosen plan. On create it first draws the cached membership
 * fields from UserInfo, then sends HTTP requests whose replies arrive in onSuccessHttp and are
 * routed by request code to refreshUI, the services list or the plan list. The buy button opens a
 * dialog offering WeChat or Alipay. The checked plan row supplies the month count and price, and a
 * successful payment callback calls addVip, whose reply updates the status again. The fields type
 * and vipRank carry the purchase kind and plan rank between these steps.
 */
package com.obbero.concertperformer.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.alipay.AliPayTask;
import com.obbero.concertperformer.alipay.IAlipayResult;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.dao.CPApplication;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.ListViewForScrollView;
import com.obbero.concertperformer.view.RoundImageView;
import com.obbero.concertperformer.view.dialog.ChoiseDialog;
import com.obbero.concertperformer.wxapi.IWXPayCallback;
import com.obbero.concertperformer.wxapi.WXPayTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会员中心
 */
public class VipCenterActivity extends BaseActivity {
	private Button btn_buy_vip;
    private TextView tv_vip_rank;
    private TextView tv_vip_des;
    private TextView tv_date_line;
    private ListView lvServer;
    private ListView lvMoney;
    private ArrayAdapter<String> serveAdapter;
    /**
     * Plan rows, each a map with "month", "money" and "vip" keys. The same list object is shared
     * with VipMoneyAdapter, so it is only refilled in place, never replaced.
     */
    private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    private VipMoneyAdapter adapter;

	/**
	 * Marks the tapped plan row as the single checked item, which the payment step reads back
	 * later.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			lvMoney.setItemChecked(position, true);
		}
	};

    /**
     * Alipay results: only success records the purchase through addVip. The waiting case shows the
     * same cancel message as WeChat's cancel callback.
     */
    private IAlipayResult aliResultListener = new IAlipayResult() {
        @Override
        public void onAlipaySuccess() {
            ToastUtil.makeShortText(ctx, "购买会员成功");
            LogUtil.e("支付宝购买会员成功");

            // type is "1" or "2" as last set by refreshUI, and vipRank was set from the chosen
            // plan before payment started.
            addVip(type);
        }

        @Override
        public void onAlipayFailed() {
            ToastUtil.makeShortText(ctx, "购买会员失败");
            LogUtil.e("支付宝购买会员失败");
        }

        @Override
        public void onAlipayWaiting() {
            ToastUtil.makeShortText(ctx, "购买会员取消");
            LogUtil.e("支付宝购买会员取消");
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_vip_center);
		initView();
		initData();
	}

    private void initView(){
        initTitle(true, true, false, false, false, R.drawable.icon_back, "会员中心", -1, "", "");
        registBack();

        RoundImageView ivHead = (RoundImageView) findViewById(R.id.iv_head);
        TextView tvName = (TextView) findViewById(R.id.tv_name);

        BitmapUtil.displayHeader(this, ivHead, UserInfo.instance(this).getLogo());
        tvName.setText(UserInfo.instance(this).getNickname());
        btn_buy_vip = (Button) findViewById(R.id.btn_buy_vip);
        tv_vip_rank = (TextView) findViewById(R.id.tv_vip_rank);
        tv_date_line = (TextView) findViewById(R.id.tv_date_line);
        tv_vip_des = (TextView) findViewById(R.id.tv_vip_des);

        lvServer = (ListViewForScrollView) findViewById(R.id.lv_vip_server);
        // Disabled so the services list only displays text and ignores taps.
        lvServer.setEnabled(false);

        lvMoney = (ListViewForScrollView) findViewById(R.id.lv_vip_money);
		// The header uses the plan-row layout and is added as non-selectable, so it shifts every
		// data row down by one: adapter index 0 sits at list position 1.
		lvMoney.addHeaderView(LayoutInflater.from(this).inflate(R.layout.item_vip_money_item, null), null, false);
        adapter = new VipMoneyAdapter(this, list);
		lvMoney.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvMoney.setAdapter(adapter);
		lvMoney.setOnItemClickListener(onItemClickListener);
		// Preselects position 1, the first plan below the header, so a checked row exists before
		// any tap.
		lvMoney.setItemChecked(1, true);
    }

    /**
     * Cached values are shown at once. The three server replies later refresh or fill the views
     * through onSuccessHttp, in whatever order they arrive.
     */
    private void initData(){
		Bundle bundle = new Bundle();
		bundle.putString("isvip", UserInfo.instance(this).getIsvip());
		bundle.putString("vipday", UserInfo.instance(this).getVipday());
		bundle.putString("vipclass", UserInfo.instance(this).getVipclass());
		refreshUI(bundle);

        // The request codes 1064, 1043 and 1044 here, and 1062 in addVip, select the branch taken
        // in onSuccessHttp.
        HttpMethod.centerVipCenter(UserInfo.instance(this).getId(), UserInfo.instance(this).getToken(), this, 1064);

        HttpMethod.centerVipServe(this, 1043);
        HttpMethod.centerVipMoney(this, 1044);
    }

	/**
	 * Maps a plan's month count to the rank string sent by addVip; for example, "6" gives "3" and
	 * "24" gives "5". Any other value leaves vipRank as it was.
	 */
	private void getVipRank(String m) {
		if (m.equals("1")) {
			vipRank = "1";
		} else if (m.equals("3")) {
			vipRank = "2";
		} else if (m.equals("6")) {
			vipRank = "3";
		} else if (m.equals("12")) {
			vipRank = "4";
		} else if (m.equals("24")) {
			vipRank = "5";
		} else if (m.equals("36")) {
			vipRank = "6";
		}
	}

	private void addVip(String type) {
		HttpMethod.centerAddVip(UserInfo.instance(ctx).getId(), UserInfo.instance(ctx).getToken(), type, vipRank, this, 1062);
	}

	/**
	 * "1" when the user is not yet a VIP and "2" when already one, as set by refreshUI. It is
	 * passed unchanged to addVip.
	 */
	protected String type = "1";

	/**
	 * Takes a View argument so it can serve as a click handler. It only opens the payment choice
	 * dialog, where index 0 is WeChat and 1 is Alipay.
	 */
	public void payListener(View v) {
		ChoiseDialog payTypeDialog = new ChoiseDialog(this);
		payTypeDialog.setData(new String[]{"微信支付","支付宝支付"});
		payTypeDialog.setOnItemChoiseListener(onItemChoiseListener);
		payTypeDialog.show();
	}

	ChoiseDialog.OnItemChoiseListener onItemChoiseListener = new ChoiseDialog.OnItemChoiseListener() {
		@Override
		public void onItemChoise(int p) {
			// Converts the list position back to an adapter index by subtracting the header row;
			// with position 1 checked, item 0 of list is used.
			int position = lvMoney.getCheckedItemPosition();
			if(position>0){
				position--;
			}
			HashMap<String, String> item = list.get(position);
			String month = item.get("month");
			String money = item.get("money");
			// getVipRank must run before either payment starts, because addVip reads vipRank only
			// after the success callback.
			getVipRank(month);
			if(p == 0){
				// WeChat gets a description and the price in fen from yuanToFen; for example, "30"
				// becomes "3000".
				String[] params = {"演奏家会员服务"+month+"个月",String.valueOf(yuanToFen(money))};
				String tag = VipCenterActivity.class.getSimpleName();
				// The callback is stored in the application-wide map under this class's simple
				// name, and the same name is given to WXPayTask as its tag, linking the payment to
				// wxPayCallback.
				CPApplication.payCallback.put(tag, wxPayCallback);
				WXPayTask task = new WXPayTask(ctx, tag);
				task.execute(params);
			}else if(p == 1){
				// Alipay gets a subject, a body naming the months and price, and the price in yuan
				// unchanged.
				String[] params = {"演奏家会员服务","会员服务"+month+"个月"+money+"元",money};
				AliPayTask task = new AliPayTask(ctx, aliResultListener);
				task.execute(params);
			}
		}
	};

    /**
     * Same handling as the Alipay listener: only success records the purchase, while failure and
     * cancel just show a message.
     */
    private IWXPayCallback wxPayCallback = new IWXPayCallback() {
        @Override
        public void onPaySuccess(Object... data) {
            ToastUtil.makeShortText(ctx, "购买会员成功");
            LogUtil.e("微信购买会员成功");
            addVip(type);
        }

        @Override
        public void onPayFailed(Object... data) {
            ToastUtil.makeShortText(ctx, "购买会员失败");
            LogUtil.e("微信购买会员失败");
        }

        @Override
        public void onPayCanceled(Object... data) {
            ToastUtil.makeShortText(ctx, "购买会员取消");
            LogUtil.e("微信购买会员取消");
        }
    };

	/**
	 * Converts a yuan string to whole fen; null or unparsable text returns 0.
	 */
	protected int yuanToFen(String str){
		if(str != null){
			try{
				Double d = Double.valueOf(str);
				// Rounding rather than truncating matters because the double product can fall just
				// below the whole number: 19.99 * 100 is 1998.99..., which rounds to 1999.
				return (int) Math.round(d * 100);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Rank of the plan being bought, set by getVipRank when a payment method is picked, and null
	 * until then.
	 */
	private String vipRank;

    /**
     * Each branch parses the reply with its own ParserFactory method and acts only when state is
     * 1. Any other state shows the server's message, and a null bundle is ignored.
     */
    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);

        if(resultCode == 1064){
            Bundle bundle = ParserFactory.parseCenterVipCenter(responseInfo);
            int state;
            if(bundle != null){
                state = bundle.getInt("state");
                if(state == 1){
                    refreshUI(bundle);
                }else{
                    ToastUtil.makeShortText(ctx, bundle.getString("message"));
                }
            }
        }else if(resultCode == 1043){
            Bundle bundle = ParserFactory.parseCenterVipServe(responseInfo);
            int state;

            if(bundle != null){
                state = bundle.getInt("state");
                if(state == 1){
                    ArrayList<String> list = (ArrayList<String>) bundle.getSerializable("list");
                    if(list == null || list.size() <= 0)
                        return;

                    String[] str = new String[list.size()];
                    String item;
                    for(int i = 0; i < list.size(); i++){
                        item = list.get(i);
                        // Numbers each service from 1; for example, the first entry becomes "1、"
                        // followed by its text.
                        str[i] = (i + 1) + "、" + item;
                    }

                    serveAdapter = new ArrayAdapter<String>(this, R.layout.list_simple_item, android.R.id.list, str);

                    lvServer.setAdapter(serveAdapter);
                }else{
                    ToastUtil.makeShortText(ctx, bundle.getString("message"));
                }
            }
        }else if(resultCode == 1044){
            Bundle bundle = ParserFactory.parseCenterVipMoney(responseInfo);
            int state;

            if(bundle != null){
                state = bundle.getInt("state");
                if(state == 1){
                    @SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
                    if(list == null)
                        return;

                    // Refilled in place so the adapter, which holds this same list object, shows
                    // the new rows on notifyDataSetChanged.
                    this.list.clear();
                    this.list.addAll(list);
                    adapter.notifyDataSetChanged();
                }else{
                    ToastUtil.makeShortText(ctx, bundle.getString("message"));
                }
            }
        }else if(resultCode == 1062){
            Bundle bundle = ParserFactory.parseCenterAddVip(responseInfo);
            int state;

            if(bundle != null){
                state = bundle.getInt("state");
                if(state == 1){
                    // The add-VIP reply carries the same isvip, vipday and vipclass fields, so
                    // refreshUI shows and saves the new status.
                    refreshUI(bundle);
                }else{
                    ToastUtil.makeShortText(ctx, bundle.getString("message"));
                }
            }
        }
    }

    /**
     * Writes the three membership fields back into UserInfo and saves them before updating the
     * views, so the cached values read in initData match the last server reply.
     */
    private void refreshUI(Bundle bundle){
        String isvip = bundle.getString("isvip");     // 是否是vip
        String vipday = bundle.getString("vipday");      // vip剩余天数
        String vipclass = bundle.getString("vipclass");   // vip等级

		// 更新用户信息
		UserInfo.instance(this).setIsvip(isvip);
		UserInfo.instance(this).setVipday(vipday);
		UserInfo.instance(this).setVipclass(vipclass);
		UserInfo.save(this);

        // Existing members see their rank, days left and a renew label, with type "2". Others get
        // hidden rank and expiry views, an open label and type "1".
        if(isvip.equals("1")){
            type = "2";
            btn_buy_vip.setText("续费会员");
            tv_vip_rank.setVisibility(View.VISIBLE);
            tv_date_line.setVisibility(View.VISIBLE);
            tv_vip_rank.setText("VIP" + vipclass);
            tv_date_line.setText(vipday + "天后到期");
            tv_vip_des.setText("您已是VIP会员,更多特权专享请点击续费会员");
        }else{
            tv_vip_rank.setVisibility(View.GONE);
            tv_date_line.setVisibility(View.GONE);
            tv_vip_des.setText("成为会员，立即享受VIP特殊服务");
            type = "1";
            btn_buy_vip.setText("开通会员");
        }
    }

    /**
     * Adapter for the plan rows. It reads the activity's list directly, so its positions are
     * adapter indexes, one less than the list view positions because of the header.
     */
    class VipMoneyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<HashMap<String, String>> list;

        private VipMoneyAdapter(Context ctx, ArrayList<HashMap<String, String>> list){
            this.inflater = LayoutInflater.from(ctx);
            this.list = list;
        }

        @Override
        public int getCount(){
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position){
            return list.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // A recycled view is reused as is. Its text views are looked up again each time and
            // all three texts are overwritten, so no text from an earlier plan remains.
            View view = convertView;
            TextView tvVip;
            TextView tvMonth;
            TextView tvMoney;
            HashMap<String, String> item;
            String month;
            String money;
            String vip;

            if(view == null){
                view = inflater.inflate(R.layout.item_vip_money_item, null);
            }

            tvVip = (TextView) view.findViewById(R.id.tv_vip);
            tvMonth = (TextView) view.findViewById(R.id.tv_key);
            tvMoney = (TextView) view.findViewById(R.id.tv_value);

            // Each row shows "VIP" plus the vip value, the price with a yuan suffix and the month
            // count with a months suffix.
            item = (HashMap<String, String>) getItem(position);
            month = item.get("month");
            money = item.get("money");
            vip = item.get("vip");

            tvVip.setText("VIP" + vip);
            tvMoney.setText(money + "元");
            tvMonth.setText(month + "个月");

            return view;
        }
    }
}
