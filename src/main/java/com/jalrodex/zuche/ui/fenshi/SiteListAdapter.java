/*
 * Fills a ListView with site rows showing name, address and the straight-line distance in
 * kilometres from the position held in Finals.Lbsx/Lbsy. The three-argument constructor can drop
 * sites from the given list before display. getView reuses row views through the HoldView tag and
 * paints the row at selectItem white. setSelectItem only records the position, so the list must
 * redraw before the change shows.
 */
package com.jalrodex.zuche.ui.fenshi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.Site;
import com.jalrodex.zuche.util.UtilLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SiteListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater ;
	private ArrayList<Site> siteList ;
	
	/*
	 * 通过background 显示item选中效果
	 */
	private int selectItem = -1;  
	
	public SiteListAdapter(Context context){
		this.mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * The caller's list is kept by reference, so filtering removes sites from that same list. With
	 * showInvisibleSite false, a site whose type is null or empty counts as "1" and stays; any
	 * other type is removed.
	 */
	public SiteListAdapter(Context context ,ArrayList<Site> siteList,boolean showInvisibleSite){
		this.mInflater = LayoutInflater.from(context);
		this.siteList = siteList;
		if(!showInvisibleSite){
			// 类型为空视为"1"，其余类型的网点被移除
			ArrayList<Site> rmSiteList = new ArrayList<Site>();
			if(siteList!=null&&!showInvisibleSite){
				int size = siteList.size();
				for(int i = 0 ;i<size;i++){
					Site site = siteList.get(i);
					if(site!=null){
						String type = site.getType();
						if(type==null||type.equals("")) type="1";
						if(!type.equals("1")){
							rmSiteList.add(site);
						}
					}
				}
			}
			// Removal runs after the scan so deletions cannot shift the index loop above;
			// remove(Object) drops the first equal element for each collected site.
			for (int i = 0; i < rmSiteList.size(); i++) {
				siteList.remove(rmSiteList.get(i));
			}
		}
		
		
		
	}
	
	@Override
	public int getCount() {
		// A null list, as left by the one-argument constructor, counts as zero rows.
		return siteList==null?0:siteList.size();
	}

	@Override
	public Object getItem(int position) { 
		return siteList.get(position);
	}

	@Override
	public long getItemId(int position) { 
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hv = null;
		if(convertView==null){
			hv = new HoldView();
			convertView = mInflater.inflate(R.layout.fenshi_sitelist_item, null);
			
			hv.sitenametv = (TextView)convertView.findViewById(R.id.sitenametv);
			hv.addrTv = (TextView) convertView.findViewById(R.id.addrtv);
			hv.distanceTv = (TextView) convertView.findViewById(R.id.distancetv);
			
			convertView.setTag(hv);
		}else{
			hv = (HoldView)convertView.getTag();
		}
		
		Site site = siteList.get(position);
		hv.sitenametv.setText(site.getName());
		hv.addrTv.setText(site.getAddress());
		
		// Distance shows only when both coordinates are non-empty strings; otherwise the text is
		// cleared so a reused row does not keep an old value.
		if(site.getLongitude()!=null&&!"".equals(site.getLongitude())&&site.getLatitude()!=null&&!"".equals(site.getLatitude())){
			UtilLog.log("----", Double.parseDouble(site.getLongitude())+"-"+Double.parseDouble(site.getLatitude())+"-"+Finals.Lbsx+"-"+Finals.Lbsy);
			LatLng p1 = new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude())); 
			// LatLng takes latitude first, so Lbsy is used as latitude and Lbsx as longitude.
			LatLng p2 = new LatLng(Finals.Lbsy,Finals.Lbsx); 
			double distance = DistanceUtil.getDistance(p1, p2);
			DecimalFormat df = new DecimalFormat("#.#");
			// DistanceUtil gives metres; dividing by 1000 and the "#.#" pattern keep at most one
			// decimal, e.g. 1234 m gives "1.2km" and 3000 m gives "3km".
			String distanceKm = df.format(distance/1000);
			hv.distanceTv.setText(distanceKm+"km");
		}else{
			hv.distanceTv.setText("");
		}
		
		//背景效果显示
		if(position == selectItem){
			convertView.setBackgroundColor(Color.WHITE);
		}else{
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		return convertView;
	}
	
	class HoldView{
		TextView sitenametv;
		TextView addrTv;
		TextView distanceTv;
	}
	
	public void setSelectItem(int selectItem) {  
		this.selectItem = selectItem;
	}
	
}
