/*
 * A reply bar that inflates one layout with an emoji button, an attachment button, an
 * emoji-capable text field and a confirm button. It switches one bottom area between the soft
 * keyboard, an emoji fragment and an attachment grid. The InputState field records which of these
 * is open. Every click and touch handler reads it to choose a switch method, and each switch
 * method sets it again. Steps that open the keyboard or the pane right after closing something
 * else are posted 100 ms later on mHandler. The confirm listener lives in a static field, which
 * the nested activity also reads when an EventBus event delivers finished paragraphs.
 */
package com.torlelio.yydj.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.PostDetailAttachmentGridAdapter;
import com.torlelio.yydj.info.postparagraph.PostParagraph;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ToastUtils;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PostReplyView extends FrameLayout
{
	/**
	 * Static, so it is shared by every instance. PostReplyActivity.onEventMainThread also reads
	 * it, so the last listener set on any bar is the one that receives finished paragraphs.
	 */
	private static ConfirmListener confirmListener;
	private Activity mContext;

	/**
	 * Word means the soft keyboard is open, Emoji means the emoji fragment is shown in the pane,
	 * Attachment means the attachment grid is shown, and None means nothing is open.
	 */
	enum InputState
	{
		Word, Emoji, Attachment, None
	}

	private InputState currentState = InputState.None;
	public EmojiconEditText mEditEmojicon;
	private ImageView mEmojiBtn;
	private ImageView mAddAttachment;
	private RelativeLayout mInputPane;
	private GridView mAttachment;
	private MyOnclickListener clickListener = new MyOnclickListener();
	private EmojiconsFragment emojiconsFragment;
	private InputMethodManager mInputKeyboard;
	private String hintText = "";
	private FragmentManager mFragmentManager;
	Handler mHandler = new Handler();
	private Button mConfirmBtn;

	public void setHintText(String hintText)
	{
		this.hintText = hintText;
	}

	public ConfirmListener getConfirmListener()
	{
		return confirmListener;
	}

	/**
	 * Must run after construction, because it uses mConfirmBtn. The button text is read from the
	 * listener only here. Passing null clears the static field, but leaves the earlier text and
	 * click handler on the button.
	 */
	public void setConfirmListener(ConfirmListener confirmListener)
	{
		this.confirmListener = confirmListener;
		if (confirmListener != null)
		{
			mConfirmBtn.setText(confirmListener.getButtonText());
			mConfirmBtn.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Sends the current text, then clears the field and closes whatever is open
					// for the current state, ending in None. In Attachment only the grid is
					// hidden; in Emoji both the fragment and the pane are hidden.
					confirmListener.onSendButtonClick(mEditEmojicon.getText()
							.toString());
					mEditEmojicon.setText("");
					if (currentState == InputState.Word)
					{
						mInputKeyboard.hideSoftInputFromWindow(
								mEditEmojicon.getWindowToken(), 0);
					} else if (currentState == InputState.Attachment)
					{
						mAttachment.setVisibility(View.GONE);
					} else if (currentState == InputState.Emoji)
					{
						hideEmojiconFragment();
						mInputPane.setVisibility(View.GONE);
					}

					currentState = InputState.None;
				}
			});
		}
	}

	public PostReplyView(Context context)
	{
		this(context, null);
	}

	public PostReplyView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PostReplyView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// The context must be an Activity, and initSystemService further casts it to
		// FragmentActivity.
		mContext = (Activity) context;
		setContentAndFindView();
		// In the layout editor the keyboard service and fragment manager are not fetched, so both
		// fields stay null there.
		if (!isInEditMode())
		{
			initSystemService();
		}
	}

	private void initSystemService()
	{
		mInputKeyboard = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mFragmentManager = ((FragmentActivity) mContext)
				.getSupportFragmentManager();
	}

	private void setContentAndFindView()
	{
		// Inflated without a parent and then added as this frame's only child.
		View view = View.inflate(mContext, R.layout.postreplybar, null);
		mAddAttachment = (ImageView) view
				.findViewById(R.id.postdetail_iv_reply_addimage);
		mAddAttachment.setOnClickListener(clickListener);
		mEmojiBtn = (ImageView) view.findViewById(R.id.postdetail_iv_emoji);
		mEmojiBtn.setOnClickListener(clickListener);
		mEditEmojicon = (EmojiconEditText) view
				.findViewById(R.id.postdetail_editEmojicon);
		mEditEmojicon.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Touching the field closes an open emoji or attachment pane and moves to Word.
				// Returning false lets the text field still handle the touch for focus and cursor.
				if (currentState == InputState.Emoji)
				{
					switchEmojiToIME();
				} else if (currentState == InputState.Attachment)
				{
					switchAttachToIME();
				}
				currentState = InputState.Word;

				return false;
			}
		});
		mInputPane = (RelativeLayout) view
				.findViewById(R.id.postdetail_rl_inputpane);
		mInputPane.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ToastUtils.show(mContext, "点击了");
			}
		});
		mAttachment = (GridView) view
				.findViewById(R.id.postdetail_gv_attachment);

		mConfirmBtn = (Button) view.findViewById(R.id.postreplay_confirm_btn);

		addView(view);

	}

	private void switchAttachToIME()
	{
		mInputPane.setVisibility(View.GONE);
		// The keyboard is requested 100 ms after the pane is set to GONE. The state is not changed
		// here; the touch handler sets Word itself.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mInputKeyboard.showSoftInput(mEditEmojicon, 0);
			}
		}, 100);
	}

	private void emojiOnClick()
	{
		// The emoji button toggles: from Word or None it opens emoji, from Emoji it goes back to
		// the keyboard, and from Attachment it swaps the grid for emoji.
		if (currentState == InputState.Word || currentState == InputState.None)
		{
			switchIMEToEmoji();
		} else if (currentState == InputState.Emoji)
		{
			switchEmojiToIME();
		} else if (currentState == InputState.Attachment)
		{
			switchAttachToEmoji();
		}
	}

	private void attachmentOnClick()
	{
		// 启动bottomPanel
		if (currentState == InputState.None)
		{
			mInputPane.setVisibility(View.VISIBLE);
			currentState = InputState.Attachment;
		} else if (currentState == InputState.Emoji)
		{
			switchEmojiToAttach();
		} else if (currentState == InputState.Word)
		{
			switchIMEToAttach();
		}
		// In every state, including a repeat click while in Attachment, the grid is shown and
		// given a new adapter. The adapter is built from the current hint, the current text and
		// the pane.
		mAttachment.setVisibility(View.VISIBLE);
		String editContent = mEditEmojicon.getText().toString();
		mAttachment.setAdapter(new PostDetailAttachmentGridAdapter(mContext,
				hintText, editContent, mInputPane));
	}

	/**
	 * The pane is already visible in Emoji, so only the fragment is hidden here. The caller,
	 * attachmentOnClick, shows the grid.
	 */
	public void switchEmojiToAttach()
	{
		mEmojiBtn.setImageResource(R.drawable.postdetail_emoji);
		mEmojiBtn.setOnClickListener(clickListener);
		hideEmojiconFragment();
		currentState = InputState.Attachment;
	}

	public void switchIMEToAttach()
	{
		mInputKeyboard.hideSoftInputFromWindow(mEditEmojicon.getWindowToken(),
				0);
		// The pane appears 100 ms after the keyboard is hidden, but the state becomes Attachment
		// immediately.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mInputPane.setVisibility(View.VISIBLE);
			}
		}, 100);
		currentState = InputState.Attachment;
	}

	public void switchEmojiToIME()
	{
		mEmojiBtn.setImageResource(R.drawable.postdetail_emoji);
		mEmojiBtn.setOnClickListener(clickListener);
		hideEmojiconFragment();
		mInputPane.setVisibility(View.GONE);
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mInputKeyboard.showSoftInput(mEditEmojicon, 0);
			}

		}, 100);
		currentState = InputState.Word;
	}

	public void switchIMEToEmoji()
	{
		mInputKeyboard.hideSoftInputFromWindow(mEditEmojicon.getWindowToken(),
				0);
		// The icon change, the field's click handler, the pane and the fragment are all applied
		// 100 ms after the keyboard is hidden, while the state becomes Emoji at once. The click
		// handler reopens the keyboard without changing the state.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mEmojiBtn
						.setImageResource(R.drawable.appkefu_chatting_setmode_keyboard_btn_normal);
				mEditEmojicon.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mInputKeyboard.showSoftInput(mEditEmojicon, 0);
					}

				});
				mInputPane.setVisibility(View.VISIBLE);
				addEmojiconFragment(false);
			}
		}, 100);
		currentState = InputState.Emoji;
	}

	public void switchAttachToEmoji()
	{
		mEmojiBtn
				.setImageResource(R.drawable.appkefu_chatting_setmode_keyboard_btn_normal);
		mEmojiBtn.setOnClickListener(clickListener);
		// The pane stays visible; the grid is hidden and the emoji fragment is shown in the same
		// pane.
		mAttachment.setVisibility(View.GONE);
		addEmojiconFragment(false);
		currentState = InputState.Emoji;
	}

	/**
	 * One fragment instance is reused. On first use it is added to postdetail_fl_emojicon, and
	 * afterwards it is only shown. useSystemDefault matters only when the instance is first
	 * created.
	 */
	private void addEmojiconFragment(boolean useSystemDefault)
	{
		if (emojiconsFragment == null)
		{
			emojiconsFragment = EmojiconsFragment
					.newInstance(useSystemDefault);
		}
		if (!emojiconsFragment.isAdded())
		{
			mFragmentManager
					.beginTransaction()
					.add(R.id.postdetail_fl_emojicon, emojiconsFragment)
					.show(emojiconsFragment).commit();
		} else
		{
			mFragmentManager.beginTransaction().show(emojiconsFragment)
					.commit();
		}
	}

	private void hideEmojiconFragment()
	{
		// Does nothing if the emoji fragment was never created.
		if (emojiconsFragment != null)
		{
			mFragmentManager.beginTransaction().hide(emojiconsFragment)
					.commit();
		}
	}

	public void startInput(String hintText)
	{
		// Requests the keyboard and sets Word when nothing is open, or in any state while the view
		// is not activated. It does not hide an open fragment or pane.
		if (currentState == InputState.None)
		{
			mInputKeyboard.showSoftInput(mEditEmojicon, 0);
			currentState = InputState.Word;
		} else if (!isActivated())
		{
			mInputKeyboard.showSoftInput(mEditEmojicon, 0);
			currentState = InputState.Word;
		}
		this.hintText = hintText;
		mEditEmojicon.setHint(hintText);
	}

	public void stopInput(String hintText)
	{
		// In Emoji only the fragment is hidden and the pane keeps its visibility; in Attachment
		// the pane is hidden.
		if (currentState == InputState.Word)
		{
			mInputKeyboard.hideSoftInputFromWindow(
					mEditEmojicon.getWindowToken(), 0);
		} else if (currentState == InputState.Emoji)
		{
			if (emojiconsFragment != null)
			{
				mFragmentManager.beginTransaction().hide(emojiconsFragment)
						.commit();
			}
		} else if (currentState == InputState.Attachment)
		{
			mInputPane.setVisibility(View.GONE);
		}
		currentState = InputState.None;
		this.hintText = hintText;
		mEditEmojicon.setHint(hintText);
	}

	/**
	 * One instance serves both buttons and dispatches on the clicked view's id.
	 */
	class MyOnclickListener implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{

			case R.id.postdetail_iv_reply_addimage:
				attachmentOnClick();
				break;
			case R.id.postdetail_iv_emoji:
				emojiOnClick();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * getButtonText is read once, in setConfirmListener. onSendButtonClick receives the typed
	 * text. onFinishButtonClick receives paragraphs from the EventBus event.
	 */
	public static interface ConfirmListener
	{
		public String getButtonText();

		public void onSendButtonClick(String content);

		public void onFinishButtonClick(List<PostParagraph> paragraphs);
	};

	/**
	 * Base activity for screens that host the bar. It forwards the emoji grid's clicks and
	 * backspace to the text field it finds by id, and stays registered on EventBus from onCreate
	 * until onDestroy.
	 */
	public static class PostReplyActivity extends BaseActivity implements
			EmojiconGridFragment.OnEmojiconClickedListener,
			EmojiconsFragment.OnEmojiconBackspaceClickedListener
	{
		public EmojiconEditText mEditEmojicon;

		@Override
		protected void onCreate(Bundle arg0)
		{
			super.onCreate(arg0);
			// The keyboard starts hidden, and the window resizes when the keyboard appears.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			EventBus.getDefault().register(this);
			// findEditView runs after initOnCreate, so the layout containing
			// postdetail_editEmojicon has to be set by then.
			initOnCreate();
			findEditView();
		}

		private void findEditView()
		{
			mEditEmojicon = (EmojiconEditText) findViewById(R.id.postdetail_editEmojicon);
		}

		public void initOnCreate()
		{

		}

		@Override
		public void onEmojiconBackspaceClicked(View v)
		{
			EmojiconsFragment.backspace(mEditEmojicon);
		}

		@Override
		public void onEmojiconClicked(Emojicon emojicon)
		{
			EmojiconsFragment.input(mEditEmojicon, emojicon);
		}

		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			EventBus.getDefault().unregister(this);
		}

		/**
		 * EventBus calls this on the main thread for each posted List. It requires a confirm
		 * listener to have been set through some bar's setConfirmListener, then shows a toast with
		 * the paragraph count.
		 */
		public void onEventMainThread(List<PostParagraph> paragraphs)
		{
			confirmListener.onFinishButtonClick(paragraphs);
			ToastUtils.show(this, "" + paragraphs.size());
		}

	}

}
