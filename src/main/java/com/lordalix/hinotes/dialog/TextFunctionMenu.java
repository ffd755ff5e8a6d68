/*
 * Runs a bottom text-style toolbar for bold, underline, italic, size and color, backed by one
 * TextConfig. The config is kept as JSON in SPUtil under TEXT_CONFIG and pushed onto the attached
 * TextBoxLayout. Each style button follows the same order: change mTextConfig, call initTextConfig
 * to redraw the icons and size label, call saveConfig to persist, then call configTextBoxLayout to
 * restyle the box. setTextBoxLayout either applies the current config to a new box or copies an
 * existing box's style into the config. A child TextSizeMenu sets the size by slider and is
 * dismissed together with this popup.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.been.TextConfig;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.SimpleImageButton;
import com.lordalix.hinotes.widget.TextBoxLayout;
import com.lordalix.hinotes.widget.TextSizeSeekView;

public class TextFunctionMenu extends BasePopupWindow implements View.OnClickListener {

    SimpleImageButton mBoldBtn;
    SimpleImageButton mUnderLineBtn;
    SimpleImageButton mItalicBtn;
    TextView mTsText;
    FrameLayout mFunctionLayout;

    TextConfig mTextConfig;
    TextSizeMenu mTextSizeMenu;
    TextBoxLayout mTextBoxLayout;

    public TextFunctionMenu(BaseActivity activity) {
        super(activity);
        // On a tablet the bar is 370dp wide; otherwise it spans the full width. It is 44dp high.
        setScreen(MyApplication.isPad()?DimeUtil.getDpSize(activity,370):ViewGroup.LayoutParams.MATCH_PARENT,DimeUtil.getDpSize(activity,44));
        setContentView(R.layout.popup_text_function);
        // The popup takes no focus and ignores outside touches, so the text box under it can keep
        // receiving keyboard input while the bar is shown.
        setOutsideTouchable(false);
        setFocusable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // initView must run before initTextConfig, because initTextConfig sets icons on the
        // buttons that initView binds.
        initView();
        initTextConfig();
    }

    private void initView() {
        mBoldBtn = (SimpleImageButton) getContentView().findViewById(R.id.bold_btn);
        mUnderLineBtn = (SimpleImageButton) getContentView().findViewById(R.id.under_line_btn);
        mItalicBtn = (SimpleImageButton) getContentView().findViewById(R.id.italic_btn);
        mTsText=(TextView) getContentView().findViewById(R.id.ts_text);
        mFunctionLayout =(FrameLayout)getContentView().findViewById(R.id.function_layout);


        mBoldBtn.setOnClickListener(this);
        mUnderLineBtn.setOnClickListener(this);
        mTsText.setOnClickListener(this);
        mItalicBtn.setOnClickListener(this);
        getContentView().findViewById(R.id.ts_add_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.ts_del_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.close_btn).setOnClickListener(this);

        mTextSizeMenu = new TextSizeMenu(activity);
        mTextSizeMenu.setOnProgressListener(new TextSizeSeekView.OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                // The progress is truncated to an int before it is doubled; for example, 37.8
                // becomes 37 and then 74. A result of 0 becomes size 1, while a result above 200
                // or below 0 leaves the size unchanged.
                int s= (int) progress*2;
                if(s<=200&&s>0){
                    mTextConfig.setSize(s);
                }else if(s==0){
                    mTextConfig.setSize(1);
                }
                mTsText.setText(mTextConfig.getSize()+"");
                saveConfig();
                configTextBoxLayout();
            }
        });
        // Dismissing this bar also closes the size slider, so the slider never outlives it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mTextSizeMenu.dismiss();
            }
        });
    }


    public void initTextConfig() {
        // The config is loaded only on the first call. When no saved value exists, the default
        // value is the JSON of a new TextConfig, so the defaults apply. Later calls only refresh
        // the icons and the size label.
        if (mTextConfig == null) {
            mTextConfig = new Gson().fromJson(SPUtil.getString(SPKey.TEXT_CONFIG, new Gson().toJson(new TextConfig())), TextConfig.class);
            if (mTextConfig == null) {
                mTextConfig = new TextConfig();
            }
        }


        if (mTextConfig.isBold()) {
            mBoldBtn.setBackgroundResource(R.drawable.icon_bold_true);
        } else {
            mBoldBtn.setBackgroundResource(R.drawable.icon_bold_false);
        }
        if (mTextConfig.isItalic()) {
            mItalicBtn.setBackgroundResource(R.drawable.icon_italic_true);
        } else {
            mItalicBtn.setBackgroundResource(R.drawable.icon_italic_false);
        }
        if (mTextConfig.isUnderline()) {
            mUnderLineBtn.setBackgroundResource(R.drawable.icon_under_line_true);
        } else {
            mUnderLineBtn.setBackgroundResource(R.drawable.icon_under_line_false);
        }

        mTsText.setText(mTextConfig.getSize() + "");

    }

    public void saveConfig() {
        if (mTextConfig != null) {
            SPUtil.putString(SPKey.TEXT_CONFIG, new Gson().toJson(mTextConfig));
        }
    }


    public void configTextBoxLayout() {
        if (mTextBoxLayout != null) {
            // The cursor position is recorded first because setText below resets the selection; it
            // is restored at the end.
            int start = mTextBoxLayout.getSelectionStart();
            if (mTextConfig.isUnderline()) {
                // The paint flags are changed and the same text is set again so the box redraws
                // with or without the underline. Anti-aliasing is kept in both cases.
                mTextBoxLayout.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                mTextBoxLayout.setText(mTextBoxLayout.getText().toString());
            } else {
                mTextBoxLayout.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                mTextBoxLayout.setText(mTextBoxLayout.getText().toString());
            }
            // The typeface is reset to the default first so that turning bold or italic off takes
            // effect. When both are off, the default typeface stays.
            mTextBoxLayout.setTypeface(null);
            if (mTextConfig.isBold() && !mTextConfig.isItalic()) {
                mTextBoxLayout.setTypeface(mTextBoxLayout.getTypeface(), Typeface.BOLD);
            } else if (mTextConfig.isBold() && mTextConfig.isItalic()) {
                mTextBoxLayout.setTypeface(mTextBoxLayout.getTypeface(), Typeface.BOLD_ITALIC);
            } else if (mTextConfig.isItalic() && !mTextConfig.isBold()) {
                mTextBoxLayout.setTypeface(mTextBoxLayout.getTypeface(), Typeface.ITALIC);
            }

            // The style is also written into the box's text data and the box is flagged for
            // refresh, so the stored text keeps the same style as the view.
            if(mTextBoxLayout.getTextBox()!=null){
                mTextBoxLayout.getTextBox().getTextBeen().setUnderline(mTextConfig.isUnderline());
                mTextBoxLayout.getTextBox().getTextBeen().setBold(mTextConfig.isBold());
                mTextBoxLayout.getTextBox().getTextBeen().setItalic(mTextConfig.isItalic());
                mTextBoxLayout.getTextBox().getTextBeen().setSize(mTextConfig.getSize());
                mTextBoxLayout.getTextBox().getTextBeen().setColor(mTextConfig.getColor());
                mTextBoxLayout.getTextBox().setRefresh(true);
            }

            mTextBoxLayout.setTextColor(mTextConfig.getColor());
            mTextBoxLayout.setScaleTextSize(mTextConfig.getSize());
            mTextBoxLayout.setSelection(start);
        }
    }


    public void show() {
        if(!activity.isFinishing()){
            // The bar is not shown once the activity is finishing. The color listener is still
            // told the current color either way.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT,0,0);
        }
        if(onColorChangListener!=null){
            onColorChangListener.onColorChange(mTextConfig.getColor());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                // This only hides the keyboard, and only when it is open. It does not dismiss this
                // bar.
                if(mTextBoxLayout!=null&&mTextBoxLayout.getKeyboardHeight()>0){
                    InputUtil.showInputEnable(activity,false,null);
                }
                break;
            case R.id.bold_btn:
                mTextConfig.setBold(!mTextConfig.isBold());
                initTextConfig();
                saveConfig();
                configTextBoxLayout();
                break;
            case R.id.under_line_btn:
                mTextConfig.setUnderline(!mTextConfig.isUnderline());
                initTextConfig();
                saveConfig();
                configTextBoxLayout();
                break;
            case R.id.italic_btn:
                mTextConfig.setItalic(!mTextConfig.isItalic());
                initTextConfig();
                saveConfig();
                configTextBoxLayout();
                break;
            case R.id.ts_add_btn:
                // Size steps up by 1 and is capped at 200; for example, 199 → 200 and 200 → 200. A
                // size above 200 is left as it is.
                if (mTextConfig.getSize() <= 200) {
                    int ts= mTextConfig.getSize()+1;
                    if(ts<200){
                        mTextConfig.setSize(ts);
                    }else{
                        mTextConfig.setSize(200);
                    }

                }
                mTsText.setText(mTextConfig.getSize() + "");
                saveConfig();
                configTextBoxLayout();
                break;
            case R.id.ts_del_btn:
                // Size steps down by 1 with a floor of 1; for example, 2 → 1 and 1 → 1. A size of
                // 0 or less is left as it is.
                if (mTextConfig.getSize() > 0) {
                    int ts= mTextConfig.getSize()-1;
                    if(ts>1){
                        mTextConfig.setSize(ts);
                    }else{
                        mTextConfig.setSize(1);
                    }
                }
                mTsText.setText(mTextConfig.getSize() + "");
                saveConfig();
                configTextBoxLayout();
                break;
            case R.id.ts_text:
                // Tapping the size label toggles the slider menu, which opens anchored to the
                // label at the current size.
                if(mTextSizeMenu.isShowing()){
                    mTextSizeMenu.dismiss();
                }else{
                    mTextSizeMenu.show(mTsText,mTextConfig.getSize());
                }
                break;
        }
    }


    public void setTextBoxLayout(TextBoxLayout textBoxLayout,boolean isNew) {
        // The reference is stored even when it is null; configTextBoxLayout then does nothing
        // until a box is attached again.
        mTextBoxLayout = textBoxLayout;
        if(mTextBoxLayout==null||mTextBoxLayout.getTextBox()==null){
            return;
        }
        // A new box takes the toolbar's current style. An existing box instead overwrites the
        // config with its own style. The float size is truncated, so 24.7 becomes 24. The box
        // itself is not restyled in that branch.
        if(isNew){
            configTextBoxLayout();
        }else{
            mTextConfig.setUnderline(mTextBoxLayout.getTextBox().getTextBeen().isUnderline());
            mTextConfig.setBold(mTextBoxLayout.getTextBox().getTextBeen().isBold());
            mTextConfig.setItalic(mTextBoxLayout.getTextBox().getTextBeen().isItalic());
            mTextConfig.setSize((int) mTextBoxLayout.getTextBox().getTextBeen().getSize());

            mTextConfig.setColor(mTextBoxLayout.getTextBox().getTextBeen().getColor());
            if(onColorChangListener!=null){
                onColorChangListener.onColorChange(mTextConfig.getColor());
            }
            initTextConfig();
            saveConfig();
        }
    }

    public void setTextColor(int color) {
        // The color is applied to the box before it is saved. Unlike the style buttons, this does
        // not notify onColorChangListener.
        mTextConfig.setColor(color);
        configTextBoxLayout();
        saveConfig();
    }

    public FrameLayout getFunctionLayout() {
        return mFunctionLayout;
    }

    OnColorChangListener onColorChangListener;

    public void setOnColorChangListener(OnColorChangListener onColorChangListener) {
        this.onColorChangListener = onColorChangListener;
    }

    /**
     * Receives the active text color when the bar is shown and when an existing box's color is
     * loaded into the config.
     */
    public interface OnColorChangListener {
        void onColorChange(int color);

    }

}
