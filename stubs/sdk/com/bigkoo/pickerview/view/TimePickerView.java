// Stand-in for Android-PickerView's TimePickerView: a dialog of framework DatePicker/TimePicker with 取消/确定.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Column flags work only in groups, unlike Android-PickerView, which shows each flagged wheel on
 * its own: any of year, month or day shows a whole DatePicker, and hour or minute shows a whole
 * 24-hour TimePicker. The seconds flag is never read, so seconds come back as 0 even when that
 * column is asked for.
 */
public class TimePickerView {
    private final Dialog dialog;
    private final LinearLayout container;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private View clickView;

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener,
                          View.OnClickListener cancelListener, OnTimeSelectChangeListener changeListener) {
        dialog = new Dialog(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, "取消", v -> {
            if (cancelListener != null) cancelListener.onClick(v);
            dialog.dismiss();
        }));
        buttons.addView(button(context, "确定", v -> {
            if (listener != null) listener.onTimeSelect(getDate(), clickView);
            dialog.dismiss();
        }));
        container.addView(buttons);
        Calendar now = Calendar.getInstance();
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), (p, y, m, d) -> {
                if (changeListener != null) changeListener.onTimeSelectChanged(getDate());
            });
            container.addView(datePicker);
        }
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setOnTimeChangedListener((p, h, m) -> {
                if (changeListener != null) changeListener.onTimeSelectChanged(getDate());
            });
            container.addView(timePicker);
        }
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
    }

    private static Button button(Context context, String text, View.OnClickListener l) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(l);
        b.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return b;
    }

    /** The date and time now set in the pickers (today / 00 seconds for columns not shown). */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        if (datePicker != null) c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (timePicker != null) {
            c.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            c.set(Calendar.MINUTE, timePicker.getMinute());
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public Dialog getDialog() { return dialog; }
    public ViewGroup getDialogContainerLayout() { return container; }

    public void show(View v) {
        clickView = v;
        dialog.show();
    }
}
