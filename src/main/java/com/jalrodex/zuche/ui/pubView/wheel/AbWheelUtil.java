/*
 * Builds date, date-time and list pickers from AbWheelView wheels shown inside the activity's
 * mDialog. Each method fills the wheels' adapters, picks a starting item, and where needed adds
 * change listeners that rebuild one wheel's range when another moves. It then wires OK and Cancel
 * buttons: both dismiss activity.mDialog, and OK reads the wheels at click time and writes a
 * formatted result into a TextView. The only state shared between methods is the two static month
 * tables. Within one call, the date lists it builds are captured by its listeners and button
 * handlers and read later.
 */
package com.jalrodex.zuche.ui.pubView.wheel;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.wheel.other.AbStrUtil;
import com.jalrodex.zuche.util.DateUtil;
import com.jalrodex.zuche.util.TimeUitl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 日期滚轮控件工具类.
 */
public class AbWheelUtil {
	
    /**
     * Months with 31 days, kept as unpadded decimal strings because every lookup goes through
     * String.valueOf(month); a padded "01" would never match. A month in neither table is treated
     * as February and gets 28 or 29 days.
     */
    private final static String[] BIG_MONTHS = new String[]{"1","3","5","7","8","10","12"};
    /**
     * Months with 30 days, in the same unpadded string form as the 31-day table.
     */
    private final static String[] LITTLE_MONTHS = new String[]{"4","6","9","11"};
	
