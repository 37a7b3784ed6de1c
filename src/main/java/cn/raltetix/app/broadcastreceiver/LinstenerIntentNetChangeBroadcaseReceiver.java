/*
 * Listens for connectivity-change broadcasts, reads the Wi-Fi and mobile network states, and sorts
 * them into four cases. Each case sets a net type from 0 to 3 on the NetChangeObserver singleton.
 * It may update the static flags in Constant and may show a centered toast. It then calls the one
 * static listener registered through setOnNetChange. Every call passes Constants.HAVE_NET, so only
 * the flag from "1" to "4" tells the cases apart.
 */
package cn.raltetix.app.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import cn.raltetix.app.constant.Constant;

import com.mellalor.myrecycleview.listview.Constants;
import com.mellalor.myrecycleview.listview.NetChangeObserver;

/**
 * Constant.HASINTENTNET 代表当前网络是否打开
 *
 */
public class LinstenerIntentNetChangeBroadcaseReceiver extends BroadcastReceiver {

    public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Static, so it is shared by every receiver instance; a second setOnNetChange call replaces
     * the first, and null means no callback.
     */
    private static netChangeLinstener onClick;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 设备可能不支持某种网络类型，此时对应的 NetworkInfo 为 null
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        wifiState = wifiInfo != null ? wifiInfo.getState() : null;
        mobileState = mobileInfo != null ? mobileInfo.getState() : null;
        // A missing network type counts as not connected; the both-down branch still needs both
        // states, otherwise control falls to the last branch (type 3).
        if(NetworkInfo.State.CONNECTED!=wifiState&& NetworkInfo.State.CONNECTED==mobileState){

        	// Mobile is connected and Wi-Fi is not, giving type 0 and flag "1". The flag updates,
        	// the toast and the callback run only when Constants.CAN_TOAST is false; otherwise
        	// only the net type changes.
        	NetChangeObserver.getNetChangeObserver().setNetType(0);
            if(Constants.CAN_TOAST==false){
            	Constant.HASINTENTNET=true;
            	Toast toast=Toast.makeText(context, "移动网络已连接", Toast.LENGTH_SHORT);
        		toast.setGravity(Gravity.CENTER, 0 , 0);
        		toast.show();
        		Constant.TOAST=true;
                if (onClick != null) {
                    onClick.netChange(Constants.HAVE_NET,"1");
                }
        	}
		}else if(NetworkInfo.State.CONNECTED==wifiState){

			// Wi-Fi connected wins whatever the mobile state is, giving type 1 and flag "2".
			NetChangeObserver.getNetChangeObserver().setNetType(1);
            if(Constants.CAN_TOAST==false){
            	Constant.HASINTENTNET=true;
            	Toast toast=Toast.makeText(context, "WIFI网络已连接", Toast.LENGTH_SHORT);
        		toast.setGravity(Gravity.CENTER, 0 , 0);
        		toast.show();
        		Constant.TOAST=true;
                if (onClick != null) {
                    onClick.netChange(Constants.HAVE_NET,"2");
                }
            }
		}else if(wifiState!=null && mobileState!=null&& NetworkInfo.State.CONNECTED!=wifiState&& NetworkInfo.State.CONNECTED!=mobileState){

			// Both types are present and neither is connected, giving type 2 and flag "3"; unlike
			// the connected cases, this toast does not depend on CAN_TOAST.
			NetChangeObserver.getNetChangeObserver().setNetType(2);
            Constant.HASINTENTNET=false;
            Toast toast=Toast.makeText(context, "网络连接已断开", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0 , 0);
            toast.show();
            Constant.TOAST=false;
            if (onClick != null) {
                onClick.netChange(Constants.HAVE_NET,"3");
            }
        }else{

			// Everything else lands here. For example, with Wi-Fi DISCONNECTED and no mobile
			// NetworkInfo, the first two tests fail and the third fails on the null. Type 3 and
			// flag "4" are then set without a toast.
			NetChangeObserver.getNetChangeObserver().setNetType(3);
			Constant.HASINTENTNET=false;
            if (onClick != null) {
                onClick.netChange(Constants.HAVE_NET,"4");
            }
		}
    }

    /**
     * Hold the states read on the last onReceive of this instance.
     */
    NetworkInfo.State wifiState = null;
    NetworkInfo.State mobileState = null;

    public interface netChangeLinstener{
        public void netChange(boolean haveNet,String flag);
    }

    public static void setOnNetChange(netChangeLinstener onClicks){
        onClick = onClicks;
    }
}
