/*
 * Shows a short toast whenever a broadcast arrives while the device has no connected network;
 * otherwise it does nothing.
 */
package cn.com.torvivex.rlinfoplatform.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 收到 MyConfig.BROADCAST_ACTION_NETWORKINFO 时检查网络，网络不可用时提示
 */
public class NetWorkReceiver extends BroadcastReceiver {

    private Context mContext;

    public NetWorkReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the context given to the constructor, not the context argument of the broadcast.
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means none is available; a non-null network that is not connected
        // is treated the same way.
        if (info == null || !info.isConnected()) {
            Toast.makeText(mContext, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }
}
