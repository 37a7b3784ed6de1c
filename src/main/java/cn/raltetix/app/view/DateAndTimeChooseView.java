/*
 * Wraps a DatePickerDialog that refuses dates after today with a toast and passes any other picked
 * date to the registered listener, with the month made 1-based. The constructor prepares a dialog
 * whose initial selection is month index 0, which is January. createDateDialog(year, month, day)
 * replaces it with one preset to a given date. setDateDialogShow shows whichever dialog was built
 * last.
 */
package cn.raltetix.app.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.Toast;

import cn.raltetix.app.R;

import java.util.Calendar;

public class DateAndTimeChooseView {

    private Context mContext;
    private DatePickerDialog dateDialog;
    private OnDateDialogLinstener onClick;

    public DateAndTimeChooseView(Context context) {
        mContext = context;
        createDateDialog();
    }

    private void createDateDialog(){
        // Captured when the dialog is built, so "today" in the future-date check is the creation
        // time, not the time of picking.
        final Calendar c = Calendar.getInstance();
        dateDialog = new DatePickerDialog(mContext, R.style.timePick, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Compares year, then month, then day. A date in the current month one day past
                // today's day of month is rejected.
                if (year > c.get(Calendar.YEAR) || (year == c.get(Calendar.YEAR) && monthOfYear > c.get(Calendar.MONTH)) || (year == c.get(Calendar.YEAR) && monthOfYear == c.get(Calendar.MONTH) && dayOfMonth > c.get(Calendar.DAY_OF_MONTH))) {
                    Toasty.fail(mContext, mContext.getString(R.string.str_error_furture_date), Toast.LENGTH_SHORT).show();
                } else {
                    if (onClick != null) {
                        // DatePicker months run 0 to 11; adding 1 gives the listener 1 to 12.
                        onClick.chooseDate(view, year, monthOfYear + 1, dayOfMonth);
                    }
                }
            }
        }, 1990, 0, 1);
    }

    /**
     * 显示日历
     */
    public void setDateDialogShow() {
        dateDialog.show();
    }

    /**
     * Takes a 1-based month and subtracts 1 for the picker, so month 3 preselects index 2. The new
     * dialog is shown only by a later setDateDialogShow call.
     */
    public void createDateDialog(int year,int month,int day) {
        dateDialog = null;
        final Calendar c = Calendar.getInstance();
        dateDialog = new DatePickerDialog(mContext, R.style.timePick, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                if (year > c.get(Calendar.YEAR) || (year == c.get(Calendar.YEAR) && monthOfYear > c.get(Calendar.MONTH)) || (year == c.get(Calendar.YEAR) && monthOfYear == c.get(Calendar.MONTH) && dayOfMonth > c.get(Calendar.DAY_OF_MONTH))) {
                    Toasty.fail(mContext, mContext.getString(R.string.str_error_furture_date), Toast.LENGTH_SHORT).show();
                } else {
                    if (onClick != null) {
                        onClick.chooseDate(view, year, monthOfYear + 1, dayOfMonth);
                    }
                }
            }
        }, year, month-1, day);
    }
    /**
     * 日期回调监听
     */
    public void setOnDateDialogLinstener(OnDateDialogLinstener onClick) {
        // While no listener is set, valid picks are silently dropped.
        this.onClick = onClick;
    }

    public interface OnDateDialogLinstener {
        void chooseDate(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
