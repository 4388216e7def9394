/*
 * Callback for a header click, passing the view, an object and a position.
 */
package com.jalrodex.zuche.service.interfaces;

import android.view.View;

public interface HeaderClickListener {

	public void onHeaderClick(View view, Object obj, int pos);

}
