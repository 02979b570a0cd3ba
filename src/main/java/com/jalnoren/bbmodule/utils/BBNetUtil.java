/*
 * Eager singleton that sends string GET requests through one Volley queue, built on first use.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * 网络请求：一个Volley请求队列
 */
public class BBNetUtil {

	private static final BBNetUtil INSTANCE = new BBNetUtil();
	private RequestQueue queue;

	public static BBNetUtil getInstance() {
		return INSTANCE;
	}

	public synchronized void volleyGet(Context context, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// Built from the application context so the queue never holds the calling activity;
		// synchronized so that two first calls still build only one queue.
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		queue.add(new StringRequest(Request.Method.GET, url, listener, errorListener));
	}
}
