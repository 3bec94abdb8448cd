// Stand-in for material-calendarview: a month grid ("‹ yyyy年M月 ›", weekdays, 6x7 day cells); tapping a day selects it
// (circle in app:mcv_selectionColor), decorator spans (e.g. DotSpan) are drawn on the day numbers.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Unlike material-calendarview, the month changes only through the arrows or
 * goToPrevious/goToNext, with no swiping. The weekday labels are fixed and always start on Sunday,
 * whatever the locale or first-day setting. The title is always in Chinese year-month form rather
 * than a locale date format. Only the spans a decorator adds are used.
 */
public class MaterialCalendarView extends LinearLayout {
    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private final CalendarDay[] cellDays = new CalendarDay[42];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final GradientDrawable selection = new GradientDrawable();
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;
    private CalendarDay current, selected;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selection.setShape(GradientDrawable.OVAL);
        selection.setColor(0x4039C293);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (!"mcv_selectionColor".equals(attrs.getAttributeName(i))) continue;
            int res = attrs.getAttributeResourceValue(i, 0);
            selection.setColor(res != 0 ? context.getColor(res) : attrs.getAttributeIntValue(i, 0x4039C293));
        }
        LinearLayout header = row();
        cell(header, "‹").setOnClickListener(v -> goToPrevious());
        title = cell(header, "");
        cell(header, "›").setOnClickListener(v -> goToNext());
        LinearLayout week = row();
        for (String d : new String[]{"日", "一", "二", "三", "四", "五", "六"}) cell(week, d);
        for (int i = 0; i < 42; i++) {
            LinearLayout r = i % 7 == 0 ? row() : (LinearLayout) getChildAt(getChildCount() - 1);
            int index = i;
            cells[i] = cell(r, "");
            cells[i].setOnClickListener(v -> select(cellDays[index]));
        }
        setTileHeightDp(44);
        CalendarDay today = CalendarDay.today();
        current = CalendarDay.from(today.getYear(), today.getMonth(), 1);
        refresh();
    }

    private LinearLayout row() {
        LinearLayout r = new LinearLayout(getContext());
        addView(r, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return r;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setText(text);
        row.addView(t, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return t;
    }

    public void setTileHeightDp(int dp) {
        int px = Math.round(dp * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).getLayoutParams().height = px;
        requestLayout();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) { dateListener = listener; }
    public void setOnMonthChangedListener(OnMonthChangedListener listener) { monthListener = listener; }
    public CalendarDay getSelectedDate() { return selected; }
    public CalendarDay getCurrentDate() { return current; }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        refresh();
    }

    public void removeDecorators() {
        decorators.clear();
        refresh();
    }

    public void clearSelection() {
        selected = null;
        refresh();
    }

    public void goToPrevious() { showMonth(current.getMonth() == 1 ? current.getYear() - 1 : current.getYear(), current.getMonth() == 1 ? 12 : current.getMonth() - 1); }
    public void goToNext() { showMonth(current.getMonth() == 12 ? current.getYear() + 1 : current.getYear(), current.getMonth() == 12 ? 1 : current.getMonth() + 1); }

    private void showMonth(int year, int month) {
        current = CalendarDay.from(year, month, 1);
        refresh();
        if (monthListener != null) monthListener.onMonthChanged(this, current);
    }

    private void select(CalendarDay day) {
        if (day == null) return;
        selected = day;
        refresh();
        if (dateListener != null) dateListener.onDateSelected(this, day, true);
    }

    private void refresh() {
        title.setText(current.getYear() + "年" + current.getMonth() + "月");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(current.getYear(), current.getMonth() - 1, 1);
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY, max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < 42; i++) {
            int d = i - offset + 1;
            CalendarDay day = d >= 1 && d <= max ? CalendarDay.from(current.getYear(), current.getMonth(), d) : null;
            cellDays[i] = day;
            SpannableString text = new SpannableString(day == null ? "" : String.valueOf(d));
            if (day != null) {
                DayViewFacade facade = new DayViewFacade();
                for (DayViewDecorator decorator : decorators) if (decorator.shouldDecorate(day)) decorator.decorate(facade);
                for (Object span : facade.spans) text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cells[i].setText(text);
            cells[i].setBackground(day != null && day.equals(selected) ? selection : null);
            cells[i].setVisibility(day == null ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
