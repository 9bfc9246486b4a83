/*
 * Builds the bottom input bar of a live room chat: a text field with face, send and "more"
 * buttons, a keyboard-mode button and a press-to-speak button. Clicks and touches go through
 * onClick and the touch listener to the inherited listener, which may be null; each call to it is
 * guarded. Which of send and "more" is shown depends on the field's text and on the int stored
 * under "cType" in SharedPreferences, where 1 keeps "more" hidden. The "more" button posts an
 * EventMenu on the default EventBus instead of opening an extend menu.
 */
package com.torlelio.yydj.ui.im.room;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.EventMenu;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.hyphenate.easeui.widget.EaseChatPrimaryMenuBase;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;

import de.greenrobot.event.EventBus;

/**
 * 直播底部菜单bar
 */

public class RoomChatPrimaryMenu extends EaseChatPrimaryMenuBase implements View.OnClickListener {
    protected Button moreButton;
	private EditText inputEditText;
	private View	buttonSetModeKeyboard;
	private RelativeLayout edittext_layout;
	private View	buttonSend;
    private View	buttonPressToSpeak;

    /**
     * Shown as a pair: face helpers keep exactly one of these two icons visible, so the visible
     * one tells toggleFaceIcon which state the face button is in.
     */
    private ImageView iv_face_normal;
	private ImageView iv_face_checked;


	/**
	 * Each constructor ends in initView, so the views exist once any constructor returns. The
	 * two-argument form chains here with defStyle 0, and the one-argument form calls initView
	 * itself with null attrs.
	 */
	public RoomChatPrimaryMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public RoomChatPrimaryMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoomChatPrimaryMenu(Context context) {
		super(context);
		initView(context, null);
	}

