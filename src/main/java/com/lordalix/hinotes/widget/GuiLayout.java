/*
 * One guide page built in code from a GuiBeen. It inflates its layout, loads the bean's image
 * resource with Glide, fills in the title and content text, and then moves the title block down
 * once its own height is known. The constructor stores the bean before initView runs, which
 * initView depends on.
 */
package com.lordalix.hinotes.widget;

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

    TextView mTitleText;
    TextView mContentText;
    ImageView mGuiImg;
    LinearLayout mTitleLayout;

    public GuiLayout(Context context, GuiBeen guiBeen) {
        super(context);
        this.guiBeen = guiBeen;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_gui, this, true);
        mTitleLayout = findViewById(R.id.title_layout);
        mTitleText = findViewById(R.id.title_text);
        mContentText = findViewById(R.id.content_text);
        mGuiImg = findViewById(R.id.gui_img);
        Glide.with(getContext()).load(guiBeen.getResources()).into(mGuiImg);

        mTitleText.setText(guiBeen.getTitle());
        mContentText.setText(guiBeen.getContent());

        // Once laid out, push the title down by 30% of the space left over
        post(new Runnable() {
            @Override
            public void run() {
                LayoutParams layoutParams = (LayoutParams) mTitleLayout.getLayoutParams();
                float divide = (float) (GuiLayout.this.getHeight() - DimeUtil.getDpSize(getContext(), 385
                )) * 0.3f;
                layoutParams.topMargin = (int) (divide);
                mTitleLayout.setLayoutParams(layoutParams);
            }
        });
    }

}
