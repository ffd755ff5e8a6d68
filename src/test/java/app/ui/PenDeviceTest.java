package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.service.BluetoothDeviceService;
import com.lordalix.hinotes.shell.ShellMainActivity;
import com.lordalix.hinotes.shell.ShellScanCodeActivity;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The pen, reached through Android's Bluetooth classes: a stand-in pen advertises, bonds and takes
 * the app's GATT link. The app's pen service UUIDs are blank in the code, so every connection stops
 * at the service lookup after discovery, with the pen as the current device and nothing written.
 */
@RunWith(RobolectricTestRunner.class)
public class PenDeviceTest {

    static final String MAC = "C0:FF:EE:00:00:01";

    BluetoothDeviceService service;
    StandInPen pen;

    /** A signed-in session (the pen only serves signed-in users), Bluetooth on and its permissions. */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UserInfo user = new UserInfo();
        user.setId("1");
        user.setPhone("13800000000");
        MyApplication.setUSERINFO(user);
        MyApplication.setTOKEN("token");
        MyApplication.setCOOKIE("cookie");
        pen = new StandInPen("Lordalix Note A1", MAC);
        HiBluetoothManager.isConnecting = false;
        HiBluetoothManager.IS_CONNECT = false;
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.onDestroy();
        }
        MyApplication.setTOKEN("");
        MyApplication.setCOOKIE("");
        SPUtil.putBoolean(SPKey.HAD_DEVICE, false);
        MyApplication.setUSERINFO(null);
        HiBluetoothManager.IS_AUTO_CONNECT = true;
    }

    /** Binds the pen service as Android would and opens the main screen. */
    MainActivity openMain() {
        service = Robolectric.buildService(BluetoothDeviceService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothDeviceService.class),
                service.onBind(new Intent()));
        MainActivity home = Robolectric.buildActivity(ShellMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Runs the frames that lay out a window just shown (a dialog), as the screen would draw it. */
    static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Bonding, then the GATT link the manager opens one second later, up to the service lookup. */
    void bondAndLink() throws InterruptedException {
        waitFor(pen::bondAsked);
        pen.acceptBond();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> pen.openLink() != null && !pen.callbackErrors.isEmpty());
        BlueDeviceBeen current = service.mHiBluetoothManager.getDevice();
        assertNotNull(current);
        assertEquals(MAC, current.getAddress());
        assertTrue(pen.callbackErrors.get(0) instanceof IllegalArgumentException);
        assertTrue(pen.written.isEmpty());
    }

    @Test
    public void penButtonScanListsThePenAndChoosingItConnects() throws Exception {
        MainActivity home = openMain();
        Touch.tap(home.findViewById(R.id.main_device_btn));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof BannerDialog);
        // The guide is laid out with its store banner (a page that did not fill the banner's
        // pager would throw here).
        layOut();
        Touch.tap(guide.findViewById(R.id.connect_btn));
        DeviceListAdapterHolder list = (DeviceListAdapterHolder) ShadowDialog.getLatestDialog();
        layOut();
        StandInPen speaker = new StandInPen("Speaker", "C0:FF:EE:00:00:02");
        waitFor(() -> {
            // A scan that ended is started again from the list's scan button, as a user would.
            if (!list.spinning) {
                Touch.tap(list.findViewById(R.id.scan_btn));
            }
            speaker.advertise();
            pen.advertise();
            return list.adapter.devices.size() == 1;
        });
        assertEquals("Lordalix Note A1", list.adapter.devices.get(0).getDeviceName());

        RecyclerView rows = list.findViewById(R.id.device_list);
        layOut();
        Touch.tap(rows.getChildAt(0));
        assertEquals(MAC, list.adapter.selectedAddress);
        bondAndLink();

        // With a pen current, the button opens the device dialog instead of the guide.
        home.mDeviceInfoDialog.dismiss();
        Touch.tap(home.findViewById(R.id.main_device_btn));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeviceConnectDialog);
        // No firmware version has been read ("------"), so its update check asks nothing yet.
        layOut();
        Touch.tap(home.mDeviceInfoDialog.findViewById(R.id.tv_hwcheck));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeviceConnectDialog);
    }

    @Test
    public void reconnectDialogConnectsThePenAgain() throws Exception {
        MainActivity home = openMain();
        BlueDeviceBeen device = new BlueDeviceBeen();
        device.setDeviceName("Lordalix Note A1");
        device.setAddress(MAC);
        home.showReCnnDialog(device);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof BlueDeviceDialog);
        layOut();
        Touch.tap(again.findViewById(R.id.btnCancel));
        assertTrue(!again.isShowing());
        bondAndLink();
    }

    @Test
    public void scannedCodeFormsGiveThePenAddress() {
        NoteHomePresenter presenter = openMain().getPresenter();
        assertEquals(MAC, presenter.decodeScanCodeToDevice(
                "{\"Device_Name\":\"Lordalix Note A1\",\"MAC_Address\":\"" + MAC + "\"}").getMAC_Address());
        assertEquals(MAC, presenter.decodeScanCodeToDevice(" " + MAC + "\n").getMAC_Address());
        assertEquals(MAC, presenter.decodeScanCodeToDevice("Device Name:Lordalix Note A1\nMAC Address:" + MAC).getMAC_Address());
        assertEquals("", presenter.decodeScanCodeToDevice("Device Name:Lordalix Note A1\nMAC Address:C0FFEE").getMAC_Address());
        assertEquals("", presenter.decodeScanCodeToDevice("not a pen").getMAC_Address());
    }

    @Test
    public void textReplyAfterItsRequestTimedOutIsDropped() {
        openMain();
        boolean[] answered = {false};
        BtCallback request = new BtCallback(201) {
            @Override
            public void callback(Object result, boolean isSuccess) {
                answered[0] = true;
            }
        };
        service.mHiBluetoothManager.requestPwd(request);
        request.millis -= request.timeOut + 1;
        // the pen's text reply (order 201) comes after the request timed out
        service.mHiBluetoothManager.onReceiveBlueMsg(new BlueDeviceBeen(), new byte[] {0, (byte) 201, 'o', 'k'});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answered[0]);
    }

    @Test
    public void scannedCodeConnectsToItsPen() throws Exception {
        MainActivity home = openMain();
        Touch.tap(home.findViewById(R.id.main_device_btn));
        layOut();
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buy_btn));
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ShellScanCodeActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(home).receiveResult(scan, android.app.Activity.RESULT_OK,
                new Intent().putExtra("scan_code", "c0-ff-ee-00-00-01"));
        bondAndLink();
    }

    @Test
    public void signedInAppConnectsToItsKnownPenByItself() throws Exception {
        SPUtil.putBoolean(SPKey.HAD_DEVICE, true);
        MyApplication.getInstance().getDeviceManager().addDevice(
                new com.lordalix.hinotes.been.netbeen.NetDevice(MAC, true));
        openMain();
        waitFor(() -> {
            pen.advertise();
            return pen.bondAsked();
        });
        bondAndLink();
    }
}
