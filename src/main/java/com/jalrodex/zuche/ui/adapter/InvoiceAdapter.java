/*
 * Shows one row per InvoiceListBean from the pc_myinvoice layout. Each row has the invoice title,
 * the price after a currency sign, the recipient address, the formatted apply time, a status text,
 * the express id and the order id. getView reuses rows through a ViewHolder in the view tag and
 * sets every field on each bind, so no text carries over from a reused row.
 */
package com.jalrodex.zuche.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.InvoiceListBean;
import com.jalrodex.zuche.util.TimeUitl;

import java.util.List;

public class InvoiceAdapter  extends BaseAdapter{
	private List<InvoiceListBean> invoiceList;
	private Activity activity;
	private LayoutInflater inflater = null;
	
	public InvoiceAdapter(List<InvoiceListBean> invoiceList,Activity activity){
		this.invoiceList = invoiceList;
		this.activity = activity;
		// The inflater is fetched once from the activity and reused for every new row.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// A null list passed to the constructor throws NullPointerException here.
		return invoiceList.size();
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
		// Only rows not handed back for reuse are inflated and have their child views looked up.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pc_myinvoice, null);
			holder.invoicename= (TextView) convertView.findViewById(R.id.invoicename);
			holder.invoicecost = (TextView) convertView.findViewById(R.id.invoicecost);
			holder.invoiceaddr = (TextView) convertView.findViewById(R.id.invoiceaddr);
			holder.invoicetimeshow = (TextView) convertView.findViewById(R.id.invoicetimeshow);
			holder.invoicestateshow = (TextView) convertView.findViewById(R.id.invoicestateshow);
			holder.invoiceMailordershow= (TextView) convertView.findViewById(R.id.invoiceMailordershow);
			holder.invoiceorder=(TextView) convertView.findViewById(R.id.invoiceorder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InvoiceListBean invoice = invoiceList.get(position);
		holder.invoicename.setText(invoice.getInvoice_title());
		// The price is joined to the currency sign as given, so 12.5 shows as ￥12.5 and a null
		// price as ￥null.
		holder.invoicecost.setText("￥"+invoice.getPrice());
		holder.invoiceaddr.setText(invoice.getRecip_address());
		holder.invoicetimeshow.setText(TimeUitl.formatDate(invoice.getApply_time()));
		String str=invoice.getStatus();
		// Status "0" and "1" are replaced by fixed labels, and any other code, e.g. "2", is shown
		// as the raw string. A null status throws NullPointerException at equals.
		if(str.equals("0")){
			str="待开票";
		}else if(str.equals("1")){
			str="已邮寄";	
		}
		holder.invoicestateshow.setText(str);
		
		
		String expresid= invoice.getExpress_id();
		// The express id and order id are only written when non-empty. Otherwise these views are
		// cleared.
		if(expresid!=null&&!"".equals(expresid)){
			holder.invoiceMailordershow.setText(expresid);
		}else{
			holder.invoiceMailordershow.setText("");
		}
		String orderid=invoice.getOrder_id();
		if(orderid!=null&&!"".equals(orderid)){
			holder.invoiceorder.setText(orderid);
		}else{
			holder.invoiceorder.setText("");
		}
		
		
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView invoicename;
		public TextView invoicecost;
		public TextView invoiceaddr;
		public TextView invoicetimeshow;
		public TextView invoicestateshow;
		public TextView invoiceMailordershow;
		public TextView invoiceorder;
	}

}
