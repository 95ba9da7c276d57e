/*
 * Checks that DeviceInfo reads its facts from the device. Each test sets the device up through
 * Robolectric qualifiers and shadows: telephony, secure settings, package info and the active
 * network. It then reads the values through a new DeviceInfo. The values checked cover
 * identifiers, screen size and type, app details, connection type, regions and the user agent.
 * Connection type and user agent are read again after the object is built, so those tests change
 * the network or run the looper between calls.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private TelephonyManager telephony() {
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void setNetwork(int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves the device with no active network.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-normal-port-mdpi")
    public void factsForABidRequestComeFromTheDevice() throws Exception {
        // Reading the device id needs READ_PHONE_STATE, so the test grants it before setting the
        // id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony()).setImei("356938035643809");
        shadowOf(telephony()).setSimCountryIso("us");
        shadowOf(telephony()).setNetworkCountryIso("de");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        PackageInfo pkg = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        pkg.versionName = "2.5.0";
        pkg.versionCode = 25;
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        DeviceInfo info = new DeviceInfo();

        // getImei is run on TaskExecutor's executor, and its result is the advertising id rather
        // than the telephony id that getDeviceImei returns.
        String gaid = TaskExecutor.executor.submit(info::getImei).get();
        assertEquals(AdvertisingIdUtil.getAdvertisingId(app), gaid);
        assertFalse(gaid.isEmpty());
        assertEquals("356938035643809", info.getDeviceImei());
        assertEquals("android-id", info.getAndroidId());
        assertEquals(360, info.getScreenWidth());
        assertEquals(640, info.getScreenHeight());
        assertEquals(1, info.getDeviceType());
        assertFalse(info.isLandscape());
        assertEquals(app.getPackageName(), info.getAppPackageName());
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(),
                info.getAppName());
        assertEquals("2.5.0", info.getAppVersion());
        assertEquals("25", info.getVersionCode());
        // An active Wi-Fi network is reported as connection type 2.
        assertEquals(2, info.getConnectionType());
        assertEquals("US", info.getSimRegion());
        assertEquals("DE", info.getNetworkRegion());
        // The region code follows the SIM country "US" rather than the network country "DE".
        assertEquals("US", info.getRegionCode());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void largeScreenIsATabletAndLandscapeIsSeen() {
        DeviceInfo info = new DeviceInfo();
        assertEquals(2, info.getDeviceType());
        assertTrue(info.isLandscape());
    }

    @Test
    @Config(qualifiers = "fr")
    public void regionsFallBackToCnWithoutSimNetworkOrCountry() {
        shadowOf(telephony()).setSimCountryIso("");
        shadowOf(telephony()).setNetworkCountryIso("");
        DeviceInfo info = new DeviceInfo();
        assertEquals("CN", info.getSimRegion());
        assertEquals("CN", info.getNetworkRegion());
        assertEquals("CN", info.getRegionCode());
    }

    @Test
    public void connectionTypeIsCheckedAgainUntilANetworkIsActive() {
        DeviceInfo info = new DeviceInfo();
        setNetwork(-1, 0);
        // With no active network the type is 0. The LTE network then gives 6, and once a non-zero
        // type is found, later changes such as moving to Wi-Fi no longer alter it.
        assertEquals(0, info.getConnectionType());
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(6, info.getConnectionType());
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(6, info.getConnectionType());
    }

    @Test
    public void userAgentIsBuiltFirstThenTheWebViewOne() {
        DeviceInfo info = new DeviceInfo();
        // Before the looper runs, the user agent is assembled from the Android release and model.
        String built = info.getUserAgent();
        assertTrue(built, built.startsWith("Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + " Build/) AppleWebKit/537.36"));
        // Running the main looper lets the WebView user agent be fetched, and after that
        // getUserAgent returns the WebView's string instead of the built one.
        ShadowLooper.idleMainLooper();
        String webView = new WebView(app).getSettings().getUserAgentString();
        assertNotEquals(built, webView);
        assertEquals(webView, info.getUserAgent());
    }
}
