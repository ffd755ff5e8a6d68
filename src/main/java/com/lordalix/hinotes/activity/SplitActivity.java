/*
 * Lets the user split one note page in two. It decodes the note and page passed as JSON extras,
 * asks the presenter for the page's drawn elements, and shows them with a slider whose position is
 * how many elements stay in the first part. The OK button renders two bitmaps on a worker thread
 * and shows them in a preview dialog. Confirming passes both bitmaps and element lists to the
 * presenter and finishes with RESULT_OK. The static VectorUtil.NOTE_LOCATION is taken and cleared
 * when the screen opens and put back in onDestroy.
 */
package com.lordalix.hinotes.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.NoteLocation;
import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.dialog.SimpleMessageDialog;
import com.lordalix.hinotes.dialog.SplitPreDialog;
import com.lordalix.hinotes.presenter.SplitPresenter;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.graffiti.PathUtil;
import com.lordalix.hinotes.util.graffiti.VectorUtil;
import com.lordalix.hinotes.view.SplitView;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.NoteViewPageLayout;
import com.lordalix.hinotes.widget.RecordProgressView;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;
import com.lordalix.hinotes.widget.itf.OnProgressListener;
import com.lordalix.hinotes.widget.path.ActionPath;

import java.util.ArrayList;
import java.util.List;

public class SplitActivity extends BaseActivity<SplitPresenter> implements View.OnClickListener, SplitView {
    /**
     * Passed to startActivityForResult by startSplitActivity, so the caller can match the
     * RESULT_OK sent after a split.
     */
    public static final int REQUEST_CODE = 2022317;
    NoteViewPageLayout mNotePageLayout;
    RecordProgressView mProgressView;

