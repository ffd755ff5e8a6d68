/*
 * Shows a popup bar of cut, copy and delete buttons above a touch point, with a small triangle
 * marker that points at the touch x position. Each button reports its action as an index through
 * the OnItemClickListener. show works out where the marker sits inside the bar, then places the
 * bar centered on the touch point.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.FrameLayout;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

public class TextEditMenu extends BasePopupWindow implements View.OnClickListener {
    OnItemClickListener onItemClickListener;
    View mTriangleBtn;

    public TextEditMenu(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.popup_text_edit);

        setScreen(-2,DimeUtil.getDpSize(activity,42));
        initView();
    }

    private void initView() {
        mTriangleBtn=getContentView().findViewById(R.id.triangle_btn);
        getContentView().findViewById(R.id.cut_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.copy_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.del_btn).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Buttons map to indices 0 = cut, 1 = copy and 2 = delete, always passed with null extra
        // arguments. Clicks are ignored when no listener is set.
        switch (view.getId()){
            case R.id.cut_btn:
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(0,null,null);
                }
                break;
            case R.id.copy_btn:
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(1,null,null);
                }
                break;
            case R.id.del_btn:
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(2,null,null);
                }
                break;
        }
    }


    public void show(View parent,float x,float y) {

        int width=0;
        // Before the first layout the content view's width is 0, so a 265dp estimate is used
        // instead.
        if(getContentView().getWidth()==0){
            width=DimeUtil.getDpSize(activity,265);
        }else{
            width=getContentView().getWidth();
        }
        FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) mTriangleBtn.getLayoutParams();
        // The marker follows x near the left edge, follows x relative to the bar's right end near
        // the right edge, and otherwise sits in the middle; 7dp is subtracted each time. For
        // example, with width 800, a window width of 1080 and 7dp = 21px: x = 100 gives 79; x =
        // 1000 (greater than 680) gives (int)(800 − 80) − 21 = 699; x = 500 gives 379.
        if(x<width/2){
            params.leftMargin= (int) x-DimeUtil.getDpSize(activity,7);
        }else if( x>WindowUtil.WINDOW_WIDTH-width/2){
            params.leftMargin= (int) (width-(WindowUtil.WINDOW_WIDTH-x))-DimeUtil.getDpSize(activity,7);
        }else{
            params.leftMargin= width/2- DimeUtil.getDpSize(activity,7);
        }
        mTriangleBtn.setLayoutParams(params);
        // The bar is shifted left by half its width so it is centered on x, and raised 20dp
        // relative to y.
        showAsDropDown(parent,(int)x-width/2,(int)y-DimeUtil.getDpSize(activity,20));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
