/*
 * Runs the About screen. It shows the app version and opens the legal documents from local assets
 * through PrivacyPolicyActivity. The Chinese or English version is chosen from the
 * R.string.language resource, and two extra documents are offered only in Chinese. Taps are
 * debounced by one shared timestamp, except on the version row. Rapid taps on the version row
 * toggle the IS_DEBUG preference, and the version label shows a "_debug" suffix while it is set.
 */
package com.lordalix.hinotes.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.pad.PadRegardingActivity;
import com.lordalix.hinotes.presenter.BasePresenter;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

/**
 * RegardingActivity：关于
 * <p>
 */
public class RegardingActivity extends BaseActivity implements View.OnClickListener {

    TextView mVerText;
    /**
     * Time of the last handled click, shared by all buttons for the one second debounce.
     */
    long clickTime;

    /**
     * Time of the previous version row tap, and the number of taps in the current rapid run.
     */
    long verClickTime;
    int verClickCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regarding);
        initView();
    }

    private void initView() {
        setStatusColor(Color.parseColor("#F5F5F6"), true);
        findViewById(R.id.user_agreement_btn).setOnClickListener(this::onClick);
        findViewById(R.id.privacy_policy_btn).setOnClickListener(this::onClick);
        findViewById(R.id.open_source_code_btn).setOnClickListener(this::onClick);
        findViewById(R.id.personal_info_collection_btn).setOnClickListener(this::onClick);
        findViewById(R.id.children_privacy_protection_btn).setOnClickListener(this::onClick);
        findViewById(R.id.version_layout).setOnClickListener(this::onClick);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        mVerText = findViewById(R.id.ver_text);
        PackageManager pm = getPackageManager();
        try {
            // If the package lookup fails, the stack trace is printed and the version text keeps
            // its layout value.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 16384);
            mVerText.setText(packageInfo.versionName);
            if (SPUtil.getBoolean(SPKey.IS_DEBUG, false)) {
                mVerText.setText(mVerText.getText().toString() + "_debug");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only the "zh" and "zh-r" language values show the personal information and children's
        // privacy buttons.
        if (getResources().getString(R.string.language).equals("zh")
                || getResources().getString(R.string.language).equals("zh-r")) {
            findViewById(R.id.personal_info_collection_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.children_privacy_protection_btn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.personal_info_collection_btn).setVisibility(View.GONE);
            findViewById(R.id.children_privacy_protection_btn).setVisibility(View.GONE);
        }

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Any click within 1000 ms of the last handled one is ignored, unless it is on the version
        // row. Because version taps also update clickTime, a document button tapped within a
        // second after a version tap is ignored too.
        if ((System.currentTimeMillis() - clickTime) < 1000L && v.getId() != R.id.version_layout) {
            return;
        }
        clickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.user_agreement_btn:
                // The English asset is the default, replaced by the Chinese file for the "zh" and
                // "zh-r" language values.
                String userAgreement = "file:///android_asset/web/user_agreement_en.html";
                if (getResources().getString(R.string.language).equals("zh")
                        || getResources().getString(R.string.language).equals("zh-r")) {
                    userAgreement = "file:///android_asset/web/user_agreement_zh.html";
                }
                PrivacyPolicyActivity.startPrivacyPolicyActivity(context,
                        userAgreement, getString(R.string.user_agreement));
                break;
            case R.id.privacy_policy_btn:
                String privacyPolicy = "file:///android_asset/web/privacy_policy_en.html";
                if (getResources().getString(R.string.language).equals("zh")
                        || getResources().getString(R.string.language).equals("zh-r")) {
                    privacyPolicy = "file:///android_asset/web/privacy_policy_zh.html";
                }
                PrivacyPolicyActivity.startPrivacyPolicyActivity(context,
                        privacyPolicy, getString(R.string.privacy_policy_2));
                break;
            case R.id.open_source_code_btn:
                PrivacyPolicyActivity.startPrivacyPolicyActivity(context,
                        "file:///android_asset/web/open_source_code_agreement.html",
                        getString(R.string.open_code));
                break;
            case R.id.personal_info_collection_btn:
                PrivacyPolicyActivity.startPrivacyPolicyActivity(context,
                        "file:///android_asset/web/personal_information_collection_checklist.html",
                        getString(R.string.personal_information_collection_statement));
                break;
            case R.id.children_privacy_protection_btn:
                PrivacyPolicyActivity.startPrivacyPolicyActivity(context,
                        "file:///android_asset/web/childrens_privacy_protection_guidelines.html",
                        getString(R.string.children_privacy_protection_statement));
                break;
            case R.id.version_layout:
                // A gap over 300 ms starts a new run with a count of 1. Each tap within 300 ms of
                // the previous one adds one.
                if (System.currentTimeMillis() - verClickTime > 300) {
                    verClickTime = System.currentTimeMillis();
                    verClickCount = 1;
                    return;
                }
                verClickTime = System.currentTimeMillis();
                verClickCount++;
                // The toggle fires on the ninth rapid tap in a row (count 9 > 8). The count then
                // resets to 0, so the next toggle needs nine more quick taps.
                if (verClickCount > 8) {
                    SPUtil.putBoolean(SPKey.IS_DEBUG, !SPUtil.getBoolean(SPKey.IS_DEBUG, false));
                    verClickCount = 0;
                    if (SPUtil.getBoolean(SPKey.IS_DEBUG, false)) {
                        mVerText.setText(mVerText.getText().toString() + "_debug");
                    } else {
                        mVerText.setText(mVerText.getText().toString().replace("_debug", ""));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the pad variant when isPad() is true.
     */
    public static void startRegardingActivity(Context content) {
        Intent intent = new Intent(content, isPad()
                ? PadRegardingActivity.class : RegardingActivity.class);
        content.startActivity(intent);
    }

}