    /**
     * Ordered element list reported by setData. Slider position N maps to the first N entries, so
     * index i here is element i on the page. It is replaced as a whole, never edited in place.
     */
    List<Object> mElement = new ArrayList<>();
    NoteInfo mNoteInfo;
    PageInfo mPageInfo;
    /**
     * Holds the shared location while the static field is cleared, so onDestroy can restore it.
     */
    NoteLocation mNoteLocation;
    LinearLayout mNoteProLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split);
        initView();
    }

    private void initView() {

        // Taking the value and nulling the static field means anything reading
        // VectorUtil.NOTE_LOCATION while this screen is open sees null until onDestroy puts it
        // back.
        if (VectorUtil.NOTE_LOCATION != null){
            mNoteLocation = VectorUtil.NOTE_LOCATION;
            VectorUtil.NOTE_LOCATION = null;
        }
        mNotePageLayout = findViewById(R.id.note_view_page_layout);
        mProgressView = findViewById(R.id.progress_bar);
        mNotePageLayout.initView(null);
        mNoteProLayout = findViewById(R.id.note_pro_layout);
        // The extras are JSON strings written by startSplitActivity, so both objects here are
        // fresh deserialized copies.
        mNoteInfo = new Gson().fromJson(getIntent().getStringExtra("note"),NoteInfo.class);
        mPageInfo = new Gson().fromJson(getIntent().getStringExtra("page"),PageInfo.class);
        // Swaps the decoded page for the instance with the same id inside the note's own page
        // list, so later changes land on the object the note holds. If no id matches, the decoded
        // copy is kept.
        for (PageInfo pageInfo:mNoteInfo.getNoteData().getPageInfos()){
            if (mPageInfo.getId() == pageInfo.getId()){
                mPageInfo = pageInfo;
                break;
            }
        }
        mNotePageLayout.getNotePageLayout().setPageInfo(mPageInfo);
        // Tablet sizing. In landscape the page area takes the full height and a width of 0.63 of
        // the window height. In portrait it is 0.73 of the window width wide, 1.0588 of the window
        // width tall, and moved down by 35% of the leftover height. For a 1000 by 1600 window: 730
        // wide, 1058 tall, top margin (1600 - 1058) * 0.35 = 189.7, cast to 189.
        if (isPad()){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = (int) (WindowUtil.WINDOW_HEIGHT * 0.63f);
                layoutParams.topMargin = 0;
                mNoteProLayout.setLayoutParams(layoutParams);
            }else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();
                layoutParams.width =  (int) (WindowUtil.WINDOW_WIDTH * 0.73f);
                layoutParams.height = (int)(WindowUtil.WINDOW_WIDTH * 1.0588f);
                layoutParams.topMargin = (int)((WindowUtil.WINDOW_HEIGHT - layoutParams.height) * 0.35);
                mNoteProLayout.setLayoutParams(layoutParams);
            }
            mNotePageLayout.getNotePageLayout().getGraffitiView().setBgColor(Color.parseColor("#F5F5F6"));
        }
        // Posted to the decor view, so loading starts in a later UI message, after
        // setContentView's views are attached and the layout above is applied.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                getPresenter().getPageData(mPageInfo,mNoteInfo,new OnDataCallBack() {
                    @Override
                    public void onCallBack(Object result) {
                        List<Object> elements = (List<Object>) result;

                        // A page with no elements cannot be split. A non-cancellable dialog whose
                        // only button finishes the activity is shown, while the code below still
                        // loads the empty page behind it.
                        if (elements.size() == 0){

                            SimpleMessageDialog messageDialog = new SimpleMessageDialog(context);
                            messageDialog.setCancelable(false);
                            messageDialog.getTitleText().setText(getString(R.string.tip));
                            messageDialog.getMsgText().setText(getString(R.string.cur_page_can_not_be_splite));
                            messageDialog.getSingleButtonMode().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    messageDialog.dismiss();
                                    finish();
                                }
                            });
                            messageDialog.show();

                        }
                        // Page background is drawn at full window size from the page's resources
                        // and handed to the graffiti view before the elements.
                        Bitmap pageBm = PathUtil.getPageBm(context,WindowUtil.WINDOW_WIDTH,WindowUtil.WINDOW_HEIGHT,mPageInfo.takePageResources());
                        mNotePageLayout.getNotePageLayout().getGraffitiView().setPageBm(pageBm);
                        // setData reports the elements it loaded, and they are copied into a new
                        // list. The slider update goes through runOnUiThread because this callback
                        // is not assumed to be on the UI thread. Max and current progress both
                        // equal the count, so at first every element is in the first part.
                        mNotePageLayout.getNotePageLayout().setData(new PageData(elements), null,new OnDataCallBack() {
                            @Override
                            public void onCallBack(Object result) {
                                List<Object> mEl = (List<Object>) result;
                                mElement = new ArrayList<>();
                                for (int i = 0; i < mEl.size(); i++) {
                                    mElement.add(mEl.get(i));
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressView.setMaxProgress(mElement.size());
                                        mProgressView.setCurrentProgress(mElement.size());
                                    }
                                });

                            }
                        });
                    }
                });
            }
        });
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        mProgressView.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onProgress(long progress, boolean fromUser) {
                // Only user drags redraw; the setCurrentProgress call after loading does not.
                // Progress N shows elements 0 to N-1, so with 10 elements a position of 4 shows
                // elements 0 to 3. A value above the list size is ignored.
                if (fromUser){
                    if (mElement == null){
                        return;
                    }
                    List<Object> executableElements = new ArrayList<>();
                    if (progress <= mElement.size()){
                        for (int i = 0; i <  progress; i++) {
                            executableElements.add( mElement.get(i));
                        }
                        mNotePageLayout.getNotePageLayout().getGraffitiView().setElements(executableElements);
                        mNotePageLayout.getNotePageLayout().getGraffitiView().reFreshCacheBitmap();
                    }

                }
            }

            @Override
            public void onStopTrackingTouch() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                // The progress dialog is made non-cancellable so it cannot be dismissed while the
                // worker thread renders.
                getProgressDialog().setCancelable(false);
                getProgressDialog().showProgress();
                new Thread( new Runnable() {
                    @Override
                    public void run() {
                        outSplitBitmap();
                    }
                }).start();
                break;
            case R.id.cancel_btn:
                finish();
                break;
        }
    }

    /**
     * Runs on a worker thread. It saves the view's current element list and renders the view as it
     * stands, which is the first part as last set by the slider. It then swaps in the elements
     * from the slider position to the end, renders again for the second part, and restores the
     * saved list. With the slider at 4 of 10 after a drag, bitmap1 shows elements 0 to 3 and
     * bitmap2 shows 4 to 9. If the slider was never moved, bitmap1 holds all 10 and bitmap2 none.
     */
    private void outSplitBitmap() {
        List<Object> executableElements = new ArrayList<>();
        List<Object> elements = mNotePageLayout.getNotePageLayout().getGraffitiView().getElements();

        Bitmap bitmap1 = null,bitmap2 = null;
        try {
            bitmap1 = mNotePageLayout.outputBitmap();

            for (int i = (int) mProgressView.getCurrentProgress(); i <  mElement.size(); i++) {
                executableElements.add( mElement.get(i));
            }
            mNotePageLayout.getNotePageLayout().getGraffitiView().setElements(executableElements);

            bitmap2 = mNotePageLayout.outputBitmap();

            mNotePageLayout.getNotePageLayout().getGraffitiView().setElements(elements);
            mNotePageLayout.getNotePageLayout().getGraffitiView().reFreshCacheBitmap();
        } catch (Exception e) {
            // a failed split shows no preview
            bitmap2 = null;
        }finally {

            // The preview appears only when both renders returned a bitmap. Either way the
            // progress dialog is dismissed and made cancellable again on the UI thread.
            if (bitmap1 != null && bitmap2 != null){
                Bitmap fb1 = bitmap1,fb2 = bitmap2;
                List<Object> finalElements = executableElements;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SplitPreDialog splitPreDialog = new SplitPreDialog(context, mPageInfo);
                        splitPreDialog.setBm1(fb1);
                        splitPreDialog.setBm2(fb2);
                        splitPreDialog.getOkText().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getProgressDialog().setCancelable(false);
                                getProgressDialog().showProgress();
                                // The presenter gets both bitmaps, the list the view held before
                                // rendering and the second-part list. Only its callback closes the
                                // preview, sets RESULT_OK and finishes.
                                getPresenter().splitPage(mNoteInfo,mPageInfo, fb1, fb2, elements, finalElements, new OnDataCallBack() {
                                    @Override
                                    public void onCallBack(Object result) {
                                        splitPreDialog.dismiss();
                                        setResult(RESULT_OK);
                                        getProgressDialog().dismissProgress();
                                        finish();
                                    }
                                });
                            }
                        });
                        splitPreDialog.show();
                        getProgressDialog().setCancelable(true);
                        getProgressDialog().dismissProgress();
                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getProgressDialog().setCancelable(true);
                        getProgressDialog().dismissProgress();
                    }
                });
            }
        }



    }

    @Override
    public SplitPresenter initPresenter() {
        return new SplitPresenter(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The graffiti cache bitmap is rebuilt 200 ms after each resume.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNotePageLayout != null)
                    mNotePageLayout.getNotePageLayout().getGraffitiView().reFreshCacheBitmap();
            }
        },200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the location cleared in initView before the graffiti view's onDismiss runs.
        if (mNoteLocation != null)VectorUtil.NOTE_LOCATION = mNoteLocation;
        mNotePageLayout.getNotePageLayout().getGraffitiView().onDismiss();

    }

    /**
     * Note and page travel as JSON strings; initView decodes them and re-links the page to the
     * note's own instance.
     */
    public static void startSplitActivity(BaseActivity activity, NoteInfo noteInfo,PageInfo pageInfo) {
        Intent intent = new Intent(activity, SplitActivity.class);
        intent.putExtra("note",new Gson().toJson(noteInfo));
        intent.putExtra("page",new Gson().toJson(pageInfo));
        activity.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mIsPad comes from BaseActivity. The sizing repeats initView so that rotating a tablet
        // resizes the page area the same way.
        if (mIsPad){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = (int) (WindowUtil.WINDOW_HEIGHT * 0.63f);
                layoutParams.topMargin = 0;
                mNoteProLayout.setLayoutParams(layoutParams);
            }else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();
                layoutParams.width =  (int) (WindowUtil.WINDOW_WIDTH * 0.73f);
                layoutParams.height = (int)(WindowUtil.WINDOW_WIDTH * 1.0588f);
                layoutParams.topMargin = (int)((WindowUtil.WINDOW_HEIGHT - layoutParams.height) * 0.35);
                mNoteProLayout.setLayoutParams(layoutParams);
            }
            mNotePageLayout.getNotePageLayout().getGraffitiView().setBgColor(Color.parseColor("#F5F5F6"));
        }

        // After 100 ms, once the view has its new size, GraffitiView's static WIDTH and HEIGHT are
        // updated before the page is re-initialised and redrawn. Each ActionPath in mElement gets
        // setReCreatePathEnable(true) before the final cache refresh.
        mNotePageLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                GraffitiView.WIDTH = mNotePageLayout.getNotePageLayout().getGraffitiView().getWidth();
                GraffitiView.HEIGHT = mNotePageLayout.getNotePageLayout().getGraffitiView().getHeight();
                mNotePageLayout.getNotePageLayout().getGraffitiView().initPage();
                mNotePageLayout.getNotePageLayout().getGraffitiView().setPage(null);
                mNotePageLayout.getNotePageLayout().getGraffitiView().reDrawAllPen();
                for (Object element:mElement){
                    if (element instanceof ActionPath){
                        ((ActionPath)element).getPathItf().setReCreatePathEnable(true);
                    }
                }
                mNotePageLayout.getNotePageLayout().getGraffitiView().reFreshCacheBitmap();
            }
        },100);

    }
}
