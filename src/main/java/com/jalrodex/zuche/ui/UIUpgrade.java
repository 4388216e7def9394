/*
 * Upgrade screen that shows the message of the UpgradeBean passed as the "upgrade" extra. When the
 * user taps the update-now button, it downloads the package with a FileTask that posts to the
 * inherited p_h handler. Those messages reach responseOtherMsg, which updates the percentage, ends
 * the screen on failure or cancel, or on success clears UILoading.isneedupdate and opens the
 * package installer. The later button, failure, cancel, back key and install paths set result -1,
 * and only install adds is_installing.
 */
package com.jalrodex.zuche.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.UpgradeBean;
import com.jalrodex.zuche.service.file.FileCache;
import com.jalrodex.zuche.service.http.FileTask;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.io.File;

/**
 * 更新
 *
 */
public class UIUpgrade extends UIParent implements View.OnClickListener {
	private FileTask fileTask;
	/** 是否正在下载 */
	private boolean isDownloading;
	/**
	 * 版本实体类
	 */
	private UpgradeBean upgrade;

	private TextView up_msg;
	private LinearLayout up_pro_linear;
	private TextView up_pro_msg;
	private TextView textView_up_later, textView_up_now;
	private LinearLayout linearLayout_opt;

	@Override
	public void create() {
		setContentView(R.layout.ui_upgrade);
		// The activity must be started with a Serializable UpgradeBean under "upgrade". Without
		// extras this line throws, which the base class logs when isTryCatch is set.
		upgrade = (UpgradeBean) this.getIntent().getExtras().getSerializable("upgrade");
		UtilLog.log(">>upgrade>>", upgrade.toString());
		UtilLog.log(">>upgrade.getMessage()>>", upgrade.getMessage());

		up_msg = (TextView) findViewById(R.id.up_msg);
		up_pro_linear = (LinearLayout) findViewById(R.id.up_pro_linear);
		up_pro_msg = (TextView) findViewById(R.id.up_pro_msg);
		textView_up_later = (TextView) findViewById(R.id.textView_up_later);
		textView_up_now = (TextView) findViewById(R.id.textView_up_now);
		textView_up_now.setOnClickListener(UIUpgrade.this);
		textView_up_later.setOnClickListener(UIUpgrade.this);

		linearLayout_opt = (LinearLayout) findViewById(R.id.linearLayout_opt);

		up_msg.setText(upgrade.getMessage());
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
			case 12582:// 进度更新
				// obj text has the form "done@total", and a total of -1 skips the update. For
				// example, "2621440@5242880" gives 2621440 * 100 / 5242880 = 50, shown as 50%.
				// Multiplying before dividing keeps integer precision.
				String[] pro = msg.obj.toString().split("@");
				if (Long.parseLong(pro[1]) != -1)
					up_pro_msg.setText("已经下载 " + (int) (Long.parseLong(pro[0]) * 100 / Long.parseLong(pro[1])) + "%");
				break;
			case 12583:// 下载失败
				Util.tipToaskShort(getApplicationContext(), "版本下载失败!");
				setResult(-1, new Intent());
				finish();
				break;
			case 12584:// 下载成功
				String path = msg.obj.toString();
				UILoading.isneedupdate = false;

				installApp(path);
				break;
			case 12585:// 取消下载
				setResult(-1, new Intent());
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 安装APP
	 */
	private void installApp(String file_url) {
		Uri uri = Uri.fromFile(new File(file_url));
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(install);

		// The extra lets the starting activity tell this exit apart from the others, which return
		// an empty Intent.
		setResult(-1, new Intent().putExtra("is_installing", true));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textView_up_later:
				setResult(-1, new Intent());
				finish();
				break;
			case R.id.textView_up_now:
				// 隐藏升级按钮,显示进度条
				linearLayout_opt.setVisibility(View.GONE);
				up_pro_linear.setVisibility(View.VISIBLE);

				if (FileCache.getInstance().exsists(upgrade.getAppUrl())) {// 如果存在
					FileCache.getInstance().deleteFile(upgrade.getAppUrl());
				}

				up_pro_msg.setText("已经下载: %" + 0);
				isDownloading = true;
				/*
				 * 1.删除缓存 2.发送下载请求 3.返回进度 4.下载成功返回文件路径
				 */
				FileCache.getInstance().deleteFile(upgrade.getAppUrl());
				UtilLog.log(">>>Url:>>", upgrade.getAppUrl() + "");
				// The task is given p_h, so its progress, failure, success and cancel messages
				// arrive in responseOtherMsg.
				fileTask = new FileTask(p_h, upgrade.getAppUrl(), "uuid");
				break;
			default:
				break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a back press (repeat count 0) cancels the task and sets the
		// result. The event still goes to super, so onKeyDown and keyDown below run the same
		// cancel again.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getRepeatCount()) {
				case 0:
					switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK:// 返回键取消下载
						if (fileTask != null) {
							fileTask.onCancelled();
						}

						UILoading.isneedupdate = false;
						setResult(-1, new Intent());
						break;
					default:
						break;
					}
			}

		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected boolean keyDown(int keyCode, KeyEvent event) {
		// Returns the base value false, so after cancelling, the default back handling still
		// closes the screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (fileTask != null) {
				fileTask.onCancelled();
			}
			UILoading.isneedupdate = false;
		}
		return super.keyDown(keyCode, event);
	}

}
