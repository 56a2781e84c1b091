/*
 * A date picker panel of three wheels for day, month and year, inflated from a layout that has a
 * close button. The constructors build the views, attach the wheel and click listeners, then
 * install the month and year adapters. initData must then be called to select the wheels and
 * create the day adapter, whose length depends on month and year. Each wheel change rebuilds the
 * day wheel if month or year moved, then pushes a formatted date string to the registered
 * IDateTimePicker. showDatePicker and hideDatePicker slide the panel in and out, guarded by a
 * shown flag.
 */
package com.brinotia.MTS.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.AppConfig;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MTSDateTimePicker extends RelativeLayout {
	/**
	 * Wheel index plus YEAR_MIN gives the year, so the year wheel spans 1900 to 3000 and index 124
	 * is 2024.
	 */
	private static final int YEAR_MIN	=	1900;
	private static final int YEAR_MAX	=	3000;
	
	private Context mContext;
	
	private View mView;
	private WheelView mW_Day,mW_Month,mW_Year;
	
	private Animation pickerMoveUpAnimation,pickerMoveDownAnimation;
	
	private Button mBtnClose;
	private IDateTimePicker mIDateTimePicker;
	
	/**
	 * Starts false, so the first showDatePicker call always shows the panel; repeated show or hide
	 * calls do not restart the animation.
	 */
	private boolean isDisplayed;
	
	/**
	 * For a picker created in code; it is set up as the AttributeSet constructor used for XML
	 * inflation sets it up.
	 */
	public MTSDateTimePicker(Context context) {
		super(context);
		mContext	=	context;
		initView();
		initListener();
		prepareDateTimeAdapter();
	}
	
	public MTSDateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext	=	context;
		
		initView();
		initListener();
		prepareDateTimeAdapter();
	}
	
	private void initView() {
		LayoutInflater inflater	=	(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attach set to true the layout is added to this picker, and the returned view is the
		// picker itself.
		mView					=	inflater.inflate(R.layout.mts_datetime_picker, this, true);
		
		mW_Day					=	(WheelView) mView.findViewById(R.id.d_datetime_picker);
		mW_Month				=	(WheelView) mView.findViewById(R.id.m_datetime_picker);
		mW_Year					=	(WheelView) mView.findViewById(R.id.y_datetime_picker);
		
		mBtnClose				=	(Button) mView.findViewById(R.id.btnPickerClose_datetime_picker);		
	}
	
	private void initListener() {
		mW_Day.addChangingListener(onWheelChange);
		mW_Month.addChangingListener(onWheelChange);
		mW_Year.addChangingListener(onWheelChange);
		mBtnClose.setOnClickListener(onClick);
		
		pickerMoveUpAnimation	=	AnimationUtils.loadAnimation(mContext, R.anim.picker_move_up);
		pickerMoveDownAnimation	=	AnimationUtils.loadAnimation(mContext, R.anim.picker_move_down);
	}
	
	private void prepareDateTimeAdapter() {
		Calendar calendar	=	Calendar.getInstance();
		
		/*Month adapter*/
		int curMonth		=	calendar.get(Calendar.MONTH);
		String months[]		=	
				new String[]{mContext.getResources().getString(R.string.Month_1),
				mContext.getResources().getString(R.string.Month_2),
				mContext.getResources().getString(R.string.Month_3),
				mContext.getResources().getString(R.string.Month_4),
				mContext.getResources().getString(R.string.Month_5),
				mContext.getResources().getString(R.string.Month_6),
				mContext.getResources().getString(R.string.Month_7),
				mContext.getResources().getString(R.string.Month_8),
				mContext.getResources().getString(R.string.Month_9),
				mContext.getResources().getString(R.string.Month_10),
				mContext.getResources().getString(R.string.Month_11),
				mContext.getResources().getString(R.string.Month_12)};
		// curMonth is zero-based, as Calendar returns it, so it is directly the index of the month
		// to highlight.
		mW_Month.setViewAdapter(new DateArrayAdapter(mContext, months, curMonth));
		
		/*Year adapter*/
		int curYear			=	calendar.get(Calendar.YEAR);
		mW_Year.setViewAdapter(new DateNumericAdapter(mContext, YEAR_MIN, YEAR_MAX, curYear - YEAR_MIN));
	}
	
	/**
	 * Initialize date
	 * @param inDay
	 * @param inMonth
	 * @param inYear
	 */
	public void initData(int inDay, int inMonth, int inYear) {
		// inMonth is one-based and the wheel zero-based, so 2 selects index 1; the year becomes an
		// offset from 1900.
		mW_Month.setCurrentItem(inMonth - 1);
		mW_Year.setCurrentItem(inYear - YEAR_MIN);
		
		Calendar calendar		=	Calendar.getInstance();
		int today				=	calendar.get(Calendar.DATE);
		// Day is set to 1 before year and month, so today's day, such as 31, cannot roll the date
		// into the following month before the month length is read.
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.YEAR, mW_Year.getCurrentItem() + YEAR_MIN);
		calendar.set(Calendar.MONTH, mW_Month.getCurrentItem());
		
		int maxDays				=	calendar.getActualMaximum(Calendar.DATE);
		// Rebuilds the day wheel for the selected month: for February 2024 maxDays is 29, giving
		// items 1 to 29. The highlighted row is today's day index whatever month is shown.
		mW_Day.setViewAdapter(new DateNumericAdapter(mContext, 1, maxDays, today-1));
		// Clamps the day to the month length: initData(31, 2, 2024) selects index 28, the 29th.
		mW_Day.setCurrentItem(Math.min(inDay, maxDays)-1);
	}
	
	private OnClickListener onClick	=	new OnClickListener() {
		@Override
		public void onClick(View inView) {
			if(inView.getId() == R.id.btnPickerClose_datetime_picker) {
				/*Hide picker*/
				hideDatePicker();
				
				/*Hide Date Time in display area*/
				mIDateTimePicker.hideDateTime();
			}
		}
	};
	
	private OnWheelChangedListener onWheelChange	=	new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView inWheel, int inOldValue, int inNewValue) {
			// A month or year move can change the month length, so the day wheel is rebuilt and
			// its day clamped. A day move needs no rebuild.
			if(inWheel != mW_Day) {
				initData(mW_Day.getCurrentItem()+1, mW_Month.getCurrentItem()+1, mW_Year.getCurrentItem()+YEAR_MIN);
			}
			/*Update new date time value*/
			setDateInfo();
		}
	};
	
	/**
	 * Zero-pads day and month. With language id 1 the order is day/month/year, so indices 4, 0 and
	 * 124 give 05/01/2024; any other id gives 01/05/2024. Nothing is sent while no display is
	 * registered.
	 */
	private void setDateInfo() {
		String day		=	String.valueOf(mW_Day.getCurrentItem()+1);
		if(day.length() == 1)
			day			=	"0"+day;
		
		String month	=	String.valueOf(mW_Month.getCurrentItem()+1);
		if(month.length() == 1)
			month		=	"0"+month;
		
		String year		=	String.valueOf(mW_Year.getCurrentItem()+YEAR_MIN);
		
		String showDate	=	null;
		if(AppConfig.getInstance().resolveLangId() == 1) {
			showDate	=	day+"/"+month+"/"+year;
		}else {
			showDate	=	month+"/"+day+"/"+year;
		}
		
		if(mIDateTimePicker != null) 
			mIDateTimePicker.showDateTime(showDate);
	}
	
	/**
	 * Show date Picker
	 */
	public void showDatePicker() {
		if(!isDisplayed) {
			isDisplayed	=	true;
			setVisibility(View.VISIBLE);
			startAnimation(pickerMoveUpAnimation);
		}
	}
	
	/**
	 * Hide date picker
	 */
	private void hideDatePicker() {
		if(isDisplayed) {
			isDisplayed	=	false;
			startAnimation(pickerMoveDownAnimation);
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * Keeps only the first display; later calls are ignored until unRegisterDateTimeDisplay clears
	 * it.
	 */
	public void registerDateTimeDisplay(IDateTimePicker inPicker) {
		if(mIDateTimePicker == null)
			mIDateTimePicker	=	inPicker;
	}
	
	public void unRegisterDateTimeDisplay() {
		if(mIDateTimePicker != null)
			mIDateTimePicker	=	null;
	}
	
	/**
	 * showDateTime receives the formatted date on every wheel change; hideDateTime is called when
	 * the close button is pressed.
	 */
	public interface IDateTimePicker {
		/*Show Date time*/
		public void showDateTime(String inDateTime);
		/*Hide date time*/
		public void hideDateTime();
	}
	
	/**
	 * Adapter for month names. Highlights the current month.
	 */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of the item being rendered
        int currentItem;
        // Index of the item to highlight
        int currentValue;
         
        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue 	=	current;
            setTextSize(16);
        }
         
        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
         
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Stores the row index before the superclass builds the view, so configureTextView can
            // compare it with currentValue to choose the highlight colour.
            currentItem		=	index;
            return super.getItem(index, cachedView, parent);
        }
    }
     
    /**
     * Adapter for numeric wheels. Highlights the current value.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of the item being rendered
        int currentItem;
        // Index of the item to highlight
        int currentValue;
         
        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            // For the year wheel current is an offset from 1900, not a year; for the day wheel it
            // is the day minus one.
            super(context, minValue, maxValue);
            this.currentValue	=	current;
            setTextSize(16);
        }
         
        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
         
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem	=	index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
