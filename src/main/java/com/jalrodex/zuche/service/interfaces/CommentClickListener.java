/*
 * Callback for a click, passing the view, its object and its position.
 */
package com.jalrodex.zuche.service.interfaces;

import android.view.View;

public interface CommentClickListener {

	public void onClick(View view, Object obj, int pos);

}
