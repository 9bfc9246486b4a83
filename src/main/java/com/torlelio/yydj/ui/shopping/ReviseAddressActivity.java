/*
 * Shows a form for editing an existing delivery address and sends the changes to the shop's
 * address-save endpoint. onCreate reads the saved uid and then calls getJson, findById and
 * variousClick, in that order. getJson loads the province/city/district tree from assets. findById
 * fills the form from the launching intent. variousClick wires the buttons. On save, saveAddress
 * validates the fields, resolves the district id from the loaded tree, posts the data, and on a
 * success status returns RESULT_OK with a refresh flag.
 */
package com.torlelio.yydj.ui.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.NewAddressInfo;
import com.torlelio.yydj.info.QuInfo;
import com.torlelio.yydj.info.ShengInfo;
import com.torlelio.yydj.info.ShiInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ProvingUtil;
import com.torlelio.yydj.utils.ReadingText;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.widgets.Date.SelectPicPopupWindow;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ReviseAddressActivity extends BaseActivity {

	ImageView im_msg,mFanhui;
	TextView mTitle,mDistrict;
	EditText mName,mPhone,mSite,mPostcode;
	long uid;
	/**
	 * Values received through the launching intent; mobile also serves as the fallback phone
	 * number when the phone field is left empty.
	 */
	String trueName,areaInfo,zip,mobile,areaId,addressId,photo_path;
	private Uri imageUri;
	SelectPicPopupWindow menuWindow;
	public String json;
	/**
	 * Province tree parsed by getJson; getQuId walks it, so it must be loaded before any save.
	 */
	public List<ShengInfo> list;
	ReviseAddressActivity context;
	TextView tv_hold;
	String[] datass;
	/**
	 * Stored ID number from the intent; it is used only as a masked hint and as the fallback when
	 * the ID field is empty.
	 */
	private String IDCard = "";//ID号
	private TextView mIdentifyStatus;//验证状态
	private EditText mIdNum;//ID号码
	private int uploadId;//上传的唯一id
	/**
	 * District id sent as areaId; it stays 0 when the district text has fewer than two parts or no
	 * match is found.
	 */
	long quId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		uid = SpUtils.getLong("uid", 0, App.gainContext());
		// getJson runs before the views are bound, so the area tree is ready before any click can
		// reach saveAddress.
		getJson();
		findById();
		variousClick();
	}

	private void variousClick() {
		// On focus, the hint is moved into the view's tag and cleared; on blur, it is restored
		// from the tag. Focus always comes before blur, so the tag is set before it is read.
		mIdNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		final String holder = "根据海关总署规定,跨境购业务必须提供有效身份证.填写后,我们将加密处理！";
		im_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the ID-card notice in a dialog with only an OK button, which just
				// dismisses it.
				final MyDialog dialog = new MyDialog(ReviseAddressActivity.this, holder);
				dialog.show();
				dialog.btnCancel.setVisibility(View.GONE);
				dialog.btnOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		mFanhui.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		mDistrict.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is given the district and postcode views, which it can write into;
				// itemsOnClick only closes it.
				menuWindow = new SelectPicPopupWindow(
						ReviseAddressActivity.this,
						mDistrict,
						mPostcode,
                        itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		//保存地址
		tv_hold.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveAddress();
			}
		});
	}

	private void findById() {
		context = this;
		im_msg = (ImageView) findViewById(R.id.im_msg);
		mTitle = (TextView) findViewById(R.id.tv_Overall_title);
		mFanhui = (ImageView) findViewById(R.id.im_fanhui);
		tv_hold = (TextView) findViewById(R.id.tv_hold);
		mName = (EditText) findViewById(R.id.et_name);
		mPhone = (EditText) findViewById(R.id.et_phone);
		mDistrict = (TextView) findViewById(R.id.et_district);
		mSite = (EditText) findViewById(R.id.et_site);
		mPostcode = (EditText) findViewById(R.id.et_postcode);
		mIdNum = (EditText) findViewById(R.id.et_idnum);
		mTitle.setText("修改地址");
		Intent intent = getIntent();
		//给条目绑定地址
		addressId =intent.getStringExtra("addressId");
		areaId=intent.getStringExtra("areaId");
		trueName=intent.getStringExtra("trueName");
		zip=intent.getStringExtra("zip");
		areaInfo=intent.getStringExtra("areaInfo");
		mobile = intent.getStringExtra("mobile");
		IDCard = intent.getStringExtra("IDCard");
		// Existing fields stay blank and the old values appear as hints, so an untouched field
		// falls back to the stored value in saveAddress.
		IDCard = intent.getStringExtra("IDCard");
		mIdNum.setText("");
		Log.e("收的ID",""+IDCard);
		mName.setText(trueName);
		mDistrict.setText(intent.getStringExtra("area"));
		mSite.setText(areaInfo);
		mPostcode.setText(zip);
		//隐藏手机号中间四位
		String noMobile = mobile.substring(0, 3)+"****"+mobile.substring(mobile.length()-4,mobile.length());
		mPhone.setHint(noMobile);
		mPhone.setHintTextColor(getResources().getColor(R.color.char_color0));

		// A stored ID counts as absent when it is empty, the literal text "null", or shorter than
		// 10 characters; otherwise the first six and last four characters are shown around eight
		// asterisks.
		if (TextUtils.isEmpty(IDCard)|| IDCard.equals("null") || IDCard.length() < 10){
			LogUtils.e("IDCard==null",IDCard);
			mIdNum.setText("");
			mIdNum.setHint("请填写身份证");
		}else {
			LogUtils.e("IDCard不是null",IDCard);
			String noIDcard = IDCard.substring(0, 6)+"********"+IDCard.substring(IDCard.length()-4,IDCard.length());
			mIdNum.setHint(noIDcard);
			mIdNum.setHintTextColor(getResources().getColor(R.color.char_color0));
		}
	}

	/**
	 * Matches names level by level (province, then city, then district) and returns the first
	 * district id found, or 0 if any level has no match.
	 */
	public long getQuId(String sheng, String shi,String  qu) {

		System.out.println("list.size()2=="+list.size());
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).areaName.equals(sheng)) {
				ArrayList<ShiInfo> shiInfo = list.get(i).childs;
				for (int j = 0; j < shiInfo.size(); j++) {
					if (shiInfo.get(j).areaName.equals(shi)) {
						ArrayList<QuInfo> quInfo = shiInfo.get(j).childs;
						for (int k = 0; k < quInfo.size(); k++) {
							if (quInfo.get(k).areaName.equals(qu)) {
								return quInfo.get(k).id;
							}
						}

					}
				}
			}
		}

		return 0;
	}


	private void getJson() {
		json = ReadingText.getFromAssets("json.json", this);
		list = (List<ShengInfo>) JsonUtils.parseJsonToList(json,
				new TypeToken<ArrayList<ShengInfo>>() {
				}.getType());
		if (list != null) {
			System.out.println("list.size()1==" + list.size());
		} else {

			System.out.println("list等于空");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 carries upload data; uploadId defaults to -1 when the extra is
		// missing.
		if (resultCode == 1) {
			uploadId = data.getIntExtra("uploadId", -1);
			imageUri = data.getParcelableExtra("uri");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void saveAddress() {
		final String name = mName.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.show(context, "请输入收货人");
			return;
		}
		// An empty phone field means the number was not changed, so the original mobile is
		// validated and sent instead.
		String phone = ""+mPhone.getText().toString();
		if (TextUtils.isEmpty(phone)){
			phone = mobile;
		}
		if (!ProvingUtil.isMobileNO(phone)) {
			ToastUtils.show(context, "请输入正确手机号");
			return;
		}

		final String district= mDistrict.getText().toString();
		// Splits the district text on spaces. A two-part value such as "A B" looks up province A,
		// city A, district B; with three or more parts, the first three are used as province, city
		// and district.
		String[] ssq = district.split("\\ ");
		if (ssq.length == 2) {
			quId = getQuId(ssq[0], ssq[0], ssq[1]);
		} else if (ssq.length > 2) {
			quId = getQuId(ssq[0], ssq[1], ssq[2]);//快递区Id
		}
		String idCard =""+ mIdNum.getText().toString();
		if (TextUtils.isEmpty(idCard)){
			idCard = IDCard;
		}
		// The ID is checked before the empty-district check, so a bad ID is reported first.
		if (!ProvingUtil.isPersonId(idCard)){
			ToastUtils.show(context, "请输入正确的身份证号");
			return;
		}
		if (TextUtils.isEmpty(district)) {
			ToastUtils.show(context, "请输入地区");
			return;
		}
		final String site=mSite.getText().toString();
		if (TextUtils.isEmpty(site)) {
			ToastUtils.show(context, "请输入详细地址");
			return;
		}
		final String postcode=mPostcode.getText().toString();
		if (TextUtils.isEmpty(postcode)) {
			ToastUtils.show(context, "请输入邮政编码");
			return;
		}

		String url = "https://shop.example/json/buyer/address_save.htm";
		url += "?uid=" + LoginBusiness.getUid();
		url += "&areaId=" + quId;
		url += "&trueName=" + Uri.encode(name);
		url += "&zip=" + Uri.encode(postcode);
		url += "&areaInfo=" + Uri.encode(site);
		url += "&addressId="+addressId;
		url += "&mobile="+ phone;
		url += "&idCard="+ idCard;//身份证号码
		// Uri.encode already turns spaces in the encoded fields into %20, so this removes spaces
		// only from the raw values: addressId, phone and idCard.
		url = url.replace(" ","");
		LogUtils.e("修改地址url",url);
		HttpHelperPost.post(url, context,
				new HttpHelperPost.OnResultListener() {
					@Override
					public void getResult(String result) {
						LogUtils.e("修改地址result",result);
						NewAddressInfo newAddressInfo = JsonUtils.parseJsonToBean(result, NewAddressInfo.class);
						// A null bean means the reply could not be parsed; status "0" means the
						// server refused the change; any other status counts as success.
						if (newAddressInfo == null) {
							LogUtils.e("修改地址","Json封装出错");
						} else if (newAddressInfo.status.equals("0")) {
							LogUtils.e("修改失败", newAddressInfo.msg);
							ToastUtils.show(context, newAddressInfo.msg);
						} else {
							LogUtils.e("修改成功", newAddressInfo.msg);
							ToastUtils.show(context, newAddressInfo.msg);
							Intent intent = getIntent();
							// The caller receives RESULT_OK plus the isRefurbish extra as its
							// signal to reload the address list.
							intent.putExtra("isRefurbish","isRefurbish");
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter and D-pad center are consumed here by returning true without calling super; all
		// other keys follow normal dispatch.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER://确定
				break;
			default:
				return super.dispatchKeyEvent(event);
		}
		return true;
	}

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            // No view id has its own case, so every click on a popup item just dismisses the
            // popup.
            switch (v.getId()) {
                default:
                    break;
            }
        }

    };
}
