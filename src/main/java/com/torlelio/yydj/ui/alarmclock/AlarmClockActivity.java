/*
 * Lets the user pick a time on a 24-hour TimePicker and hands it to the system alarm app through
 * an ACTION_SET_ALARM intent. The back icon finishes the activity, and the set button runs
 * setAlarm, which reads the picker, fills the intent and starts it only if some app can handle it.
 */
package com.torlelio.yydj.ui.alarmclock;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 闹钟提醒：选时间后交给系统闹钟
 */
public class AlarmClockActivity extends BaseActivity {
    private TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("闹钟提醒");
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        // 24-hour mode keeps the hour value in 0–23, which is the range EXTRA_HOUR expects.
        timePicker.setIs24HourView(true);
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_set_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlarm();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setAlarm() {
        // getHour and getMinute exist only from API 23. Older devices use the deprecated
        // getCurrentHour and getCurrentMinute, which is why the deprecation warning is suppressed.
        int hour = Build.VERSION.SDK_INT >= 23 ? timePicker.getHour() : timePicker.getCurrentHour();
        int minute = Build.VERSION.SDK_INT >= 23 ? timePicker.getMinute() : timePicker.getCurrentMinute();
        Intent alarm = new Intent(AlarmClock.ACTION_SET_ALARM);
        alarm.putExtra(AlarmClock.EXTRA_HOUR, hour);
        alarm.putExtra(AlarmClock.EXTRA_MINUTES, minute);
        // This label is shown by the alarm app for the new alarm.
        alarm.putExtra(AlarmClock.EXTRA_MESSAGE, "健康提醒");
        // resolveActivity returns null when no installed app handles the intent. Calling
        // startActivity in that case would throw, so a toast is shown instead.
        if (alarm.resolveActivity(getPackageManager()) != null) {
            startActivity(alarm);
        } else {
            ToastUtils.show(this, "手机没有闹钟应用");
        }
    }
}
