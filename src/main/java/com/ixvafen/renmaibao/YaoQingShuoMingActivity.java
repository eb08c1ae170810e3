/*
 * Shows a pull-to-refresh list of FriendModel entries and two counts, all fetched from the web
 * service function "SelectChildren". Every request builds the same parameter map, turns it into
 * JSON, prefixes it with its length and "&", encrypts that with AESOperator and posts it as the
 * "args" form field. Every response goes to the shared selectChildrenCallBack, which replaces the
 * list contents and the two count texts. The shared fields flg and maximumRows are read each time
 * a request is built. onCreate runs initData before initListView so the count views exist before
 * the first response can arrive.
 */
package com.ixvafen.renmaibao;

import android.content.Context;
import android.graphics.Color;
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
import com.ixvafen.renmaibao.adapters.YaoQingShuoMingAdapter;
import com.ixvafen.renmaibao.base.AESOperator;
import com.ixvafen.renmaibao.entity.FriendModel;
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

public class YaoQingShuoMingActivity extends BaseActivity {
	/**
	 * Kept as a field so the anonymous callback and the inner runnable can reach the activity for
	 * the adapter and the toasts.
	 */
	private Context mContext = this;
	private PullToRefreshListView listview;
	private ArrayList<FriendModel> list;
	private TextView txt_yiji,txt_erji,txt_yijihaoyou,txt_erjihaoyou;
	private LinearLayout ll_jilu;
	/**
	 * Either "0" or "1". The tab clicks set it before they build their request, and every later
	 * refresh sends the current value.
	 */
	private String flg="0";
	/**
	 * Filled from "childnum" and "childchildnum" on each response that carries code "200".
	 */
	private String num1,num2;
	private YaoQingShuoMingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yao_qing_shuo_ming);
		initTitleData();
		initData();
		initListView();
	}
	/**
	 * Attaches an adapter backed by the empty list, then sends the first request for rows 0 to 10
	 * with flg "0".
	 */
	private void initListView() {
		listview = (PullToRefreshListView) findViewById(R.id.activity_yao_qing_shuo_ming_listview);		
		list=new ArrayList<>();
		adapter = new YaoQingShuoMingAdapter(mContext, list);
		listview.setAdapter(adapter);
		initPTR2();
		setPullDownLayout();

		Map<String,String> map = new HashMap<>();
		map.put("function", "SelectChildren");
		map.put("key", "YOUR_API_KEY");
		map.put("uid", "YOUR_API_UID");
		map.put("startRowIndex", "0");
		map.put("maximumRows", "10");
		map.put("search", "");	
		map.put("userid", getSharedPreferenceValue("id")+"");
		map.put("flg", flg);
		String data = JsonUtils.toJson(map);
		// The length counts the characters of the JSON text, so a 150-character JSON becomes
		// "150&{...}" before encryption.
		int len = data.length();
		try {
			OkHttpUtils
			.post()
			.url("http://www.server.example/WebService/LoginAndRegister.asmx/Entry")
			.addParams("args",
					new String(AESOperator.getInstance().encrypt(
							len + "&" + data))).build()
							.execute(selectChildrenCallBack);

			// Encrypts the same payload a second time just to log it.
			ToolsUtil.print("----", "chazhaohaoyou==="
					+ new String(AESOperator.getInstance().encrypt(
							len + "&" + data)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 显示下拉刷新view布局的样式和数据
			private void setPullDownLayout()
			{
				// The (true, false) arguments choose only the pull-down header, so these labels
				// leave the pull-up footer unchanged.
				ILoadingLayout proxy = listview.getLoadingLayoutProxy(true, false);
		    	proxy.setPullLabel("下拉刷新");
		    	proxy.setReleaseLabel("放开以加载...");
		    	proxy.setRefreshingLabel("玩命加载中....");    	
		    	// The date is taken once, when the layout is set up, and is not refreshed on later
		    	// pulls.
		    	proxy.setLastUpdatedLabel("最后的更新时间:"+ DateFormat.getDateFormat(getApplicationContext()).format(new Date()));
		    	proxy.setLoadingDrawable(getResources().getDrawable(R.drawable.default_ptr_rotate));
			}
			private void initPTR2()		
			{
				// BOTH enables pull-down for a refresh and pull-up for loading more rows.
				listview.setMode(PullToRefreshBase.Mode.BOTH);
				listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						// Waits 300 ms on a background thread, then posts to mHandler so the
						// runnable touches the list, adapter and views on the main thread.
						new Thread()
						{
							public void run() {
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// false selects the refresh branch, which asks for the first page
								// again.
								mHandler.post(new RefredshDataRunnable(list,false));
							};
						}.start();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						new Thread()
						{
							public void run() {
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// true selects the load-more branch, which grows maximumRows.
								mHandler.post(new RefredshDataRunnable(list,true));
							};
						}.start();
					}
				});
			}
	private void initData() {
		txt_yiji=(TextView) findViewById(R.id.activity_revenue_and_expenditure_details_txtbalance);
		txt_erji=(TextView) findViewById(R.id.activity_revenue_and_expenditure_details_txtyitixian);
		txt_yijihaoyou=(TextView) findViewById(R.id.activity_revenue_and_expenditure_details_txtshourujilu);
		txt_erjihaoyou=(TextView) findViewById(R.id.activity_revenue_and_expenditure_details_txtzhichujilu);
		ll_jilu=(LinearLayout) findViewById(R.id.activity_revenue_and_expenditure_details_ll);
		// The ids of these two tab views are handled as cases in onClick.
		setListener(txt_yijihaoyou, txt_erjihaoyou);
	}
	private void initTitleData() {
		setTitleContent(R.drawable.title_blue_back, R.drawable.shape_219,
				R.string.yaoqingshuoming);
		// Both title buttons are routed to this activity's onClick.
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		// Requests the first 10 rows for the current flg without changing tabs. The callback then
		// replaces whatever the list holds.
		case R.id.right_btn:
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("function", "SelectChildren");
			map2.put("key", "YOUR_API_KEY");
			map2.put("uid", "YOUR_API_UID");
			map2.put("userid", getSharedPreferenceValue("id")+"");
			map2.put("flg", flg);
			map2.put("startRowIndex", "0");
			map2.put("maximumRows", "10");
			map2.put("search", "");		
			String str2 = JsonUtils.toJson(map2);

			int len2 = str2.length();
			try {
				OkHttpUtils
				.post()
				.url("http://www.server.example/WebService/LoginAndRegister.asmx/Entry")
				.addParams("args",
						new String(AESOperator.getInstance().encrypt(
								len2 + "&" + str2)))
								.build()
								.execute(selectChildrenCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}			
			break;
		case R.id.activity_revenue_and_expenditure_details_txtshourujilu:
			// flg is set before the map is built so the request asks for this tab's rows. The
			// other tab is dimmed, and Color.alpha(0) yields 0, a fully transparent background.
			flg="0";
			txt_yijihaoyou.setTextColor(mContext.getResources().getColor(R.color.white));
			txt_yijihaoyou.setBackgroundResource(R.drawable.border_purpose10left);
			txt_erjihaoyou.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
			txt_erjihaoyou.setBackgroundColor(Color.alpha(0));

			Map<String, String> map = new HashMap<String, String>();
			map.put("function", "SelectChildren");
			map.put("key", "YOUR_API_KEY");
			map.put("uid", "YOUR_API_UID");
			map.put("userid", getSharedPreferenceValue("id")+"");
			map.put("flg", flg);
			map.put("startRowIndex", "0");
			map.put("maximumRows", "10");
			map.put("search", "");		
			String str = JsonUtils.toJson(map);
			int len = str.length();		
			try {
				OkHttpUtils
				.post()
				.url("http://www.server.example/WebService/LoginAndRegister.asmx/Entry")
				.addParams("args",
						new String(AESOperator.getInstance().encrypt(
								len + "&" + str)))
								.build()
								.execute(selectChildrenCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Mirrors the first tab with flg "1". A tab switch always requests 10 rows, while
		// maximumRows keeps any value it has grown to.
		case R.id.activity_revenue_and_expenditure_details_txtzhichujilu:	
			flg="1";
			txt_erjihaoyou.setTextColor(mContext.getResources().getColor(R.color.white));
			txt_erjihaoyou.setBackgroundResource(R.drawable.border_purpose10right);
			txt_yijihaoyou.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
			txt_yijihaoyou.setBackgroundColor(Color.alpha(0));

			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("function", "SelectChildren");
			map1.put("key", "YOUR_API_KEY");
			map1.put("uid", "YOUR_API_UID");
			map1.put("userid", getSharedPreferenceValue("id")+"");
			map1.put("flg", flg);
			map1.put("startRowIndex", "0");
			map1.put("maximumRows", "10");
			map1.put("search", "");		

			String str1 = JsonUtils.toJson(map1);

			int len1 = str1.length();
			try {
				OkHttpUtils
				.post()
				.url("http://www.server.example/WebService/LoginAndRegister.asmx/Entry")
				.addParams("args",
						new String(AESOperator.getInstance().encrypt(
								len1 + "&" + str1)))
								.build()
								.execute(selectChildrenCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 刷新或者是加更新数据的接口的回调
	 */
	StringCallback selectChildrenCallBack = new StringCallback() {

		@Override
		public void onResponse(String response) {
			ToolsUtil.print("----", "获取推荐好友成功提示："+response);

			try {
				JSONObject jb = new JSONObject(response);
				String code = jb.getString("code");
				// Any code other than "200" only shows a toast and leaves the list and counts as
				// they were.
				if (code.equals("200")) {
					num1=jb.getString("childnum");         	
					num2=jb.getString("childchildnum");         	
					// Clearing and refilling the same list object keeps the adapter pointing at
					// the data it was built with.
					list.clear();
					JSONArray jsonArray = jb.getJSONArray("data");
					Gson gson = new Gson();
					// Gson maps each element of "data" to a FriendModel. An empty array gives an
					// empty list.
					ArrayList<FriendModel> list2 = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<FriendModel>>() {
					}.getType());	
					list.addAll(list2);
					adapter.notifyDataSetChanged();

					txt_yiji.setText(num1);
					txt_erji.setText(num2);
				} else {
					Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException je) {
				je.printStackTrace();
				Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(Call call, Exception e) {
			Toast.makeText(mContext, "获取推荐好友失败", Toast.LENGTH_SHORT).show();
			ToolsUtil.print("----", "获取推荐好友错误提示："+e.getMessage());
		}
	};

	/*
	 * 去更新ui线程的runanble
	 */
	class RefredshDataRunnable implements Runnable
	{
		/**
		 * Chooses between the refresh and the load-more branch in run.
		 */
		private boolean isLoadMore;  
		public RefredshDataRunnable(ArrayList<FriendModel> list ,boolean isLoadMore)
		{			
			this.isLoadMore = isLoadMore;  
		}
		@Override
		public void run() {
			// Refresh empties the list at once, so the view is blank until the response arrives,
			// then asks again for rows 0 to 10.
			if(!isLoadMore){

				list.clear();
				adapter.notifyDataSetChanged();
				
				Map<String,String> map2 = new HashMap<>();
				map2.put("function", "SelectChildren");
				map2.put("key", "YOUR_API_KEY");
				map2.put("uid", "YOUR_API_UID");
				map2.put("userid", getSharedPreferenceValue("id")+"");
				map2.put("flg", flg);
				map2.put("startRowIndex", "0");
				map2.put("maximumRows", "10");
				map2.put("search", "");	
				String data2 = JsonUtils.toJson(map2);
				int len2 = data2.length();
				try {
					OkHttpUtils
					.post()
					.url("http://www.server.example/WebService/LoginAndRegister.asmx/Entry")
					.addParams("args",
							new String(AESOperator.getInstance().encrypt(
									len2 + "&" + data2))).build()
									.execute(selectChildrenCallBack);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			else 
			{
				list.clear();
				adapter.notifyDataSetChanged();
				// Load-more asks for rows 0 through the grown count and does not append. The first
				// pull-up requests 20 rows and the second 30, and the callback replaces the whole
				// list each time.
				maximumRows=maximumRows+10;
				Map<String,String> map2 = new HashMap<>();
				map2.put("function", "SelectChildren");
				map2.put("key", "YOUR_API_KEY");
				map2.put("uid", "YOUR_API_UID");
				map2.put("userid", getSharedPreferenceValue("id")+"");
				map2.put("flg", flg);
				map2.put("startRowIndex", "0");
				map2.put("maximumRows", maximumRows+"");
				map2.put("search", "");	
				String data2 = JsonUtils.toJson(map2);
				int len2 = data2.length();
				try {
				OkHttpUtils
				.post()
				.url("http://www.server.example/WebService/LoginAndRegister.asmx/Entry")
				.addParams("args",
						new String(AESOperator.getInstance().encrypt(
								len2 + "&" + data2))).build()
								.execute(selectChildrenCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}

			}
			// Runs right after the request is queued, so the refresh indicator closes before the
			// response is in.
			listview.onRefreshComplete();
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * sleep threads run there. It is used only through post.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Starts at the first page size of 10 and is only ever increased, by the load-more branch.
	 */
	int maximumRows=10;
}
