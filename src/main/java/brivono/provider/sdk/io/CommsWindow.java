/*
 * Shows a device chooser window and hands the picked device back to a caller that waits for it.
 * showAsync builds the window on the UI thread, fills it with one button per device, then blocks
 * on a lock until the window's callback stores a choice and notifies. The static current field
 * keeps the last window built, so Update can refresh that window's buttons from another thread.
 */
package brivono.provider.sdk.io;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.control.BaseControl;
import brivono.provider.sdk.device.IDevice;
import brivono.provider.sdk.util.Util;

public class CommsWindow extends BaseControl {
	public List<IDevice> devices;
	public AKeyCallback<IDevice> callback;

	public LinearLayout mainContent;

	/**
	 * Last window created by showAsync; while it is null, Update does nothing.
	 */
	public static CommsWindow current;

	public static void Update(Context context, final List<IDevice> list) {
		if (current != null) {
			Util.UiThread.runOnUiThread(context, new Runnable() {
				public void run() {
					current.updateList(list);
				}
			});
		}
	}

	/**
	 * Returns only after the callback fires. A null choice, sent by the cancel button or left in
	 * place when the wait is interrupted, is turned into a user-cancel AKeyException.
	 */
	public static IDevice showAsync(final Context context, final List<IDevice> list, brivono.provider.sdk.comm.ICommConfig config) throws AKeyException {
		final IDevice[] result = new IDevice[1];

		final Object lock = new Object();

		Util.UiThread.runOnUiThread(context, new Runnable() {
			public void run() {
				current = (new CommsWindow(context, list, new AKeyCallback<IDevice>() {

					@Override
					public void onResult(IDevice t) {
						try {
							result[0] = t;
						} finally {
							// notify must hold the same monitor that the caller's wait uses, or it
							// throws IllegalMonitorStateException.
							synchronized (lock) {
								try {
									lock.notify();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}));

				current.updateList(list);
				current.show();
			}
		});

		synchronized (lock) {
			try {
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (result[0] == null) {
			throw new AKeyException(AKeyException.AKEY_RV_USER_CANCEL);
		}

		return result[0];
	}

	@Override
	public void onCancelBtnClick() {
		// Sending null here is what makes showAsync throw its user-cancel exception.
		callback.onResult(null);
		dismiss();
		super.onCancelBtnClick();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("请选择设备");

		setBtnState(false, true);
	}

	public void onDrawControlBar(LinearLayout barContent) {
		super.onDrawControlBar(barContent);
	}

	public void onDrawMainContent(LinearLayout mainContent) {
		this.mainContent = mainContent;
	}

	public void updateList(List<IDevice> list) {
		// A null list keeps the devices already held, so Update(context, null) only redraws the
		// current buttons.
		if (list != null) {
			this.devices = list;
		}

		// mainContent is set by onDrawMainContent and must be assigned before this runs. The old
		// buttons are removed so that repeated calls do not stack duplicates.
		this.mainContent.removeAllViews();

		for (IDevice item : this.devices) {
			Button button = new Button(getContext());

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The device is read from the button's tag, set below, so each button reports
					// its own device.
					IDevice device = (IDevice) v.getTag();
					callback.onResult(device);
					dismiss();
				}
			});

			button.setText(item.getProperty().getAddress());
			button.setTag(item);

			this.mainContent.addView(button);
		}
	}

	private CommsWindow(Context context, List<IDevice> devices, AKeyCallback<IDevice> callback) {
		super(context);

		this.devices = devices;
		this.callback = callback;
	}
}
