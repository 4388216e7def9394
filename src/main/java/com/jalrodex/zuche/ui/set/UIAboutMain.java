/*
 * Fragment for the settings section with three entries: a company page, a contact page and an
 * update check. onCreateView inflates the layout and calls initViews, which writes into the host
 * activity's title bar and hooks up the three entries. onActivityCreated then builds the PAction
 * on the handler p_h. The update entry shows a progress dialog and calls upgrade, and the reply
 * comes back through responseJSONTaskMsg or responseErrorMsg, both of which hide the dialog.
 */
package com.jalrodex.zuche.ui.set;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIUpgrade;
import com.jalrodex.zuche.ui.main.FragmentParent;
import com.jalrodex.zuche.ui.personcenter.UIConnectOur;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

/** 
 *@描述：关于我们
 */
public class UIAboutMain extends FragmentParent implements View.OnClickListener {

	 @Override
	 protected void create() {
	        
	  }
	 
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.ui_set_about_main,
	                container,false);
	        initViews(view);
	        return view;
	    }
	 
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // action is created only here, after onCreateView, and the version entry's click needs
	        // it to send the upgrade request.
	        action = new PAction(p_h);
	    }
	 protected void initViews(View view){
		    // These lookups go through the host activity, so this fragment needs an activity whose
		    // layout contains ivTitleName, ivTitleImg and btn_action; a missing view gives a
		    // NullPointerException.
		    TextView ivTitleName =((TextView)getActivity().findViewById(R.id.ivTitleName));
		    ivTitleName.setText(R.string.sliding_menu_about);
	        ivTitleName.setVisibility(View.VISIBLE);
	        
	        ImageView ivTitleImg = ((ImageView)getActivity().findViewById(R.id.ivTitleImg));
	        ivTitleImg.setVisibility(View.GONE);
	        
	        getActivity().findViewById(R.id.btn_action).setVisibility(View.GONE);
	        
		 // The fragment's own top bar is built and then hidden, because the title is already shown
		 // in the host activity's bar.
		 topBarView = new TopBarView(this, view.findViewById(R.id.top_bar),
		            getResources().getString(R.string.sliding_menu_about), null);
	        topBarView.view.setVisibility(View.GONE);
		    TextView aboutTv = (TextView) view.findViewById(R.id.aboutTv);//关于我们
	        TextView connectTv = (TextView) view.findViewById(R.id.connectTv);//联系我们
	        TextView versionTv = (TextView) view.findViewById(R.id.versionTv);//版本查看
	        aboutTv.setOnClickListener(this);
	        connectTv.setOnClickListener(this);
	        versionTv.setOnClickListener(this);
	 }
	
    @Override
    protected void resume() {

    }

    @Override
    protected void stop() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.aboutTv://关于我们
            jumpToPage(UIAbout.class,null,false);
            break;
        case R.id.connectTv://联系我们
            jumpToPage(UIConnectOur.class,null,false);
            break;
        case R.id.versionTv://版本更新
        	// The dialog is passed the same handler as PAction, and it stays up until one of the
        	// response methods below hides it.
        	showProgressDialog("新版本检测中..", true,p_h);
        	//检测升级信息
            action.upgrade(MyApplication.versionCode);
            
            break;
        default:
            break;
        }
    }
    
    
    @Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		UtilLog.log(">>msg>>",msg.toString());
		// Only replies with arg1 10021 are handled here; what 100 opens the upgrade screen, what
		// 101 shows an up-to-date toast, and any other what does nothing.
		if(msg.arg1 == 10021){
			if(msg.what==100){
				//有新版本
				Response response = (Response) msg.obj;
				UtilLog.log(">>response.upgrade>>",response.upgrade.toString());
				Bundle bundle = new Bundle();
				// The upgrade payload is passed as a Serializable under the "upgrade" key, which
				// is what UIUpgrade receives in its bundle.
				bundle.putSerializable("upgrade", response.upgrade);
				jumpToPage(UIUpgrade.class,bundle,false);
			}else if(msg.what ==101 && msg.arg1 ==10021){
				//已经是最新版本
				Util.tipToaskShort(getActivity(),"您当前使用的是最新版本!");
			}
		}
		// Runs for every message that reaches this method, whether or not it was an upgrade reply.
		hideProgressDialog();
	}
    

    @Override
	protected void responseOtherMsg(Message msg) {
		// Only passes through to the parent; the progress dialog is not hidden on this path.
		super.responseOtherMsg(msg);
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		// Hides the dialog on failure so that a failed update check does not leave the progress
		// dialog on screen.
		hideProgressDialog();
	}
}
