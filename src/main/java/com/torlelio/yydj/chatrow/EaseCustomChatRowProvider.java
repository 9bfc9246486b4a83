package com.torlelio.yydj.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

/**
 * 自定义chatrow provider
 * 
 */
public interface EaseCustomChatRowProvider {

    /**
     * 返回自定义的chat row总数
     * @return
     */
	int getCustomChatRowTypeCount();

    /**
     * 返回每一个自定义的chat row type
     * @param message
     * @param position
     * @return
     */
	int getCustomChatRowType(EMMessage message, int position);

    /**
     * 设置每一个chat row的显示
     * @param message
     * @param position
     * @param adapter
     * @return
     */
	EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);

}
