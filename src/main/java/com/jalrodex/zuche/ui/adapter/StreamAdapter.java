/*
 * Binds a list of Stream records to ListView rows and reuses row views through a ViewHolder stored
 * as each row's tag. Each row shows the flow type, the formatted available balance, the formatted
 * time and a signed change amount coloured by its sign. Rows of type "提现" also get a suffix for
 * their withdrawal status. The activity supplies both the layout inflater and the colour
 * resources.
 */
package com.jalrodex.zuche.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.Stream;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.TimeUitl;

import java.util.List;

public class StreamAdapter extends BaseAdapter{
	
	/**
	 * Obtained once in the constructor and shared by every getView call.
	 */
	private LayoutInflater inflater=null; 
	private List<Stream> streamList;
	private Activity activity;
	
	
	public StreamAdapter(List<Stream> streamList,Activity activity) {
		super();
		this.streamList = streamList;
		this.activity = activity;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing on size().
		return streamList==null?0:streamList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A new row is inflated only when there is no recycled view to reuse.
			convertView = inflater.inflate(R.layout.adapter_stream, null);
			holder.t_name = (TextView) convertView.findViewById(R.id.t_name);
			holder.t_remain = (TextView) convertView.findViewById(R.id.t_remain);
			holder.t_date = (TextView) convertView.findViewById(R.id.t_date);
			holder.t_price = (TextView) convertView.findViewById(R.id.t_price);
			// Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Stream stream = streamList.get(position);
		
		String flow_type = stream.getFlow_type();
		
		if(TextUtils.equals(flow_type, "提现")){
			/**
			 * (提现) 
			 * (status)  	"1"-申请提现 "2"-申请提现成功 "3"—申请提现失败
			 */
			String status = stream.getWithdraw_status();
			
			String typeStr = null;
			// A status outside "1" to "3" leaves typeStr null, so the label falls back to the bare
			// flow type.
			if(!TextUtils.isEmpty(status)){
				if("1".equals(status)){
					typeStr = "申请提现";
				}
				else if("2".equals(status)){
					typeStr = "申请提现成功";
				}
				else if("3".equals(status)){
					typeStr = "申请提现失败";
				}
			}
			
			if(!TextUtils.isEmpty(typeStr)){
				// For example, flow "提现" with status "2" is shown as "提现(申请提现成功)".
				holder.t_name.setText(flow_type + "(" + typeStr + ")");
			}
			else{
				holder.t_name.setText(flow_type);
			}
		}
		else{
			holder.t_name.setText(flow_type);
		}

		holder.t_remain.setText(CommonUtil.formatStr(stream.getAvaliable_amount()));
		
		String time = stream.getTime();
		// Only a non-empty time is formatted; null or "" is passed to setText unchanged.
		if(time!=null&&!time.equals("")){
			time = TimeUitl.formatDate(time);
		}
		holder.t_date.setText(time);
		
		String value = "";
		
		// 财务扣款、充值、提现 使用"avaliable_change"字段，其余使用"advance_change"字段
		if("财务扣款".equals(flow_type)||"充值".equals(flow_type)){
			value = stream.getAvaliable_change();
		}
		else if("提现".equals(flow_type)){
			value = stream.getAvaliable_change();
		}
		else{
			value = stream.getAdvance_change();
		}
		
		// The null and empty checks come first, so parseDouble only sees a non-empty value. Zero
		// or negative amounts get no sign and are shown in orange; positive ones get a "+" prefix
		// and are shown in blue, so "15" becomes "+" followed by formatStr("15").
		if(value==null||value.equals("")||Double.parseDouble(value)<=0) // 消耗 
		{
			holder.t_price.setText(""+CommonUtil.formatStr(value));
			holder.t_price.setTextColor(this.activity.getResources().getColor(R.color.common_text_orange_color));
		}else{
			holder.t_price.setText("+"+ CommonUtil.formatStr(value));
			holder.t_price.setTextColor(this.activity.getResources().getColor(R.color.common_text_blue_color));
		}
		return convertView;
	}
	
	/**
	 * Caches a row's views so each inflated row is looked up only once.
	 */
	public static class ViewHolder {
		public TextView t_name, t_remain, t_date, t_price, t_order;
		public RelativeLayout relative_down;
   }

}
