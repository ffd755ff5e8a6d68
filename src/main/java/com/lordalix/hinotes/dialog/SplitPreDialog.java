/*
 * Shows a preview dialog with two side-by-side page panels. Each panel draws the page's small
 * template image on the page's background color, with an optional content bitmap on top. The
 * constructor inflates the layout and sizes both panels from the given PageInfo. Callers set the
 * bitmaps with setBm1 and setBm2 before calling show, and attach their own action to the OK text
 * through getOkText. The cancel text only dismisses the dialog.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.DimeUtil;

public class SplitPreDialog extends BaseDialog {
    PageInfo mPageInfo;
    View mLeftView,mRightView;
    TextView mCancelText,mOkText;
    ImageView mPage1,mContent1,mPage2,mContent2;
    public SplitPreDialog(BaseActivity activity,PageInfo pageInfo) {
        super(activity);
        setContentView(R.layout.dialog_split_pre);
        setScreenBaseOnMM(423,378);
        mPageInfo=pageInfo;
        // initView reads mPageInfo, so the page info must be stored before it runs.
        initView();
    }

    private void initView() {
        mLeftView=findViewById(R.id.fl_left);
        mRightView=findViewById(R.id.fl_right);
        mCancelText=findViewById(R.id.left_text);
        mOkText=findViewById(R.id.right_text);
        mPage1=findViewById(R.id.page_1);
        mContent1=findViewById(R.id.content_1);
        mPage2=findViewById(R.id.page_2);
        mContent2=findViewById(R.id.content_2);

        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ViewGroup.LayoutParams layoutParams = mLeftView.getLayoutParams();
        // Both panels get the same 141dp width. A negative page value gives them a fixed height of
        // width × 0.75372607; for example, 423px wide becomes (int)318.83 = 318px. Any other value
        // makes them fill the parent's height. A view with no layout params keeps its inflated
        // size.
        if(mPageInfo.getPage() < 0){
            if(layoutParams != null){
                layoutParams.width = DimeUtil.dip2px(getContext(),141);
                layoutParams.height = (int) (layoutParams.width*0.75372607F);
                mLeftView.setLayoutParams(layoutParams);
            }
        }else{
            if(layoutParams != null){
                layoutParams.width = DimeUtil.dip2px(getContext(),141);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mLeftView.setLayoutParams(layoutParams);
            }
        }
        ViewGroup.LayoutParams layoutParams1 = mRightView.getLayoutParams();
        if(mPageInfo.getPage() < 0){
            if(layoutParams1 != null){
                layoutParams1.width = DimeUtil.dip2px(getContext(),141);
                layoutParams1.height = (int) (layoutParams1.width*0.75372607F);
                mRightView.setLayoutParams(layoutParams1);
            }
        }else{
            if(layoutParams1 != null){
                layoutParams1.width = DimeUtil.dip2px(getContext(),141);
                layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mRightView.setLayoutParams(layoutParams1);
            }
        }

    }

    public TextView getCancelText() {
        return mCancelText;
    }

    public TextView getOkText() {
        return mOkText;
    }

    /**
     * The bitmaps are only stored here. They reach the image views on the next show, so a bitmap
     * set while the dialog is already showing appears only after it is shown again.
     */
    public void setBm1(Bitmap bm1) {
        this.bm1 = bm1;
    }

    public void setBm2(Bitmap bm2) {
        this.bm2 = bm2;
    }

    Bitmap bm1;
    Bitmap bm2;

    @Override
    public void show() {
        // super.show runs first; the images below are then applied to the views that the
        // constructor bound.
        super.show();
        // A null bitmap leaves that content view unchanged rather than clearing it.
        if(bm1!=null){
            mContent1.setImageBitmap(bm1);
        }
        if(bm2!=null){
            mContent2.setImageBitmap(bm2);
        }
        // Both panels get the same small page image and background color, read again from the page
        // info on every show.
        mPage1.setImageResource(mPageInfo.takePageSmallResources());
        mPage1.setBackgroundColor(mPageInfo.getPageBgColor());
        mPage2.setImageResource(mPageInfo.takePageSmallResources());
        mPage2.setBackgroundColor(mPageInfo.getPageBgColor());
    }
}
