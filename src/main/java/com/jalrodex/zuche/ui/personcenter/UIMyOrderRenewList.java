/*
 * Shows the renewal records of one order. resume() reads the serialized OrderBean from the
 * launching intent, shows a progress dialog and asks PAction for that order's renewal list by id.
 * The reply comes back through the handler p_h to responseJSONTaskMsg, which refills the single
 * list the adapter is bound to and refreshes it. initAllWidgets must run before resume(), since it
 * creates both the list and the action that resume() uses.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.model.bean.RenewBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的订单续订记录list页面
 */
public class UIMyOrderRenewList extends UIParent implements View.OnClickListener {

    /**
     * The activity itself, used as the Context for the adapter, the intent lookup and the toasts.
     */
    private UIMyOrderRenewList mContext = null;

    private ListView listView_renew_time = null;

    /**
     * Only one instance is ever bound to the adapter, so replies are copied into it with
     * clear/addAll rather than by swapping the reference.
     */
    private List<RenewBean> curOrderRenewList = null;

    private BaseAdapter mAdapter = null;

    private OrderBean curOrderBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uimy_order_curorder_renew_list);
        initAllWidgets();
    }

    @Override
    protected void create() {

    }

    /**
     * 初始化view的相关组件
     */
    private void initAllWidgets() {
        topBarView = new TopBarView(UIMyOrderRenewList.this, findViewById(R.id.top_bar), "续订记录", "返回");
        topBarView.hideAction();
        listView_renew_time = (ListView) findViewById(R.id.listView_renew_time);
        curOrderRenewList = new ArrayList<RenewBean>();
        mAdapter = new CurOrderRenewAdapter(mContext, curOrderRenewList, R.layout.activity_uimy_order_curorder_renewtime_list_item);
        listView_renew_time.setAdapter(mAdapter);

        // PAction is built with the handler p_h, and its results are handed back through that
        // handler.
        action = new PAction(p_h);
    }

    @Override
    protected void resume() {

        // Precondition: the intent must carry the "curOrderBean" extra. A null order id is sent as
        // an empty string.
        curOrderBean = (OrderBean) mContext.getIntent().getSerializableExtra("curOrderBean");
        final String orderId = curOrderBean.getId() == null ? "" : curOrderBean.getId();
        showProgressDialog("正在加载，请稍候...", false, p_h);
        action.getCurOrderRenewListById(orderId);

    }

    @Override
    protected void stop() {

    }

    /**
     * 点击事件的相关监听
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        // A what of 100 with arg1 10019 is the renewal-list reply. Other arg1 values are ignored,
        // and any other what goes to the error handler. In every case the progress dialog is
        // hidden afterwards.
        if (msg.what == 100) {
            switch (msg.arg1) {
                case 10019: {
                    topBarView.hideAction();
                    Response response = (Response) msg.obj;
                    List<RenewBean> tempList = response.curOrderRenewList;
                    // Clearing first means a null or empty reply leaves the list empty, so the
                    // toast and an empty list are shown together.
                    curOrderRenewList.clear();
                    if (tempList != null && tempList.size() > 0) {
                        curOrderRenewList.addAll(tempList);
                    } else {
                        Util.tipToaskShort(mContext, "没有查询到续订时间的数据！");
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        } else {
            super.responseErrorMsg(msg);
        }
        hideProgressDialog();
    }

    @Override
    protected void responseErrorMsg(Message msg) {
        super.responseErrorMsg(msg);
        hideProgressDialog();
    }

    @Override
    protected void responseOtherMsg(Message msg) {
        super.responseOtherMsg(msg);
        switch (msg.what) {

            /** 超时处理 */
            case 99:
                if (action != null) {
                    action.canlce();
                }
                break;

            default:
                break;
        }
    }

}
