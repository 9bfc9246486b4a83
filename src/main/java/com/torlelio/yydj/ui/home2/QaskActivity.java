/*
 * Trampoline with no layout: it opens FendaListActivity and finishes at once, so the back stack
 * holds the list and not this screen.
 */
package com.torlelio.yydj.ui.home2;

import android.content.Intent;
import android.os.Bundle;

import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.fenda.FendaListActivity;

/**
 * 课程页“提问”：进入问答首页，选专家后提问
 */
public class QaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, FendaListActivity.class));
        finish();
    }
}
