// Stand-in for Android-PickerView's TimePickerView: a dialog with year/month/day wheels, solar or lunar
// (cn.6tail:lunar); OK hands the chosen day, as a solar Date, to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {
    private static final int START_YEAR = 1901, END_YEAR = 2099;
    private final Context context;
    private final OnTimeSelectListener listener;
    private final WheelView yearWheel, monthWheel, dayWheel;
    private final FrameLayout root;
    private final boolean centered;
    private final List<Integer> months = new ArrayList<>();
    private boolean lunar;
    private AlertDialog dialog;

    /**
     * {@code type}: which of year, month, day are shown; {@code centered}: a centred dialog, else at the bottom.
     * The month and day wheels are filled by setDate, which TimePickerBuilder calls next.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, boolean centered) {
        this.context = context;
        this.listener = listener;
        this.centered = centered;
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        LinearLayout wheels = new LinearLayout(context);
        WheelView[] all = {yearWheel, monthWheel, dayWheel};
        for (int i = 0; i < all.length; i++) {
            all[i].setVisibility(type.length > i && !type[i] ? View.GONE : View.VISIBLE);
            wheels.addView(all[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        float dp = context.getResources().getDisplayMetrics().density;
        root = new FrameLayout(context);
        root.setPadding((int) (16 * dp), (int) (8 * dp), (int) (16 * dp), 0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (40 * dp);
        root.addView(wheels, lp);
        List<String> years = new ArrayList<>();
        for (int y = START_YEAR; y <= END_YEAR; y++) years.add(y + "年");
        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));
        yearWheel.setOnItemSelectedListener(i -> fillMonths(monthWheel.getCurrentItem()));
        monthWheel.setOnItemSelectedListener(i -> fillDays(dayWheel.getCurrentItem()));
    }

    public TimePickerView setDate(Calendar date) {
        Solar s = Solar.fromYmd(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        showDay(s);
        return this;
    }

    public TimePickerView setLunarCalendar(boolean lunar) {
        if (this.lunar == lunar) return this;
        Solar current = selectedSolar();
        this.lunar = lunar;
        showDay(current);
        return this;
    }

    public boolean isLunarCalendar() {
        return lunar;
    }

    /** The dialog's content; its top 40dp are free for a title or switch. */
    public ViewGroup getDialogContainerLayout() {
        return root;
    }

    /**
     * The picker here is an AlertDialog with OK and Cancel buttons, unlike the library's
     * TimePickerView. The library draws its own top bar with confirm and cancel buttons, and shows
     * as a dialog only when isDialog is set, otherwise over the activity's window.
     */
    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setView(root)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        Solar s = selectedSolar();
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(s.getYear(), s.getMonth() - 1, s.getDay());
                        listener.onTimeSelect(c.getTime(), root);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            dialog.getWindow().setGravity(centered ? Gravity.CENTER : Gravity.BOTTOM);
        }
        dialog.show();
    }

    private void showDay(Solar s) {
        int year = s.getYear(), month = s.getMonth(), day = s.getDay();
        if (lunar) {
            Lunar l = s.getLunar();
            year = l.getYear();
            month = l.getMonth();
            day = l.getDay();
        }
        yearWheel.setCurrentItem(Math.max(0, Math.min(END_YEAR, year) - START_YEAR));
        fillMonths(0);
        monthWheel.setCurrentItem(Math.max(0, months.indexOf(month)));
        fillDays(day - 1);
    }

    private int year() {
        return START_YEAR + yearWheel.getCurrentItem();
    }

    /** Months of the shown year: 1..12, or in lunar mode the lunar months, a leap month as a negative number. */
    private void fillMonths(int index) {
        months.clear();
        List<String> labels = new ArrayList<>();
        if (lunar) {
            for (LunarMonth m : LunarYear.fromYear(year()).getMonthsInYear()) {
                months.add(m.getMonth());
                labels.add(Lunar.fromYmd(year(), m.getMonth(), 1).getMonthInChinese() + "月");
            }
        } else {
            for (int m = 1; m <= 12; m++) {
                months.add(m);
                labels.add(m + "月");
            }
        }
        monthWheel.setCurrentItem(Math.min(index, months.size() - 1));
        monthWheel.setAdapter(new ArrayWheelAdapter<>(labels));
        fillDays(dayWheel.getCurrentItem());
    }

    private void fillDays(int index) {
        int month = months.get(monthWheel.getCurrentItem());
        List<String> labels = new ArrayList<>();
        if (lunar) {
            int count = LunarMonth.fromYm(year(), month).getDayCount();
            for (int d = 1; d <= count; d++) labels.add(Lunar.fromYmd(year(), month, d).getDayInChinese());
        } else {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year(), month - 1, 1);
            for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) labels.add(d + "日");
        }
        dayWheel.setCurrentItem(Math.min(index, labels.size() - 1));
        dayWheel.setAdapter(new ArrayWheelAdapter<>(labels));
    }

    private Solar selectedSolar() {
        int month = months.get(monthWheel.getCurrentItem()), day = dayWheel.getCurrentItem() + 1;
        return lunar ? Lunar.fromYmd(year(), month, day).getSolar() : Solar.fromYmd(year(), month, day);
    }
}
