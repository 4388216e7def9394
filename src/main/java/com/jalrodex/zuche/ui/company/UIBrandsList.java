/*
 * Screen where the user picks a car brand and then a model, then returns "brand-series" to its
 * caller. On create it requests the brand list through PAction. The reply with arg1 10039 is
 * sorted by sort key and bound to the list, together with an alphabetic quick-jump bar. Tapping a
 * brand puts a ModelsFragment into fl_models; the fragment's onResume clears the shared static
 * model list and asks for that brand's models. Reply 10060 fills the static list through
 * setModelList and swaps the quick bar for the fragment container. Tapping a model sets RESULT_OK
 * with a "model" extra and finishes the activity.
 */
package com.jalrodex.zuche.ui.company;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.BrandBean;
import com.jalrodex.zuche.model.bean.CarBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.adapter.BrandsAdapter;
import com.jalrodex.zuche.ui.adapter.ModelsAdapter;
import com.jalrodex.zuche.ui.pubView.QuickAlphabeticBar;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UIBrandsList extends UIParent implements View.OnClickListener
{
	private ListView brandLv = null;	// 品牌
	private BrandsAdapter adapter;
	private List<BrandBean> brandList = new ArrayList<BrandBean>();
	
	private ModelsFragment modelsFragment = null;	// 车型列表
	/**
	 * The first brand tap adds the fragment and later taps replace it, so the container holds only
	 * one models fragment at a time.
	 */
	private boolean isFirst = true;
	
	//快速导航
	private QuickAlphabeticBar quickAlphabeticBar;


	private void initBrandDatas()
	{
		// The dialog is bound to p_h and is hidden by responseJSONTaskMsg or responseErrorMsg when
		// the reply arrives.
		showProgressDialog("", "正在努力加载数据...", true, p_h);
		action.getCompanyCarBrand();
	}

	/**
	 * Runs each time a non-empty brand list arrives. The quick bar gets the list view so that
	 * tapping a letter can scroll it, and its height is set from its current measured height.
	 */
	private void setAdapter(List<BrandBean> list) {
		adapter = new BrandsAdapter(this, list, quickAlphabeticBar);
		brandLv.setAdapter(adapter);
		quickAlphabeticBar.init(this);
		quickAlphabeticBar.setListView(brandLv);
		quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
		quickAlphabeticBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void create()
	{
		this.setContentView(R.layout.ui_company_brands_list);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), 
				getResources().getString(R.string.company_brand_and_models_title), false);
		
		// Replies are delivered to this activity's handler p_h. This must run before
		// initBrandDatas uses action, and ModelsFragment reads both action and p_h back from the
		// activity.
		this.action = new PAction(p_h);

		brandLv = (ListView) findViewById(R.id.lv_brand);
		//快速导航
		quickAlphabeticBar = (QuickAlphabeticBar) findViewById(R.id.quick_alphabetic_bar);
		
		initBrandDatas();
		
		brandLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					// Taps are ignored while no brands are loaded. The position indexes brandList,
					// which is the same sorted list handed to the adapter, so rows and entries
					// line up.
					if (brandList != null && !brandList.isEmpty())
					{
						modelsFragment = ModelsFragment.newInstance(UIBrandsList.this,
								brandList.get(position).getBandCodeName(), action, p_h);
						
						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction transaction = manager.beginTransaction();
						transaction.setCustomAnimations(R.anim.fragment_slide_right_enter,
								R.anim.fragment_slide_right_exit);
						
						if (isFirst)
						{
							transaction.add(R.id.fl_models, modelsFragment);
						} else
						{
							transaction.replace(R.id.fl_models, modelsFragment);
						}
						transaction.commit();
						isFirst = false;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void resume()
	{
		
	}

	@Override
	protected void stop()
	{
		
	}

	@Override
	protected void responseJSONTaskMsg(Message msg)
	{
		super.responseJSONTaskMsg(msg);
		
		hideProgressDialog();
		
		// what == 100 marks a successful reply, and arg1 selects the request; anything else goes
		// to error handling.
		if (msg.what == 100)
		{
			switch (msg.arg1)
			{
			case 10039:	// 获取品牌列表
				// brandList is replaced by the reply's list. If that list is null or empty, no
				// adapter is set and brand taps do nothing.
				brandList = ((Response) msg.obj).brandsList;
				if (brandList != null && !brandList.isEmpty())
				{
					// 按字母a-z的顺序排序
					Collections.sort(brandList, new Comparator<BrandBean>() {  
			            @Override  
			            public int compare(BrandBean arg0, BrandBean arg1) {  
			            	// String.compareTo orders by UTF-16 code unit, so an upper-case key
			            	// such as "B" sorts before a lower-case "a".
			            	return arg0.getSortKey().compareTo(arg1.getSortKey());
			            }  
			        });  
					
					setAdapter(brandList);
				}
				
				break;
				
			case 10060:	// 获取车型列表
				// With no models, the container is hidden and the quick bar is shown again, so the
				// brand list stays usable.
				if (((Response) msg.obj).modeList == null || ((Response) msg.obj).modeList.isEmpty())	// 没有数据
				{
					findViewById(R.id.fl_models).setVisibility(View.GONE);
					quickAlphabeticBar.setVisibility(View.VISIBLE);

					Util.tipToask(this, "没有数据！");
				} else
				{
					// Fills the static list shared with the fragment's adapter and hides the bar,
					// so the models panel covers the brands.
					ModelsFragment.setModelList(((Response) msg.obj).modeList);
					quickAlphabeticBar.setVisibility(View.GONE);
					findViewById(R.id.fl_models).setVisibility(View.VISIBLE);
				}
				break;
			}
		} else
			super.responseErrorMsg(msg);
		
		hideProgressDialog();
	}
	
	@Override
	protected void responseErrorMsg(Message msg)
	{
		super.responseErrorMsg(msg);

		hideProgressDialog();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_back:
			// No result is set here, so the caller receives the default RESULT_CANCELED.
			finish();
			break;
		}
	}
	
	
	// ===================================== 嵌套 Fragment 类 ========================================
	
	@SuppressLint("ValidFragment")
	public static class ModelsFragment extends Fragment
	{
		/**
		 * Static and shared by every fragment instance. The adapter built in onCreateView wraps
		 * this same list, so changes made through setModelList show up in it.
		 */
		static List<CarBean> modeList = new ArrayList<CarBean>();	// 车型列表
		
		/**
		 * setModelList notifies whichever adapter was created last, so it needs onCreateView to
		 * have run first.
		 */
		private static ModelsAdapter modelAdapter = null;
		
		DisplayImageOptions options;

		private Activity activity = null;
		private String brand = null;
		private PAction pAction = null;
		private Handler handler = null;

		private ListView modelLv = null;	// 车型

		@SuppressLint("ValidFragment")
		private ModelsFragment(Activity activity, String brand, PAction pAction, Handler handler)
		{
			super();

			this.activity = activity;
			this.brand = brand;
			this.pAction = pAction;
			this.handler = handler;
		}

		/** The fragment manager recreates the fragment with this; onCreateView takes the rest again. */
		public ModelsFragment()
		{
			super();
		}
		
		/**
		 * Appends rather than replaces, so it relies on initModelDatas having cleared the list
		 * before the request. The adapter is notified only when the list ends up non-empty.
		 */
		public static void setModelList(List<CarBean> list)
		{
			modeList.addAll(list);
			
			if (!modeList.isEmpty())
				modelAdapter.notifyDataSetChanged();
		}

		static ModelsFragment newInstance(Activity activity, String brand, PAction pAction, Handler handler)
		{
			// The brand is also stored in the arguments under "brand", because onCreateView reads
			// it from there.
			ModelsFragment f = new ModelsFragment(activity, brand, pAction, handler);
			Bundle args = new Bundle();
			args.putString("brand", brand);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// Uses the default_car image while loading, for an empty URI and on failure, with
			// memory and disk caching. These options are handed to ModelsAdapter.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_car)
					.showImageForEmptyUri(R.drawable.default_car)
					.showImageOnFail(R.drawable.default_car)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// Host, brand and request objects are taken again, as a recreated fragment has none.
			activity = getActivity();
			brand = getArguments().getString("brand");
			// The casts mean this fragment only works when hosted by UIBrandsList.
			pAction = ((UIBrandsList) activity).action;
			handler = ((UIBrandsList) activity).p_h;

			View rootView = inflater.inflate(R.layout.ui_company_models_list, container, false);

			modelLv = (ListView) rootView.findViewById(R.id.lv_model);
			// A new adapter is built for each view creation, but always over the same static list.
			modelAdapter = new ModelsAdapter(activity, options, modeList);
			modelLv.setAdapter(modelAdapter);
			
			return rootView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);

			modelLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The position indexes the static list that backs the adapter.
					if (modeList != null && !modeList.isEmpty())	// 数据存在
					{
						String brand = modeList.get(position).getBrand();
						String carName = modeList.get(position).getCarseries();
						
						Intent intent = new Intent();
						// A brand "A" with series "B" yields the extra "A-B".
						intent.putExtra("model", brand + "-" + carName);
						
						getActivity().setResult(RESULT_OK, intent);
						getActivity().finish();
					}
				}
			});
		}

		@Override
		public void onResume()
		{
			super.onResume();

			// Runs on every resume, so the models for the current brand are fetched again each
			// time the fragment comes back.
			initModelDatas(brand);
		}

		/**
		 * 获取车型列表数据
		 * 
		 * @param brandName
		 *            车型品牌名称
		 */
		protected void initModelDatas(String brandName)
		{
			if (modeList != null || !modeList.isEmpty())
			{
				// Clearing the list and notifying the adapter removes the previous brand's models
				// before the new request; the notify is skipped when no adapter exists yet.
				modeList.clear();
				if (modelAdapter != null)
					modelAdapter.notifyDataSetChanged();
			}
			
			((UIParent) activity).showProgressDialog("", "正在努力加载数据...", true, handler);

			pAction.getCompanyCarTypeList(brandName);
		}
	}
}
