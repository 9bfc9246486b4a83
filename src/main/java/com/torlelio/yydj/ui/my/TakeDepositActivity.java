/*
 * Runs a screen for withdrawing wallet change to a bank card: the user enters an amount, a holder
 * name, a bank and a card number, and submits them to a server. onCreate binds the views, installs
 * the listeners, then requests balance and fee settings, which initData copies into the shared
 * fields balance, least_amount, raiseCash_scale, bankType and bid. Every text change or bank pick
 * funnels into setBtn, which re-derives the payout preview and decides whether the submit button
 * accepts clicks. A click asks for confirmation, and only then does goSubmit post the request and
 * show the server's message.
 */
package com.torlelio.yydj.ui.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.HttpHelperPost.OnResultListener;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.YuEInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.user.WithdrawalRulesActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 零钱提现
 */
public class TakeDepositActivity extends BaseActivity {

	ImageView im_fanhui;
	TextView tv_Overall_title;

	EditText et_price;
	RelativeLayout rl_price;
	TextView tv_yu_e, tv_shi, tv_price, tv_ssf;
	TextView tv_guize;
	Button btn_tixian;
	ScrollView scroll_view;

	EditText et_name, et_card_num;
	TextView tv_bank;
	ImageView im_delete, im_select_band;

	ListView pop_list_view;
	SimpleAdapter adapter;
	PopupWindow popupWindow;


	String name,bankType, bankNo, bid;

	/**
	 * Set by the card-number watcher: true only when the space-stripped number has more than 14
	 * digits and passes checkBankCard.
	 */
	boolean isBandNum = false;

	/**
	 * Guard against re-entry: onTextChanged calls setText on the same field, which fires
	 * onTextChanged again; the nested call sees true, resets it and returns without reformatting.
	 */
	private boolean isRun = false;// 回调接口的限制变量
	private String formattedCardNo = "";// 按四位分组格式化后的卡号
	/**
	 * Card digits with spaces removed, refreshed by the card watcher and sent as cardNo by
	 * goSubmit.
	 */
	private String cardNo = "";

	/**
	 * Last amount parsed by setBtn; 0.0 when the field is empty.
	 */
	double i_price = 0.0;
	boolean haveCard = false;
	/**
	 * True only when the amount is at least least_amount and no more than balance, as judged by
	 * setBtn.
	 */
	boolean valid = false;

	private double balance = 0.0;

