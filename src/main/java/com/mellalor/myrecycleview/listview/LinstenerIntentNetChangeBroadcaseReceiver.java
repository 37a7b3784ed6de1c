/*
 * Reacts to connectivity-change broadcasts by reading the wifi and mobile network states and
 * sorting them into four cases: mobile only, wifi only, neither, or anything else (a null state or
 * both connected). Each case passes a type code from 0 to 3 to the shared NetChangeObserver
 * instance and updates the static Constants flags. Depending on the case, it may also show a
 * centered toast and call the single static listener with a code from "1" to "4". CAN_TOAST links
 * broadcasts together: a disconnect sets it false, so the next connected broadcast announces
 * itself once and then sets it true.
 */
package com.mellalor.myrecycleview.listview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.view.Gravity;
import android.widget.Toast;

public class LinstenerIntentNetChangeBroadcaseReceiver extends BroadcastReceiver {
	public final static String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	 public interface netChangeLinstener { 
	        public void netChange(boolean isConnects, String str); 
	    }
	 
	/**
	 * Static, so every receiver instance shares one listener, and each call to setOnNetChange
	 * replaces the previous one.
	 */
	private static netChangeLinstener onClick;
	//wifi状态
	State wifiState = null;
	//移动网络状态
	State mobileState = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION.equals(intent.getAction())) {
			//连接状态
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// getNetworkInfo can return null for a network type the device lacks, and a null state
			// skips the first three branches.
			wifiState = wifiInfo != null ? wifiInfo.getState() : null;
			mobileState = mobileInfo != null ? mobileInfo.getState() : null;
			if(wifiState != null && mobileState != null
					&& State.CONNECTED != wifiState
					&& State.CONNECTED == mobileState) {
				//手机网络连接成功
				NetChangeObserver.getNetChangeObserver().setNetType(0);
							// This branch only toasts and notifies while CAN_TOAST is false, so
							// repeated mobile-only broadcasts after the first one stay silent.
							if (!Constants.CAN_TOAST) {
							Constants.HAVE_NET = true;
							Toast toast = Toast.makeText(context, "移动网络已连接", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							Constants.CAN_TOAST = true;
							if (onClick != null) {
								onClick.netChange(Constants.HAVE_NET, "1"); 
							}
						   }
			} else if(wifiState != null && mobileState != null
					&& State.CONNECTED == wifiState
					&& State.CONNECTED != mobileState) {
			    //wifi连接成功
				NetChangeObserver.getNetChangeObserver().setNetType(1);
							// The same gate applies here: after a disconnect, the first wifi-only
							// broadcast toasts and notifies with "2", and later ones do nothing.
							if (!Constants.CAN_TOAST) {
							Constants.HAVE_NET = true;
							Toast toast = Toast.makeText(context, "WIFI网络已连接", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							Constants.CAN_TOAST = true;
							if (onClick != null) {
								onClick.netChange(Constants.HAVE_NET, "2"); 
							}
						    }
			}else if(wifiState != null && mobileState != null
					&& State.CONNECTED != wifiState
					&& State.CONNECTED != mobileState) {
			    //网络连接断开
				NetChangeObserver.getNetChangeObserver().setNetType(2);
							{
							// This branch has no gate, so every fully disconnected broadcast
							// toasts and notifies.
							Constants.HAVE_NET = false;
							Toast toast = Toast.makeText(context, "网络连接已断开", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							Constants.CAN_TOAST = false;
							if (onClick != null) {
								onClick.netChange(Constants.HAVE_NET, "3"); 
							}
						   }
				
			} else {
				// Reached when either state is null or both networks report connected; the
				// listener gets HAVE_NET set from whether any network is connected, with code "4".
				NetChangeObserver.getNetChangeObserver().setNetType(3);
				Constants.HAVE_NET = State.CONNECTED == wifiState || State.CONNECTED == mobileState;
				// Example: wifi is null and mobile is CONNECTED, so both flags become true, and a
				// following mobile-only broadcast shows no toast.
				Constants.CAN_TOAST = Constants.HAVE_NET;
				if (onClick != null) {
					onClick.netChange(Constants.HAVE_NET, "4"); 
				}
			}
		}
	}

	/**
	 * Passing null stops notifications, because each call site checks onClick before using it.
	 */
	public static void  setOnNetChange(netChangeLinstener on) {
		onClick = on;
	}

	
}
