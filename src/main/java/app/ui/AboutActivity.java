/*
 * Shows the about screen. It routes clicks from seven views to one handler and shows the installed
 * package's version name. Document entries open bundled HTML files from the asset folder through
 * PrivacyPolicyActivity, picking Chinese or English files by the language string resource. Rapid
 * taps on the version view flip a debug flag stored through SPUtil and add or strip a "_debug"
 * suffix on the version text. onCreate applies the same suffix at start and hides two entries
 * unless the language is Chinese.
 */
package app.ui;

import com.lordalix.hinotes.activity.PrivacyPolicyActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.shell.ShellPadRegardingActivity;
import com.lordalix.hinotes.shell.ShellRegardingActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    TextView mVerText;
    /**
     * verClickCount counts version taps that each came within 300 ms of the one before.
     * verClickTime holds the last version tap, and clickTime holds the last tap that got past the
     * debounce.
     */
    int verClickCount;
    long verClickTime;
    long clickTime;

    /**
     * Starts a pad or phone shell activity chosen by BaseActivity.isPad(), not this class.
     */
    public static void startRegardingActivity(Context context) {
        Intent intent = new Intent(context, BaseActivity.isPad() ? ShellPadRegardingActivity.class : ShellRegardingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used here, so the base class receives null.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Taps that come within 1000 ms of the last accepted tap are dropped, except on the
        // version view, which needs fast repeats. Version taps still reset clickTime, so a
        // document tap less than a second after one is ignored.
        if (System.currentTimeMillis() - clickTime < 1000 && v.getId() != R.id.version) {
            return;
        }
        clickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.backImg: {
                finish();
                break;
            }
            case R.id.serviceAgreement: {
                // Only the values "zh" and "zh-r" select the Chinese agreement file; any other
                // language falls back to the English one.
                String language = getResources().getString(R.string.language);
                String userAgreement = "file:///android_asset/web/user_agreement_en.html";
                if (language.equals("zh") || language.equals("zh-r")) {
                    userAgreement = "file:///android_asset/web/user_agreement_zh.html";
                }
                PrivacyPolicyActivity.startPrivacyPolicyActivity(context, userAgreement, getString(R.string.login_account_service_agreement));
                break;
            }
            case R.id.privacyPolicy: {
                // Uses the same language rule as the service agreement, here applied to the
                // privacy policy file.
                String language = getResources().getString(R.string.language);
                String privacyPolicyUrl = "file:///android_asset/web/privacy_policy_en.html";
                if (language.equals("zh") || language.equals("zh-r")) {
                    privacyPolicyUrl = "file:///android_asset/web/privacy_policy_zh.html";
                }
                PrivacyPolicyActivity.startPrivacyPolicyActivity(context, privacyPolicyUrl, getString(R.string.login_tencent_ac_special_statement));
                break;
            }
            case R.id.map:
                PrivacyPolicyActivity.startPrivacyPolicyActivity(context, "file:///android_asset/web/open_source_code_agreement.html", getString(R.string.map_open_source));
                break;
            case R.id.council: {
                PrivacyPolicyActivity.startPrivacyPolicyActivity(context, "file:///android_asset/web/personal_information_collection_checklist.html", getString(R.string.personal_information_collection_checklist));
                break;
            }
            case R.id.children: {
                PrivacyPolicyActivity.startPrivacyPolicyActivity(context, "file:///android_asset/web/childrens_privacy_protection_guidelines.html", getString(R.string.childrens_privacy_protection));
                break;
            }
            case R.id.version: {
                // More than eight quick taps toggle the debug flag
                if (System.currentTimeMillis() - verClickTime > 300) {
                    // A gap of more than 300 ms restarts the sequence, with this tap counted as
                    // the first.
                    verClickTime = System.currentTimeMillis();
                    verClickCount = 1;
                } else {
                    verClickTime = System.currentTimeMillis();
                    verClickCount++;
                    // Traced example: taps at 0, 200, 400 and so on up to 1600 ms raise the count
                    // to 9 on the ninth tap, which flips the flag.
                    if (verClickCount > 8) {
                        SPUtil.putBoolean(SPKey.IS_DEBUG, !SPUtil.getBoolean(SPKey.IS_DEBUG, false));
                        // The count is reset to 0, not 1, so the next quick tap only reaches 1. A
                        // further nine quick taps are then needed to flip the flag back.
                        verClickCount = 0;
                        // The flag is read back after writing, so the suffix follows the stored
                        // value.
                        if (SPUtil.getBoolean(SPKey.IS_DEBUG, false)) {
                            mVerText.setText(mVerText.getText().toString() + "_debug");
                        } else {
                            // replace strips every "_debug" occurrence in the text.
                            mVerText.setText(mVerText.getText().toString().replace("_debug", ""));
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regarding);
        setStatusColor(Color.parseColor("#F5F5F6"), true);

        // All seven views share this activity as their listener, so onClick tells them apart by
        // id.
        findViewById(R.id.serviceAgreement).setOnClickListener(this);
        findViewById(R.id.privacyPolicy).setOnClickListener(this);
        findViewById(R.id.map).setOnClickListener(this);
        findViewById(R.id.council).setOnClickListener(this);
        findViewById(R.id.children).setOnClickListener(this);
        findViewById(R.id.version).setOnClickListener(this);
        findViewById(R.id.backImg).setOnClickListener(this);
        mVerText = findViewById(R.id.versionText);
        PackageManager packageManager = this.getPackageManager();
        try {
            // If the lookup throws, only the stack trace is printed. The version text keeps its
            // layout value, and no debug suffix is added.
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVerText.setText(packageInfo.versionName);
            if (SPUtil.getBoolean(SPKey.IS_DEBUG, false)) {
                mVerText.setText(mVerText.getText().toString() + "_debug");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The checklist and the children's guidelines are only shown for Chinese
        if (getResources().getString(R.string.language).equals("zh") || getResources().getString(R.string.language).equals("zh-r")) {
            findViewById(R.id.council).setVisibility(View.VISIBLE);
            findViewById(R.id.children).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.council).setVisibility(View.GONE);
            findViewById(R.id.children).setVisibility(View.GONE);
        }
    }
}
