/*
 * Shows an instructions screen that binds two list views to one shared list, posts an
 * AES-encrypted request, and fills that list from the JSON reply. The first load and the right
 * title button both send the same request through stringCallBack, which replaces the list contents
 * and refreshes both adapters. The other buttons scroll the page to the top, open an external chat
 * link, or close the screen.
 */
package com.ixvafen.renmaibao;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.ixvafen.renmaibao.adapters.InstructionAdapter;
import com.ixvafen.renmaibao.adapters.InstructionAllAdapter;
import com.ixvafen.renmaibao.base.AESOperator;
import com.ixvafen.renmaibao.custome.Scrollview1;
import com.ixvafen.renmaibao.entity.InstructionEntity;
import com.ixvafen.renmaibao.utils.JsonUtils;
import com.ixvafen.renmaibao.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstructionActivity extends BaseActivity {

	private Context mContext = this;
	private ImageView img_fanhui;
	private Scrollview1 sc;
	private ListView listview,listviewall;
	private ImageView img_lianxikefu;
	private InstructionAdapter adapter;
	private InstructionAllAdapter adapterall;
	/**
	 * Backing data for both adapters, so it is changed in place and never reassigned after
	 * initListView.
	 */
	private ArrayList<InstructionEntity> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instruction);
		initTitleData();
		initData();
		initListView();
	}

	private void initListView() {
		listviewall=(ListView)findViewById(R.id.activity_instruction_listviewall);
		listview=(ListView)findViewById(R.id.activity_instruction_listview);
		// The list and adapters are created here, before the request is sent, because the callback
		// clears and fills this same list.
		list=new ArrayList<InstructionEntity>();
		adapter=new InstructionAdapter(mContext, list);
		adapterall=new InstructionAllAdapter(mContext, list);
		listview.setAdapter(adapter);
		listviewall.setAdapter(adapterall);
		Map<String, String> map=new HashMap<String, String>();
		map.put("function", "SelectOperateDescription");
		map.put("key", "YOUR_API_KEY");
		map.put("uid", "YOUR_USER_ID");
		String str=JsonUtils.toJson(map);
		// The length is counted on the plain JSON, so a 60-character JSON yields the string "60&"
		// followed by that JSON.
		int len=str.length();
		try {
			// request body is "<json length>&<json>", AES-encrypted
			OkHttpUtils.post().url("http://service.example/WebService/LoginAndRegister.asmx/Entry")
			.addParams("args", new String(AESOperator.getInstance().encrypt(
					len + "&" + str))).build().execute(stringCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getTotalHeightofListView(listviewall);
	     listviewall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
	}
	
	
	 /**
	  * Adds up the measured heights of every row the adapter can build, so rows of 40, 50 and 60
	  * px give 150. It returns -1 when no adapter is set and 0 when the adapter is empty.
	  */
	 public int getTotalHeightofListView(ListView listView) {
			ListAdapter mAdapter = listView.getAdapter();
			if (mAdapter == null) {
			return -1;
			}
			int totalHeight = 0;
			for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
			// A null convertView makes the adapter inflate a fresh row each time, so no recycled
			// view is reused here.
			View mView = mAdapter.getView(i, null, listView);
			// Measuring with UNSPECIFIED lets each row report its natural height with no width or
			// height limit.
			mView.measure(
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
			}
			return totalHeight;
	}
	
	
	/**
	 * The same callback serves both the initial load and the refresh from the right title button.
	 */
	StringCallback stringCallBack = new StringCallback() {

		@Override
		public void onResponse(String response) {
			ToolsUtil.print("----", "获取使用说明成功提示："+response);
			try {
				JSONObject json=new JSONObject(response);
				// The code field is read as a string, so a numeric 200 in the reply fails this
				// check.
				if(json.getString("code").equals("200")){
					JSONArray jarr_data=json.getJSONArray("data");
					// The old entries are cleared before the new ones are added, so a refresh
					// replaces the contents rather than appending to them.
					list.clear();
					Gson gson=new Gson();
					ArrayList<InstructionEntity> list2=gson.fromJson(jarr_data.toString(), new TypeToken<ArrayList<InstructionEntity>>(){}.getType());
					list.addAll(list2);
					// Both adapters share the list, so both must be notified or one view would
					// show stale rows.
					adapter.notifyDataSetChanged();
					adapterall.notifyDataSetChanged();
				}else{
					Toast.makeText(mContext, "服务器出错啦", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext, "服务器出错啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			ToolsUtil.print("----", "获取使用说明错误提示："+e.getMessage());
			Toast.makeText(mContext, "获取网络连接失败", Toast.LENGTH_SHORT).show();
		}
	};

	private void initData() {
		img_fanhui=(ImageView)findViewById(R.id.activity_instruction_imgfanhui);
		img_lianxikefu=(ImageView)findViewById(R.id.activity_instruction_imglianxikefu);
		sc=(Scrollview1)findViewById(R.id.scrollview);
		setListener(img_fanhui, img_lianxikefu);
	}

	private void initTitleData() {
		setTitleContent(R.drawable.title_blue_back, R.drawable.shape_219, R.string.app_name);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// If no app can handle the chat link, the activity is not started and a toast asks the
		// user to install the app.
		case R.id.activity_instruction_imglianxikefu:
			final String url="mqqwpa://im/chat?chat_type=wpa&uin=123456789";
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, "请先安装QQ", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.activity_instruction_imgfanhui:
			if (sc != null) {
				// The null check covers a layout where R.id.scrollview is missing.
				sc.scrollTo(0, 0);
			}
			break;
		case R.id.left_btn:
			finish();
			break;
		// Builds and sends the same request as initListView, refreshing the list in place.
		case R.id.right_btn:
			Map<String, String> map=new HashMap<String, String>();
			map.put("function", "SelectOperateDescription");
			map.put("key", "YOUR_API_KEY");
			map.put("uid", "YOUR_USER_ID");
			String str=JsonUtils.toJson(map);
			int len=str.length();
			try {
				OkHttpUtils.post().url("http://service.example/WebService/LoginAndRegister.asmx/Entry")
				.addParams("args", new String(AESOperator.getInstance().encrypt(
						len + "&" + str))).build().execute(stringCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	
}
