/*
 * A counter widget: it inflates a minus button, a number field and a plus button, keeps the count
 * in numerical and reports changes to an optional OnNumChangeListener. Both buttons share one
 * click listener that tells them apart by the tags "+" and "-", steps the count within 1 to 100
 * and writes it into the field. Writing the field fires the text watcher, which reparses the text
 * into numerical and notifies the listener, and the click handler then notifies it again with the
 * same value.
 */
package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalrodex.zuche.R;

/**
 * 自定义加减控件
 *
 */
public class AddAndSubtractView extends LinearLayout {

    /** 加按钮 **/
    private Button addBtn;
    /** 输入的内容控件 **/
    private EditText inputContentEt;
    /** 减按钮 **/
    private Button subtractBtn;
    /** 控件最后获取的num数 **/
    private int numerical;
    /** 输入文本发生改变事件监听对象 **/
    private OnNumChangeListener onNumChangeListener;
    /** 上下文 **/
    private Context context;

    protected static final String TAG = AddAndSubtractView.class.getSimpleName();

    public AddAndSubtractView(Context context) {
        super(context);
        this.context = context;
        // numerical must be set before control(), because initView writes it into the field as the
        // starting text.
        numerical = 1;
        control();
    }

    /**
     * Changes only the stored count: the field keeps its old text, and the next button click steps
     * from this value rather than from the text.
     */
    public void setNumerical(int numerical) {
        this.numerical = numerical;
    }

    public AddAndSubtractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.numerical = 1;
        control();
    }

    private void control() {
        initView();
        // The watcher is added after initView has written the starting text, so that first setText
        // fires no callback.
        setViewListener();
    }

    private void initView() {
        // The layout is inflated without a parent and then added with addView, so the root's
        // layout_ attributes from the XML are not applied and addView's default parameters are
        // used instead.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.view_add_and_subtract, null);
        subtractBtn = (Button) rootView.findViewById(R.id.btn_subtract);
        // These tags are what MyClickListener compares to decide between increment and decrement.
        subtractBtn.setTag("-");
        inputContentEt = (EditText) rootView.findViewById(R.id.et_input_content);
        inputContentEt.setText(String.valueOf(numerical));
        addBtn = (Button) rootView.findViewById(R.id.btn_add);
        addBtn.setTag("+");
        addView(rootView);
    }

    /** 给控件设置初始化性的num数值 **/
    public void setNum(int num) {
        this.numerical = num;
        inputContentEt.setText(String.valueOf(num));
    }

    /**
     * 调用此方法可以获得控件的最终num值，输入框为空时返回0
     *
     * @return
     */
    public int getNum() {
        // Reads the field, not numerical, so a value set through setNumerical alone is not seen
        // here. Empty text gives 0, and Integer.parseInt throws on text that is not an int, such
        // as digits beyond the int range.
        int num = 0;
        if (!TextUtils.isEmpty(inputContentEt.getText().toString())) {
            num = Integer.parseInt(inputContentEt.getText().toString());
        }
        return num;
    }

    public void setButtonBgDrawable(Drawable addBtnDrawable, Drawable subBtnDrawable) {
        addBtn.setBackgroundDrawable(addBtnDrawable);
        subtractBtn.setBackgroundDrawable(subBtnDrawable);
        // The text is cleared so only the drawables show; setButtonBgColor keeps the button text.
        addBtn.setText("");
        subtractBtn.setText("");
    }

    public void setButtonBgResource(int addBtnResource, int subBtnResource) {
        addBtn.setBackgroundResource(addBtnResource);
        subtractBtn.setBackgroundResource(subBtnResource);
        addBtn.setText("");
        subtractBtn.setText("");
    }

    public void setButtonBgColor(int addBtnColor, int subBtnColor) {
        addBtn.setBackgroundColor(addBtnColor);
        subtractBtn.setBackgroundColor(subBtnColor);
    }

    /**
     * 对控件改变数值的监听 如果getNum方法获取不到num值，可能是num发生了改变 回调对象从onNumChange方法里获取
     *
     * @param onNumChangeListener
     */
    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }


    private void setViewListener() {
        MyClickListener l = new MyClickListener();
        addBtn.setOnClickListener(l);
        subtractBtn.setOnClickListener(l);
        inputContentEt.addTextChangedListener(new OnTextChangeListener());
    }

    class OnTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.d(TAG, "--------->>onTextChanged--->" + s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            String numContent = s.toString();
            Log.d(TAG, "--------->>afterTextChanged--->" + numContent);
            if (TextUtils.isEmpty(numContent)) {
                numerical = 0;// 当输入框输入为空时把Num值重置为0;
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubtractView.this,
                            numerical);
                }

            } else {
                // Out-of-range values only raise a toast. Typing 150 still stores 150 and notifies
                // the listener; the plus button then refuses to go higher, while minus steps down
                // to 149.
                int num = Integer.parseInt(numContent);
                if (num <= 0) {
                    Toast.makeText(context, "至少输入1辆车！", Toast.LENGTH_SHORT).show();
                } else if (num > 100) {
                    Toast.makeText(context, "车辆数最高为100", Toast.LENGTH_SHORT) .show();
                }
                // Moves the cursor to the end, including after a button click has replaced the
                // text.
                inputContentEt.setSelection(inputContentEt.getText().toString().length());
                numerical = num;
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubtractView.this,
                            numerical);
                }
            }
        }

    }

    class MyClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            String numStr = inputContentEt.getText().toString();
            // An empty field resets to 1 and no step is taken. The setText makes the watcher store
            // 1 and notify the listener.
            if (TextUtils.isEmpty(numStr)) {
                numerical = 1;
                inputContentEt.setText("1");
            } else {
                if (v.getTag().equals("+")) {
                    // The cap is checked before incrementing, so 99 becomes 100 and 100 shows the
                    // toast.
                    if (numerical < 100) {
                        numerical++;

                        // A negative count from typed text such as "-5" is stepped back: -5
                        // becomes -4, is restored to -5, and only the toast is shown.
                        if (numerical < 0) {
                            numerical--;
                            Toast.makeText(context, "请输入一个大于0的数字",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // setText runs afterTextChanged at once, which stores the same value and
                        // calls the listener before the call below.
                        inputContentEt.setText(String.valueOf(numerical));
                        if (onNumChangeListener != null) {
                            onNumChangeListener.onNumChange(AddAndSubtractView.this, numerical);
                        }
                    } else {
                        Toast.makeText(context, "车辆数最高为100", Toast.LENGTH_SHORT).show();
                    }
                } else if (v.getTag().equals("-")) {

                    // Decrement first, then undo if the result falls below 1: 1 goes to 0, is
                    // restored to 1 and the toast is shown, so this button never itself lowers the
                    // count below 1.
                    numerical--;
                    if (numerical < 1) {
                        numerical++;
                        Toast.makeText(context, "至少输入1辆车！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    inputContentEt.setText(String.valueOf(numerical));
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubtractView.this, numerical);
                    }
                }
            }
        }
    }

    /*
     * 要实现对输入值的监听回调对象
     */
    public interface OnNumChangeListener {
        /**
         * view is the AddAndSubtractView that changed; num is 0 when the field has been emptied.
         */
        public void onNumChange(View view, int num);
    }

}
