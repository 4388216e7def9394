/*
 * Shows and edits the logged-in user's profile. create() binds the views, starts from the global
 * Finals.user and queries the profile by its id. The 10009 reply stores the server copy in
 * initUser as the baseline and a Gson deep copy in finalUser, which the edits then change. Text
 * edits return from UIMyProfileInput through activityResult, and gender and income choices come
 * from popups through handler messages to checkContents. Each edit is compared with initUser; when
 * it differs, the save action is shown and isProfileChanging is set. saveProfile sends finalUser,
 * plus the cropped avatar when one was made, through profileEdit. A successful 10006 reply clears
 * the flag, and tryExitActivity asks for confirmation before leaving while the flag is set.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.User;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.service.file.FileManager;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.CircleImageView;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：个人中心--我的信息--个人资料页面
 */
public class UIMyProfile extends UIParent implements View.OnClickListener {

    /**
     * The working copy that saveProfile sends. It starts as Finals.user, and only its id is used
     * before the query reply replaces it with a copy of initUser.
     */
    private User finalUser;
    private CircleImageView headerImg = null;
    private TextView phoneNumberTv = null;
    private TextView nameTv = null;
    private TextView nicknameTv = null;
    private TextView genderTv = null;
    private View mBirthdayView = null;
    private TextView birthdayTv = null;
    private TextView incomeLevelsTv = null;
    private TextView emailTv = null;
    private TextView addressTv = null;
    private User initUser = null;// 记录刚进入这个界面时设置的资料
    /**
     * The cropped avatar. When it is non-null, saveProfile takes the upload branch. destroy()
     * recycles it.
     */
    private Bitmap photoBitmap = null;
    /**
     * Set by any edit that differs from initUser. Because it stays set, the save action remains
     * visible even after a later field returns to its initial value. It is cleared only by a
     * successful save or by confirming the exit dialog.
     */
    private boolean isProfileChanging = false;// 记录是否编辑过
    /**
     * These are handler message what values, handled in responseOtherMsg next to the timeout code
     * 99.
     */
    private static final int REFRESH_UI_GENDER = 6;
    private static final int REFRESH_UI_INCOME_LEVELS = 7;
    private static final String TAG = UIMyProfile.class.getSimpleName();
    /**
     * These request codes for UIMyProfileInput are kept distinct from the picture codes 111 to 113
     * handled in activityResult.
     */
    private static final int REQUEST_CODE_GET_NAME = 1;
    private static final int REQUEST_CODE_GET_NICKNAME = 2;
    private static final int REQUEST_CODE_GET_EAMIL = 3;
    private static final int REQUEST_CODE_GET_ADDRESS = 4;
    /**
     * Null until the first address result. After that it holds the last "address_part" extra and
     * is passed back in the next address bundle.
     */
    private String address_part; // 用来回显选择的省市区信息
    /**
     * Only the no-photo branch of saveProfile sends this in place of finalUser's birthday. It
     * stays empty until updateUI sees the shown birthday differ from finalUser's.
     */
    private String birthDay = "";

    /**
     * The cropped avatar written to external storage in request 113; saveProfile uploads it.
     */
    private File file;

    @Override
    protected void create() {
        setContentView(R.layout.ui_personcenter_my_profile);
        topBarView = new TopBarView(UIMyProfile.this, findViewById(R.id.top_bar),
                getResources().getString(R.string.my_profile_title), "保存");
        // The save action stays hidden until an edit differs from the loaded profile.
        topBarView.hideAction();
        action = new PAction(p_h);

        headerImg = (CircleImageView) findViewById(R.id.headerImg);
        headerImg.setOnClickListener(this);
        phoneNumberTv = (TextView) findViewById(R.id.tv_phone_number);
        LinearLayout nameLl = (LinearLayout) findViewById(R.id.ll_name);
        nameLl.setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.tv_name);
        LinearLayout nicknameLl = (LinearLayout) findViewById(R.id.ll_nickname);
        nicknameLl.setOnClickListener(this);
        nicknameTv = (TextView) findViewById(R.id.tv_nickname);
        LinearLayout genderLl = (LinearLayout) findViewById(R.id.ll_gender);
        genderLl.setOnClickListener(this);
        genderTv = (TextView) findViewById(R.id.tv_gender);
        // The wheel date view is inflated once and reused for every birthday dialog.
        // initWheelDefaultDate ties it to birthdayTv.
        mBirthdayView = LayoutInflater.from(UIMyProfile.this).inflate(R.layout.layout_wheel_default_date, null);
        LinearLayout birthdayLl = (LinearLayout) findViewById(R.id.ll_birthday);
        birthdayLl.setOnClickListener(this);
        birthdayTv = (TextView) findViewById(R.id.tv_birthday);
        LinearLayout incomeLevelsLl = (LinearLayout) findViewById(R.id.ll_income_levels);
        incomeLevelsLl.setOnClickListener(this);
        incomeLevelsTv = (TextView) findViewById(R.id.tv_income_levels);
        LinearLayout emailLl = (LinearLayout) findViewById(R.id.ll_email);
        emailLl.setOnClickListener(this);
        emailTv = (TextView) findViewById(R.id.tv_email);
        LinearLayout addressLl = (LinearLayout) findViewById(R.id.ll_address);
        addressLl.setOnClickListener(this);
        addressTv = (TextView) findViewById(R.id.tv_address);