	/**
	 * Fee fraction and minimum amount start with these values and are replaced by the server's
	 * values in initData.
	 */
	double raiseCash_scale = 0.1;
	double least_amount = 50.0;
	/**
	 * Created with the activity on the main thread, so its delayed runnables run there too.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_deposit);
		// Resizes the window for the keyboard so the form fields stay reachable while typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Views must be bound before variousClick attaches listeners to them; the balance request
		// comes last and fills the fields when it answers.
		initView();
		variousClick();
		initHttp();
	}


	@Override
	public void onResume(){
		super.onResume();
		// Focus on the amount field is enabled only half a second after resuming.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				et_price.setFocusable(true);
				et_price.setFocusableInTouchMode(true);
			}
		}, 500);
	}
	private void variousClick() {
		// 提现
		btn_tixian.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				final MyDialog dialog = new MyDialog(TakeDepositActivity.this, "请核姓与卡号是否正确");
				dialog.show();
				dialog.btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.btnOK.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						goSubmit();
						dialog.dismiss();
					}
				});
			}
		});
		// Clicks stay off until setBtn finds every condition met.
		btn_tixian.setClickable(false);

		tv_guize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TakeDepositActivity.this, WithdrawalRulesActivity.class);
				startActivity(intent);
			}
		});

		im_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TakeDepositActivity.this.finish();
			}
		});

		et_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Keeps at most two digits after the point: "12.345" becomes "12.34", with the
				// cursor moved to the end.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						et_price.setText(s);
						et_price.setSelection(s.length());
					}
				}
				//判断第一位是否是"."
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_price.setText(s);
					et_price.setSelection(2);
				}
				// A leading zero may be followed only by a point: "05" is cut back to "0", while
				// "0.5" is left alone.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					//判断第2位是否是"."
					if (!s.toString().substring(1, 2).equals(".")) {
						et_price.setText(s.subSequence(0, 1));
						et_price.setSelection(1);
					}
				}
				// Each setText above fires this watcher again, so setBtn also runs on the
				// corrected text.
				setBtn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		im_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_card_num.setText("");
			}
		});

		tv_bank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
				try {
					// Blocks the main thread 100 ms after hiding the keyboard, and the popup is
					// then posted another 100 ms later, anchored to the selector icon.
					Thread.sleep(100);
				} catch (Exception e) {
					LogUtils.e("msg", e.getMessage());
				}
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showPopUp(im_select_band);
					}
				}, 100);
				setBtn();
			}
		});

		im_select_band.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
				showPopUp(v);

			}
		});


		et_card_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				LogUtils.e("this——  ", "beforeTextChanged");

				// Validation runs on the text as it stands before the change and needs more than
				// 14 digits before the check-digit test is applied.
				cardNo = s.toString().replace(" ", "");
				if(cardNo.length()>14){
					LogUtils.e("是不是银行卡——  ", checkBankCard(cardNo)+"");
					if(checkBankCard(cardNo)){
						isBandNum = true;
					}else{
						isBandNum = false;

					}

				}else{
					isBandNum = false;
				}
				setBtn();

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogUtils.e("this——  ", "onTextChanged");
				if (isRun) {
					isRun = false;
					return;
				}
				isRun = true;

				formattedCardNo = "";// 重置格式化卡号字符串
				// Regroups the digits in fours, so "1234567890" becomes "1234 5678 90"; because
				// the loop stops while more than four digits remain, exactly eight digits give
				// "1234 5678" with no trailing space.
				String str = s.toString().replace(" ", "");

				int index = 0;

				for (; index + 4 < str.length(); index += 4) {
					formattedCardNo += str.substring(index, index + 4) + " ";
				}
				formattedCardNo += str.substring(index, str.length());

				// The cursor is read before setText, so it is a position in the text as typed, not
				// in the regrouped text.
				int i = et_card_num.getSelectionStart();

				et_card_num.setText(formattedCardNo);

				try {
					// Typing the fifth digit after "1234" gives "12345" with the cursor at 5;
					// since 5 % 5 is 0 and nothing was deleted, the cursor jumps to 6, the end of
					// "1234 5".
					if (i % 5 == 0 && before == 0) {// 输入1位空格后移1位
						if (i + 1 <= formattedCardNo.length()) {
							et_card_num.setSelection(i + 1);
						} else {
							et_card_num.setSelection(formattedCardNo.length());
						}
					} else if (before == 1 && i < formattedCardNo.length()) {// 删除时前移
						et_card_num.setSelection(i);
					} else if (before == 0 && i < formattedCardNo.length()) { // 当在中间插入字符时，保持光标位置
						et_card_num.setSelection(i);
					} else {// 不键入空格时光标后移
						et_card_num.setSelection(formattedCardNo.length());
					}
				}catch (Exception e){
					LogUtils.e("卡号输入异常", e.getMessage());
				}



			}

			@Override
			public void afterTextChanged(Editable s) {
				LogUtils.e("this——  ", "afterTextChanged");

			}
		});


		et_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Runs before each edit, so setBtn sees the name as it was just before that
				// keystroke.
				setBtn();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void initHttp() {
		long uid = SpUtils.getLong("uid", 0, this);
		String url = "http://api.example/json/raiseCashMsg.htm?uid=" + uid;
		// A stored uid of 0 means no login; nothing is requested and the toast is all that
		// happens.
		if (uid == 0) {
			ToastUtils.show(this, "未登录");
		} else {
			LogUtils.e("余额url", url);
			HttpHelperPost.post(url, this, new OnResultListener() {
				@Override
				public void getResult(String result) {
					LogUtils.e("余额result", result);
					// A reply that cannot be parsed is only logged, so the defaults and a null
					// bankType remain and the button stays off.
					YuEInfo yuEinfo = JsonUtils.parseJsonToBean(result, YuEInfo.class);
					if (yuEinfo == null) {
						LogUtils.e("json解析失败", "余额result");
					} else {
						initData(yuEinfo);
					}

				}
			});
		}
	}

	private void initData(YuEInfo yuEinfo) {

		// Reads only the first body entry, so the reply must carry at least one.
		balance = yuEinfo.body.get(0).now;
		bankNo = yuEinfo.body.get(0).bankNo;
		bankType = yuEinfo.body.get(0).bankType;
		raiseCash_scale = yuEinfo.body.get(0).raiseCash_scale;
		least_amount = yuEinfo.body.get(0).least_amount;
		bid = yuEinfo.body.get(0).ubcId;

		tv_yu_e.setText("当前零钱余额￥" + balance);
		// The fee is shown as a whole percentage: a scale of 0.1 reads as 10, and least_amount is
		// truncated to an integer.
		tv_ssf.setText("收益" + (int) (raiseCash_scale * 100) +
				"%作为手续费最少提现" + (int) least_amount + "元");

	}

	private void initView() {
		et_name = (EditText) $(R.id.et_name);
		et_card_num = (EditText) $(R.id.et_card_num);
		tv_bank = (TextView) $(R.id.tv_bank);
		im_delete = (ImageView) $(R.id.im_delete);

		im_select_band = (ImageView) $(R.id.im_select_band);

		tv_ssf = (TextView) $(R.id.tv_ssf);

		tv_shi = (TextView) $(R.id.tv_shi);
		tv_price = (TextView) $(R.id.tv_price);

		im_fanhui = (ImageView) $(R.id.im_fanhui);
		tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
		tv_Overall_title.setText("零钱提现");

		et_price = (EditText) $(R.id.et_price);

		tv_yu_e = (TextView) $(R.id.tv_yu_e);
		tv_yu_e.setText("当前零钱余额￥" + balance);

		tv_guize = (TextView) $(R.id.tv_guize);
		btn_tixian = (Button) $(R.id.btn_tixian);
		// Only clickability is switched here and in setBtn; the background drawable signals the
		// state to the user.
		btn_tixian.setClickable(false);
		scroll_view = (ScrollView) $(R.id.scroll_view);
		rl_price = (RelativeLayout) $(R.id.rl_price);

	}


	/**
	 * 设置按钮
	 */
	private void setBtn() {
		String s_price = et_price.getText().toString();

		if(!TextUtils.isEmpty(s_price)){
			// Text the amount watcher lets through parses directly; "0." parses as 0.0.
			i_price = Double.parseDouble(s_price);
			if(i_price >= least_amount){
				if (i_price != 0 && i_price <= balance) {
					tv_yu_e.setText("当前零钱余额￥" + balance);
					valid = true;
					tv_yu_e.setTextColor(getResources().getColor(R.color.char_color1));
					tv_shi.setVisibility(View.VISIBLE);
					tv_price.setVisibility(View.VISIBLE);
					// Payout is the amount minus the fee fraction: 50.5 with a scale of 0.1 gives
					// 45.45, shown as "45.45元".
					double t_p = i_price - i_price * raiseCash_scale;
					LogUtils.e("手续费",""+i_price * 0.1);
					LogUtils.e("实际钱",""+ changeDouble(t_p));

					tv_price.setText(changeDouble(t_p) + "元");
				} else {
					tv_yu_e.setText("输入金额超出零钱余额");
					valid = false;
					tv_yu_e.setTextColor(getResources().getColor(R.color.xl_search8));
					tv_shi.setVisibility(View.GONE);
					tv_price.setVisibility(View.GONE);
				}
			}else{
				// Below the minimum, only the fee hint is rewritten; valid and the preview keep
				// their previous state, while the final check below still refuses the amount.
				tv_ssf.setText("收益" + (int) (raiseCash_scale * 100) +
						"%作为手续费,最少提现" + (int) least_amount + "元");
			}
		}else{
			i_price = 0.0;
			valid = false;
			tv_shi.setVisibility(View.GONE);
			tv_price.setVisibility(View.GONE);

		}

		LogUtils.e("isBandNum",""+isBandNum);
		LogUtils.e("bankType",""+bankType);
		LogUtils.e("valid",""+valid);
		LogUtils.e("ye",""+balance);
		LogUtils.e("i_price",""+i_price);
		LogUtils.e("least_amount",""+least_amount);
		LogUtils.e("tv_bank",""+tv_bank);
		LogUtils.e("et_name",""+et_name);
		LogUtils.e("et_card_num",""+et_card_num);

		String nameText = et_name.getText().toString();
		String bankText = tv_bank.getText().toString();
		String cardNumText = et_card_num.getText().toString();

		// 余额信息未加载时 bankType 为 null，此时按钮不可用
		if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(bankText) || TextUtils.isEmpty(cardNumText) || bankType == null || bankType.equals("0") || !isBandNum || !valid || !(balance > 0) || !(i_price >= least_amount)) {

			btn_tixian.setClickable(false);
			btn_tixian.setBackgroundResource(R.drawable.bnt_add_style);
		} else {
			btn_tixian.setClickable(true);
			btn_tixian.setBackgroundResource(R.drawable.bnt_add_style_ok);
		}
	}

	/**
	 * 提交申请
	 */
	private void goSubmit() {
		long uid = SpUtils.getLong("uid", 0, this);
		if (uid == 0) {
			ToastUtils.show(this, "未登录");
		} else {
			String s_price = et_price.getText().toString();
			// Spaces are stripped from the name before it goes into the query, and price is sent
			// exactly as typed.
			name = et_name.getText().toString().replace(" ", "");
			String url = "https://api.example/json/raiseCash.htm?uid=" + uid + "&price=" + s_price + "&name=" + name + "&cardNo=" + cardNo + "&type=" + bankType;
			LogUtils.e("提交url", "http://api.example/json/raiseCash.htm?uid=" + uid + "&price=" + s_price + "&type=" + bankType);
			HttpHelperPost.post(url, this, new OnResultListener() {
				@Override
				public void getResult(String result) {
					LogUtils.e("提交result", result);
					final SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
					if (info == null) {
						LogUtils.e("Json解析失败", "提现Json");
					} else {
						final MyDialog dialog = new MyDialog(TakeDepositActivity.this, info.msg);
						dialog.show();
						dialog.btnCancel.setVisibility(View.GONE);

						dialog.btnOK.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// Only status "1" closes the screen, handing back a TIXIAN flag
								// under result code RESULT_CANCELED; for any other status the
								// dialog simply closes and the form stays open.
								if(info.status.equals("1")){
									Intent intent = new Intent();
									intent.putExtra("TIXIAN", true);
									TakeDepositActivity.this.setResult(RESULT_CANCELED, intent);
									TakeDepositActivity.this.finish();
								}
							}
						});
					}
				}
			});

		}
	}

	/**
	 * 保留两位小数
	 */
	public double changeDouble(Double dou){
		// Rounds to two decimals by formatting with DecimalFormat "0.00" and parsing back, so the
		// result is still a double and 45.0 prints as "45.0".
		NumberFormat nf = new DecimalFormat("0.00");
		return Double.valueOf(Double.parseDouble(nf.format(dou)));
	}


	private String getBandName(String bankType){
		// Maps codes "1" to "5" back to the five bank names listed in getData, and any other code
		// to an empty string.
		return bankType.equals("1")?"中国农业银行":bankType.equals("2")?"中国建设银行":
					bankType.equals("3")?"中国工商银行":bankType.equals("4")?"中国银行":
							bankType.equals("5")?"招商银行":"";
	}

	/**
	 * Luhn 校验
	 */
	public static boolean checkBankCard(String cardId) {
		// The last character is the check digit, and everything before it is used to compute the
		// expected one; a non-digit body throws from getBankCardCheckCode.
		char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
		char last = cardId.charAt(cardId.length() - 1);
		return last == bit;
	}

	/**
	 * 计算校验位
	 */
	public static char getBankCardCheckCode(String nonCheckCodeCardId) {
		if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
				|| !nonCheckCodeCardId.matches("\\d+")) {
			throw new IllegalArgumentException("Bank card code must be number!");
		}
		char[] chs = nonCheckCodeCardId.trim().toCharArray();
		int luhmSum = 0;
		// Walks from the rightmost body digit and doubles every other digit starting with that
		// one, adding the two digits of any product above 9.
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {
				k *= 2;
				k = k / 10 + k % 10;
			}
			luhmSum += k;
		}
		// For the body "7992739871" the sum is 67, so the check digit is 10 - 7 = 3; a sum ending
		// in 0 gives '0'.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}


	/**
	 * 显示popup
	 */
	private void showPopUp(View v) {
		pop_list_view = (ListView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_add_bank_card_pop, null);
		adapter = new SimpleAdapter(this, getData(), R.layout.activity_add_bank_card_pop_item, new String[]{"bank"}, new int[]{R.id.tx});
		pop_list_view.setFocusable(true);
		pop_list_view.setItemsCanFocus(true);
		pop_list_view.setAdapter(adapter);
		pop_list_view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				tv_bank.setText(getData().get(arg2).get("bank").toString());
				// The list position plus one becomes the bank code, so the order of getData must
				// match the code table below.
				bankType = (arg2 + 1) + "";
				popupWindow.dismiss();
				// Picking a bank updates bankType, which is one of setBtn's conditions.
				setBtn();

			}
		});
		/**
		 * 1, 中国农业银行
		 * 2, 中国建设银行
		 * 3, 中国工商银行
		 * 4, 中国银行
		 * 5, 招商银行
		 */
		popupWindow = new PopupWindow(pop_list_view, DensityUtils.dp2px(this, 326), DensityUtils.dp2px(this, 276));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// Focusable and outside-touchable with a background drawable, so a tap outside dismisses
		// the popup.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tianjiayinhangkaditu));
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Drops below the anchor, shifted 247 dp left and 14 dp up, at a fixed 326 by 276 dp.
		popupWindow.showAsDropDown(v, -DensityUtils.dp2px(this, 247), DensityUtils.dp2px(this, -14));
	}

	/**
	 * Builds a new list on each call; each map holds one "bank" entry that the adapter binds to
	 * R.id.tx.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("bank", "中国农业银行");
		list.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("bank", "中国建设银行");
		list.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("bank", "中国工商银行");
		list.add(map3);
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("bank", "中国银行");
		list.add(map4);
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("bank", "招商银行");
		list.add(map5);
		return list;
	}

	private void hideNotAlways() {
		// 隐藏输入法
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
