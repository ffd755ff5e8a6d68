/*
 * Screen that shows a camera barcode scanner with an animated scan line and a tip text placed
 * below the scan frame. onCreate builds the views, asks for camera (and on older Android, storage)
 * permission when missing, and calls disconnect on the Bluetooth binder of the first MainActivity
 * found. onResume rebuilds the camera manager and viewfinder settings each time the screen comes
 * back, and onPause stops the preview. onDestroy sets the static Bluetooth auto-connect flag back
 * to true.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.service.BluetoothBinder;
import com.lordalix.hinotes.shell.ShellScanCodeActivity;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.mylhyl.zxing.scanner.ScannerView;

import java.util.ArrayList;

public class ScanCodeActivity extends BaseActivity {

    /**
     * Request code passed with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    final int PERMISSION_RECORD_REQUEST = 10086;
    /**
     * Request code for startActivityForResult; the launching activity compares it in its
     * onActivityResult.
     */
    public static final int SCAN_RESULT_CODE = 20220408;

    ScannerView mScannerView;
    TextView mTipText;
    ImageView mScanLineView;


    /**
     * Starts ShellScanCodeActivity, not this class, with SCAN_RESULT_CODE so the caller gets the
     * scan result back.
     */
    public static void startScanCodeActivityForResult(BaseActivity context) {
        Intent intent = new Intent(context, ShellScanCodeActivity.class);
        context.startActivityForResult(intent, SCAN_RESULT_CODE);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_shell_layout);
        immersive();

        mScannerView = findViewById(R.id.zxscan);
        mScanLineView = findViewById(R.id.iv_common_scan_line);
        mTipText = findViewById(R.id.tv_scan_tip);

        // Point 68% of the way down the area below the first 98dp. Example: if dpToPx(98) is 294
        // and screenHeight is 2400, top = 294 + 2106 * 0.68 = 1726.08.
        final float top = DensityUtil.dpToPx(98) + (Checks.screenHeight - DensityUtil.dpToPx(98)) * 0.68f;

        mScannerView.setOnScannerCompletionListener(new ScaleListener(this, 1));

        Area frame = mScannerView.frameZoom.frameArea;
        //启用手势缩放比例
        frame.enableGestureZoom = true;
        frame.enableSlideZoom = true;
        frame.enableLongPressZoom = true;
        frame.enableSideSlideZoom = true;
        frame.enableActionZoom = true;

        // 扫描线
        TranslateAnimation translate = new TranslateAnimation(0, 0,
                DensityUtil.dpToPx(98),
                (top - DensityUtil.dpToPx(43)));
        // Each pass takes 3000 ms and repeats forever; startNow sets the start time to now instead
        // of waiting for the first draw.
        translate.setDuration(3000);
        translate.setRepeatCount(Animation.INFINITE);
        mScanLineView.setAnimation(translate);
        translate.startNow();

        // The cast needs the tip's parent to be a FrameLayout; topMargin is top truncated, so
        // 1726.08 becomes 1726.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTipText.getLayoutParams();
        params.topMargin = (int) top;
        mTipText.setLayoutParams(params);

        findViewById(R.id.scan_back_iv).setOnClickListener(new ClickActionListener(this, 17));

        // Android 13+ and Android 11–12 both request only the camera and differ only in the
        // explanation text; older versions also request the two storage permissions.
        boolean isGrantPermission = true;
        String[] permissions;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[] {
                    Manifest.permission.CAMERA
            };
            if (PermissionChecker.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                isGrantPermission = false;
            }
            if (!isGrantPermission) {
                // The explanation dialog is shown before the system permission request is made.
                NoteEditActivity2.showPermissionPromptDialog(this, R.string.open_permission_camera_text, R.string.permission_usage_camera);
                PermissionHelper.requestPermissions(this, permissions, PERMISSION_RECORD_REQUEST);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[] {
                    Manifest.permission.CAMERA
            };
            if (PermissionChecker.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                isGrantPermission = false;
            }
            if (!isGrantPermission) {
                NoteEditActivity2.showPermissionPromptDialog(this, R.string.open_permission_camera_text, R.string.permission_usage_storage_and_read_and_camera);
                PermissionHelper.requestPermissions(this, permissions, PERMISSION_RECORD_REQUEST);
            }
        } else {
            permissions = new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            // The prompt appears when camera or write-storage is missing, and then all three
            // permissions are requested together.
            if (PermissionChecker.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                isGrantPermission = false;
            }
            if (!isGrantPermission) {
                NoteEditActivity2.showPermissionPromptDialog(this, R.string.permission_title_camera_storage, R.string.permission_usage_storage_and_read_and_camera);
                PermissionHelper.requestPermissions(this, permissions, PERMISSION_RECORD_REQUEST);
            }
        }

        // The raw cast requires the list to be an ArrayList. The loop stops at the first
        // MainActivity even when its binder is null.
        ArrayList activities = (ArrayList) MultiRoleDispatcher.getInstance().activities;
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            BaseActivity shellAct = (BaseActivity) activities.get(i);
            if (!(shellAct instanceof MainActivity)) {
                continue;
            }
            // Calls disconnect on the binder before scanning; onDestroy later sets the static
            // auto-connect flag back to true.
            BluetoothBinder bleService = ((MainActivity)shellAct).mBinder;
            if(bleService != null) {
                bleService.disconnect();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static flag shared across the process, set here however the screen was left.
        HiBluetoothManager.IS_AUTO_CONNECT = true;
    }

    @Override
    public void onPause() {
        // Preview stops before super.onPause; onResume builds a new camera manager when the screen
        // returns.
        mScannerView.stopPreview();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_RECORD_REQUEST) {
            boolean isGrantPermission = true;
            // permissions and grantResults are parallel arrays; if both are empty, for example
            // after a cancelled request, no toast is shown.
            for (int i = 0; i < permissions.length; i++) {
                // On Android 11+ a denied WRITE_EXTERNAL_STORAGE is ignored, so a granted camera
                // alone is enough; any other denial sets the flag.
                if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]))
                        && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isGrantPermission = false;
                }
            }
            if (!isGrantPermission) {
                showToast(getString(R.string.please_allow_hinotes_permission));
                return;
            }
        }
    }

    @Override
    public void onResume() {
        // 初始化
        ScannerView scannerView = mScannerView;
        // A fresh CameraManager and a cleared capture handler on every resume mean no camera state
        // is carried over from before the pause.
        CameraSurfaceView surfaceView = scannerView.surfaceView;
        surfaceView.scannerOptions = scannerView.scannerOptions;
        surfaceView.cameraManager = new CameraManager(surfaceView.getContext(), surfaceView.scannerOptions);
        surfaceView.captureHandler = null;
        SurfaceHolder holder = surfaceView.getHolder();
        // With an existing surface the camera is opened at once; otherwise the surface view is
        // added as a SurfaceHolder callback and is notified when the surface is created.
        if (surfaceView.hasSurface) {
            surfaceView.initCamera(holder);
        } else {
            holder.addCallback(surfaceView);
        }
        ViewfinderView viewfinderView = scannerView.viewfinderView;
        // The viewfinder must share the surface view's new camera manager and options, or it would
        // still refer to the previous manager.
        viewfinderView.cameraManager = scannerView.surfaceView.cameraManager;
        viewfinderView.scannerOptions = scannerView.scannerOptions;
        // Sizes are converted to pixels with the display metrics and truncated; at density 3, 2dp
        // is 6px and 15dp is 45px, and the sp text size also follows the font scale.
        viewfinderView.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                viewfinderView.getContext().getResources().getDisplayMetrics());
        viewfinderView.cornerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                viewfinderView.getContext().getResources().getDisplayMetrics());
        viewfinderView.cornerLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                viewfinderView.getContext().getResources().getDisplayMetrics());
        viewfinderView.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                viewfinderView.getContext().getResources().getDisplayMetrics());
        viewfinderView.textMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                viewfinderView.getContext().getResources().getDisplayMetrics());
        // GONE, not INVISIBLE, so a hidden viewfinder takes no layout space.
        scannerView.viewfinderView.setVisibility(scannerView.scannerOptions.viewfinderHidden ? View.GONE : View.VISIBLE);
        // super.onResume runs only after the camera and viewfinder are set up.
        super.onResume();
    }
}
