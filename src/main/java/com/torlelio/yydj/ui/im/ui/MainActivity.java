/*
 * Empty activity; it only inherits BaseActivity and suppresses NewApi lint.
 */
package com.torlelio.yydj.ui.im.ui;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {
}
