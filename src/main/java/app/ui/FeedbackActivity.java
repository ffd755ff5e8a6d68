/*
 * Collects a feedback category, a free-text description, a contact field and up to four picked
 * media items, then builds a mail subject and a body with device, OS and app-version details, and
 * passes them with the attachment paths to MailManager2. onCreate wires the views, sets the
 * product-suggestion category as the default, seeds the adapter with one path-less LocalMedia and
 * sizes the window differently on tablets. onClick keeps mType in step with the tapped category
 * and assembles the message on submit. pickerRes opens the gallery with the adapter's real items
 * preselected; it runs once request 101 is granted. startFeedbackActivity launches
 * ShellFeedbackActivity rather than this class.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.shell.ShellFeedbackActivity;
import com.lordalix.hinotes.util.GlideEngine;
import com.lordalix.hinotes.util.MailManager2;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;

/**
 * 问题反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Three image/text pairs form a single-choice group: both views of a pair share one onClick
     * case, which marks its image selected and the other two unselected.
     */
    ImageView mProductImg, mFunctionImg, mOtherImg;
    TextView mProductText, mFunctionText, mOtherText;

    EditText mPhoneEd, mContentEd;

    RecyclerView mPhotoRecycler;
    MediaAdapter mAdapter;

    TextView mResCountText, mContentCountText;
    /**
     * Localized label of the current category; it appears in both the mail subject and the body,
     * and onCreate sets it so a submit without any category tap still has a label.
     */
    String mType = "";
    SwipeDismissLayout mSlideTopLayout;

    public static void startFeedbackActivity(Context context) {
        Intent intent = new Intent(context, ShellFeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        mType = getResources().getString(R.string.feedback_product_suggestions);

        mProductImg = findViewById(R.id.iv_product);
        mProductText = findViewById(R.id.tv_product);
        mFunctionImg = findViewById(R.id.iv_function);
        mFunctionText = findViewById(R.id.tv_function);
        mOtherImg = findViewById(R.id.iv_other);
        mOtherText = findViewById(R.id.tv_other);
        mPhoneEd = findViewById(R.id.ed_phone);
        mContentEd = findViewById(R.id.ed_content);
        mPhotoRecycler = findViewById(R.id.rv_photo);
        mResCountText = findViewById(R.id.tv_res_count);
        mContentCountText = findViewById(R.id.tv_content_count);
        mSlideTopLayout = findViewById(R.id.ll_top);

        mProductImg.setOnClickListener(this);
        mProductText.setOnClickListener(this);
        mFunctionImg.setOnClickListener(this);
        mFunctionText.setOnClickListener(this);
        mOtherImg.setOnClickListener(this);
        mOtherText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);

        mSlideTopLayout.setOnDismissListener(new ActionListener2(this, 3));
        VerticalOnlyLayoutManager manager = new VerticalOnlyLayoutManager(0, false);
        mPhotoRecycler.setLayoutManager(manager);
        mAdapter = new MediaAdapter();
        mAdapter.context = this.context;
        mAdapter.medias = new ArrayList<>();
        // 列表为空时放入一个无路径的占位项
        if (mAdapter.medias.size() == 0) {
            mAdapter.medias.add(new LocalMedia());
        }
        mPhotoRecycler.setAdapter(mAdapter);

        mAdapter.itemListener = new ActionListener2(this, 0);
        mAdapter.previewListener = new ActionListener2(this, 1);
        mContentEd.addTextChangedListener(new TagTextWatcher(this, 1));
        mPhoneEd.setOnFocusChangeListener(new FocusChangeHandler(this, 1));

        // Tablets get a fixed 523x701 dp window with the small-window background; phones get a
        // full-width window 584 dp high in the bottom style.
        if (isPad()) {
            initWindowBaseOnDp(523, 701);
            mSlideTopLayout.setBackgroundResource(R.drawable.bg_window_small);
        } else {
            initWindow((int) ScreenUtils.windowWidth, DensityUtil.dp2px(584));
            setBottomOutStyle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_product:
            case R.id.iv_product:
                mProductImg.setImageResource(R.drawable.ic_selected);
                mFunctionImg.setImageResource(R.drawable.ic_unselected);
                mOtherImg.setImageResource(R.drawable.ic_unselected);
                mType = getResources().getString(R.string.feedback_product_suggestions);
                break;
            case R.id.iv_function:
            case R.id.tv_function:
                mProductImg.setImageResource(R.drawable.ic_unselected);
                mFunctionImg.setImageResource(R.drawable.ic_selected);
                mOtherImg.setImageResource(R.drawable.ic_unselected);
                mType = getResources().getString(R.string.feedback_function_suggestions);
                break;
            case R.id.iv_other:
            case R.id.tv_other:
                mProductImg.setImageResource(R.drawable.ic_unselected);
                mFunctionImg.setImageResource(R.drawable.ic_unselected);
                mOtherImg.setImageResource(R.drawable.ic_selected);
                mType = getResources().getString(R.string.feedback_other_suggestions);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_commit:
                // The length check runs on the untrimmed text, so spaces count: 9 characters shows
                // the error toast and sends nothing, 10 or more builds the mail.
                if (mContentEd.getText().toString().length() < 10) {
                    showToast(getResources().getString(R.string.v5_feedback_content_error));
                } else {
                    // The subject is a fixed prefix, the category label and an "(Android)" suffix.
                    String title = "Penwise问题反馈-" + mType + "(Android)";
                    // Body order: description, blank line, category, contact, the stored device
                    // flag, brand and model, OS version, then app version.
                    String content = mContentEd.getText().toString() + "\n\n";
                    content = content + "问题类型：" + mType + "\n";
                    content = content + "联系方式：" + mPhoneEd.getText().toString() + "\n";
                    // The flag is read from SPUtil with a default of false, so a missing value is
                    // reported as "否".
                    boolean isHadDevice = SPUtil.getBoolean(SPKey.HAD_DEVICE, false);
                    String hadDevice = isHadDevice ? "是" : "否";
                    content = content + "是否X10用户：" + hadDevice + "\n";
                    String model = Build.MODEL;
                    String brand = Build.BRAND;
                    String osVersion = Build.VERSION.RELEASE;
                    String osBandName = getHuawei_osBandName();
                    String harmonyOSVersion = getHuawei_harmonyOsv();
                    // Both reflective lookups return "" when they fail, so the reflected platform
                    // version is used only when the brand lookup matches this literal, ignoring
                    // case; otherwise Build.VERSION.RELEASE is reported.
                    if (osBandName.toLowerCase().equals("harmony")) {
                        content = content + "设备型号：品牌:" + brand + ", 型号:" + model + "\n鸿蒙版本:" + harmonyOSVersion + "\n";
                    } else {
                        content = content + "设备型号：品牌:" + brand + ", 型号:" + model + "\n安卓版本:" + osVersion + "\n";
                    }

                    PackageManager pm = null;
                    PackageInfo pi = null;
                    try {
                        pm = getPackageManager();
                        // Only versionName is read from the result.
                        pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String version = pi.versionName;
                    content = content + "App版本：" + version;

                    showProgressDialog("......");
                    // The dismiss listener is attached to the dialog that was just shown, before
                    // the send starts.
                    getProgressDialog().setOnDismissListener(new DismissAction(this, 4));
                    MailManager2 mailManager = MailManager2.getInstance();
                    ArrayList<String> paths = new ArrayList<>();
                    // Only entries with a non-null getPath contribute, and each one adds
                    // getRealPath; for example, three picked images plus the placeholder give
                    // three paths.
                    for (Object item : mAdapter.medias) {
                        LocalMedia media = (LocalMedia) item;
                        if (media != null && media.getPath() != null) {
                            paths.add(media.getRealPath());
                        }
                    }
                    mailManager.sendMailWithMultiFile(title, content, paths, new ActionListener2(this, 4));
                }

                break;
        }
    }

    @Override
    public BasePresenter2 initPresenter() {
        return null;
    }

    /**
     * Calls the hidden SystemProperties.get through reflection; any Throwable, such as a missing
     * class or method, is caught and "" is returned, and a null or empty result is also normalised
     * to "".
     */
    public static String getHuawei_harmonyOsv() {
        String version = "";
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            version = (String) cls.getDeclaredMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"hw_sc.build.platform.version"});
            if (version == null || version.equals("")) {
                version = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Invokes a static getOsBrand on a vendor class through reflection; where that class is
     * absent, the Throwable is caught and the initial "" is returned.
     */
    public static String getHuawei_osBandName() {
        String version = "";
        try {
            Class BuildExClass = Class.forName("com.huawei.system.BuildEx");
            version = (String) BuildExClass.getMethod("getOsBrand").invoke(BuildExClass);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: {
                // On API 30 (R) and later, the result for WRITE_EXTERNAL_STORAGE is ignored. Any
                // other denied permission shows a toast and returns before the picker opens. For
                // example, READ granted and WRITE denied opens the picker on API 30 but shows the
                // toast on API 29.
                for (int i = 0; i < permissions.length; i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    } else {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            showToast(getString(R.string.permission_default_denied));
                            return;
                        }
                    }
                }
                pickerRes();
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard for both inputs whenever the activity pauses.
        KeyboardUtil.setSoftInputVisible(this,false,mContentEd);
        KeyboardUtil.setSoftInputVisible(this,false,mPhoneEd);
    }

    /**
     * Opens a gallery of all media types, capped at 4 selections, with no camera tile.
     */
    public void pickerRes() {
        PictureSelectionModel model = PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(4)
                .isDisplayCamera(false);
        int spanCount = 4;
        // The grid has 4 columns on phones; tablets get 6 columns in portrait and 8 in landscape.
        if (isPad()) {
            spanCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 8 : 6;
        }
        model = model.setImageSpanCount(spanCount);
        ArrayList<LocalMedia> selected = new ArrayList<>();
        // Preselects every adapter item with a path, so earlier choices reappear in the picker and
        // the path-less placeholder is left out.
        for (Object item : mAdapter.medias) {
            LocalMedia media = (LocalMedia) item;
            if (media.getPath() != null) {
                selected.add(media);
            }
        }
        model.setSelectedData(selected)
                .forResult(new ActionListener2(this, 2));
    }
}
