/*
 * Declares a Serializable type whose only member is a log tag, so its instances carry no data.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;

public class ViolationBean implements Serializable {
	private static final String TAG = "ViolationBean";
}
