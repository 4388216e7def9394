/*
 * A popup menu for choosing one of four entry types on the UIStream screen. The row matching the
 * current type shows its marker image. Tapping any row calls setType on the screen with that row's
 * code and closes the popup. The popup wraps its content, takes focus and uses a translucent
 * background, and a release above the pop_layout box dismisses it without changing the type.
 */
package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.personcenter.UIStream;

public class StreamPopwindow extends PopupWindow {
	private View mMenuView;

	public StreamPopwindow(final UIStream context, int type) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_stream, null);

		RelativeLayout relative_all = (RelativeLayout) mMenuView
				.findViewById(R.id.relative_all);
		RelativeLayout relative_in = (RelativeLayout) mMenuView
				.findViewById(R.id.relative_in);
		RelativeLayout relative_out = (RelativeLayout) mMenuView
				.findViewById(R.id.relative_out);
		RelativeLayout relative_tx = (RelativeLayout) mMenuView
				.findViewById(R.id.relative_tx);

		ImageView img_all = (ImageView) mMenuView.findViewById(R.id.img_all);
		ImageView img_in = (ImageView) mMenuView.findViewById(R.id.img_in);
		ImageView img_out = (ImageView) mMenuView.findViewById(R.id.img_out);
		ImageView img_tx = (ImageView) mMenuView.findViewById(R.id.img_tx);
		// Codes are 1 all, 2 in, 3 tx and 4 out, the same numbers the click handlers send back.
		// Any other type leaves the markers as the layout defines them.
		if (type == 1) {
			img_all.setVisibility(View.VISIBLE);
			img_in.setVisibility(View.GONE);
			img_out.setVisibility(View.GONE);
			img_tx.setVisibility(View.GONE);
		} else if (type == 2) {
			img_all.setVisibility(View.GONE);
			img_in.setVisibility(View.VISIBLE);
			img_tx.setVisibility(View.GONE);
			img_out.setVisibility(View.GONE);
		} else if (type == 3) {
			img_all.setVisibility(View.GONE);
			img_in.setVisibility(View.GONE);
			img_tx.setVisibility(View.VISIBLE);
			img_out.setVisibility(View.GONE);
		} else if (type == 4) {
			img_all.setVisibility(View.GONE);
			img_in.setVisibility(View.GONE);
			img_tx.setVisibility(View.GONE);
			img_out.setVisibility(View.VISIBLE);
		}

		relative_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setType runs before dismiss, so the choice reaches the screen before the popup
				// closes.
				context.setType(1);
				dismiss();
			}
		});

		relative_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.setType(2);
				dismiss();
			}
		});

		// relative_tx sends 3 and relative_out sends 4, matching the marker checks above rather
		// than the order in which the rows were looked up.
		relative_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.setType(3);
				dismiss();
			}
		});

		relative_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.setType(4);
				dismiss();
			}
		});

		this.setContentView(mMenuView);

		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable, the popup takes input away from the screen while it is open.
		this.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0xBfffffff);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The dismiss rule matches the coupon popup: on each release, the touch y is
				// compared with the top of pop_layout.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Touches reaching mMenuView are consumed whether or not they dismiss.
				return true;
			}
		});

	}
}
