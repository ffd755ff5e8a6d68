/*
 * Collects a feedback report and sends it by email through MailManager2. The report has a
 * category, a contact field, text of 10 to 500 characters, and attached images or a video.
 * bindView wires the views. The category taps set mType, and the adapter holds the picked media
 * plus an empty LocalMedia that acts as the "add" slot. Tapping that slot checks the storage or
 * media permissions, then either opens pickerRes or requests permissions with code 101;
 * onRequestPermissionsResult reopens the picker once they are granted. commit builds the subject
 * and body, shows a progress dialog and finishes the activity when the mail callback arrives.
 */
package com.lordalix.hinotes.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.adapter.FeedBackResAdapter;
import com.lordalix.hinotes.presenter.BasePresenter;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.GlideEngine;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.LogUtil;
import com.lordalix.hinotes.util.MailManager2;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.SlideTopLayout;
import com.lordalix.hinotes.widget.itf.OnEmailCallback;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

  ImageView mProductImg;
  TextView mProductText;
  ImageView mFunctionImg;
  TextView mFunctionText;
  ImageView mOtherImg;
  TextView mOtherText;
  EditText mPhoneEd;
  EditText mContentEd;
  RecyclerView mPhotoRecycler;
  TextView mResCountText;
  TextView mContentCountText;
  SlideTopLayout mSlideTopLayout;

  FeedBackResAdapter mAdapter;

  /**
   * Category label placed in the mail subject and body. bindView sets it to the "problems" string,
   * and onClick replaces it with the label of whichever category was tapped.
   */
  String mType ="";

  private void bindView() {
    mType = getResources().getString(R.string.problems);
    mProductImg =findViewById(R.id.product_img);
    mProductText =findViewById(R.id.product_text);
    mFunctionImg =findViewById(R.id.function_img);
    mFunctionText =findViewById(R.id.function_text);
    mOtherImg =findViewById(R.id.other_img);
    mOtherText =findViewById(R.id.other_text);
    mPhoneEd =findViewById(R.id.phone_ed);
    mContentEd =findViewById(R.id.content_ed);
    mPhotoRecycler =findViewById(R.id.photo_recycler);
    mResCountText =findViewById(R.id.res_count_text);
    mContentCountText =findViewById(R.id.content_count_text);
    mSlideTopLayout =findViewById(R.id.slide_layout);

    mProductImg.setOnClickListener(this);
    mProductText.setOnClickListener(this);
    mFunctionImg.setOnClickListener(this);
    mFunctionText.setOnClickListener(this);
    mOtherImg.setOnClickListener(this);
    mOtherText.setOnClickListener(this);
    findViewById(R.id.cancel_btn).setOnClickListener(this);
    findViewById(R.id.commit_text).setOnClickListener(this);

    mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
      @Override
      public void onDismiss() {
        finish();
      }
    });

    // A horizontal layout manager that refuses horizontal scrolling, so the media row never
    // scrolls.
    mPhotoRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
      @Override
      public boolean canScrollHorizontally() {
        return false;
      }
    });

    mAdapter = new FeedBackResAdapter(context, new ArrayList<>());
    mPhotoRecycler.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int pos, Object item, Object data) {
        // A LocalMedia with a null path is the placeholder that pickerRes appends. Only a tap on
        // it starts picking; taps on real media do nothing here.
        if (item != null && ((LocalMedia) item).getPath() == null) {//add
          // Android 13 and later use the READ_MEDIA_IMAGES and READ_MEDIA_VIDEO permissions, while
          // earlier versions use the external storage pair. Both branches ask with code 101, which
          // onRequestPermissionsResult listens for.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
              pickerRes();
            } else {
              String[] permissions = new String[]{
                      Manifest.permission.READ_MEDIA_IMAGES,
                      Manifest.permission.READ_MEDIA_VIDEO};
              ActivityCompat.requestPermissions(context, permissions, 101);
            }
          } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
              pickerRes();
            } else {
              String[] permissions = new String[]{
                      Manifest.permission.WRITE_EXTERNAL_STORAGE,
                      Manifest.permission.READ_EXTERNAL_STORAGE};
              ActivityCompat.requestPermissions(context, permissions, 101);
            }
          }
        }
      }
    });

    mAdapter.setOnDelItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int pos, Object item, Object data) {
        // Shows the adapter's current item count less one, out of 4, the same cap passed to
        // setMaxSelectNum in pickerRes.
        mResCountText.setText((mAdapter.getData().size() - 1) + "/4");
      }
    });

    mContentEd.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Input over 500 characters is cut back to its first 500, with the cursor moved to the
        // end. For example, pasting to 520 characters keeps the first 500. The setText call fires
        // this watcher again with length 500, which takes the first branch.
        if (s.length() <= 500) {
          mContentCountText.setText(s.length() + "/500");
        } else {
          try {
            String c = s.toString().substring(0, 500);
            mContentEd.setText(c);
            mContentEd.setSelection(c.length());
            mContentCountText.setText("500/500");
            showToast(getResources().getString(R.string.more_words_tip));
          } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.more_words_tip));
          }
        }
      }
    });

    mPhoneEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.e("feebackCount", mAdapter.getData().size() + "");
      }
    });
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);

    bindView();

    // Pads get a fixed dp-sized window with a rounded gray background. Phones get the full window
    // width, 584 dp of height and the bottom-out style.
    if (BaseActivity.isPad()) {
      initWindowBaseOnDp(523, 701);
      mSlideTopLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
    } else {
      initWindow((int) (WindowUtil.WINDOW_WIDTH), DimeUtil.getDpSize(this, 584));
      setBottomOutStyle();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Each category's image and text share a case, so tapping either one checks that category,
      // unchecks the other two and sets mType.
      case R.id.product_img:
      case R.id.product_text:
        mProductImg.setImageResource(R.drawable.icon_feedback_check);
        mFunctionImg.setImageResource(R.drawable.icon_feedback_uncheck);
        mOtherImg.setImageResource(R.drawable.icon_feedback_uncheck);
        mType = getResources().getString(R.string.problems);
        break;
      case R.id.function_img:
      case R.id.function_text:
        mProductImg.setImageResource(R.drawable.icon_feedback_uncheck);
        mFunctionImg.setImageResource(R.drawable.icon_feedback_check);
        mOtherImg.setImageResource(R.drawable.icon_feedback_uncheck);
        mType = getResources().getString(R.string.suggestions);
        break;
      case R.id.other_img:
      case R.id.other_text:
        mProductImg.setImageResource(R.drawable.icon_feedback_uncheck);
        mFunctionImg.setImageResource(R.drawable.icon_feedback_uncheck);
        mOtherImg.setImageResource(R.drawable.icon_feedback_check);
        mType = getResources().getString(R.string.other);
        break;
      case R.id.cancel_btn:
        finish();
        break;
      case R.id.commit_text:
        commit();
        break;
    }
  }

  /**
   * 邮件主题
   * 邮件具体内容
   */
  private void commit() {
    // Content shorter than 10 characters is rejected before any mail work starts.
    if (mContentEd.getText().toString().length() < 10) {
      showToast(getResources().getString(R.string.least_words_tip));
      return;
    }

    // The subject and body labels are fixed Chinese text. The body appends the contact field, the
    // HAD_DEVICE flag and the device details below.
    final String subject = "Lordalix Note" + "问题反馈" + "-" + mType + "(Android)";
    final String content = mContentEd.getText().toString()
            + "\n\n" + "问题类型：" + mType + "\n"
            + "联系方式：" + mPhoneEd.getText().toString() + "\n"
            + "是否X10用户：" + (SPUtil.getBoolean(SPKey.HAD_DEVICE, false) ? "是" : "否") + "\n"
            + "设备型号：";
    String model = android.os.Build.MODEL; //型号
    String brand = android.os.Build.BRAND;//品牌
    String v = android.os.Build.VERSION.RELEASE;//安卓版本
    String h_osBrand = getHuawei_osBandName();
    String h_version = getHuawei_harmonyOsv(); //鸿蒙版本号

    String content1 = content;

    // The line after the brand and model reports the "hw_sc.build.platform.version" property when
    // the reported OS brand is "harmony", and the Android release otherwise.
    if (h_osBrand.toLowerCase().equals("harmony")) {
      content1 = content + "品牌:" + brand + ", 型号:" + model + "\n" + "鸿蒙版本:" + h_version + "\n";
    } else {
      content1 = content + "品牌:" + brand + ", 型号:" + model + "\n" + "安卓版本:" + v + "\n";
    }
    final String content2 = content1 + "App版本：" + getPackageInfo().versionName;
    showProgressDialog("......");
    // The dismiss listener is set before sending, so any dismissal of the dialog also finishes the
    // activity.
    getProgressDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        finish();
      }
    });
    // Attaches the adapter's picked paths. The callback shows a success or failure toast,
    // dismisses the dialog and finishes the activity.
    MailManager2.getInstance().sendMailWithMultiFile(subject, content2, mAdapter.getPickPath(), new OnEmailCallback() {
      @Override
      public void onCallback(boolean sendSuc) {
        if (sendSuc) {
          showToast(getResources().getString(R.string.email_send_suc));
        } else {
          showToast(getResources().getString(R.string.email_send_fail));
        }
        dismissProgressDialog();
        finish();
      }
    });
  }

  public static void startFeedbackActivity(Context context) {
    Intent intent = new Intent(context, FeedbackActivity.class);
    context.startActivity(intent);
  }

  public void pickerRes() {
    // Sets the gallery columns: 8 on a pad in landscape, 6 on a pad in portrait, 4 on a phone.
    int imageSpanCount = isPad() ? (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 8 : 6) : 4;
    PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAll())
            .setSelectorUIStyle(new PictureSelectorStyle())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(4)
            .isDisplayCamera(false)
            .setImageSpanCount(imageSpanCount)
            .setSelectedData(mAdapter.getRealData())
            .forResult(new OnResultCallbackListener<LocalMedia>() {
              @Override
              public void onResult(ArrayList<LocalMedia> result) {
                // isCache becomes true if any picked item has a positive duration, which marks a
                // video. An item over 60000 ms clears the whole result and stops the scan. For
                // example, a single 70 s video leaves an empty list showing "0/4" with only the
                // placeholder. One 30 s video shows "1/1" with no placeholder.
                boolean isCache = false;
                for (LocalMedia media : result) {
                  if (media.getDuration() > 60000) {
                    showToast(getResources().getString(R.string.video_time_out_tip));
                    result.clear();
                    break;
                  } else if (media.getDuration() > 0) {
                    isCache = true;
                  }
                }

                if (isCache) {
                  mResCountText.setText("1/1");
                } else {
                  mResCountText.setText(result.size() + "/4");
                }

                // The add placeholder is appended when fewer than 4 items are picked and either no
                // video is present or the list is empty. For example, two images display "2/4" and
                // the adapter holds three items.
                if (result.size() < 4) {
                  if (!isCache || result.size() == 0) {
                    result.add(new LocalMedia());
                  }
                  mAdapter.setData(result);
                } else {
                  mAdapter.setData(result);
                }
                mAdapter.notifyDataSetChanged();

              }

              @Override
              public void onCancel() {
              }
            });
  }

  protected void onPause() {
    super.onPause();
    // Turns off the input for both text fields whenever the activity pauses.
    InputUtil.showInputEnable(this, false, mContentEd);
    InputUtil.showInputEnable(this, false, mPhoneEd);
  }

  @Override
  public BasePresenter initPresenter() {
    return null;
  }

  /**
   * Reads the OS brand by reflection on com.huawei.system.BuildEx.getOsBrand. Any failure,
   * including the class being absent, is caught and yields an empty string, which commit treats as
   * not "harmony".
   */
  public static String getHuawei_osBandName() {
    try {
      Class clz = Class.forName("com.huawei.system.BuildEx");
      Method method = clz.getMethod("getOsBrand");
      Object s = method.invoke(clz);
      return (String) s;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return "";
  }

  public static String getHuawei_harmonyOsv() {
    return getProp("hw_sc.build.platform.version", "");
  }

  /**
   * Calls the hidden android.os.SystemProperties.get(String) by reflection. It returns
   * defaultValue when the property is null or empty, or when reflection throws.
   */
  private static String getProp(String property, String defaultValue) {
    try {
      final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";
      Class<?> clz = Class.forName(SYSTEM_PROPERTIES_CLASS);
      Method getMethod = clz.getDeclaredMethod("get", String.class);
      String value = (String) getMethod.invoke(clz, property);
      if (value == null || value.equals("")) {
        value = defaultValue;
      }
      return value;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return defaultValue;
  }

  /**
   * Returns null if the package manager lookup throws. commit reads versionName from the result.
   */
  private PackageInfo getPackageInfo() {
    PackageInfo packageInfo = null;
    try {
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return packageInfo;
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Handles only code 101. Every result must be PERMISSION_GRANTED to open the picker; any
    // denial shows the permission_denied toast instead.
    if (requestCode == 101) {
      boolean permissionGranted = true;
      for (int grantResult : grantResults) {
        if (grantResult != PackageManager.PERMISSION_GRANTED) {
          permissionGranted = false;
          break;
        }
      }
      if (permissionGranted) {
        pickerRes();
      } else {
        showToast(getString(R.string.permission_denied));
      }
    }
  }
}
