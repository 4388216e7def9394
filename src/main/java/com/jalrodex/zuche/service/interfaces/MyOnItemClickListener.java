/*
 * Callback for an item click, passing the view, its object and its position.
 */
package com.jalrodex.zuche.service.interfaces;

import android.view.View;

public interface MyOnItemClickListener {

	public void onItemClick(View view, Object obj, int position);

}
