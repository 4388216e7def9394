/*
 * Fragment that lists help topics; clicking a topic opens UIHelpDetail with a "help_type" number
 * from 1 to 7. onCreateView inflates the layout and hands it to initViews, which adjusts the host
 * activity's title bar and makes this fragment the click listener of all seven topic views.
 * onClick then builds the bundle and navigates.
 */
package com.jalrodex.zuche.ui.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.main.FragmentParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;

/**
 * 帮助首页
 */

public class UIHelpMain extends FragmentParent implements View.OnClickListener{
	
	@Override
	protected void create() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.ui_set_help_main, container, false);
		initViews(parent);
		return parent;
	}
	
	/**
	 * Reads ivTitleName, ivTitleImg and btn_action from the host activity rather than from this
	 * fragment's layout, so the activity layout must contain those ids. The activity title shows
	 * the help string, while its image and action button are hidden.
	 */
	protected void initViews(View parent) {
		TextView ivTitleName = (TextView) getActivity().findViewById(R.id.ivTitleName);
		ivTitleName.setText(R.string.sliding_menu_help);
		ivTitleName.setVisibility(View.VISIBLE);
		
		ImageView ivTitleImg = (ImageView) getActivity().findViewById(R.id.ivTitleImg);
		
		ivTitleImg.setVisibility(View.GONE);
		// The fragment's own top bar is built but hidden, because the activity title bar set up
		// above is used instead.
		topBarView=new TopBarView(this,parent.findViewById(R.id.top_bar), this.getResources().getString(R.string.sliding_menu_help),null);
		topBarView.view.setVisibility(View.GONE);
		getActivity().findViewById(R.id.btn_action).setVisibility(View.GONE);
		TextView help_newerteachTv=(TextView)parent.findViewById(R.id.help_newerteachTv);
		TextView help_yewudescTv=(TextView)parent.findViewById(R.id.help_yewudescTv);
		TextView help_caryudingTv=(TextView)parent.findViewById(R.id.help_caryudingTv);
		TextView help_caruseTv=(TextView)parent.findViewById(R.id.help_caruseTv);
		TextView help_feiyongjiesuanTv=(TextView)parent.findViewById(R.id.help_feiyongjiesuanTv);
		TextView help_youhuiquanTv=(TextView)parent.findViewById(R.id.help_youhuiquanTv);
		TextView help_shiguchuliTv=(TextView)parent.findViewById(R.id.help_shiguchuliTv);
		help_newerteachTv.setOnClickListener(this);
		help_yewudescTv.setOnClickListener(this);
		help_caryudingTv.setOnClickListener(this);
		help_caruseTv.setOnClickListener(this);
		help_feiyongjiesuanTv.setOnClickListener(this);
		help_youhuiquanTv.setOnClickListener(this);
		help_shiguchuliTv.setOnClickListener(this);
	}

	@Override
	protected void resume() {
		
	}

	@Override
	protected void stop() {
		
	}
	
	@Override
	public void onClick(View v) {
		// A click from a view not listed below leaves the bundle empty, and UIHelpDetail then uses
		// its default type 1.
		Bundle bundle=new Bundle();
		switch (v.getId()) {
		case R.id.help_newerteachTv:
			bundle.putInt("help_type",1);
			break;
		case R.id.help_yewudescTv:
			bundle.putInt("help_type",2);
			break;
		case R.id.help_caryudingTv:
			bundle.putInt("help_type",3);
			break;
		case R.id.help_caruseTv:
			bundle.putInt("help_type",4);
			break;
		case R.id.help_feiyongjiesuanTv:
			bundle.putInt("help_type",5);
			break;
		case R.id.help_youhuiquanTv:
			bundle.putInt("help_type",6);
			break;
		// help_shiguchuliTv sends 7, which UIHelpDetail shows as help6.html.
		case R.id.help_shiguchuliTv:
			bundle.putInt("help_type",7);
			break;
			
		default:
			break;
		}
		// Navigation happens for every click, whichever view was pressed.
		jumpToPage(UIHelpDetail.class,bundle,false);
	}
}