        // Precondition: a user must be logged in, because finalUser.getId() is read right below.
        if (Finals.user != null) {
            finalUser = Finals.user;
        }

        initWheelDefaultDate(mBirthdayView, birthdayTv);

        UtilLog.log(TAG, "--------->>获取当前用户的id" + finalUser.getId());
        showProgressDialog("", "正在加载数据...", false, p_h);
        // The reply arrives as arg1 10009 in responseJSONTaskMsg.
        action.profileQuery(finalUser.getId());
    }

    @Override
    protected void resume() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_income_levels:
                showPopupWindows(v, "incomeLevels");
                break;
            case R.id.top_back:
                tryExitActivity();
                break;
            case R.id.top_action:
                saveProfile();
                break;
            case R.id.ll_address:
                Bundle addressBundle = new Bundle();
                addressBundle.putString("fromTag", "address");
                // The previously chosen province/city/district text goes along, so the input page
                // can echo it; it is null on the first visit.
                addressBundle.putString("address", address_part);
                jumpToPage(UIMyProfileInput.class, addressBundle, true, REQUEST_CODE_GET_ADDRESS, false);
                break;
            case R.id.headerImg:
                // The cropped avatar is saved to external storage, so picking one is refused when
                // no card is present.
                if (!Util.existSDcard()) {
                    Util.tipToask(this, "没有sdcard不能上传头像!");
                    return;
                }

                /** 采用自定义封装的 */
                PicturesMenu picturesMenu = new PicturesMenu(this);
                picturesMenu.showPopupWindow(headerImg);
                break;
            case R.id.ll_birthday:
                showWheelDialog(mBirthdayView);
                break;
            case R.id.ll_gender:
                showPopupWindows(v, "gender");
                break;
            case R.id.ll_name:
                Bundle nameBundle = new Bundle();
                nameBundle.putString("fromTag", "name");
                nameBundle.putString("name", nameTv.getText().toString());
                jumpToPage(UIMyProfileInput.class, nameBundle, true, REQUEST_CODE_GET_NAME, false);
                break;
            case R.id.ll_nickname:
                Bundle nicknameBundle = new Bundle();
                nicknameBundle.putString("fromTag", "nickname");
                nicknameBundle.putString("nickname", nicknameTv.getText().toString());
                jumpToPage(UIMyProfileInput.class, nicknameBundle, true, REQUEST_CODE_GET_NICKNAME, false);
                break;
            case R.id.ll_email:
                Bundle emailBundle = new Bundle();
                emailBundle.putString("fromTag", "email");
                emailBundle.putString("email", emailTv.getText().toString());
                jumpToPage(UIMyProfileInput.class, emailBundle, true, REQUEST_CODE_GET_EAMIL, false);
                break;
        }
    }

    /**
     * 检测具体的资料项内容
     *
     * @param checkTag
     */
    private void checkContents(String checkTag) {
        // Any gender text other than "男" is saved as "F". When the value matches the initial one,
        // the save button is hidden unless other fields have changed.
        if (checkTag.equals("gender")) {
            String genderTag;// 如果初试化数据是M，则genderTag表示M
            if (genderTv.getText().toString().equals("男")) {
                genderTag = "M";
            } else {
                genderTag = "F";
            }
            if (initUser != null && !genderTag.equals(initUser.getSex())) {
                topBarView.showAction();
                findViewById(R.id.top_action).setVisibility(View.VISIBLE);
                finalUser.setSex(genderTag);
                isProfileChanging = true;
            } else {
                finalUser.setSex(genderTag);
                if (!isProfileChanging) {
                    topBarView.hideAction();
                }
            }
        } else if (checkTag.equals("income_levels")) {
            if (!incomeLevelsTv.getText().toString().equals(initUser.getIncome())) {
                topBarView.showAction();
                finalUser.setIncome(incomeLevelsTv.getText().toString());
                isProfileChanging = true;
            } else if (!isProfileChanging) {
                topBarView.hideAction();
            }
        }
    }

    @Override
    public void updateUI() {
        // The check is posted, so it runs after this call returns and sees birthdayTv after
        // super.updateUI() has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                /** 检测生日当前数据值与初始值 */
                if (!finalUser.getBirthday().equals(birthdayTv.getText())) {
                    topBarView.showAction();
                    birthDay = birthdayTv.getText().toString();
                    isProfileChanging = true;
                }
            }
        });
        super.updateUI();
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        if (msg.what == 100) {
            Response response = (Response) msg.obj;
            switch (msg.arg1) {

                case 10009:// 个人资料查询

                    initUser = response.user;
                    if (initUser != null) {
                        // Edits go into a copy of the queried user: initUser stays the baseline,
                        // and the global user keeps no unsaved edits.
                        finalUser = new Gson().fromJson(new Gson().toJson(initUser), User.class);
                        initDatas(initUser);
                    }
                    break;
                // This is the reply to profileEdit. Its message is toasted whatever the outcome.
                // Code 100 means success: the save action is hidden, the shown birthday becomes
                // the new baseline for updateUI, and the flag is cleared.
                case 10006: {
                    Util.tipToaskShort(UIMyProfile.this, response.message);

                    if (response.code == 100) {
                        topBarView.hideAction();
                        finalUser.setBirthday(birthdayTv.getText().toString());
                        isProfileChanging = false;
                    }

                    break;
                }
                default:
                    break;
            }
        } else {
            // Any other what value is passed to the error handler; the progress dialog is hidden
            // either way.
            super.responseErrorMsg(msg);
        }
        hideProgressDialog();
    }

    /**
     * 初始化数据
     */
    private void initDatas(User user) {
        String headImageUrl = user.getHeadImage();
        Log.d(TAG, "--------->>" + headImageUrl);
        headerImg.setImageBitmapFromHttp1(headImageUrl, R.drawable.avatar_default_icon);
        phoneNumberTv.setText(user.getPhone());
        String name = user.getName();
        String nickname = user.getNickName();
        String gender = user.getSex();
        String birthday = user.getBirthday();
        String incomeLevels = user.getIncome();
        String email = user.getEmail();
        String address = user.getAddress();
        // Empty values are set as null text, which leaves the field blank.
        nameTv.setText(TextUtils.isEmpty(name) ? null : name);
        nicknameTv.setText(TextUtils.isEmpty(nickname) ? null : nickname);
        // Only "F" and "M" are mapped; any other value leaves the gender text unchanged.
        if (!TextUtils.isEmpty(gender)) {
            if ("F".equals(gender)) {
                genderTv.setText("女");
            } else if ("M".equals(gender)) {
                genderTv.setText("男");
            }
        }
        birthdayTv.setText(TextUtils.isEmpty(birthday) ? null : birthday);
        incomeLevelsTv.setText(TextUtils.isEmpty(incomeLevels) ? null : incomeLevels);
        emailTv.setText(TextUtils.isEmpty(email) ? null : email);
        addressTv.setText(TextUtils.isEmpty(address) ? null : address);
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
            case REFRESH_UI_GENDER:
                checkContents("gender");
                break;
            case REFRESH_UI_INCOME_LEVELS:
                checkContents("income_levels");
                break;
            default:
                break;
        }
    }

    /**
     * 这个承载数据返回，现在头像
     */
    @Override
    protected void activityResult(int requestCode, int resultCode, Intent data) {
        super.activityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // w is the screen width. The crop is square at w/2, so a width of 1080 gives 540 by
            // 540. The crop result returns with request code 113.
            int w = MyApplication.getInstance().getS_w();
            switch (requestCode) {
                /** 拍照剪切 */
                case 111:
                    Uri uri;
                    // A camera result may carry no data. In that case the image file path held by
                    // PictureTools is used instead.
                    if (data != null) {
                        uri = data.getData();
                    } else {
                        File picture = PictureTools.getCurrentImagePath();
                        uri = Uri.fromFile(picture);
                    }
                    PictureTools.cropPictures(this, uri, 1, 1, w / 2, w / 2, 113);
                    break;
                /** 直接从相册中取图片进行剪切 */
                case 112:
                    if (data != null) {
                        Uri uri2 = data.getData();
                        PictureTools.cropPictures(this, uri2, 1, 1, w / 2, w / 2, 113);
                    }
                    break;

                // The cropped image is shown and then written as "temp_img" under the app's images
                // folder on external storage. The profile is saved at once. Without a crop uri,
                // saveProfile still runs and picks its branch by whether photoBitmap is already
                // set.
                case 113:
                    if (PictureTools.cropImageUri != null) {
                        photoBitmap = PictureTools.uri2Bitmap(this, PictureTools.cropImageUri);
                        headerImg.setImageBitmap(photoBitmap);// 显示图片
                        // 保存在SD卡中
                        String imgPath = new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append("/Android/data/com.jalrodex.zuche/images/").toString();
                        file = PictureTools.savePhotoToSDCard(photoBitmap, imgPath, "temp_img");
                    }
                    saveProfile();
                    break;
                case REQUEST_CODE_GET_NAME:/** 姓名 */
                    if (data == null) {
                        return;
                    }
                    String nameStr = data.getStringExtra("inputContent");
                    // The shown text is always updated. finalUser and the flag change only when
                    // the text differs from the loaded value. The nickname, email and address
                    // cases below follow the same rule.
                    if (initUser != null && !initUser.getName().equals(nameStr)) {
                        topBarView.showAction();
                        finalUser.setName(nameStr);
                        isProfileChanging = true;
                    }
                    nameTv.setText(nameStr);
                    break;
                case REQUEST_CODE_GET_NICKNAME:/** 昵称 */
                    if (data == null) {
                        return;
                    }
                    String nicknameStr = data.getStringExtra("inputContent");
                    if (initUser != null && !initUser.getNickName().equals(nicknameStr)) {
                        topBarView.showAction();
                        finalUser.setNickName(nicknameStr);
                        isProfileChanging = true;
                    }
                    nicknameTv.setText(nicknameStr);
                    break;

                case REQUEST_CODE_GET_EAMIL:/** 电子邮箱 */
                    if (data == null) {
                        return;
                    }
                    String emailStr = data.getStringExtra("inputContent");
                    if (initUser != null && !initUser.getEmail().equals(emailStr)) {
                        topBarView.showAction();
                        finalUser.setEmail(emailStr);
                        isProfileChanging = true;
                    }
                    emailTv.setText(emailStr);
                    break;

                case REQUEST_CODE_GET_ADDRESS:/** 地址 */
                    if (data == null) {
                        return;
                    }
                    String addressStr = data.getStringExtra("inputContent");
                    // This is stored even when the address itself did not change, so the next
                    // visit echoes the latest choice.
                    address_part = data.getStringExtra("address_part");
                    if (initUser != null && !initUser.getAddress().equals(addressStr)) {
                        topBarView.showAction();
                        finalUser.setAddress(addressStr);
                        isProfileChanging = true;
                    }
                    addressTv.setText(addressStr);
                    break;

            }
        }
    }

    @Override
    protected void stop() {

    }

    @Override
    public void destroy() {
        // The avatar's pixels are freed when the screen is destroyed, and the field is nulled so
        // the recycled bitmap is not reused.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    /**
     * 显示弹出dailog
     */
    private void showPopupWindows(View v, final String tag) {
        // Builds a bottom popup listing gender or income choices, depending on tag. While it is
        // shown, the window is dimmed to 40% alpha, and the dismiss listener restores it.
        View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_popupwindow_my_profile,
                null);
        TextView titleTv = (TextView) popupView.findViewById(R.id.tv_title);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_content);

        if (tag.equals("gender")) {
            titleTv.setText("修改性别");
        } else {
            titleTv.setText("修改收入水平");
        }

        // Each entry's "contentKey" value is bound to tv_item_content in the item layout.
        final List<Map<String, String>> list = getDatasForPopupWindow(tag);
        final SimpleAdapter adapter = new SimpleAdapter(UIMyProfile.this, list,
                R.layout.layout_popupwindow_my_profile_item, new String[]{"contentKey"},
                new int[]{R.id.tv_item_content});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupWindow_Animation_Dialog);
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.popupwindow_bg_color));// 产生一个背景颜色
        popupWindow.setBackgroundDrawable(cd);// 给PopupWindow设置背景颜色
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setFocusable(true);
        // The popup sits one eighth of the screen height above the bottom; for example, a height
        // of 1920 gives 240 px.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER, 0, MyApplication.getInstance().getS_h() / 8);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 当窗口被隐藏时背景颜色还原
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (tag.equals("gender")) {
                        // The chosen text is written to the view first. The REFRESH message then
                        // makes responseOtherMsg run checkContents on that new text.
                        genderTv.setText(list.get(position).get("contentKey"));
                        p_h.sendEmptyMessageAtTime(REFRESH_UI_GENDER, 300);
                    } else {
                        incomeLevelsTv.setText(list.get(position).get("contentKey"));
                        p_h.sendEmptyMessageAtTime(REFRESH_UI_INCOME_LEVELS, 300);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Whether setting the text worked or failed, the popup is dismissed after a
                    // 600 ms sleep.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        try {
                            Thread.sleep(600);
                            popupWindow.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        });
    }

    /**
     * 根据具体的需要，获取PopupWindow的展开框的具体内容List<Map<String,String>>
     *
     * @param tag String对象，不同的tag对应的不同的数据
     */
    private List<Map<String, String>> getDatasForPopupWindow(String tag) {
        // A "gender" tag gives two entries, "男" and "女". Any other non-empty tag gives the five
        // income ranges, and an empty tag returns null. The gender strings must match
        // checkContents, which maps "男" to "M" and everything else to "F".
        List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
        if (TextUtils.isEmpty(tag)) {
            datas = null;
        } else if (tag.equals("gender")) {
            if (datas != null || !datas.isEmpty()) {
                datas.clear();
            }
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("contentKey", "男");
            datas.add(map1);
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("contentKey", "女");
            datas.add(map2);
        } else {
            if (datas != null || !datas.isEmpty()) {
                datas.clear();
            }
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("contentKey", "3000以下");
            datas.add(map1);
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("contentKey", "3000-5000");
            datas.add(map2);
            Map<String, String> map3 = new HashMap<String, String>();
            map3.put("contentKey", "5000-1w");
            datas.add(map3);
            Map<String, String> map4 = new HashMap<String, String>();
            map4.put("contentKey", "1w-2w");
            datas.add(map4);
            Map<String, String> map5 = new HashMap<String, String>();
            map5.put("contentKey", "2w以上");
            datas.add(map5);
        }
        return datas;
    }

    /**
     * 保存修改后的数据到服务器端
     */
    private void saveProfile() {
        // The photo branch sends finalUser's birthday and the saved file. The other branch sends
        // the birthDay field and no file. The reply arrives as arg1 10006.
        showProgressDialog("", "正在修改中...", false, p_h);
        if (photoBitmap != null) {
            action.profileEdit(finalUser.getId(), finalUser.getName(), finalUser.getNickName(),
                    finalUser.getSex(), finalUser.getBirthday(), finalUser.getIncome(), finalUser.getEmail(),
                    finalUser.getAddress(), FileManager.getInstance().getFile(file.getAbsolutePath()));
        } else {
            action.profileEdit(finalUser.getId(), finalUser.getName(), finalUser.getNickName(),
                    finalUser.getSex(), birthDay, finalUser.getIncome(), finalUser.getEmail(),
                    finalUser.getAddress(), null);
        }

    }

    /**
     * 尝试退出当前activity
     */
    private void tryExitActivity() {
        // With unsaved edits, a confirm dialog is shown, and confirming clears the flag and closes
        // the screen. Without edits, the screen closes at once.
        if (isProfileChanging) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final AlertDialog alertDialog = builder.create();
            DialogUtil.showCustomTipDialog(alertDialog, this, "提示", "有信息未保存,确定退出?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isProfileChanging = false;
                    alertDialog.dismiss();
                    finish();
                }
            });
        } else {
            finish();
        }

    }
}
