/*
 * Hosts one note page inside NoteEditActivity. It asks the activity's presenter for the page's
 * elements and fills a NotePageLayout with them plus the page's background image. The PageInfo
 * travels in the arguments bundle, so a fragment rebuilt by the system recovers it in onCreate.
 * onShow brings the drawing view in line with the recording and playback state. onHide saves the
 * elements and the bitmap from outputBitmap through the activity.
 */
package com.lordalix.hinotes.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.NoteEditActivity;
import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.graffiti.PathUtil;
import com.lordalix.hinotes.widget.NotePageLayout;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;
import com.lordalix.hinotes.widget.itf.OnRecordProgressChangeListener;
import com.lordalix.hinotes.widget.path.ActionPath;

import java.util.List;

/**
 * description 笔记编辑页面
 */
public class NotePageFragment extends BaseFragment {

    //界面实现对象
    @BindView(R.id.note_page_layout)
    NotePageLayout mNotePageLayout;

    /**
     * Set by the constructor, restored in onCreate or replaced by setPageInfo; initView, setData
     * and saveData read it without a null check.
     */
    PageInfo pageInfo;//当前笔记页数据
    private OnRecordProgressChangeListener onRecordProgressChangeListener;
    boolean isShow = false;//是否显示

    public NotePageFragment() {
    }

