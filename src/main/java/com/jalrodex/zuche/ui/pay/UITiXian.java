/*
 * Lets the signed-in user withdraw money from the available balance that was stored under "ufull",
 * which is shown at the top of the screen. The amount is checked against that balance before
 * either button acts: one asks PAction to send an SMS code, the other submits the amount together
 * with the code. Replies come back through responseJSONTaskMsg. Sending a code disables its button
 * and starts a CommonThread countdown, whose messages on timeHandler relabel the button and
 * re-enable it at zero. While the user types, onTextChanged tidies the amount, and leaving the
 * field shows a tip below it.
 */
package com.jalrodex.zuche.ui.pay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonThread;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

public class UITiXian extends UIParent implements View.OnClickListener, View.OnFocusChangeListener,TextWatcher {
	private Button sureBtn, b_sendcode;
	private TextView textView_tips;
	private EditText tixianEd, tixian_code;
	/**
	 * Created on the first send-code click and reused afterwards; onClick and responseJSONTaskMsg
	 * drive it only through its public flags and reStart.
	 */
	private CommonThread timeThread;
	/**
	 * Read once in initView with a default of "0.00", then parsed with Double.parseDouble at each
	 * check, so it must hold a plain decimal number.
	 */
	private String ufull;

	@Override
	protected void create() {
		setContentView(R.layout.pc_tixian);
		initView();
	}

