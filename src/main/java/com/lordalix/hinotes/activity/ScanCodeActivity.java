/*
 * Runs a full-screen barcode scanner and returns the first decoded text to the caller. It also
 * animates a scan line, places a hint below the scan area and requests camera permission. On
 * opening it disconnects the binder held by a running MainActivity, and on destroy it sets
 * HiBluetoothManager.IS_AUTO_CONNECT to true. The ScannerView is resumed and paused with the
 * activity's lifecycle.
 */
package com.lordalix.hinotes.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.presenter.BasePresenter;
import com.lordalix.hinotes.util.ActivityManager;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

public class ScanCodeActivity extends BaseActivity {

    ScannerView mScannerView;
    ImageView mScanLineView;
    TextView mTipText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        initView();
    }

    private void initView() {
        immersive();
        mScannerView = findViewById(R.id.scanner_view);
        mScanLineView = findViewById(R.id.scan_line);
        mTipText = findViewById(R.id.tip_text);
        mScannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {
            @Override
            public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
                // The raw decoded text goes back under the "scan_code" extra with RESULT_OK, and
                // the activity finishes after the first result.
                Intent intent = new Intent();
                intent.putExtra("scan_code", rawResult.getText());
                setResult(RESULT_OK, intent);
                finish();
            }

        });
        // The scan area starts 98 dp from the top and covers 68% of the remaining height. For
        // example, with a height of 2000 px and 98 dp = 294 px: (2000 - 294) * 0.68 + 294 =
        // 1454.08 px.
        float scanTop = (WindowUtil.WINDOW_HEIGHT - DimeUtil.getDpSize(this, 98)) * 0.68f + DimeUtil.getDpSize(this, 98);

        mScannerView.isScanFullScreen(true);
        mScannerView.isHideLaserFrame(true);
        // The line moves from 98 dp down to 43 dp above the scan bottom over 3 seconds, and
        // repeats without end.
        Animation translateAnimation = new TranslateAnimation(0, 0, DimeUtil.getDpSize(this, 98), scanTop - DimeUtil.getDpSize(this, 43));
        translateAnimation.setDuration(3000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        mScanLineView.setAnimation(translateAnimation);
        translateAnimation.startNow();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTipText.getLayoutParams();
        // The hint text starts at the bottom of the scan area, with the fraction truncated, so
        // 1454.08 becomes 1454.
        layoutParams.topMargin = (int) scanTop;
        mTipText.setLayoutParams(layoutParams);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // From API 33 only the camera is requested. Below that, if either the camera or the
        // write-storage permission is missing, the camera, write and read storage permissions are
        // requested together.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_RECORD_REQUEST);
            }
        } else {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    | ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_RECORD_REQUEST);
            }
        }
        // Only the first MainActivity found is handled, and only if its mBinder is set.
        for (BaseActivity activity : ActivityManager.getInstance().getActivities()) {
            if (activity instanceof MainActivity) {
                if (((MainActivity) activity).mBinder != null) {
                    ((MainActivity) activity).mBinder.disconnect();
                }
                break;
            }
        }
    }

    final int PERMISSION_RECORD_REQUEST = 10086;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_RECORD_REQUEST) {
            boolean isAllOk = true;
            // Any denied permission shows one toast. An empty result array counts as all granted.
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    isAllOk = false;
                }
            }
            if (!isAllOk) {
                showToast(getString(R.string.permission_tip));
            }
        }
    }

    @Override
    protected void onResume() {
        // The scanner view is resumed before, and paused before, the activity's own lifecycle
        // steps.
        mScannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Used as the request code, so the scan result returns to the caller's onActivityResult under
     * this value.
     */
    public static final int SCAN_RESULT_CODE = 20220408;

    public static void startScanCodeActivityForResult(BaseActivity activity) {
        Intent intent = new Intent(activity, ScanCodeActivity.class);
        activity.startActivityForResult(intent, SCAN_RESULT_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs when the activity is destroyed, whether by a result, the cancel button or another
        // finish.
        HiBluetoothManager.IS_AUTO_CONNECT = true;
    }
}
