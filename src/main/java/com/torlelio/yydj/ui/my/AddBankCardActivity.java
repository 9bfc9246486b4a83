/*
 * Collects a cardholder name, a bank picked from a five-entry popup list and a card number, then
 * binds the card to the logged-in user through a POST. As the user types, the card field regroups
 * its digits into blocks of four, and a Luhn check on those digits sets isBandNum. setBtn runs
 * from the text watchers and from the bank picker, and enables saving only when every part is
 * present and valid. goSave checks the stored uid and the name length and posts the form; on
 * status "1" it shows a dialog whose OK returns the card number and bank name with RESULT_OK.
 */
package com.torlelio.yydj.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity {
	ImageView im_fanhui, im_delete, im_select_band;
	Button btn_ok;
	TextView tv_Overall_title, tv_bank;
	EditText et_name, et_card_num;
	ListView pop_list_view;
	PopupWindow popupWindow;
	SimpleAdapter adapter;
	/**
	 * True only when the card digits, with spaces removed, number more than 14 and pass
	 * checkBankCard.
	 */
	boolean isBandNum = false;
	/**
	 * 0 means no bank chosen; 1 to 5 are list positions plus one, matching getBandName.
	 */
	private int bankType = 0;
	/**
	 * Flips on each onTextChanged call, so the call fired by the watcher's own setText is skipped
	 * instead of reformatting again.
	 */
	private boolean isRun = false;
	private String formattedCardNo = "";
	/**
	 * Digits of the card field without spaces; goSave sends this value and returns it as CARDNO.
	 */
	private String cardNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);
		initView();
		variousClick();
	}

	private void variousClick() {
		im_fanhui.setOnClickListener(new View.OnClickListener() {
			// 返回键
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.e("bankType", bankType + "");
				LogUtils.e("isBandNum", isBandNum + "");
				goSave();
			}
		});
		im_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_card_num.setText("");

			}
		});
		tv_bank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is asked to hide, then the popup opens after a further 100 ms
				// through mHandler. It is anchored at im_select_band rather than the tapped text
				// view.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
				try {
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
			}
		});
		im_select_band.setOnClickListener(new View.OnClickListener() { // pop
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);

				showPopUp(v);
			}
		});
		et_card_num.addTextChangedListener(new TextWatcher() {

			@Override
			// 在输入之前
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogUtils.e("this——  ", "beforeTextChanged");

				// Because onTextChanged replaces the text with setText, this callback runs again
				// on the user's raw edit, so cardNo and isBandNum end up following the entered
				// digits. A non-digit character in a number longer than 14 makes
				// getBankCardCheckCode throw.
				String etString = s.toString().replace(" ", "");
				cardNo = etString;
				if (etString.length() > 14) {
					LogUtils.e("是不是银行卡——  ", checkBankCard(etString) + "");
					if (checkBankCard(etString)) {
						isBandNum = true;
					} else {
						isBandNum = false;
					}
				} else {
					isBandNum = false;
				}
				setBtn();
			}

			// 在输入当中
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtils.e("this——  ", "onTextChanged");

				if (isRun) {
					isRun = false;
				} else {
					isRun = true;
					formattedCardNo = "";

					// Example: "1234567890" becomes "1234 5678 90". The loop stops once four or
					// fewer digits remain, so exactly eight digits give "1234 5678" with no
					// trailing space.
					String str = s.toString().replace(" ", "");
					int i;
					for (i = 0; i + 4 < str.length(); i += 4) {
						formattedCardNo = formattedCardNo
								+ str.substring(i, i + 4) + " ";
					}
					formattedCardNo = formattedCardNo
							+ str.substring(i, str.length());
					// The cursor position is read before setText, because setText moves it.
					int selectEndIndex = et_card_num.getSelectionStart();
					et_card_num.setText(formattedCardNo);
					try {
						// On an insert that leaves the cursor at a multiple of 5, the cursor moves
						// one step past the space just added. For example, typing the fifth digit
						// of "12345" puts it at 6 in "1234 5". Otherwise it stays where it is if
						// still inside the text, or else goes to the end.
						if (selectEndIndex % 5 == 0 && before == 0) {
							if (selectEndIndex + 1 <= formattedCardNo.length()) {
								et_card_num.setSelection(selectEndIndex + 1);
							} else {
								et_card_num
										.setSelection(formattedCardNo.length());
							}

						} else {
							if (before == 1
									&& selectEndIndex < formattedCardNo
											.length()) {
								et_card_num.setSelection(selectEndIndex);
							} else if (before == 0
									&& selectEndIndex < formattedCardNo
											.length()) {
								et_card_num.setSelection(selectEndIndex);
							} else {
								et_card_num
										.setSelection(formattedCardNo.length());
							}

						}
					} catch (Exception e) {
						LogUtils.e("卡号输入异常", e.getMessage());
					}

				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogUtils.e("this——  ", "afterTextChanged");

			}
		});
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Re-evaluates the save button on each name edit, using the name field as it
				// stands before the edit is applied.
				setBtn();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initView() {
		im_fanhui = (ImageView) $(R.id.im_fanhui);
		tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
		btn_ok = (Button) $(R.id.btn_ok);
		et_name = (EditText) $(R.id.et_name);
		et_card_num = (EditText) $(R.id.et_card_num);
		tv_bank = (TextView) $(R.id.tv_bank);
		im_delete = (ImageView) $(R.id.im_delete);
		im_select_band = (ImageView) $(R.id.im_select_band);
		tv_Overall_title.setText("添加银行卡");

		// The button starts unclickable; only setBtn enables it.
		btn_ok.setClickable(false);
	}

	/**
	 * 点击选择，显示popUpWindow
	 */
	private void showPopUp(View v) {
		// 弹出框效果
		pop_list_view = (ListView) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_add_bank_card_pop, null);
		// Rows come from getData, whose order defines the bankType numbering.
		adapter = new SimpleAdapter(this, getData(),
				R.layout.activity_add_bank_card_pop_item, new String[] { "bank" },
				new int[] { R.id.tx });
		pop_list_view.setFocusable(true);
		pop_list_view.setItemsCanFocus(true);
		pop_list_view.setAdapter(adapter);
		
		pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tv_bank.setText(getData().get(arg2).get("bank")
						.toString());
				// Position 0 (the first row) becomes bankType 1, so 0 stays reserved for "none
				// chosen".
				bankType = arg2 + 1;
				popupWindow.dismiss();
				setBtn();
			}
		});
		// The window is 326 by 276 dp, converted to pixels with DensityUtils.
		popupWindow = new PopupWindow(pop_list_view, DensityUtils.dp2px(this,
				326), DensityUtils.dp2px(this, 276));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// 点击其他地方消失
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tianjiayinhangkaditu));
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		
        // The offsets shift the popup 247 dp left and 14 dp up from its default spot below the
        // anchor.
        popupWindow.showAsDropDown(v,-DensityUtils.dp2px(this, 247), DensityUtils.dp2px(this, -14));  

	}

	/**
	 * Builds a fresh list of five maps keyed "bank". The order must match getBandName, since a
	 * selection stores its position plus one.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
        map.put("bank", "中国农业银行");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("bank", "中国建设银行");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("bank", "中国工商银行");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("bank", "中国银行");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("bank", "招商银行");
		list.add(map);

		return list;
	}

	/**
	 * 保存按钮是否可选
	 */
	private void setBtn() {
		String name = et_name.getText().toString();
		String bank = tv_bank.getText().toString();
		String cardNum = et_card_num.getText().toString();
		// Example: with name, bank label and card text all non-empty but bankType still 0, the
		// button stays disabled with the plain background.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(bank)
				&& !TextUtils.isEmpty(cardNum) && bankType != 0 && isBandNum) {
			btn_ok.setClickable(true);
			btn_ok.setBackgroundResource(R.drawable.bnt_add_style_ok);
		} else {
			btn_ok.setClickable(false);
			btn_ok.setBackgroundResource(R.drawable.bnt_add_style);
		}

	}

	/**
	 * 验证输入的银行卡号是否正确
	 */
	public static boolean checkBankCard(String cardId) {
		// Computes the expected check digit from all but the last character and compares it with
		// the last one. Callers here pass only strings longer than 14 characters.
		char bit = getBankCardCheckCode(cardId
				.substring(0, cardId.length() - 1));
		return cardId.charAt(cardId.length() - 1) == bit;
	}

	/**
	 * 银行卡获取校验位(使用Luhm校验规则)
	 */
	public static char getBankCardCheckCode(String nonCheckCodeCardId) {
		if (nonCheckCodeCardId == null
				|| nonCheckCodeCardId.trim().length() == 0
				|| !nonCheckCodeCardId.matches("\\d+")) {
			throw new IllegalArgumentException("Bank card code must be number!");
		}
		char[] chs = nonCheckCodeCardId.trim().toCharArray();
		int luhmSum = 0;
		// Walks from the rightmost digit, with j counting positions from the right. Every other
		// digit, starting with the rightmost, is doubled and its two digits summed, so 8 doubles
		// to 16 and becomes 7.
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {
				k *= 2;
				k = k / 10 + k % 10;
			}
			luhmSum += k;
		}
		// Example: "7992739871" sums to 67, so the check digit is 10 - 7 = 3; a sum ending in 0
		// gives '0'.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}

	/**
	 * Created with the activity on the main thread and used only to post the delayed popup.
	 */
	Handler mHandler = new Handler();

	private void goSave() {
		// 先拿到用户的id
		long uid = SpUtils.getLong("uid", 0, this);
		if (uid == 0) {
			ToastUtils.show(this, "没有登录");
		} else {
			// Spaces are stripped from the name, and fewer than two remaining characters stop the
			// request.
			String name = et_name.getText().toString().replace(" ", "");
			if(name.length()<2){
				ToastUtils.show(this, "姓名长度不够");
			}else{
			String url = "https://api.example/json/bingBankCard.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", uid + "");
			params.addBodyParameter("type", bankType + "");
			params.addBodyParameter("name", name);
			// cardNo is the space-free number captured by the card watcher, not the formatted
			// field text.
			params.addBodyParameter("cardNo", cardNo);
			LogUtils.e("保存卡url", url);
			HttpHelperPost.post(url, params, this, new HttpHelperPost.OnResultListener() {

				@Override
				public void getResult(String result) {
					LogUtils.e("保存卡result", result);
					SimpleInfo info = JsonUtils.parseJsonToBean(result,
							SimpleInfo.class);
					// A null parse result is only logged; the user sees no message.
					if (info == null) {
						LogUtils.e("Json错误", "保存卡Json");
					} else {
						if (info.status.equals("1")) {

							final MyDialog dialog = new MyDialog(
									AddBankCardActivity.this, info.msg);
							dialog.show();
							// Only the OK button is shown, so it is the one way out of the dialog.
							dialog.btnCancel.setVisibility(View.GONE);
							dialog.btnOK.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// The launching intent is reused as the result data, carrying
									// CARDNO and the bank name derived from bankType.
									Intent intent = getIntent();
									intent.putExtra("CARDNO", cardNo);
									intent.putExtra("BANKNAME",
											getBandName(bankType));
									AddBankCardActivity.this.setResult(
											RESULT_OK, intent);
									finish();

								}
							});

						} else {
							ToastUtils.show(AddBankCardActivity.this, info.msg);
						}
					}
				}
			});
			}
		}

	}

	/**
	 * Maps 1 to 5 to the same bank names as getData; any other value yields an empty string.
	 */
	private String getBandName(int bankType) {
		String str = "";

		if (bankType == 1) {
			str = "中国农业银行";
		} else if (bankType == 2) {
			str = "中国建设银行";
		} else if (bankType == 3) {
			str = "中国工商银行";
		} else if (bankType == 4) {
			str = "中国银行";
		} else if (bankType == 5) {
			str = "招商银行";
		}

		return str;
	}

}
