/*
 * Callback for an item long click, passing the view, its object and its position.
 */
package com.jalrodex.zuche.service.interfaces;

import android.view.View;

public interface MyOnItemLongClickListener {

	public void onItemLongClick(View view, Object obj, int position);

}
