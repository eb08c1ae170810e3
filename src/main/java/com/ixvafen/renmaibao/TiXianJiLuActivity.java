/*
 * Shows the user's withdrawal records in a pull-to-refresh list. On creation it posts a
 * WithDrawRecord request for rows from index 0 with a page size of 10. The shared
 * withDrawRecordCallBack replaces the list contents with the data.list array from a "200"
 * response. Pull-down and pull-up each wait 300 ms on a background thread, then post a
 * RefredshDataRunnable to the main-thread handler. Pull-down reloads 10 rows, while pull-up raises
 * maximumRows by 10 and asks again from index 0, so more records come from requesting a larger
 * first page.
 */
package com.ixvafen.renmaibao;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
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

/**
 *
 *@package com.ixvafen.renmaibao
 *@function 提现记录界面
 *
 */
public class TiXianJiLuActivity extends BaseActivity {
    private Context mContext = this;
    private PullToRefreshListView listview;

    /**
     * The adapter's backing list; it is cleared and refilled in place, never reassigned, so the
     * adapter always sees the same object.
     */
    private ArrayList<MoneyDetailModel> list;
    private RevenueAndExpenditureDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_ji_lu);
        initTitleData();
        initListView();
    }

    private void initListView() {

        listview = (PullToRefreshListView) findViewById(R.id.activity_ti_xian_ji_lu_listview);
        list = new ArrayList<MoneyDetailModel>();
        adapter = new RevenueAndExpenditureDetailsAdapter(mContext,list);
        // The adapter is attached while the list is still empty; the first response fills it later
        // through notifyDataSetChanged.
        listview.setAdapter(adapter);
        // Both pull directions and the header labels are configured before the first request is
        // sent.
        initPTR2();
        setPullDownLayout();
        // Builds the same initial request that a pull-down sends later: rows from index 0, at most
        // 10, for the stored user id.
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("function", "WithDrawRecord");
        map1.put("key", "YOUR_API_KEY");
        map1.put("uid", "YOUR_API_UID");
        map1.put("startRowIndex", "0");
        map1.put("maximumRows", "10");
        map1.put("userid", getSharedPreferenceValue("id") + "");

        String json1 = JsonUtils.toJson(map1);

        // As on the withdraw screen, the encrypted plaintext is the JSON length, "&", then the
        // JSON.
        int len1 = json1.length();
        try {

            OkHttpUtils
                    .post()
                    .url("http://www.service.example/WebService/LoginAndRegister.asmx/Entry")
                    .addParams("args", new String(AESOperator.getInstance().encrypt(len1 + "&" + json1)))
                    .build()
                    .execute(withDrawRecordCallBack);
            // Logs the encrypted args, computed again; an encryption failure is caught below and
            // only printed.
            ToolsUtil.print("----", "chazhaohaoyou===" + new String(AESOperator.getInstance().encrypt(len1 + "&" + json1)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标题栏的处理
     */
    private void initTitleData() {
        setTitleContent(R.drawable.title_blue_back, R.drawable.shape_219, R.string.tixianjilu);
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
            default:
                break;
        }
    }

    /**
     * One callback serves the initial load, pull-down and pull-up. On code "200", Gson maps
     * data.list into MoneyDetailModel objects, which replace the whole list rather than being
     * appended. A missing data or list key throws JSONException and shows the failure toast.
     */
    StringCallback withDrawRecordCallBack = new StringCallback() {
        @Override
        public void onResponse(String response) {
            ToolsUtil.print("----", "获取信息成功提示：" + response);
            try {
                JSONObject json = new JSONObject(response);
                String code = json.getString("code");
                if (code.equals("200")) {
                    JSONObject dataObj = json.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("list");

                    Gson gson = new Gson();
                    ArrayList<MoneyDetailModel> list1 = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<MoneyDetailModel>>() {
                    }.getType());
                    // Clearing before addAll keeps the list equal to the latest response, even
                    // when an earlier response arrives late.
                    list.clear();
                    list.addAll(list1);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            Toast.makeText(mContext, "获取信息失败", Toast.LENGTH_SHORT).show();
            ToolsUtil.print("----", "获取信息错误提示：" + e.getMessage());

        }
    };

    /**
     * 设置下拉提示样式
     */
    private void setPullDownLayout() {
        // The arguments true, false select only the start (pull-down) loading layout, so these
        // labels apply to the header and not the footer.
        ILoadingLayout startLables = listview.getLoadingLayoutProxy(true, false);

        startLables.setPullLabel("下拉刷新");
        startLables.setReleaseLabel("放开以加载...");
        startLables.setRefreshingLabel("玩命加载中....");
        // The date is taken once, when the screen is set up, and is not refreshed by later pulls
        // in this class.
        startLables.setLastUpdatedLabel("最后的更新时间:" + DateFormat
                .getDateFormat(mContext)
                .format(new Date()));
        startLables.setLoadingDrawable(getResources().getDrawable(R.drawable.default_ptr_rotate));
    }

    /**
     * 初始化PTR2
     */
    private void initPTR2() {
        // BOTH enables pulling in either direction, which routes to the two callbacks of
        // OnRefreshListener2.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView)                 //下拉时
            {
                // Sleeping on a separate thread keeps the UI thread free. The work is then posted
                // back through mHandler, because the runnable touches the adapter and the list
                // view.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.post(new RefredshDataRunnable(false));
                    }
                    ;
                }.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView)              //上拉时
            {
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.post(new RefredshDataRunnable(true));
                    }
                    ;
                }.start();
            }
        });
    }

    /**
     * Created on the main thread during field initialization, so posted runnables run there; it is
     * used only for post, and handleMessage adds nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Page size for load-more. It starts at 10 and only grows by 10 per pull-up, and a pull-down
     * does not reset it; after two pull-ups it is 30.
     */
    int maximumRows = 10;

    /**
     * Runs on the main thread and chooses between a fresh 10-row reload and a larger reload, based
     * on the flag passed in.
     */
    class RefredshDataRunnable implements Runnable {
        private boolean isLoadMore;

        public RefredshDataRunnable(boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
        }

        @Override
        public void run() {
            if (!isLoadMore) {
                // The list is emptied before the request is sent, so it stays blank until the
                // callback refills it.
                list.clear();
                adapter.notifyDataSetChanged();
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("function", "WithDrawRecord");
                map1.put("key", "YOUR_API_KEY");
                map1.put("uid", "YOUR_API_UID");
                map1.put("startRowIndex", "0");
                map1.put("maximumRows", "10");
                map1.put("userid", getSharedPreferenceValue("id") + "");

                String json1 = JsonUtils.toJson(map1);

                int len1 = json1.length();
                try {

                    OkHttpUtils
                            .post()
                            .url("http://www.service.example/WebService/LoginAndRegister.asmx/Entry")
                            .addParams("args", new String(AESOperator.getInstance().encrypt(len1 + "&" + json1)))
                            .build()
                            .execute(withDrawRecordCallBack);
                    ToolsUtil.print("----", "支出刷新===" + new String(AESOperator.getInstance().encrypt(len1 + "&" + json1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Load-more also clears the list and requests from index 0 with the enlarged
                // maximumRows, for example 20 on the first pull-up, so the response holds every
                // row shown so far.
                list.clear();
                adapter.notifyDataSetChanged();
                maximumRows += 10;
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("function", "WithDrawRecord");
                map1.put("key", "YOUR_API_KEY");
                map1.put("uid", "YOUR_API_UID");
                map1.put("startRowIndex", "0");
                map1.put("maximumRows", maximumRows + "");
                map1.put("userid", getSharedPreferenceValue("id") + "");

                String json1 = JsonUtils.toJson(map1);

                int len1 = json1.length();
                try {

                    OkHttpUtils
                            .post()
                            .url("http://www.service.example/WebService/LoginAndRegister.asmx/Entry")
                            .addParams("args", new String(AESOperator.getInstance().encrypt(len1 + "&" + json1)))
                            .build()
                            .execute(withDrawRecordCallBack);
                    ToolsUtil.print("----", "支出加载更多===" + new String(AESOperator.getInstance().encrypt(len1 + "&" + json1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The refresh indicator is dismissed right after the request is sent, not when its
            // response arrives.
            listview.onRefreshComplete();
        }
    }
}