	/**
	 * 修改日期滚轮2.
	 * 
	 * @param activity
	 *            the activity
	 * @param dateTv
	 *            the date tv
	 * @param wheelViewY
	 *            the wheel view y
	 * @param wheelViewM
	 *            the wheel view m
	 * @param wheelViewD
	 *            the wheel view d
	 * @param okBtn
	 *            the ok btn
	 * @param cancelBtn
	 *            the cancel btn
	 * @param year_num
	 *            the year_num
	 * @param month_num
	 *            the month_num
	 * @param day_num
	 *            the day_num
	 * @param start_year
	 *            the start_year
	 * @param end_year
	 *            number of years after start_year shown on the wheel
	 * @param wheel_flag
	 *            the wheel_flag
	 */
	public static void  initWheelDefaultDatePicker(final UIParent activity,final TextView dateTv,final AbWheelView wheelViewY,final AbWheelView wheelViewM,final AbWheelView wheelViewD,final Button okBtn,final Button cancelBtn,int year_num,int month_num,int day_num ,final int start_year,int end_year,final boolean wheel_flag){
		// Last year shown on the year wheel: end_year is an offset, so start_year 1950 with
		// end_year 70 gives a wheel from 1950 to 2020.
		int currentYear = start_year + end_year;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // When wheel_flag is set, the passed-in date is ignored and the wheels open on today;
        // otherwise the caller's year, month and day are used as given.
        if(wheel_flag){
        	year_num = year;
        	month_num = month;
        	day_num = day;
        }
        // Arrays.asList wraps the static arrays as lists so contains can test whether a month is
        // in a table.
        final List<String> list_big = Arrays.asList(BIG_MONTHS);
        final List<String> list_little = Arrays.asList(LITTLE_MONTHS);

        // 年
        wheelViewY.setAdapter(new AbNumericWheelAdapter(start_year, currentYear));
        wheelViewY.setCyclic(true);
        wheelViewY.setLabel("年");
        // The year item is an offset from start_year: start_year 1950 and year_num 1990 open the
        // wheel on item 40. A year_num below start_year gives a negative index.
        wheelViewY.setCurrentItem(year_num - start_year);
        wheelViewY.setValueTextSize(32);
        wheelViewY.setLabelTextSize(30);

        // 月
        wheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
        wheelViewM.setCyclic(true);
        wheelViewM.setLabel("月");
        // Months map to items 0 to 11, so month_num 3 selects item 2.
        wheelViewM.setCurrentItem(month_num - 1);
        wheelViewM.setValueTextSize(32);
        wheelViewM.setLabelTextSize(30);

        // 日
        if(list_big.contains(String.valueOf(month_num))){
            wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));

        }else if(list_little.contains(String.valueOf(month_num))){
            wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));

        }else{
            if (DateUtil.isLeapYear(year_num)){// 闰年
                wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));

            }else{// 平年
                wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));

            }
        }
        wheelViewD.setCyclic(true);
        wheelViewD.setLabel("日");
        // Day items start at 1, so day_num 15 becomes item 14; the adapter is already sized to the
        // month chosen above.
        wheelViewD.setCurrentItem(day_num - 1);
        wheelViewD.setValueTextSize(32);
        wheelViewD.setLabelTextSize(30);
        
        // 添加"年"监听
        AbOnWheelChangedListener wheelListener_year = new AbOnWheelChangedListener() {
            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
                // newValue is the new year item index; adding start_year turns it back into the
                // calendar year needed for the leap test.
                int year_num = newValue + start_year;

                // 判断大小月及是否闰年,用来确定"日"的数据
                int mD_index = wheelViewM.getCurrentItem();
            	
                // The month comes from the month wheel's current item, so the day range follows
                // whichever month is showing when the year changes; only February's length
                // actually depends on the year.
                if(list_big.contains(String.valueOf(wheelViewM.getCurrentItem() + 1))){
                	wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
                	
                }else if(list_little.contains(String.valueOf(wheelViewM.getCurrentItem() + 1))){
                	wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
                	
                }else {
                    if (DateUtil.isLeapYear(year_num)){// 闰年
                    	wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
                    	
                    }else{// 平年
                    	wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
                    	
                    }
                }
                // Puts the month wheel back on the item it showed before the day adapter was
                // replaced.
                wheelViewM.setCurrentItem(mD_index);

            }
        };
        
        // 添加"月"监听
        AbOnWheelChangedListener wheelListener_month = new AbOnWheelChangedListener() {
            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
                // Converts the month item index back to a month number: item 0 is January.
                int month_num = newValue+1;

                if(list_big.contains(String.valueOf(month_num))){
                	wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));

                }else if(list_little.contains(String.valueOf(month_num))){
                	wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));

                }else{
                    // February's length needs the year, taken from the year wheel's current item
                    // plus start_year.
                    int year_num = wheelViewY.getCurrentItem()+start_year;
                    if (DateUtil.isLeapYear(year_num)){// 闰年
                    	wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));

                    }else{// 平年
                    	wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));

                    }
                }
                // After any month change the day wheel returns to item 0, day 1, so a day picked
                // before the change is not kept.
                wheelViewD.setCurrentItem(0);

            }
        };
        
        // Only the year and month wheels get listeners; the day wheel's range is driven by those
        // two.
        wheelViewY.addChangingListener(wheelListener_year);
        wheelViewM.addChangingListener(wheelListener_month);

        // 添加"确定"按钮监听
        okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first; the wheels can still be read after that.
				activity.mDialog.dismiss();
				
				int indexY = wheelViewY.getCurrentItem();
				// Values are read as adapter item text rather than indices, so the joined string
				// holds real numbers such as "1990-3-15" before AbStrUtil.dateTimeFormat reformats
				// it.
				String year_str = wheelViewY.getAdapter().getItem(indexY);
	
				int indexM = wheelViewM.getCurrentItem();
				String month_str = wheelViewM.getAdapter().getItem(indexM);
	
				int indexD = wheelViewD.getCurrentItem();
				String day_str = wheelViewD.getAdapter().getItem(indexD);
				
				dateTv.setText(AbStrUtil.dateTimeFormat(year_str+"-"+month_str+"-"+day_str));
				
				// updateUI runs only when the formatted text placed in dateTv is not empty.
				if(!TextUtils.isEmpty(dateTv.getText())){
					activity.updateUI();
				}
			}
		});
        
        // 添加"取消"按钮监听
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; dateTv keeps its previous text.
				activity.mDialog.dismiss();
			}
		});
        
        
	}
	
	/**
	 * 时间滚轮1.
	 * 
	 * @param activity
	 *            the activity
	 * @param timeTv
	 *            the time tv
	 * @param wheelViewMD
	 *            the wheel view md
	 * @param okBtn
	 *            the ok btn
	 * @param cancelBtn
	 *            the cancel btn
	 * @param year_num
	 *            the year_num
	 * @param month_num
	 *            the month_num
	 * @param day_num
	 *            the day_num
	 * @param wheel_flag
	 *            the wheel_flag
	 */
	public static void  initWheelDatePicker(final UIParent activity,final TextView timeTv,final AbWheelView wheelViewMD,final Button okBtn,final Button cancelBtn,int year_num,int month_num,int day_num,final boolean wheel_flag){
		// Today's date, used only when wheel_flag asks for it.
		Calendar calendar = Calendar.getInstance();
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		// wheel_flag replaces the caller's year, month and day with today's.
		if(wheel_flag){
			year_num = year;
			month_num = month;
			day_num = day;
		}
		
		final List<String> list_big = Arrays.asList(BIG_MONTHS);
		final List<String> list_little = Arrays.asList(LITTLE_MONTHS);
		
		// Two lists filled in lockstep. textDMList holds labels such as "5月07日 " followed by
		// weekday text. textDMDateList holds the matching unpadded "yyyy-M-d" date. The same index
		// in both always refers to one day, and the OK handler depends on that.
		final List<String> textDMList = new ArrayList<String>();

		final List<String> textDMDateList = new ArrayList<String>();
		
		// Holds DateUtil's weekday text for the date being added, and at the end the weekday of
		// the starting date.
		String weekStr = "";
		
		/* 取从当月1日到三个月后同一天的日期列表 */
		if(month_num<=9){
			for(int i=month_num;i<=(month_num+3);i++){
				// The third month stops at day_num. For example, month_num 5 with day_num 17 lists
				// May, June and July whole, then August 1 to 17.
				if(i==(month_num+3)){
					if(day_num<=30){
						for(int j=1;j<=day_num;j++){
							String dateStr = year_num+"-"+i+"-"+j;
				
							weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
							
							if(j<10){
								textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

							}else{
								textDMList.add(i+"月"+j+"日 "+weekStr);

							}
							
							textDMDateList.add(dateStr);
						}
					
					}else{
						if(list_big.contains(String.valueOf(i))){
							for(int j=1;j<=31;j++){
								String dateStr = year_num+"-"+i+"-"+j;
			
								weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
								
								if(j<10){
									textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

								}else{
									textDMList.add(i+"月"+j+"日 "+weekStr);

								}
								
								textDMDateList.add(dateStr);
							}
							
						}else if(list_little.contains(String.valueOf(i))){
							for(int j=1;j<=30;j++){
								String dateStr = year_num+"-"+i+"-"+j;
			
								weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
								
								if(j<10){
									textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

								}else{
									textDMList.add(i+"月"+j+"日 "+weekStr);

								}
								
								textDMDateList.add(dateStr);
							}
							
						}
					}
					
				} else {
					if(list_big.contains(String.valueOf(i))){
						for(int j=1;j<=31;j++){
							String dateStr = year_num+"-"+i+"-"+j;
		
							weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
							
							if(j<10){
								textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

							}else{
								textDMList.add(i+"月"+j+"日 "+weekStr);

							}
							
							textDMDateList.add(dateStr);
						}
						
					}else if(list_little.contains(String.valueOf(i))){
						for(int j=1;j<=30;j++){
							String dateStr = year_num+"-"+i+"-"+j;
		
							weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
							
							if(j<10){
								textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

							}else{
								textDMList.add(i+"月"+j+"日 "+weekStr);

							}
							
							textDMDateList.add(dateStr);
						}
						
					} else {
						if (DateUtil.isLeapYear(year_num)){// 闰年
							for(int j=1;j<=29;j++){
								String dateStr = year_num+"-"+i+"-"+j;
			
								weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
								
								if(j<10){
									textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

								}else{
									textDMList.add(i+"月"+j+"日 "+weekStr);

								}
								
								textDMDateList.add(dateStr);
							}
							
						}else{// 平年
							for(int j=1;j<=28;j++){
								String dateStr = year_num+"-"+i+"-"+j;
			
								weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
								
								if(j<10){
									textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

								}else{
									textDMList.add(i+"月"+j+"日 "+weekStr);

								}
								
								textDMDateList.add(dateStr);
							}
							
						}
					}
				}
			}
			
		}else{
			// October to December: the rest of this year is listed whole. Those months are all in
			// the two tables, so no February case is needed.
			for(int i=month_num;i<=12;i++){
				if(list_big.contains(String.valueOf(i))){
					for(int j=1;j<=31;j++){
						String dateStr = year_num+"-"+i+"-"+j;
	
						weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
						
						if(j<10){
							textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

						}else{
							textDMList.add(i+"月"+j+"日 "+weekStr);

						}
						
						textDMDateList.add(dateStr);
					}
					
				}else if(list_little.contains(String.valueOf(i))){
					for(int j=1;j<=30;j++){
						String dateStr = year_num+"-"+i+"-"+j;
	
						weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
						
						if(j<10){
							textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

						}else{
							textDMList.add(i+"月"+j+"日 "+weekStr);

						}
						
						textDMDateList.add(dateStr);
					}
				}
			}
			
			// The remaining months fall in the following year, so both the date strings and the
			// leap test use year_num+1.
			int year_num_new = year_num+1;
			// Number of next-year months is month_num+3-12: October gives 1 (January), November 2
			// (January and February), December 3 (January to March).
			for(int i=1;i<=(month_num+3-12);i++){
				if(i==(month_num+3-12)){
					// When the last month is January or March, both with 31 days, day_num always
					// exists there, so days 1 to day_num are listed.
					if(i==1||i==3){
						for(int j=1;j<=day_num;j++){
							String dateStr = year_num_new+"-"+i+"-"+j;
		
							weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
							
							if(j<10){
								textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

							}else{
								textDMList.add(i+"月"+j+"日 "+weekStr);

							}
							
							textDMDateList.add(dateStr);
						}
					}else{
						// Here the last month is February. A day_num up to 28 is kept. A later
						// day_num is cut to February's end: 29 when the next year is a leap year,
						// 28 otherwise.
						if(day_num<=28){
							for(int j=1;j<=day_num;j++){
								String dateStr = year_num_new+"-"+i+"-"+j;
			
								weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
								
								if(j<10){
									textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

								}else{
									textDMList.add(i+"月"+j+"日 "+weekStr);

								}
								
								textDMDateList.add(dateStr);
							}
						}else{
							if (DateUtil.isLeapYear(year_num_new)){// 闰年
								for(int j=1;j<=29;j++){
									String dateStr = year_num_new+"-"+i+"-"+j;
				
									weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
									
									if(j<10){
										textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

									}else{
										textDMList.add(i+"月"+j+"日 "+weekStr);

									}
									
									textDMDateList.add(dateStr);
								}
								
							}else{// 平年
								for(int j=1;j<=28;j++){
									String dateStr = year_num_new+"-"+i+"-"+j;
				
									weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
									
									if(j<10){
										textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

									}else{
										textDMList.add(i+"月"+j+"日 "+weekStr);

									}
									
									textDMDateList.add(dateStr);
								}
							}
						}
					}
				}else{
					// Earlier next-year months are listed whole by the same table rules.
					if(list_big.contains(String.valueOf(i))){
						for(int j=1;j<=31;j++){
							String dateStr = year_num_new+"-"+i+"-"+j;
		
							weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
							
							if(j<10){
								textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

							}else{
								textDMList.add(i+"月"+j+"日 "+weekStr);

							}
							
							textDMDateList.add(dateStr);
						}
						
					}else if(list_little.contains(String.valueOf(i))){
						for(int j=1;j<=30;j++){
							String dateStr = year_num_new+"-"+i+"-"+j;
		
							weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
							
							if(j<10){
								textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

							}else{
								textDMList.add(i+"月"+j+"日 "+weekStr);

							}
							
							textDMDateList.add(dateStr);
						}
					
					} else {
						if (DateUtil.isLeapYear(year_num_new)){// 闰年
							for(int j=1;j<=29;j++){
								String dateStr = year_num_new+"-"+i+"-"+j;
			
								weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
								
								if(j<10){
									textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

								}else{
									textDMList.add(i+"月"+j+"日 "+weekStr);

								}
								
								textDMDateList.add(dateStr);
							}
							
						}else{// 平年
							for(int j=1;j<=28;j++){
								String dateStr = year_num_new+"-"+i+"-"+j;
			
								weekStr = DateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
								
								if(j<10){
									textDMList.add(i+"月"+"0"+j+"日 "+weekStr);

								}else{
									textDMList.add(i+"月"+j+"日 "+weekStr);

								}
								
								textDMDateList.add(dateStr);
							}
						}
					}
				}
			}
		}
		
		// Starting date as an unpadded string, used for the log line and the weekday lookup.
		String dateTem = year_num+"-"+month_num+"-"+day_num;
		
		Log.d(AbWheelUtil.class.getSimpleName(), "--------->>selectedDate="+dateTem);
		
		weekStr = DateUtil.getWeekNumber(dateTem, "yyyy-MM-dd");
		
		String str_current_day = ""; 
		
		// The label is built exactly like the list entries, padding only the day, so indexOf can
		// match it. Because the list starts on the first of month_num, the match sits at
		// day_num-1, for example index 16 for day 17.
		if(day_num<10){
			str_current_day = month_num+"月"+"0"+day_num+"日 "+weekStr;
		}else{
			str_current_day = month_num+"月"+day_num+"日 "+weekStr;
		}
		
		Log.d(AbWheelUtil.class.getSimpleName(), "--------->>currentDay="+str_current_day);
		
		// indexOf returns -1 when no entry matches.
		int currentDayIndex = textDMList.indexOf(str_current_day);
		
		Log.d(AbWheelUtil.class.getSimpleName(), "--------->>currentDayIndex="+currentDayIndex);
		
		wheelViewMD.setAdapter(new AbStringWheelAdapter(textDMList,
                AbStrUtil.strLength("12月 12日")));
		wheelViewMD.setCyclic(true);
		wheelViewMD.setLabel("");
		wheelViewMD.setCurrentItem(currentDayIndex);
		wheelViewMD.setValueTextSize(32);
		wheelViewMD.setLabelTextSize(30);
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel index picks the parallel date string, not the label, so the weekday
				// text never reaches timeTv.
				int indexMD = wheelViewMD.getCurrentItem();
				
				String dmStr = textDMDateList.get(indexMD);
				
				String val = AbStrUtil.dateTimeFormat(dmStr);
				
				timeTv.setText(val);
				
				// Here the dialog is closed only after timeTv is set, unlike the other OK
				// handlers.
				activity.mDialog.dismiss();
			}
		});
		
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.mDialog.dismiss();
			}
		});
	}
	
		
	/**
	 * 时间滚轮2.
	 * 
	 * @param activity
	 *            the activity
	 * @param timeTv
	 *            the time tv
	 * @param wheelViewMD
	 *            the wheel view md
	 * @param wheelViewHH
	 *            the wheel view hh
	 * @param wheelViewMM
	 *            the wheel view mm
	 * @param okBtn
	 *            the ok btn
	 * @param cancelBtn
	 *            the cancel btn
	 * @param year_num
	 *            the year_num
	 * @param month_num
	 *            the month_num
	 * @param day_num
	 *            the day_num
	 * @param hour_num
	 *            the hour_num
	 * @param min_num
	 *            the min_num
	 * @param wheel_flag
	 *            the wheel_flag
	 */
	public static void  initWheelTimePicker(final UIParent activity,final TextView timeTv,final AbWheelView wheelViewMD,final AbWheelView wheelViewHH,final AbWheelView wheelViewMM,final Button okBtn,final Button cancelBtn,
			int year_num,int month_num,int day_num ,int hour_num,int min_num,final boolean wheel_flag,final  boolean haveTimePickLimited){
		// Current date and time to the minute, used only when wheel_flag asks for it.
		Calendar calendar = Calendar.getInstance();
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		
		// wheel_flag replaces all five caller values with the current ones.
		if(wheel_flag){
			year_num = year;
			month_num = month;
			day_num = day;
			hour_num = hour;
			min_num = min;
		}
		
		final List<String> list_big = Arrays.asList(BIG_MONTHS);
        final List<String> list_little = Arrays.asList(LITTLE_MONTHS);
		
		final List<String> textDMList = new ArrayList<String>();

		final List<String> textDMDateList = new ArrayList<String>();
		
		/* 取今年每个月的日期列表 */
		for(int i=1;i<=12;i++){			
			if(list_big.contains(String.valueOf(i))){
				for(int j=1;j<=31;j++){
					String dateStr = year_num+"-"+i+"-"+j;

					if(j<10){
						textDMList.add(i+"月"+"0"+j+"日 ");

					}else{
						textDMList.add(i+"月"+j+"日 ");

					}
					
					textDMDateList.add(dateStr);
				}
				
			}else if(list_little.contains(String.valueOf(i))){
				for(int j=1;j<=30;j++){
					String dateStr = year_num+"-"+i+"-"+j;

					if(j<10){
						textDMList.add(i+"月"+"0"+j+"日 ");

					}else{
						textDMList.add(i+"月"+j+"日 ");

					}
					
					textDMDateList.add(dateStr);
				}
				
			} else {
				if (DateUtil.isLeapYear(year_num)){// 闰年
					for(int j=1;j<=29;j++){
						String dateStr = year_num+"-"+i+"-"+j;
	
						if(j<10){
							textDMList.add(i+"月"+"0"+j+"日 ");

						}else{
							textDMList.add(i+"月"+j+"日 ");

						}
						
						textDMDateList.add(dateStr);
					}
					
				}else{// 平年
					for(int j=1;j<=28;j++){
						String dateStr = year_num+"-"+i+"-"+j;
	
						if(j<10){
							textDMList.add(i+"月"+"0"+j+"日 ");

						}else{
							textDMList.add(i+"月"+j+"日 ");

						}
						
						textDMDateList.add(dateStr);
					}
					
				}
			}
						
		}
		
		
		// Built in the list's exact format, trailing space included, so indexOf can find it. For
		// example, March 5 is "3月05日 " at index 31+28+4 = 63 in a common year.
		String str_current_day;
		
		if(day_num<10){
			str_current_day = month_num+"月"+"0"+day_num+"日 ";
		}else{
			str_current_day = month_num+"月"+day_num+"日 ";
		}
		
		int currentDayIndex = textDMList.indexOf(str_current_day);
		
		wheelViewMD.setAdapter(new AbStringWheelAdapter(textDMList,
                AbStrUtil.strLength("12月 12日")));
        wheelViewMD.setCyclic(true);
        wheelViewMD.setLabel("");
        wheelViewMD.setCurrentItem(currentDayIndex);
        wheelViewMD.setValueTextSize(32);
        wheelViewMD.setLabelTextSize(30);
        wheelViewMD.setLabelTextColor(Integer.MIN_VALUE);
        
        // 时
        wheelViewHH.setAdapter(new AbNumericWheelAdapter(0, 23));
        wheelViewHH.setCyclic(true);
        // The hour adapter starts at 0, so the item index equals the hour; the minute wheel below
        // works the same way.
        wheelViewHH.setCurrentItem(hour_num);
        wheelViewHH.setValueTextSize(32);
        wheelViewHH.setLabelTextSize(30);
        
        
        // 分
        wheelViewMM.setAdapter(new AbNumericWheelAdapter(0, 59));
        wheelViewMM.setCyclic(true);
        wheelViewMM.setCurrentItem(min_num);
        wheelViewMM.setValueTextSize(32);
        wheelViewMM.setLabelTextSize(30);
        
        // currMonth is today's month, not month_num, so the year correction below depends on today
        // even when wheel_flag is false.
        final int currMonth = month;
        
        okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.mDialog.dismiss();
				
				int index_MD = wheelViewMD.getCurrentItem();
				
				int index_HH = wheelViewHH.getCurrentItem();

				int index_MM = wheelViewMM.getCurrentItem();
				
				// dmStr always carries year_num, because the list was built for that single year.
				String dmStr = textDMDateList.get(index_MD);
				
				int selectYear = DateUtil.getYear(dmStr);
				// The +1 puts selectMonth on the 1-based scale of currMonth for the comparisons
				// below.
				int selectMonth = DateUtil.getMonth(dmStr)+1;
				int selectDay = DateUtil.getDay(dmStr);
				
				// The day wheel is cyclic, so it wraps from January back to December and from
				// December on to January. Picking December while it is January moves the year back
				// one; picking January in December moves it forward one. dmStr is rebuilt with the
				// corrected year.
				if(selectMonth==12 && currMonth==1){//当前为1月时选的12月算作上一年
					selectYear=selectYear-1;
					dmStr = selectYear+"-"+selectMonth+"-"+selectDay;
					
				}else if(selectMonth==1 && currMonth==12){
					selectYear=selectYear+1;
					dmStr = selectYear+"-"+selectMonth+"-"+selectDay;
				}
				
				// Hour and minute go in as unpadded wheel indices, so 9 and 7 give "9:7";
				// dateTimeFormat then formats the whole string.
				String val = AbStrUtil.dateTimeFormat(dmStr+" "+index_HH+":"+index_MM);
				
				// With the limit on, a chosen time that compareMin reports as less than 15 minutes
				// after now is replaced by now plus 15 minutes. A toast then tells the user that
				// pick-up must be at least 15 minutes later.
				if(haveTimePickLimited){
					String currTime = TimeUitl.getCurrentTime1();
					
					if(TimeUitl.compareMin(currTime, val, "yyyy-MM-dd HH:mm")<15){
						val = DateUtil.addMinute(currTime, 15);
						
						Toast.makeText(activity, "亲，取车至少选择15分钟以后的时间哦", Toast.LENGTH_SHORT).show();
					}
				}
				
				timeTv.setText(val);
				
			}
		});
        
        
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; timeTv is not touched.
				activity.mDialog.dismiss();
			}
		});
        
	}
	
	/**
	 * 时间滚轮3.
	 * 
	 * @param activity
	 *            the activity
	 * @param timeText
	 *            the time text
	 * @param wheelViewYY
	 *            the wheel view yy
	 * @param wheelViewMD
	 *            the wheel view md
	 * @param wheelViewHH
	 *            the wheel view hh
	 * @param wheelViewMM
	 *            the wheel view mm
	 * @param okBtn
	 *            the ok btn
	 * @param cancelBtn
	 *            the cancel btn
	 * @param year_num
	 *            the year_num
	 * @param month_num
	 *            the month_num
	 * @param day_num
	 *            the day_num
	 * @param hour_num
	 *            the hour_num
	 * @param min_num
	 *            the min_num
	 * @param start_year
	 *            the start_year
	 * @param end_year
	 *            number of years after start_year shown on the wheel
	 * @param wheel_flag
	 *            the wheel_flag
	 * @param haveTimePickLimited
	 */
	public static void  initWheelTimePicker(final UIParent activity,final TextView timeText,final AbWheelView wheelViewYY,final AbWheelView wheelViewMD,final AbWheelView wheelViewHH,final AbWheelView wheelViewMM,final Button okBtn,final Button cancelBtn,
			int year_num,int month_num,int day_num ,int hour_num,int min_num,final int start_year,int end_year,final boolean wheel_flag,final  boolean haveTimePickLimited){
		// Last year on the year wheel; end_year is an offset from start_year.
		int currentYear = start_year + end_year;
        Calendar calendar = Calendar.getInstance();
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		
		if(wheel_flag){
			year_num = year;
			month_num = month;
			day_num = day;
			hour_num = hour;
			min_num = min;
		}
		
		final List<String> list_big = Arrays.asList(BIG_MONTHS);
        final List<String> list_little = Arrays.asList(LITTLE_MONTHS);
		
		// These final lists are captured by both the year listener and the OK handler. The
		// listener must therefore refill them in place: new list objects would leave the OK
		// handler reading the old year.
		final List<String> textDMList = new ArrayList<String>();

		final List<String> textDMDateList = new ArrayList<String>();
				
		/* 取今年每个月的日期列表 */
		for(int i=1;i<=12;i++){			
			if(list_big.contains(String.valueOf(i))){
				for(int j=1;j<=31;j++){
					String dateStr = year_num+"-"+i+"-"+j;

					if(j<10){
						textDMList.add(i+"月"+"0"+j+"日 ");

					}else{
						textDMList.add(i+"月"+j+"日 ");

					}
					
					textDMDateList.add(dateStr);
				}
				
			}else if(list_little.contains(String.valueOf(i))){
				for(int j=1;j<=30;j++){
					String dateStr = year_num+"-"+i+"-"+j;

					if(j<10){
						textDMList.add(i+"月"+"0"+j+"日 ");

					}else{
						textDMList.add(i+"月"+j+"日 ");

					}
					
					textDMDateList.add(dateStr);
				}
				
			} else {
				if (DateUtil.isLeapYear(year_num)){// 闰年
					for(int j=1;j<=29;j++){
						String dateStr = year_num+"-"+i+"-"+j;
	
						if(j<10){
							textDMList.add(i+"月"+"0"+j+"日 ");

						}else{
							textDMList.add(i+"月"+j+"日 ");

						}
						
						textDMDateList.add(dateStr);
					}
					
				}else{// 平年
					for(int j=1;j<=28;j++){
						String dateStr = year_num+"-"+i+"-"+j;
	
						if(j<10){
							textDMList.add(i+"月"+"0"+j+"日 ");

						}else{
							textDMList.add(i+"月"+j+"日 ");

						}
						
						textDMDateList.add(dateStr);
					}
					
				}
			}
						
		}
		
        AbOnWheelChangedListener wheelListener_yy = new AbOnWheelChangedListener() {
            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
                // Calendar year of the newly selected year item.
                int year_num = newValue + start_year;

                // 判断大小月及是否闰年,用来确定"日"的数据
                int mD_index = wheelViewMD.getCurrentItem();
                // The label at the old index is saved before the lists are cleared; an index out
                // of range leaves it null.
                String mD_label = (mD_index >= 0 && mD_index < textDMList.size()) ? textDMList.get(mD_index) : null;
                
                // Both lists are cleared together so that after refilling they stay the same
                // length and aligned.
                textDMList.clear();
				textDMDateList.clear();
				
                for(int i=1;i<=12;i++){	
        			if(list_big.contains(String.valueOf(i))){
        				for(int j=1;j<=31;j++){
        					String dateStr = year_num+"-"+i+"-"+j;

        					if(j<10){
        						textDMList.add(i+"月"+"0"+j+"日 ");

        					}else{
        						textDMList.add(i+"月"+j+"日 ");

        					}
        					
        					textDMDateList.add(dateStr);
        				}
        				
        			}else if(list_little.contains(String.valueOf(i))){
        				for(int j=1;j<=30;j++){
        					String dateStr = year_num+"-"+i+"-"+j;

        					if(j<10){
        						textDMList.add(i+"月"+"0"+j+"日 ");

        					}else{
        						textDMList.add(i+"月"+j+"日 ");

        					}
        					
        					textDMDateList.add(dateStr);
        				}
        				
        			} else {
        				if (DateUtil.isLeapYear(year_num)){// 闰年
        					for(int j=1;j<=29;j++){
        						String dateStr = year_num+"-"+i+"-"+j;
        	
        						if(j<10){
        							textDMList.add(i+"月"+"0"+j+"日 ");

        						}else{
        							textDMList.add(i+"月"+j+"日 ");

        						}
        						
        						textDMDateList.add(dateStr);
        					}
        					
        				}else{// 平年
        					for(int j=1;j<=28;j++){
        						String dateStr = year_num+"-"+i+"-"+j;
        	
        						if(j<10){
        							textDMList.add(i+"月"+"0"+j+"日 ");

        						}else{
        							textDMList.add(i+"月"+j+"日 ");

        						}
        						
        						textDMDateList.add(dateStr);
        					}
        					
        				}
        			}
        		}
					                
                wheelViewMD.setAdapter(new AbStringWheelAdapter(textDMList,
                        AbStrUtil.strLength("12月 12日")));
                
                // The previous month-day label is looked up after the adapter is swapped, so the
                // selection stays on the same date. 2月29日 falls back to the day before it.
                int new_index = textDMList.indexOf(mD_label);
                if(new_index < 0){
                	// mD_index - 1 lands on 2月28日: in the leap list 2月29日 is index 59, and index
                	// 58 in the common-year list is 2月28日.
                	new_index = (mD_label == null) ? mD_index : mD_index - 1;
                }
                wheelViewMD.setCurrentItem(new_index);

            }
        };
		
        // The listener is attached before the year wheel gets its adapter and starting item below.
        wheelViewYY.addChangingListener(wheelListener_yy);
        
        
		String str_current_day;
		
		if(day_num<10){
			str_current_day = month_num+"月"+"0"+day_num+"日 ";
		}else{
			str_current_day = month_num+"月"+day_num+"日 ";
		}
		
		
		// The starting index is looked up in the list built for year_num.
		int currentDayIndex = textDMList.indexOf(str_current_day);
		
		// 年
		wheelViewYY.setAdapter(new AbNumericWheelAdapter(start_year, currentYear));
        // The year wheel is not cyclic, unlike the other wheels, so it stops at start_year and at
        // start_year+end_year.
        wheelViewYY.setCyclic(false);
        wheelViewYY.setLabel("年");
        // Offset from start_year, as in the date picker: year_num 1990 with start_year 1950 is
        // item 40.
        wheelViewYY.setCurrentItem(year_num - start_year);
        wheelViewYY.setValueTextSize(28);
        wheelViewYY.setLabelTextSize(28);
        
		wheelViewMD.setAdapter(new AbStringWheelAdapter(textDMList,
                AbStrUtil.strLength("12月 12日")));
		wheelViewMD.setCyclic(true);
		wheelViewMD.setLabel("");
		wheelViewMD.setCurrentItem(currentDayIndex);
		wheelViewMD.setValueTextSize(28);
		wheelViewMD.setLabelTextSize(28);
		wheelViewMD.setLabelTextColor(Integer.MIN_VALUE);
		
		
		// 时
        wheelViewHH.setAdapter(new AbNumericWheelAdapter(0, 23));
        wheelViewHH.setCyclic(true);
        wheelViewHH.setCurrentItem(hour_num);
        wheelViewHH.setValueTextSize(28);
        wheelViewHH.setLabelTextSize(28);
        
        // 分
        wheelViewMM.setAdapter(new AbNumericWheelAdapter(0, 59));
        wheelViewMM.setCyclic(true);
        wheelViewMM.setCurrentItem(min_num);
        wheelViewMM.setValueTextSize(28);
        wheelViewMM.setLabelTextSize(28);
        
        
        okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.mDialog.dismiss();
				
				int index_MD = wheelViewMD.getCurrentItem();
				int index_HH = wheelViewHH.getCurrentItem();
				int index_MM = wheelViewMM.getCurrentItem();
				
				// The year in dmStr comes from the list, which the year listener keeps in step
				// with the year wheel. For that reason no December/January correction is applied
				// here.
				String dmStr = textDMDateList.get(index_MD);
				
				String val = AbStrUtil.dateTimeFormat(dmStr+" "+index_HH+":"+index_MM);
				
				// Same 15-minute rule as the time picker without a year wheel.
				if(haveTimePickLimited){
					String currTime = TimeUitl.getCurrentTime1();
					
					if(TimeUitl.compareMin(currTime, val, "yyyy-MM-dd HH:mm")<15){
						val = DateUtil.addMinute(currTime, 15);
						
						Toast.makeText(activity, "亲，取车至少选择15分钟以后的时间哦", Toast.LENGTH_SHORT).show();
					}
				}
				
				timeText.setText(val);
				
			}
		});
        
        // Cancel only closes the dialog; timeText is not touched.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.mDialog.dismiss();
			}
		});
        
	}
	
	
	/**
	 * Shows one string wheel over leaseLists and, on OK, writes the chosen entry into contentTv. A
	 * null or empty list returns before any adapter or button listener is set.
	 */
	public static void  initWheelLeasePicker(final UIParent activity, final List<String> leaseLists,final TextView contentTv,
			final AbWheelView wheelView,final Button okBtn,final Button cancelBtn,boolean sign){
			
		 if(leaseLists == null || leaseLists.isEmpty()){
			 return;
		 }
		
		//针对租期wheel
        wheelView.setAdapter(new AbStringWheelAdapter(leaseLists));
        // sign decides whether the wheel wraps from its last entry back to its first.
        wheelView.setCyclic(sign);
        // Opens on the third entry, index 2.
        wheelView.setCurrentItem(2);
        wheelView.setValueTextSize(35);
        wheelView.setLabelTextSize(35);
        
        wheelView.setCenterSelectDrawable(activity.getResources().getDrawable(R.drawable.wheel_select));
        
        okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.mDialog.dismiss();
				
				int index = wheelView.getCurrentItem();
				// The entry text is read from the adapter at click time, so it reflects the
				// wheel's final position.
				String val = wheelView.getAdapter().getItem(index);
				
				contentTv.setText(val);
				
				
			}
		});
		
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.mDialog.dismiss();
			}
		});
	}
}
