/*
 * Builds the home screen: it hides the host activity's title text and action button, shows the
 * title image, and binds six tiles and a bottom bar to clicks that open other screens. On each
 * resume, if no ads have arrived yet and the network is up, it requests the ad list through a
 * PAction bound to p_h. A successful response (what 100, arg1 10042) with a non-empty list is
 * posted back to p_h as LOADING_IMAGE_SUCCESS. responseOtherMsg then fills the gallery with
 * picture URLs that rotate every 5000 ms. resume starts the gallery timer and stop halts it.
 */
package com.jalrodex.zuche.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.AdvertisementBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.company.UICompanyMain;
import com.jalrodex.zuche.ui.fenshi.UIFenShiMain;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.mycar.UIMyCar;
import com.jalrodex.zuche.ui.nearsite.NearSitesMap;
import com.jalrodex.zuche.ui.personcenter.UIExchangeCoupon;
import com.jalrodex.zuche.ui.personcenter.UIMe;
import com.jalrodex.zuche.ui.pubView.CustomGallery;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.Util;

import java.util.List;

/**
 * @ClassName: UIShouYeFragmentDefaultMain
 * @Description:默认显示首页界面
 */
public class UIShouYeFragmentDefaultMain extends FragmentParent implements View.OnClickListener {

    /**
     * Tag for the Log.d call that prints the received ad list.
     */
    private static final String TAG = UIShouYeFragmentDefaultMain.class.getSimpleName();

    /**
     * Code of the internal message that carries the ad list from responseJSONTaskMsg to
     * responseOtherMsg; it must differ from the 100 handled in responseJSONTaskMsg.
     */
    private static final int LOADING_IMAGE_SUCCESS = 222;
    /**
     * Number of ads asked for; it is sent as the string "5".
     */
    private static final int NUMBER = 5;
    private LinearLayout main_layout1;
    private LinearLayout main_layout2;
    private LinearLayout main_layout3;
    private LinearLayout main_layout4;
    private LinearLayout main_layout5;
    private LinearLayout main_layout6;
    private LinearLayout main_layout_bottom;
    private CustomGallery mCustomGallery;
    private LinearLayout indicatorLl;
    private ImageView ivTitleImg;
    /**
     * Becomes true only once a non-empty ad list arrives; until then every resume with a network
     * connection sends the request again.
     */
    private boolean hasAdsGot = false;

    @Override
    protected void create() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View root_view = inflater.inflate(R.layout.ui_mainbak, container, false);
        return root_view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // These views are looked up in the host activity, so its layout must contain ivTitleName,
        // btn_action and ivTitleImg, or the calls below throw NullPointerException.
        TextView ivTitleName = (TextView) getActivity().findViewById(R.id.ivTitleName);
        ivTitleName.setText(R.string.sliding_menu_home);
        ivTitleName.setVisibility(View.GONE);
        getActivity().findViewById(R.id.btn_action).setVisibility(View.GONE);

        ivTitleImg = (ImageView) getActivity().findViewById(R.id.ivTitleImg);
        ivTitleImg.setVisibility(View.VISIBLE);

        // getView() returns the root inflated in onCreateView, so the gallery, indicator and tiles
        // must be in ui_mainbak.
        mCustomGallery = (CustomGallery) getView().findViewById(R.id.imagesGallery);
        indicatorLl = (LinearLayout) getView().findViewById(R.id.ll_indicator);
        main_layout1 = (LinearLayout) getView().findViewById(R.id.main_layout1);
        main_layout2 = (LinearLayout) getView().findViewById(R.id.main_layout2);
        main_layout3 = (LinearLayout) getView().findViewById(R.id.main_layout3);
        main_layout4 = (LinearLayout) getView().findViewById(R.id.main_layout4);
        main_layout5 = (LinearLayout) getView().findViewById(R.id.main_layout5);
        main_layout6 = (LinearLayout) getView().findViewById(R.id.main_layout6);
        main_layout_bottom = (LinearLayout) getView().findViewById(R.id.main_layout_bottom);

        main_layout1.setOnClickListener(this);
        main_layout2.setOnClickListener(this);
        main_layout3.setOnClickListener(this);
        main_layout4.setOnClickListener(this);
        main_layout5.setOnClickListener(this);
        main_layout6.setOnClickListener(this);
        main_layout_bottom.setOnClickListener(this);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Replaces the shared action field with a new PAction bound to p_h, so the reply is delivered
     * to this fragment's handler.
     */
    private void initAdvertisements() {
        action = new PAction(p_h);
        action.getAdvertisements(NUMBER + "");
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        // Any reply closes the progress dialog, whatever its codes.
        hideProgressDialog();
        switch (msg.what) {
            case 100:
                switch (msg.arg1) {
                    case 10042:
                        Response resp = (Response) msg.obj;
                        // A null or empty list is ignored and hasAdsGot stays false, so the next
                        // resume asks again.
                        if (resp.advertisements != null && !resp.advertisements.isEmpty()) {
                            Message message = p_h.obtainMessage();
                            message.what = LOADING_IMAGE_SUCCESS;
                            message.obj = resp.advertisements;
                            p_h.sendMessage(message);
                            hasAdsGot = true;
                        }
                        break;
                }
                break;

            // Any other what goes to the parent's responseErrorMsg; this class's override is
            // skipped, but the dialog was already hidden above.
            default:
                super.responseErrorMsg(msg);
        }

    }

