/*
 * Shows the user's balance, total income and withdrawn totals above a pull-to-refresh list that
 * switches between income records (SelectRewardRecord) and withdrawal records (WithDrawRecord).
 * Every request builds a parameter map, turns it into JSON, prefixes it with its own length and
 * "&", encrypts that with AESOperator and posts it as "args". All responses go to the one
 * callback, selectRewardRecord, which fills the three header texts and replaces the shared list.
 * The isIncome field picks which server function a tab click, a refresh or a load-more calls, and
 * maximumRows grows by 10 on each pull-up.
 */
package com.ixvafen.renmaibao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.ixvafen.renmaibao.adapters.RevenueAndExpenditureDetailsAdapter;
import com.ixvafen.renmaibao.base.AESOperator;
import com.ixvafen.renmaibao.entity.MoneyDetailModel;
import com.ixvafen.renmaibao.utils.JsonUtils;
import com.ixvafen.renmaibao.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//收支明细
public class RevenueAndExpenditureDetailsActivity extends BaseActivity {

	/**
	 * Used as the context for the adapter, toasts and the withdraw Intent.
	 */
	private Context mContext = this;
	
	/**
	 * Filled by the callback from the response fields UserAmount, TotalAmount and TotalWithdraw.
	 */
	private TextView txt_balance,txt_totalincome,txt_yitixian;
	//马上提现
	private LinearLayout txt_mashangtixian;
	//收入记录
	private TextView txt_shourujilu;
	//支出记录
	private TextView txt_zhichujilu;
	//下边显示总布局
	private LinearLayout ll_jilu;
	//存储条目
	private ArrayList<MoneyDetailModel> list;
	//listview 和 adapter
	private PullToRefreshListView listview;
	/**
	 * Wraps the same list instance that the callback and the refresh runnable change, so each
	 * change to list must be followed by notifyDataSetChanged.
	 */
	private RevenueAndExpenditureDetailsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls in the init methods below.
		setContentView(R.layout.activity_revenue_and_expenditure_details);
		//初始化数据
		initTitleData();
		// Must run before initListView, which starts a request whose callback writes into the text
		// views found here.
		initData();
		initListView();
	}

	private void initListView() {
		listview = (PullToRefreshListView) findViewById(R.id.activity_revenue_and_expenditure_details_listview);
		// Created here rather than at declaration, so onClick, the callback and the runnable all
		// depend on initListView having run.
		list = new ArrayList<MoneyDetailModel>();
		
		adapter = new RevenueAndExpenditureDetailsAdapter(mContext, list);
		listview.setAdapter(adapter);
		//设置刷新样式和更新时间
		initPTR2();
		// Only the pull-down header labels are set; the pull-up footer keeps the library's own
		// labels.
		setPullDownLayout();
		//去请求数据（默认为收入记录）
		Map<String, String> map = new HashMap<String, String>();
		// The first load is income, which matches isIncome starting as true.
		map.put("function", "SelectRewardRecord");
		map.put("key", "YOUR_API_KEY");
		map.put("uid", "YOUR_APP_UID");
		map.put("startRowIndex", "0");
		map.put("maximumRows", "10");
		map.put("type", "2");
		map.put("ismoney", "1");
		map.put("userid", getSharedPreferenceValue("id") + "");
		//参数转为json
		String mid = JsonUtils.toJson(map);
		// Character count of the JSON, sent in front of it, e.g. a 120-character JSON becomes the
		// plaintext "120&{...}" before encryption.
		int length = mid.length();
		try {
			// Asynchronous; the result arrives later in selectRewardRecord, and this method
			// returns right away.
			OkHttpUtils
			.post()//
			.url("http://api.example/WebService/LoginAndRegister.asmx/Entry")//
			.addParams("args", new String(AESOperator.getInstance().encrypt(length + "&" + mid)))//
			.build().execute(selectRewardRecord);
			// Encrypts the same plaintext a second time, only to log it.
			ToolsUtil.print("----", "chazhaohaoyou===" + new String(AESOperator.getInstance().encrypt(length + "&" + mid)));
		} catch (Exception e1) {
			// Any failure while encrypting or building the request is only printed, so the list
			// simply stays empty.
			e1.printStackTrace();
		}
	}

	private void initData() {
		txt_balance = (TextView) findViewById(R.id.activity_revenue_and_expenditure_details_txtbalance);
		txt_totalincome = (TextView) findViewById(R.id.activity_revenue_and_expenditure_details_txttotalincome);
		txt_yitixian = (TextView) findViewById(R.id.activity_revenue_and_expenditure_details_txtyitixian);
		txt_mashangtixian = (LinearLayout) findViewById(R.id.activity_revenue_and_expenditure_details_llmashangtixian);
		txt_shourujilu = (TextView) findViewById(R.id.activity_revenue_and_expenditure_details_txtshourujilu);
		txt_zhichujilu = (TextView) findViewById(R.id.activity_revenue_and_expenditure_details_txtzhichujilu);
		ll_jilu = (LinearLayout) findViewById(R.id.activity_revenue_and_expenditure_details_ll);
		setListener(txt_mashangtixian,txt_shourujilu,txt_zhichujilu);
	}

	private void initTitleData() {
		// mLeftBtn and mRightBtn are set up by setTitleContent in the base class, so the listeners
		// can only be attached after this call.
		setTitleContent(R.drawable.title_blue_back, R.drawable.shape_219, R.string.shouzhimingxi);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}
	
	/**
	 * Handles the three views registered in initData and the two title buttons; the base class
	 * handler runs first.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//马上提现
		case R.id.activity_revenue_and_expenditure_details_llmashangtixian:
			Intent ittx = new Intent();
			ittx.setClass(mContext, TiXianActivity.class);
			startActivity(ittx);
			break;
		//返回
		case R.id.left_btn:
			// Left title button closes this screen.
			finish();
			break;
		//重新请求当前记录
		case R.id.right_btn:
			//判断是收入还是支出
			if(isIncome){
				//定义请求需要的参数
				Map<String, String> map = new HashMap<String, String>();
				map.put("function", "SelectRewardRecord");
				map.put("key", "YOUR_API_KEY");
				map.put("uid", "YOUR_APP_UID");
				map.put("startRowIndex", "0");
				map.put("maximumRows", "10");
				map.put("type", "2");
				map.put("ismoney", "1");
				map.put("userid", getSharedPreferenceValue("id") + "");
				//参数转为json
				String mid = JsonUtils.toJson(map);
				int length = mid.length();
				try {
					OkHttpUtils
					.post()//
					.url("http://api.example/WebService/LoginAndRegister.asmx/Entry")//
					.addParams("args", new String(AESOperator.getInstance().encrypt(length + "&" + mid)))//
					.build().execute(selectRewardRecord);
					ToolsUtil.print("----", "收入===" + new String(AESOperator.getInstance().encrypt(length + "&" + mid)));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}else{
				//定义请求需要的参数
				Map<String, String> map = new HashMap<String, String>();
				// Withdrawal requests send no "type" or "ismoney" fields, but go to the same
				// callback.
				map.put("function", "WithDrawRecord");
				map.put("key", "YOUR_API_KEY");
				map.put("uid", "YOUR_APP_UID");
				map.put("startRowIndex", "0");
				map.put("maximumRows", "10");
				map.put("userid", getSharedPreferenceValue("id") + "");
				//参数转为json
				String mid = JsonUtils.toJson(map);
				int length = mid.length();
				try {
					OkHttpUtils
					.post()//
					.url("http://api.example/WebService/LoginAndRegister.asmx/Entry")//
					.addParams("args", new String(AESOperator.getInstance().encrypt(length + "&" + mid)))//
					.build().execute(selectRewardRecord);
					ToolsUtil.print("----", "支出===" + new String(AESOperator.getInstance().encrypt(length + "&" + mid)));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		//收入记录
		case R.id.activity_revenue_and_expenditure_details_txtshourujilu:
			// Cleared at once, so the other tab's rows are not shown while this request runs.
			list.clear();
			adapter.notifyDataSetChanged();
			//设置状态
			isIncome = true;
			//收入背景色和字体色
			txt_shourujilu.setTextColor(mContext.getResources().getColor(R.color.white));
			txt_shourujilu.setBackgroundResource(R.drawable.border_purpose10left);
			//支出背景色初始化 
			txt_zhichujilu.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
			// Color.alpha(0) returns 0, which as a colour is fully transparent, so this removes
			// the selected-tab background.
			txt_zhichujilu.setBackgroundColor(Color.alpha(0));
			//请求收入参数
			Map<String, String> map1 = new HashMap<String, String>();
			// These case blocks have no braces and share one scope, which is why the names map1,
			// mid and length differ from map2, mid2 and length2 below.
			map1.put("function", "SelectRewardRecord");
			map1.put("key", "YOUR_API_KEY");
			map1.put("uid", "YOUR_APP_UID");
			map1.put("startRowIndex", "0");
			map1.put("maximumRows", "10");
			map1.put("type", "2");
			map1.put("ismoney", "1");
			map1.put("userid", getSharedPreferenceValue("id") + "");
			
			String mid = JsonUtils.toJson(map1);
			int length = mid.length();
			try {
				OkHttpUtils
				.post()//
				.url("http://api.example/WebService/LoginAndRegister.asmx/Entry")//
				.addParams("args", new String(AESOperator.getInstance().encrypt(length + "&" + mid)))//
				.build().execute(selectRewardRecord);
				ToolsUtil.print("----", "收入===" + new String(AESOperator.getInstance().encrypt(length + "&" + mid)));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		//支出记录
		case R.id.activity_revenue_and_expenditure_details_txtzhichujilu:
			// Same steps as the income tab, with the selected styling and the request moved to the
			// withdrawal side.
			list.clear();
			adapter.notifyDataSetChanged();
			//支出状态 false
			isIncome = false;
			//设置支出背景色
			txt_zhichujilu.setTextColor(mContext.getResources().getColor(R.color.white));
			txt_zhichujilu.setBackgroundResource(R.drawable.border_purpose10right);
			//收入背景初始化
			txt_shourujilu.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
			txt_shourujilu.setBackgroundColor(Color.alpha(0));
			//请求支出参数
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("function", "WithDrawRecord");
			map2.put("key", "YOUR_API_KEY");
			map2.put("uid", "YOUR_APP_UID");
			map2.put("startRowIndex", "0");
			map2.put("maximumRows", "10");
			map2.put("userid", getSharedPreferenceValue("id") + "");
			
			String mid2 = JsonUtils.toJson(map2);
			int length2 = mid2.length();
			try {
				OkHttpUtils
				.post()//
				.url("http://api.example/WebService/LoginAndRegister.asmx/Entry")//
				.addParams("args", new String(AESOperator.getInstance().encrypt(length2 + "&" + mid2)))//
				.build().execute(selectRewardRecord);
				ToolsUtil.print("----", "支出===" + new String(AESOperator.getInstance().encrypt(length2 + "&" + mid2)));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	//提示哪个界面
	Boolean isIncome =  true ;
	//收入和支出记录请求的回调
	StringCallback selectRewardRecord = new StringCallback() {
		
		@Override
		public void onResponse(String response) {
			ToolsUtil.print("----", "获取信息成功提示：" + response);
			try {
				JSONObject json = new JSONObject(response);
				// "code" is compared as text; any value other than "200" shows a toast and leaves
				// the list as it was.
				if (json.getString("code").equals("200")) {
					JSONObject data = json.getJSONObject("data");
					//分别填写相关数据
					txt_balance.setText(data.getString("UserAmount"));
					txt_totalincome.setText(data.getString("TotalAmount"));
					txt_yitixian.setText(data.getString("TotalWithdraw"));
					//主要数据
					JSONArray jsonArray = data.getJSONArray("list");
					//使用gson进行解析
					ArrayList<MoneyDetailModel> list2 = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<MoneyDetailModel>>(){}.getType());

					// Replaces rather than appends, because load-more asks again for all rows from
					// index 0. When requests overlap, the response that arrives last decides what
					// is shown.
					list.clear();
					//获取数据填充数据并且刷新
					list.addAll(list2);
					
					adapter.notifyDataSetChanged();
				}else{
					//失败弹出
					Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Also reached when code, data, a total field or list is missing, since getString
				// and getJSONObject throw JSONException.
				Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
			}
		}
		//错误弹出和打印
		@Override
		public void onError(Call call, Exception e) {
			// Network failure: the list keeps whatever it held, which after a tab switch or
			// refresh is already empty.
			Toast.makeText(mContext, "获取信息失败", Toast.LENGTH_SHORT).show();
			ToolsUtil.print("----", "获取信息错误提示：" + e.getMessage());
		}
	}  ;
	
	/**
	 * 设置下拉的样式和更新时间
	 */
	private void setPullDownLayout() {
		// The arguments (true, false) select the pull-down header only.
		ILoadingLayout startLabelELayout = listview.getLoadingLayoutProxy(true,
				false);
		startLabelELayout.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabelELayout.setReleaseLabel("放开以加载...");// 下拉到最大的时候显示的提示
		startLabelELayout.setRefreshingLabel("玩命加载中....");// 释放后所显示的提示

		// Date text is set once when the screen is set up and is not updated after later
		// refreshes.
		startLabelELayout.setLastUpdatedLabel("最后的更新时间:" + DateFormat.getDateFormat(mContext).format(new Date()));
		Drawable d = getResources().getDrawable(
				R.drawable.default_ptr_rotate);
		startLabelELayout.setLoadingDrawable(d);
	}

	/**
	 * Created as a field while the activity is built on the main thread, so runnables posted to it
	 * run there; handleMessage adds nothing, and the handler is used only for post.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};
	//请求的最大条数，每次加载更多时增加10
	int maximumRows = 10;
	
	
	/**
	 * 初始化下拉刷新控件PullToRefreshListView
	 */
	private void initPTR2() {
		// BOTH enables pull-down for refresh and pull-up for load-more.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Waits 300 ms on a background thread, then posts to mHandler so the list changes
				// and the request start on the main thread.
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// false means refresh the first page of the current tab.
						mHandler.post(new RefredshDataRunnable(false));
					}

				}.start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				//延时后加载更多
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// true means load more, which enlarges maximumRows.
						mHandler.post(new RefredshDataRunnable(true));
					}

				}.start();
			}
		});
	}

	/**
	 * 刷新数据Runnable
	 */
	class RefredshDataRunnable implements Runnable {

		/**
		 * Chooses between the refresh branch and the load-more branch in run.
		 */
		private boolean isLoadMore;

		public RefredshDataRunnable(boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
		}

		@Override
		public void run() {
			// Refresh: clear the list and ask for the first 10 rows of whichever tab isIncome
			// selects.
			if (!isLoadMore) {
				list.clear();
				adapter.notifyDataSetChanged();
				//判断是收入还是支出
				if (isIncome) {
					//收入请求
					Map<String, String> map = new HashMap<String, String>();
					map.put("function", "SelectRewardRecord");
					map.put("key", "YOUR_API_KEY");
					map.put("uid", "YOUR_APP_UID");
					map.put("startRowIndex", "0");
					map.put("maximumRows", "10");
					map.put("type", "2");
					map.put("ismoney", "1");
					map.put("userid", getSharedPreferenceValue("id") + "");
					String mid = JsonUtils.toJson(map);
					int length = mid.length();
					try {
						OkHttpUtils
						.post()//
						.url("http://api.example/WebService/LoginAndRegister.asmx/Entry")//
						.addParams("args", new String(AESOperator.getInstance().encrypt(length + "&" + mid)))//
						.build().execute(selectRewardRecord);
						ToolsUtil.print("----", "收入刷新===" + new String(AESOperator.getInstance().encrypt(length + "&" + mid)));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
				}else{
					//请求支出
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put("function", "WithDrawRecord");
					map2.put("key", "YOUR_API_KEY");
					map2.put("uid", "YOUR_APP_UID");
					map2.put("startRowIndex", "0");
					map2.put("maximumRows", "10");
					map2.put("userid", getSharedPreferenceValue("id") + "");
					
					String mid2 = JsonUtils.toJson(map2);
					int length2 = mid2.length();
					try {
						OkHttpUtils
						.post()//
						.url("http://api.example/WebService/LoginAndRegister.asmx/Entry")//
						.addParams("args", new String(AESOperator.getInstance().encrypt(length2 + "&" + mid2)))//
						.build().execute(selectRewardRecord);
						ToolsUtil.print("----", "支出刷新===" + new String(AESOperator.getInstance().encrypt(length2 + "&" + mid2)));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			} else {
				//加载更多：增加请求条数后重新请求
				list.clear();
				// The list is emptied and the whole, larger range is fetched again, so rows are
				// never appended.
				adapter.notifyDataSetChanged();
				// Increment happens before the map is built, so the first pull-up asks for 20
				// rows.
				maximumRows += 10;
				if (isIncome) {
					//收入加载更多
					Map<String, String> map = new HashMap<String, String>();
					map.put("function", "SelectRewardRecord");
					map.put("key", "YOUR_API_KEY");
					map.put("uid", "YOUR_APP_UID");
					map.put("startRowIndex", "0");
					map.put("maximumRows", maximumRows+"");
					map.put("type", "2");
					map.put("ismoney", "1");
					map.put("userid", getSharedPreferenceValue("id") + "");
					String mid = JsonUtils.toJson(map);
					int length = mid.length();
					try {
						OkHttpUtils
						.post()//
						.url("http://api.example/WebService/LoginAndRegister.asmx/Entry")//
						.addParams("args", new String(AESOperator.getInstance().encrypt(length + "&" + mid)))//
						.build().execute(selectRewardRecord);
						ToolsUtil.print("----", "收入加载更多===" + new String(AESOperator.getInstance().encrypt(length + "&" + mid)));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}else{
					//支出加载更多
					Map<String, String> map = new HashMap<String, String>();
					map.put("function", "WithDrawRecord");
					map.put("key", "YOUR_API_KEY");
					map.put("uid", "YOUR_APP_UID");
					map.put("startRowIndex", "0");
					map.put("maximumRows", maximumRows+"");
					map.put("userid", getSharedPreferenceValue("id") + "");
					String mid = JsonUtils.toJson(map);
					int length = mid.length();
					try {
						OkHttpUtils
						.post()//
						.url("http://api.example/WebService/LoginAndRegister.asmx/Entry")//
						.addParams("args", new String(AESOperator.getInstance().encrypt(length + "&" + mid)))//
						.build().execute(selectRewardRecord);
						ToolsUtil.print("----", "支出加载更多===" + new String(AESOperator.getInstance().encrypt(length + "&" + mid)));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
			}
			// Called right after the request is started, not when its response arrives, so the
			// refresh indicator hides before the new rows are shown.
			listview.onRefreshComplete();
		}

	}
}