	private void initView() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.tixian_title), null);
		TextView keyongmoneyshowTv = (TextView) findViewById(R.id.keyongmoneyshow);
		tixianEd = (EditText) findViewById(R.id.tixianEd);
		tixian_code = (EditText) findViewById(R.id.tixian_code);
		sureBtn = (Button) findViewById(R.id.sureBtn);
		b_sendcode = (Button) findViewById(R.id.b_sendcode);
		textView_tips = (TextView) findViewById(R.id.textView_tips);

		ufull = MyApplication.getInstance().readString("ufull", "0.00");
		keyongmoneyshowTv.setText(ufull);

		sureBtn.setOnClickListener(this);
		b_sendcode.setOnClickListener(this);
		tixianEd.setOnFocusChangeListener(this);
		tixianEd.addTextChangedListener(this);

		// The action exists only after initView, and onClick calls it, so create must run before
		// any click.
		action = new PAction(p_h);

	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		Response resp = (Response) msg.obj;
		// Any what other than 100 goes to the error handler, and the progress dialog is hidden on
		// every path.
		if (msg.what == 100) {
			switch (msg.arg1) {
			case 10005:
				if (resp.code == 100) {
					String sendCodeMessage = resp.message;
					Toast.makeText(getApplicationContext(), sendCodeMessage, Toast.LENGTH_SHORT).show();
				}
				break;
			case 10011:
				if (resp.code == 100) {
					String sendCodeMessage = resp.message;
					Toast.makeText(getApplicationContext(), sendCodeMessage, Toast.LENGTH_SHORT).show();
					// After a success the running countdown is flagged for reset and both inputs
					// are cleared, so the next request starts from empty fields.
					if (timeThread != null) {
						timeThread.isReset = true;
					}

					tixianEd.setText("");
					tixian_code.setText("");
					// 百度统计
				StatService.onEvent(UITiXian.this, "提现用户", "tixian", 1);

				}
				break;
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
		// A message with what 99 cancels whatever request the action has pending.
		switch (msg.what) {
		case 99:
			// 取消当前请求
			if (action != null) {
				action.canlce();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		String tixianMoney = tixianEd.getText().toString();
		String tixCode = tixian_code.getText().toString();
		double tixianD, fullD;
		// The balance is parsed before the switch because both buttons compare the amount against
		// it.
		fullD = Double.parseDouble(ufull);

		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.sureBtn:// 发送提现申请
			// Both buttons run the same three checks: the amount is non-empty, non-zero and not
			// above the balance. With a balance of "50.00", an amount of 60 is refused and 50
			// passes, because the test is strictly greater than.
			if ("".equals(tixianMoney)) {
				Util.tipToaskShort(this, "提现金额不能为空!");
				break;
			}
			tixianD = Double.parseDouble(tixianMoney);
			if (tixianD == 0) {
				Util.tipToaskShort(this, "提现金额不能为0!");
				break;
			}
			if (tixianD > fullD) {
				Util.tipToaskShort(this, "提现金额不得超过可用余额!");
				break;
			}

			// Only the submit path also requires the verification code.
			if (tixCode == null || tixCode.equals("")) {
				Util.tipToaskShort(this, "验证码不能为空!");
				break;
			}

			showProgressDialog("", "正在努力提现....", true, p_h);
			action.accountRefund(Finals.user.getId(), tixianMoney, tixCode);
			break;
		case R.id.b_sendcode:
			if ("".equals(tixianMoney)) {
				Util.tipToaskShort(this, "提现金额不能为空!");
				break;
			}
			tixianD = Double.parseDouble(tixianMoney);
			if (tixianD == 0) {
				Util.tipToaskShort(this, "提现金额不能为0!");
				break;
			}
			if (tixianD > fullD) {
				Util.tipToaskShort(this, "提现金额不得超过可用余额!");
				break;
			}

			showProgressDialog("", "正在努力发送短信验证码....", true, p_h);
			UtilLog.log(">>getPhone>>",Finals.user.getPhone());
			action.sendCode(Finals.user.getPhone(), "3");// 提现"3"

			// 设置按键不可用
			b_sendcode.setEnabled(false);
			b_sendcode.setSelected(true);
			// 开启线程计时
			if (timeThread == null) {
				timeThread = new CommonThread(timeHandler);
				timeThread.start();
			} else {
				// A thread that already ran keeps its object: its run flags are restored if it was
				// marked dead, and isReset is cleared so reStart counts down again.
				if (timeThread.isDead) {// 如果线程已经死亡，则重新设置状态
					timeThread.isStop = false;
					timeThread.isDead = false;
					timeThread.isRun = true;
				}
				timeThread.isReset = false;
				timeThread.reStart();
			}
			hideSoftKeyboard();
			break;

		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.tixianEd:
			String tixian = null;
			double tixianD1, fullD1;
			// The checks run only when the field loses focus, and the tip text says which check
			// failed.
			if (!hasFocus) {
				tixian = tixianEd.getText().toString().trim();
				if ("".equals(tixian)) {
					Util.tipToaskShort(this, "提现金额不能为空!");
					textView_tips.setText("提现金额不能为空");
					textView_tips.setVisibility(View.VISIBLE);
					return;
				} else if (!"".equals(tixian)) {
					fullD1 = Double.parseDouble(ufull);
					tixianD1 = Double.parseDouble(tixian);
					if (tixianD1 == 0) {
						Util.tipToaskShort(this, "提现金额不能为0!");
						break;
					}
					if (tixianD1 > fullD1) {
						Util.tipToaskShort(this, "提现金额不得超过可用余额!");
						textView_tips.setText("当前可提现余额为" + ufull + "元");
						textView_tips.setVisibility(View.VISIBLE);
						return;
					}
				}
				textView_tips.setVisibility(View.GONE);
			}
			break;
		}
	}

	// 倒计时响应
	@SuppressLint("HandlerLeak")
	Handler timeHandler = new Handler() {
		// The thread sends the remaining seconds as a String. For example, "45" shows "(45)s重新发送".
		// At 0 the thread is halted and the button is restored, while a negative value only halts
		// the thread.
		public void handleMessage(Message msg) {
			long seconds = Long.parseLong((String) msg.obj);
			// 倒计时结束时停止计时线程
			if (seconds <= 0 && timeThread != null) {
				timeThread.halt();
			}

			if (seconds == 0) {
				b_sendcode.setText("发送验证码");
				b_sendcode.setEnabled(true);
				b_sendcode.setSelected(false);
			} else {
				b_sendcode.setText("(" + seconds + ")s重新发送");
			}
		}
	};

	private void pauseThread() {
		// 结束关闭线程
		timeThread.isDead = true;
		timeThread.isStop = true;
		timeThread.isRun = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Cuts the amount to two decimals. For "12.345" the dot is at index 2 and 6-1-2=3 > 2, so
		// the text becomes "12.34" with the cursor at the end. setText calls this method again,
		// which then finds two decimals and stops.
		if (s.toString().contains(".")) {
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
				tixianEd.setText(s);
				tixianEd.setSelection(s.length());
			}
		}
		// A lone "." becomes "0." with the cursor placed after the dot.
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			tixianEd.setText(s);
			tixianEd.setSelection(2);
		}

		// A leading zero may be followed only by a dot. For example, "05" is cut back to "0" with
		// the cursor at 1.
		if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
			if (!s.toString().substring(1, 2).equals(".")) {
				tixianEd.setText(s.subSequence(0, 1));
				tixianEd.setSelection(1);
				return;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
