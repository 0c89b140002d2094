package calnolia.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Waits for Volley's replies from the stand-in server and sets the active network. */
class TestHelper {

    /** Idles the main looper until the value is there (not null, not false), for at most 20 s. */
    static <T> T await(Supplier<T> objValue) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        T value = objValue.get();
        while ((value == null || Boolean.FALSE.equals(value)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            value = objValue.get();
        }
        return value;
    }

    /** Wi-Fi (connected, unmetered) when wifi is true, else no active network. */
    static void setNetwork(boolean wifi) {
        ConnectivityManager objConnectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(objConnectivityManager).setActiveNetworkInfo(!wifi ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static String rowText(RecyclerView objRecyclerView, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) objRecyclerView.getChildAt(position).findViewById(id)).getText().toString();
    }
}
