/*
 * Inflates a guide page into itself and fills an image, a title and a body from the GuiBeen passed
 * at construction. After the first layout pass, it shifts the title down by a share of the
 * leftover height.
 */
package com.lordalix.hinotes.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.GuiBeen;
import com.lordalix.hinotes.util.DimeUtil;

public class GuiLayout extends LinearLayout {

    GuiBeen guiBeen;

    LinearLayout mTitleLayout;//标题
    TextView mTitleText,mContentText;//标题，内容
    ImageView mGuiImg;//图片

    public GuiLayout(Context context, GuiBeen guiBeen) {
        super(context);
        this.guiBeen = guiBeen;
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_gui, this, true);

        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mContentText = (TextView) findViewById(R.id.content_text);
        mGuiImg = (ImageView) findViewById(R.id.gui_img);

        //load data
        Glide.with(getContext()).load(guiBeen.getResources()).into(mGuiImg);
        mTitleText.setText(guiBeen.getTitle());
        mContentText.setText(guiBeen.getContent());

        // 布局完成后按剩余高度调整标题上边距
        post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp_title = (LayoutParams) mTitleLayout.getLayoutParams();
                // The margin is 30% of the height beyond the size getDpSize returns for 385. For
                // example, a height of 1000 and a size of 770 give (1000 - 770) * 0.3 = 69, and a
                // height under 770 gives a negative margin.
                lp_title.topMargin = (int) ((getHeight() - DimeUtil.getDpSize(getContext(), 385)) * 0.3f);
                mTitleLayout.setLayoutParams(lp_title);
            }
        });


    }
}