    @Override
    protected void responseOtherMsg(Message msg) {
        super.responseOtherMsg(msg);
        switch (msg.what) {
            case LOADING_IMAGE_SUCCESS:
                // Unchecked cast; obj is the list set when LOADING_IMAGE_SUCCESS was posted.
                final List<AdvertisementBean> advertisements = (List<AdvertisementBean>) msg.obj;
                Log.d(TAG, "--------->>" + advertisements);
                if (advertisements == null || advertisements.isEmpty()){
                    return;
                }
                // One URL per ad in list order; for example, three ads give a three-element array
                // of their picurl values.
                String[] imageUrlArray = new String[advertisements.size()];

                for (int i = 0; i < imageUrlArray.length; i++) {
                    imageUrlArray[i] = advertisements.get(i).getPicurl();
                }
                // Starts auto-scrolling every 5000 ms, with one indicator dot per image drawn as
                // dot_checked or dot_normal.
                mCustomGallery.start(getActivity(), imageUrlArray, 5000, indicatorLl, R.drawable.dot_checked, R.drawable.dot_normal);
                mCustomGallery.setMyOnItemClickListener(new CustomGallery.MyOnItemClickListener() {
                    @Override
                    public void onItemClick(int curIndex) {
                        // The tapped index selects the ad, and UIAction opens only when its
                        // contenturl is non-null and non-empty, with it passed as "contentUrl".
                        if (advertisements.size() >= 1) {
                            String contentUrl = advertisements.get(curIndex).getContenturl();
                            if (contentUrl != null && !contentUrl.equals("")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("contentUrl", contentUrl);
                                jumpToPage(UIAction.class, bundle, false);
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void responseErrorMsg(Message msg) {
        // Shows the parent's toast first, then closes the progress dialog.
        super.responseErrorMsg(msg);
        hideProgressDialog();
    }


    @Override
    public void onClick(View v) {
        // Each tile opens a fixed screen; tiles 5 and 6 first check preconditions.
        switch (v.getId()) {
            case R.id.main_layout1:
                jumpToPage(UIFenShiMain.class, null, false);
                break;
            case R.id.main_layout2:
                jumpToPage(UICompanyMain.class, null, false);
                break;
            case R.id.main_layout3:
                jumpToPage(NearSitesMap.class, null, false);
                break;
            case R.id.main_layout4:
                jumpToPage(UIMe.class, null, false);
                break;
            case R.id.main_layout5:
                // GPS is checked before login, so a user without GPS is sent to enable it even
                // when not logged in.
                if (!Util.isGPSOpen(getActivity())) {// 未开启GPS时先引导开启
                    Util.setGPSMethod(getActivity());
                    return;
                }
                // With no logged-in user, UILogin opens with "from_2logtin" set to "only_finish"
                // instead of the target screen.
                if (null == Finals.user) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from_2logtin", "only_finish");
                    jumpToPage(UILogin.class, bundle, false);
                    return;
                }
                jumpToPage(UIMyCar.class, null, false);
                break;
            case R.id.main_layout6:
                if (null == Finals.user) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from_2logtin", "only_finish");
                    jumpToPage(UILogin.class, bundle, false);
                    return;
                }
                jumpToPage(UIExchangeCoupon.class, null, false);
                break;
            case R.id.main_layout_bottom:
                // The bottom bar opens the phone-call dialog with all optional arguments null.
                DialogUtil.callPhone(getActivity(), null, null, null, null);
                break;

            default:
                break;
        }
    }

    @Override
    protected void resume() {
        // The ad request is skipped offline or once ads are loaded; the gallery null check covers
        // calls before onActivityCreated has found the view.
        if (!hasAdsGot && CommonUtil.isNetworkAvailable(getActivity()))
            initAdvertisements();
        if (mCustomGallery != null)
            mCustomGallery.startTimer();
    }

    @Override
    protected void stop() {
        // Pairs with startTimer in resume so the gallery does not scroll while stopped.
        if (mCustomGallery != null)
            mCustomGallery.stopTimer();
    }
}
