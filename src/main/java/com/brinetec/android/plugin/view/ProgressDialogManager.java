/*
 * Keeps one ProgressDialog per integer id in a process-wide singleton and shows, updates or
 * dismisses it. show reuses an id's dialog while it belongs to the same context; otherwise it
 * dismisses the old dialog and makes a new one. dismiss drops the id's entry. All work goes
 * through runOnMainThread, which runs it at once on the main thread or posts it there, so the
 * SparseArray is only touched on that thread.
 */
package com.brinetec.android.plugin.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.brinetec.android.plugin.support.DeviceInfo;

/**
 * 等待模态框管理，每个id对应一个ProgressDialog
 */
public class ProgressDialogManager {
	private static ProgressDialogManager instance;
	
	private SparseArray<ProgressDialog> dialogs = new SparseArray<ProgressDialog>();
	
	public static synchronized ProgressDialogManager getInstance() {
		if(instance == null) {
			instance = new ProgressDialogManager();
		}
		return instance;
	}
	
	public void show(final Context context, final int id, final boolean cancelable, final String text) {
		runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				ProgressDialog dialog = dialogs.get(id);
				// The dialog's context is a wrapper, so its base context is compared with the
				// caller's to tell whether a different context, such as a new Activity, now asks
				// for this id.
				if(dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
					if(dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().isAttachedToWindow()) {
						dialog.dismiss();
					}
					dialog = new ProgressDialog(context);
					dialogs.put(id, dialog);
				}
				dialog.setCancelable(cancelable);
				dialog.setMessage(text);
				if(!dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}
	
	public void dismiss(final int id) {
		runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				ProgressDialog dialog = dialogs.get(id);
				if(dialog != null) {
					dialogs.remove(id);
					dialog.dismiss();
				}
			}
		});
	}
	
	private static void runOnMainThread(Runnable runnable) {
		if(DeviceInfo.isMainThread()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
