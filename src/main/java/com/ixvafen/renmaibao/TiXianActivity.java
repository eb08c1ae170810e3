/*
 * Lets the user pick a withdrawal amount from four option views, enter a card number and submit a
 * WithDraw request to the web service. The fields isChecked and state carry the chosen option from
 * onClick into the submit branch. The text watcher and each option handler together enable the
 * submit view only once an option is chosen and the card field is non-empty. The parameter map is
 * serialized to JSON, prefixed with its length and "&", encrypted by AESOperator and posted as the
 * args form field. The response code then decides which toast is shown.
 */
package com.ixvafen.renmaibao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.ixvafen.renmaibao.base.AESOperator;
import com.ixvafen.renmaibao.utils.JsonUtils;
import com.ixvafen.renmaibao.utils.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *@package com.ixvafen.renmaibao
 *@function 提现界面
 *
 */
public class TiXianActivity extends BaseActivity {
    /**
     * Holds the activity itself so the anonymous watcher and HTTP callbacks can reach resources
     * and show toasts.
     */
    private Context mContext = this;
    private EditText et_name;
    private TextView rb10;
    private TextView rb50;
    private TextView rb100;
    private TextView rball;

    private TextView txt_yue;
    private TextView txt_tixian;
    private TextView txt_chakantixianjilu;
    /**
     * Becomes true once any amount option is tapped and false again on reset; the text watcher
     * reads it to decide whether submit may be enabled.
     */
    private boolean isChecked;
    /**
     * -1 means no option chosen; 10, 50 and 100 are sent literally as the money value; 4 marks the
     * fourth option, whose money is read from the stored "amount" preference at submit time.
     */
    private int state = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // initData looks up views in this layout, so the content view must be set before it runs.
        setContentView(R.layout.activity_ti_xian);
        initTitleData();
        initData();
    }

    private void initData() {

        et_name = (EditText) findViewById(R.id.activity_ti_xian_etname);

        rb10 = (TextView) findViewById(R.id.activity_ti_xian_rb10);
        rb50 = (TextView) findViewById(R.id.activity_ti_xian_rb50);
        rb100 = (TextView) findViewById(R.id.activity_ti_xian_rb100);
        rball = (TextView) findViewById(R.id.activity_ti_xian_rball);

        txt_yue = (TextView) findViewById(R.id.activity_ti_xian_txtyue);
        txt_tixian = (TextView) findViewById(R.id.activity_ti_xian_txttixian);

        txt_chakantixianjilu = (TextView) findViewById(R.id.activity_ti_xian_txtchakantixianjilu);
        txt_chakantixianjilu.getPaint().setUnderlineText(true);//下划线

        // The ids of these six views are the cases handled in onClick below.
        setListener(rb10, rb50, rb100, rball, txt_tixian,txt_chakantixianjilu);

        // The balance shown is the stored "amount" preference, the same value sent as money when
        // the fourth option is submitted.
        txt_yue.setText(getSharedPreferenceValue("amount"));

        // Keeps the submit view in step with the card field: enabled with black text and a purple
        // border only when an option is chosen and the text is non-empty, otherwise disabled with
        // a gray border.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged and afterTextChanged apply the same check, so the result is the
                // same whichever one runs last; the disabled branch changes only the background,
                // not the text color.
                if(isChecked&&!TextUtils.isEmpty(s)){
                    txt_tixian.setEnabled(true);
                    txt_tixian.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_tixian.setBackgroundResource(R.drawable.border_purpose_whiteback5);
                }else {
                    txt_tixian.setEnabled(false);
                    txt_tixian.setBackgroundResource(R.drawable.border_gray);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(isChecked&&!TextUtils.isEmpty(s)){
                    txt_tixian.setEnabled(true);
                    txt_tixian.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_tixian.setBackgroundResource(R.drawable.border_purpose_whiteback5);
                }else {
                    txt_tixian.setEnabled(false);
                    txt_tixian.setBackgroundResource(R.drawable.border_gray);

                }
            }
        });
    }

    /**
     * 标题栏的处理
     */
    private void initTitleData() {
        setTitleContent(R.drawable.title_blue_back, R.drawable.shape_219, R.string.tixian);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    /**
     * The base class handles the click first, then the view id selects the action. Each option
     * case highlights itself and grays the other three. It also enables submit at once if the card
     * field already has text, because the watcher fires only when the text is edited.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.activity_ti_xian_rb10:
                rb10.setBackgroundResource(R.drawable.border_purpose_whiteback5);
                rb50.setBackgroundResource(R.drawable.border_gray_whiteback);
                rb100.setBackgroundResource(R.drawable.border_gray_whiteback);
                rball.setBackgroundResource(R.drawable.border_gray_whiteback);
                isChecked = true;
                if(!TextUtils.isEmpty(et_name.getText().toString())){
                    txt_tixian.setEnabled(true);
                    txt_tixian.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_tixian.setBackgroundResource(R.drawable.border_purpose_whiteback5);
                }
                // For example, tapping this option and then submitting sends money "10".
                state = 10;

                break;
            case R.id.activity_ti_xian_rb50:
                rb50.setBackgroundResource(R.drawable.border_purpose_whiteback5);
                rb10.setBackgroundResource(R.drawable.border_gray_whiteback);
                rb100.setBackgroundResource(R.drawable.border_gray_whiteback);
                rball.setBackgroundResource(R.drawable.border_gray_whiteback);
                isChecked = true;
                if(!TextUtils.isEmpty(et_name.getText().toString())){
                    txt_tixian.setEnabled(true);
                    txt_tixian.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_tixian.setBackgroundResource(R.drawable.border_purpose_whiteback5);
                }
                state =50;

                break;
            case R.id.activity_ti_xian_rb100:
                rb100.setBackgroundResource(R.drawable.border_purpose_whiteback5);
                rb10.setBackgroundResource(R.drawable.border_gray_whiteback);
                rb50.setBackgroundResource(R.drawable.border_gray_whiteback);
                rball.setBackgroundResource(R.drawable.border_gray_whiteback);
                isChecked = true;
                if(!TextUtils.isEmpty(et_name.getText().toString())){
                    txt_tixian.setEnabled(true);
                    txt_tixian.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_tixian.setBackgroundResource(R.drawable.border_purpose_whiteback5);
                }
                state = 100;

                break;
            case R.id.activity_ti_xian_rball:
                rball.setBackgroundResource(R.drawable.border_purpose_whiteback5);
                rb10.setBackgroundResource(R.drawable.border_gray_whiteback);
                rb50.setBackgroundResource(R.drawable.border_gray_whiteback);
                rb100.setBackgroundResource(R.drawable.border_gray_whiteback);
                isChecked = true;
                if(!TextUtils.isEmpty(et_name.getText().toString())){
                    txt_tixian.setEnabled(true);
                    txt_tixian.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_tixian.setBackgroundResource(R.drawable.border_purpose_whiteback5);
                }
                // The fourth option stores 4 rather than an amount, so the submit branch can tell
                // it apart and send the stored balance instead.
                state = 4;
                break;

            // Builds the WithDraw parameters from the current selection. For example, state 50
            // gives money "50", while state 4 gives the stored "amount" string. The card number
            // and stored user id are added as cardno and userid.
            case R.id.activity_ti_xian_txttixian:
                Map<String, String> map = new HashMap<String, String>();
                map.put("function", "WithDraw");
                map.put("key", "YOUR_API_KEY");
                map.put("uid", "YOUR_API_UID");
                if (state == 4) {
                    map.put("money", getSharedPreferenceValue("amount"));
                }else {
                    map.put("money", state + "");
                }
                map.put("cardno", et_name.getText().toString());

                map.put("userid", getSharedPreferenceValue("id") + "");

                // The plaintext is the JSON character count, "&", then the JSON; a 120-character
                // JSON becomes "120&{...}" before encryption.
                String json = JsonUtils.toJson(map);
                int len = json.length();
                try {

                    // The post runs asynchronously and its result arrives in the callback. An
                    // exception thrown while encrypting or building the request is caught below
                    // and only printed, so the user sees no toast in that case.
                    OkHttpUtils
                            .post()
                            .url("http://www.service.example/WebService/LoginAndRegister.asmx/Entry")
                            .addParams("args", new String(AESOperator.getInstance().encrypt(len + "&" + json)))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onResponse(String response) {
                                    ToolsUtil.print("----", "申请提现成功提示：" + response);
                                    try {
                                        // Code "200" shows a success toast, and "101" or "102"
                                        // show the server's error field. Any other code, or a
                                        // response that is not JSON with a code field, shows the
                                        // generic failure toast.
                                        JSONObject json = new JSONObject(response);
                                        String code = json.getString("code");
                                        if (code.equals("200")) {
                                            Toast.makeText(mContext, "申请提现成功", Toast.LENGTH_SHORT).show();

                                        }else if (code.equals("102")) {
                                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();

                                        }else if (code.equals("101")) {
                                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();

                                        } else {
                                            Toast.makeText(mContext, "申请提现失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(mContext, "申请提现失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    Toast.makeText(mContext, "申请提现失败", Toast.LENGTH_SHORT).show();
                                    ToolsUtil.print("----", "申请提现错误提示：" + e.getMessage());

                                }
                            });
                    // Logs the encrypted args, which are computed a second time for this.
                    ToolsUtil.print("----", "提现===" + new String(AESOperator.getInstance().encrypt(len + "&" + json)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens the withdrawal record screen without passing any extras.
            case R.id.activity_ti_xian_txtchakantixianjilu:
                Intent ittxjl = new Intent();
                ittxjl.setClass(mContext, TiXianJiLuActivity.class);
                startActivity(ittxjl);

                break;
            case R.id.left_btn:

                // The left title button closes this screen.
                finish();
                break;
            case R.id.right_btn:
                // Clearing the field fires the watcher while isChecked is still true, and it
                // disables submit because the text is now empty.
                et_name.setText("");
                rb50.setBackgroundResource(R.drawable.border_gray_whiteback);
                rb10.setBackgroundResource(R.drawable.border_gray_whiteback);
                rb100.setBackgroundResource(R.drawable.border_gray_whiteback);
                rball.setBackgroundResource(R.drawable.border_gray_whiteback);
                // Clearing isChecked and state means an option must be tapped again before submit
                // can be re-enabled.
                isChecked = false;
                state = -1;
                txt_tixian.setTextColor(mContext.getResources().getColor(R.color.white));

                break;
            default:
                break;
        }
    }
}