    /**
     * Stores the page both in the field and in the arguments, because only the arguments come back
     * when the system re-creates the fragment through the no-arg constructor.
     */
    public NotePageFragment(PageInfo pageInfo) {
        this.pageInfo = pageInfo;//初始化数据
        Bundle args = new Bundle();
        args.putSerializable("pageInfo", pageInfo);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system re-creates through the no-arg constructor takes its page back
        // from the arguments.
        if (pageInfo == null && getArguments() != null) {
            pageInfo = (PageInfo) getArguments().getSerializable("pageInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_page, container, false);
        initView(view);
        return view;
    }

    /**
     * 绑定控件
     *
     * @param view
     */
    private void initView(View view) {
        ButterKnife.bind(this, view);

        //初始化数据
        mNotePageLayout.getGraffitiView().setActivity(((BaseActivity) getActivity()));
        // The listener field is read only here, so setOnRecordProgressChangeListener must run
        // before the view is created to take effect.
        mNotePageLayout.getGraffitiView().setOnRecordProgressChangeListener(onRecordProgressChangeListener);
        mNotePageLayout.getAddPhotoBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNoteEditActivity().choosePhoto();
            }
        });
        //获取自己对应的NotePage数据
        getNoteEditActivity().getPresenter().getPageData(pageInfo, getNoteEditActivity().getNoteInfo(), new OnDataCallBack() {
            @Override
            public void onCallBack(Object obj) {
                //填充数据
                mNotePageLayout.setData(new PageData((List) obj), pageInfo.getFilePath() == null ? null : BitmapFactory.decodeFile(pageInfo.getFilePath()));
            }
        });
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        // Keeps the arguments in step, so a re-created fragment shows the new page and not the old
        // one.
        if (getArguments() != null) {
            getArguments().putSerializable("pageInfo", pageInfo);
        }
        getNoteEditActivity().getPresenter().getPageData(pageInfo, getNoteEditActivity().getNoteInfo(), new OnDataCallBack() {
            @Override
            public void onCallBack(Object obj) {
                // Clears the current elements first, so the old page's elements do not remain
                // alongside the new ones.
                mNotePageLayout.getGraffitiView().getElements().clear();
                mNotePageLayout.setData(new PageData((List) obj), pageInfo.getFilePath() == null ? null : BitmapFactory.decodeFile(pageInfo.getFilePath()));
            }
        });
    }

    public NotePageLayout getNotePageLayout() {
        return mNotePageLayout;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Reads the cached page data from filePath on a new thread, then passes it to the layout with
     * the same background-bitmap rule as initView.
     */
    public void setData(String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PageData pageData = CacheUtil.getNoteData(filePath);
                mNotePageLayout.setData(pageData, pageInfo.getFilePath() == null ? null : BitmapFactory.decodeFile(pageInfo.getFilePath()));
            }
        }).start();

    }

    public void setOnRecordProgressChangeListener(OnRecordProgressChangeListener onRecordProgressChangeListener) {
        this.onRecordProgressChangeListener = onRecordProgressChangeListener;
    }

    /**
     * Does nothing when the activity is gone or the drawing view is editable. Otherwise the show
     * mode is 3 when the record layout is visible and 0 when it is not, and the recorded strokes
     * are cleared unless playback is running.
     */
    public void onShow() {
        isShow = true;
        if (getNoteEditActivity() != null && !mNotePageLayout.getGraffitiView().isEditable()) {
            mNotePageLayout.getGraffitiView().reFreshCacheBitmap();
            if (getNoteEditActivity().getRecordLayout().getVisibility() == View.VISIBLE) {
                if (!getNoteEditActivity().getPlay().isPlaying()) {
                    mNotePageLayout.getGraffitiView().clearRecordCanvas();//清除原来的录制路径
                }
                mNotePageLayout.getGraffitiView().setShowMode(3);//计时线显示
            } else {
                if (!getNoteEditActivity().getPlay().isPlaying()) {
                    mNotePageLayout.getGraffitiView().clearRecordCanvas();//清除原来的录制路径
                }
                mNotePageLayout.getGraffitiView().setShowMode(0);
            }

            //重置播放
            if (getNoteEditActivity().getPlay().isPlaying()) {
                long curRecordTime = mNotePageLayout.getGraffitiView().seekRecordPosition();//获取播放时间
                mNotePageLayout.getGraffitiView().starPlayRecord(curRecordTime);
            } else {
                mNotePageLayout.getGraffitiView().stopPlayRecord();
                mNotePageLayout.getGraffitiView().reFreshCacheBitmap();
            }

            // Updates the elements' recording info from the note's record list.
            PathUtil.refreshRecordInfo(mNotePageLayout.getGraffitiView().getElements(), getNoteEditActivity().getNoteData().getRecords());
        }
    }

    /**
     * Hiding always saves, so the page is written even when nothing changed.
     */
    public void onHide() {
        isShow = false;
        saveData();//保存
    }

    /**
     * 输出整页图片
     */
    public Bitmap outputBitmap() {
        // Returns null when the view has not been measured yet. Otherwise it resets the page
        // scale, flags every path to be rebuilt, draws the whole view into an ARGB_8888 bitmap and
        // crops it to the page rectangle. For example, a 1080x1920 view with a page rect of (40,
        // 100, 1040, 1514) yields a 1000x1414 bitmap. The rectangle must lie inside the view, or
        // Bitmap.createBitmap throws.
        int layoutWidth = mNotePageLayout.getGraffitiView().getWidth();
        int layoutHeight = mNotePageLayout.getGraffitiView().getHeight();
        if (layoutWidth == 0 || layoutHeight == 0) {
            return null;
        }

        mNotePageLayout.getGraffitiView().initPage();//初始化缩放比例
        //让所有路径重新生成
        for (Object element : mNotePageLayout.getGraffitiView().getElements()) {
            if (element instanceof ActionPath) {
                ActionPath actionPath = (ActionPath) element;
                actionPath.getPathItf().setReCreatePathEnable(true);
            }
        }

        mNotePageLayout.getGraffitiView().reFreshCacheBitmap();

        Bitmap cacheBitmap = Bitmap.createBitmap(mNotePageLayout.getGraffitiView().getWidth(), mNotePageLayout.getGraffitiView().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        mNotePageLayout.getGraffitiView().sfDraw(canvas);
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, (int) mNotePageLayout.getGraffitiView().getPageRect().left, (int) mNotePageLayout.getGraffitiView().getPageRect().top, (int) mNotePageLayout.getGraffitiView().getPageRect().width(), (int) mNotePageLayout.getGraffitiView().getPageRect().height());
        return bitmap;
    }

    /**
     * When outputBitmap returns null, savePage receives null for the image.
     */
    public void saveData() {
        getNoteEditActivity().savePage(mNotePageLayout.getGraffitiView().getElements(), pageInfo, outputBitmap());
    }

    /**
     * Casts the host activity; getActivity returns null once the fragment is detached, which is
     * why onShow checks it first.
     */
    public NoteEditActivity getNoteEditActivity() {
        return ((NoteEditActivity) getActivity());
    }
}