	/**
	 * Inflates the layout into this view, binds the children, attaches listeners, and then sets
	 * the first visibility of "more" from cType. Everything else in the class relies on these
	 * fields being bound here.
	 */
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.room_widget_chat_primary_menu, this);

		inputEditText = (EditText) findViewById(R.id.et_sendmessage);
		buttonSetModeKeyboard = findViewById(R.id.btn_set_mode_keyboard);
		edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);
		buttonSend = findViewById(R.id.btn_send);
		buttonPressToSpeak = findViewById(R.id.btn_press_to_speak);

		iv_face_normal = (ImageView) findViewById(R.id.iv_face_normal);
		iv_face_checked = (ImageView) findViewById(R.id.iv_face_checked);
        RelativeLayout 	rl_face = (RelativeLayout) findViewById(R.id.rl_face);
        moreButton = (Button) findViewById(R.id.btn_more);
        // Starts with the idle background. The focus listener below switches it between the idle
        // and active drawables from then on.
        edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_normal);

		// 语音 软键盘监听
		buttonSend.setOnClickListener(this);
		buttonSetModeKeyboard.setOnClickListener(this);

        moreButton.setOnClickListener(this);
		rl_face.setOnClickListener(this);
		inputEditText.setOnClickListener(this);
		inputEditText.requestFocus();


        //输入框 光标变化监听
		inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
        		if(hasFocus){
        			edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_active);
        		}else{
        			edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_normal);
                }
	        }
		});


		// 监听输入框已输入文字
		inputEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//cType。 禁言需求 1 为禁言
				int cType = SpUtils.getInt("cType",0,App.getContext());
				LogUtils.log("存进sp的cType==",""+cType);
				// Rechecked on every edit. With cType 1 the send button stays visible even for
				// empty text. Otherwise typing "a" shows send and hides "more", and deleting back
				// to "" reverses that.
				if (1 == cType){
					moreButton.setVisibility(GONE);
					buttonSend.setVisibility(VISIBLE);
				}else {
					if (!TextUtils.isEmpty(s)) {
						//有文字时，显示发送按钮
						moreButton.setVisibility(GONE);
						buttonSend.setVisibility(VISIBLE);
					} else {
						//默认显示加号按钮
						moreButton.setVisibility(VISIBLE);
						buttonSend.setVisibility(GONE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 按住说话监听
		buttonPressToSpeak.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Returns false when no listener is set, so the touch is not consumed.
				if(listener != null)
			        return listener.onPressToSpeakBtnTouch(arg0, event);
			    
				return false;
			}
		});
		//cType。 禁言需求 1 为禁言
		int cType = 	SpUtils.getInt("cType",0,App.getContext());
		LogUtils.log("m存进sp的cType==",""+cType);
		// The same cType rule is applied again in showTextInputMode, so switching back to text
		// mode restores it.
		if (1 == cType){
			moreButton.setVisibility(GONE);
			LogUtils.log("m存进sp的cType","隐藏了啊");
		}else {
			//默认显示加号按钮
			moreButton.setVisibility(VISIBLE);
			LogUtils.log("m存进sp的cType","显示了啊");
		}
	}

    /**
     * 按住说话录制控件
     */
    public void setPressToSpeakRecorderView(EaseVoiceRecorderView voiceRecorderView){
    }


    /*************          表情        *************/
	// 在末尾追加表情
	@Override
	public void onEmojiconInputEvent(CharSequence emojiContent) {
		// Appends at the end of the text, not at the cursor. onTextInsert inserts at the cursor.
		inputEditText.append(emojiContent);
	}

	@Override
	public void onEmojiconDeleteEvent() {
		if (!TextUtils.isEmpty(inputEditText.getText())) {
			// Sends a key-down of DEL so the field deletes as a backspace press would. Skipped
			// when the field is empty.
			KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
			inputEditText.dispatchKeyEvent(event);
		}
	}






	/*************          按钮点击事件        *************/
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send) {//发送消息 禁言/文字/emoji表情
			if (listener != null) {
				LogUtils.log("msg", "btn_send");
				hideKeyboard();
				// The text must be read before the field is cleared, or an empty string would be
				// sent. Clearing fires onTextChanged, which resets send and "more" for an empty
				// field. Nothing happens when no listener is set, and the text stays.
				String s = inputEditText.getText().toString();
				inputEditText.setText("");
				listener.onSendBtnClicked(s);
			}

		} else if (id == R.id.btn_set_mode_keyboard) {//切换为 输入键盘
			showTextInputMode();
			showFaceNormal();
			if(listener != null)
				listener.onToggleVoiceBtnClicked();

		} else if (id == R.id.btn_more) {//+号
                //直播+号按钮 成为练习题按钮
                EventMenu eventMenu = new EventMenu("练习题");
                // Any EventBus subscriber for EventMenu receives this label. RoomWebViewFragment
                // posts the same type with "聊天".
                EventBus.getDefault().post(eventMenu);
                LogUtils.log("msg", "练习题");

		} else if (id == R.id.et_sendmessage) {// 输入框背景
			LogUtils.log("msg", "et_sendmessage");
			edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_active);
			// Tapping the field resets the face button to its unchecked icon before the listener
			// is told.
			iv_face_normal.setVisibility(View.VISIBLE);
			iv_face_checked.setVisibility(View.INVISIBLE);
			if(listener != null)
				listener.onEditTextClicked();

		} else if (id == R.id.rl_face) {// 切换表情
			LogUtils.log("msg", "rl_face");
			// Flips the icon first, then lets the listener open or close the emoji panel.
			toggleFaceIcon();
			if(listener != null)
				listener.onToggleEmojiconClicked();
		} else{
			LogUtils.log("msg", "else");
		}

	}
	
	// 显示语音图标按钮
	protected void showVoiceInput() {
		// Voice mode hides the whole text area and send, and shows the keyboard-mode and
		// press-to-speak buttons. "More" is left as it is.
		hideKeyboard();
		edittext_layout.setVisibility(View.GONE);
		buttonSetModeKeyboard.setVisibility(View.VISIBLE);
		buttonSend.setVisibility(View.GONE);
		buttonPressToSpeak.setVisibility(View.VISIBLE);
		iv_face_normal.setVisibility(View.VISIBLE);
		iv_face_checked.setVisibility(View.INVISIBLE);
	}
	
	// 显示键盘图标 
	protected void showTextInputMode() {
		edittext_layout.setVisibility(View.VISIBLE);
		buttonSetModeKeyboard.setVisibility(View.GONE);
		inputEditText.requestFocus();
		buttonPressToSpeak.setVisibility(View.GONE);
		// Send is shown only if text remains, so leaving voice mode with a draft shows it again.
		if (TextUtils.isEmpty(inputEditText.getText())) {
			buttonSend.setVisibility(View.GONE);
		} else {
			buttonSend.setVisibility(View.VISIBLE);
		}

        //cType。 禁言需求 1 为禁言
        int cType = 	SpUtils.getInt("cType",0, App.getContext());
        LogUtils.log("mm存进sp的cType==",""+cType);
        if (1 == cType){
            moreButton.setVisibility(GONE);
            LogUtils.log("mm存进sp的cType","隐藏了啊");
        }else {
            //默认显示加号按钮
            moreButton.setVisibility(VISIBLE);
            LogUtils.log("mm存进sp的cType","显示了啊");
        }
	}
	
	// 切换表情图标
	protected void toggleFaceIcon() {
		// Decided from the normal icon alone. That works because showFaceNormal and
		// showFaceChecked always set the two icons opposite to each other.
		if (iv_face_normal.getVisibility() == View.VISIBLE) {
			showFaceChecked();

		} else {
			showFaceNormal();
		}
	}
	/** 显示表情键盘按钮 */
	private void showFaceNormal(){
		iv_face_normal.setVisibility(View.VISIBLE);
		iv_face_checked.setVisibility(View.INVISIBLE);
	}
	/** 显示键盘按钮*/
	private void showFaceChecked(){
		iv_face_normal.setVisibility(View.INVISIBLE);
		iv_face_checked.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onExtendMenuContainerHide() {
		showFaceNormal();
	}

	@Override
	public void onTextInsert(CharSequence text) {
		// Inserts at the cursor position, then forces text mode so the inserted text is visible.
		int start = inputEditText.getSelectionStart();
		Editable edit = inputEditText.getEditableText();//获取EditText的文字
		edit.insert(start, text);//光标所在位置插入文字
		showTextInputMode();

	}

	@Override
	public EditText getEditText() {
		return inputEditText;
	}
	public void 	setButtonMore  (boolean showMore){
		// Does nothing but log if called before initView has bound the views. showMore true shows
		// "more" and hides send; false does the reverse, whatever cType holds.
		if (null != moreButton && null != buttonSend){
			if (showMore){
				//显示加号按钮
				buttonSend.setVisibility(GONE);
				moreButton.setVisibility(VISIBLE);
				LogUtils.log("mm存进sp的cType","显示000000");
			}else {
				buttonSend.setVisibility(VISIBLE);
				moreButton.setVisibility(GONE);
				LogUtils.log("mm存进sp的cType","隐藏000000");
			}
		}else {
			LogUtils.log("buttonMore","null");
		}

	}
}
