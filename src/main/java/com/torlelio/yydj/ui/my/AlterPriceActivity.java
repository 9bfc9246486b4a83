/*
 * Edits the user's price setting. The two toggles off_ding and off_dong choose between priceType
 * "0" and priceType "1". The screen starts from intent extras for the current type, the price and
 * the allowed min/max. Each toggle change updates priceType and then restyles the fields through
 * setKuang. Confirm checks login and, for type "0", the entered price against the range. It then
 * posts the choice, and once the reply parses it shows a one-button dialog whose OK returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ToggleButton;
import com.lidroid.xutils.http.RequestParams;

public class AlterPriceActivity extends BaseActivity {
	
	TextView tv_confirm;
	ImageView im_fanhui;
	EditText et_ding_price;
	TextView et_min_priace;
	TextView et_max_priace;
	ToggleButton off_ding;
	ToggleButton off_dong;
	
	/**
	 * Holds "0" or "1" and decides both the field styling and which parameters confirm sends;
	 * initView overwrites this empty default with the "priceType" extra.
	 */
	String priceType = "";
	/**
	 * Current price and inclusive bounds from the launching intent; each falls back to 0 when its
	 * extra is absent.
	 */
	long fd_price;
	long fd_min_price;
	long fd_max_price;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alter_price_activity);
		initView();
		initListener();
	}

	private void initListener() {
		im_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击返回键
				finish(); 
			}
		});
		// Whichever way this toggle moves, the other is forced to the opposite state, so exactly
		// one mode is selected: on means type "0", off means type "1".
		off_ding.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					off_dong.setToggleOff();
					priceType = "0";
				} else {
					off_dong.setToggleOn();
					priceType = "1";
				}
				setKuang();
			}
		});
		// Mirror of the listener above: this toggle on means type "1" and forces off_ding off.
		off_dong.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					off_ding.setToggleOff();
					priceType = "1";
				} else {
					off_ding.setToggleOn();
					priceType = "0";
				}
				setKuang();
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A stored uid of 0 is treated as not logged in, so the user goes to login and
				// nothing is posted.
				long uid = SpUtils.getLong("uid", 0, AlterPriceActivity.this);
				if(uid == 0){
					Intent intent = new Intent(AlterPriceActivity.this,LoginActivity.class);
					startActivity(intent);
					return;
				}
				String url = "http://app.example/json/updateMavinInfo.htm";
				RequestParams params = new RequestParams();
				params.addBodyParameter("uid","" + uid);
				// Type "1" sends only param=1 and ignores the price field entirely.
				if (priceType.equals("1")) {
					params.addBodyParameter("param","1");
				} else {
					String price = et_ding_price.getText().toString();
					if (TextUtils.isEmpty(price)) {
						ToastUtils.show(AlterPriceActivity.this, "请输入价格");
						return;
					}
					// The bounds are inclusive: with min 10 and max 100, 100 passes and 101 is
					// rejected. If both extras were missing, both bounds are 0 and only 0 passes.
					long p =Long.parseLong(price);
					if (p > fd_max_price || p < fd_min_price) {
						ToastUtils.show(AlterPriceActivity.this, "请输入区间内的价格");
						return;
					}
					params.addBodyParameter("param","0");
					params.addBodyParameter("price",price);
				}
				// The dialog appears whenever the reply parses, whatever its msg says; only a
				// parse failure is logged and leaves the screen open.
				HttpHelperPost.post(url, params, AlterPriceActivity.this, new HttpHelperPost.OnResultListener() {
					@Override
					public void getResult(String result) {
						LogUtils.e("改价格result", result);
						final SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
						if(info != null){
							final MyDialog dialog = new MyDialog(AlterPriceActivity.this, info.msg);
							dialog.btnCancel.setVisibility(View.GONE);
							dialog.btnOK.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// The returned intent is the launching intent plus a "price"
									// extra, so the caller gets its own extras back along with
									// RESULT_OK.
									getIntent().putExtra("price", "price");
									setResult(RESULT_OK, getIntent());
									finish();
								}
							});
							dialog.show();
							
						}else{
							LogUtils.e("Json解析失败", "改价格Json");
						}
					}
				});
				
			}
		});
		
		
		
	}

	private void initView() {
		tv_confirm = (TextView)$(R.id.tv_confirm);
		im_fanhui = (ImageView)$(R.id.im_fanhui);
		et_ding_price = (EditText)$(R.id.et_ding_price);
		et_min_priace = (TextView)$(R.id.et_min_priace);
		et_max_priace = (TextView)$(R.id.et_max_priace);
		off_ding = (ToggleButton)$(R.id.off_ding);
		off_dong = (ToggleButton)$(R.id.off_dong);
		// priceType is read here before setKuang can run, because both methods compare it with
		// "1".
		Intent intent = getIntent();
		priceType = intent.getStringExtra("priceType");
		fd_price = intent.getLongExtra("fd_price", 0);
		fd_min_price = intent.getLongExtra("fd_min_price", 0);
		fd_max_price = intent.getLongExtra("fd_max_price", 0);
		et_min_priace.setText(""+fd_min_price);
		et_max_priace.setText(""+fd_max_price);
		
		// Same styling as setKuang, plus setting the toggles to match. Only type "0" pre-fills the
		// editable price.
		if (priceType.equals("1")) {
			off_dong.setToggleOn();
			off_ding.setToggleOff();
			et_ding_price.setTextColor(getResources().getColor(R.color.char_colorB));
			et_min_priace.setTextColor(getResources().getColor(R.color.main_color));
			et_max_priace.setTextColor(getResources().getColor(R.color.main_color));
			et_ding_price.setBackgroundResource(R.drawable.shape_my_info_price_grey);
			et_min_priace.setBackgroundResource(R.drawable.shape_my_info_price);
			et_max_priace.setBackgroundResource(R.drawable.shape_my_info_price);
		} else {
			off_dong.setToggleOff();
			off_ding.setToggleOn();
			String pri = "" + fd_price;
			et_ding_price.setText(pri);
			// Places the cursor after the pre-filled digits so typing appends to them.
			et_ding_price.setSelection(pri.length());
			
			et_ding_price.setTextColor(getResources().getColor(R.color.main_color));
			et_min_priace.setTextColor(getResources().getColor(R.color.char_colorB));
			et_max_priace.setTextColor(getResources().getColor(R.color.char_colorB));
			et_ding_price.setBackgroundResource(R.drawable.shape_my_info_price);
			et_min_priace.setBackgroundResource(R.drawable.shape_my_info_price_grey);
			et_max_priace.setBackgroundResource(R.drawable.shape_my_info_price_grey);
		}
		
	}
	/**
	 * For type "1" the fixed-price field is greyed and the min/max fields are highlighted; any
	 * other value does the reverse.
	 */
	private void setKuang(){
		if (priceType.equals("1")) {
			et_ding_price.setTextColor(getResources().getColor(R.color.char_colorB));
			et_min_priace.setTextColor(getResources().getColor(R.color.main_color));
			et_max_priace.setTextColor(getResources().getColor(R.color.main_color));
			et_ding_price.setBackgroundResource(R.drawable.shape_my_info_price_grey);
			et_min_priace.setBackgroundResource(R.drawable.shape_my_info_price);
			et_max_priace.setBackgroundResource(R.drawable.shape_my_info_price);
		} else {
			et_ding_price.setTextColor(getResources().getColor(R.color.main_color));
			et_min_priace.setTextColor(getResources().getColor(R.color.char_colorB));
			et_max_priace.setTextColor(getResources().getColor(R.color.char_colorB));
			et_ding_price.setBackgroundResource(R.drawable.shape_my_info_price);
			et_min_priace.setBackgroundResource(R.drawable.shape_my_info_price_grey);
			et_max_priace.setBackgroundResource(R.drawable.shape_my_info_price_grey);
		}
	}
	

}
