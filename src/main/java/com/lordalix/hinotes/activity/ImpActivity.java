/*
 * Receives a file shared or opened from another app and imports it either as a PDF or as native
 * pen notes, choosing the layout and window size by the file name's ending. The PDF path shows a
 * progress view fed through setPdfProgress, then lets the user create a new note under an editable
 * name or add to an existing note through note selection. The native path decodes the file on a
 * worker thread, lists the resulting notes for renaming and selection, saves the chosen ones and,
 * on destroy, deletes every note still left in the list. Below API 33 storage permission is
 * requested first, and init runs only once it is granted.
 */
package com.lordalix.hinotes.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseActivity;
import app.ui.DirChangeListener;
import app.ui.MainActivity;
import app.ui.MultiRoleDispatcher;
import app.ui.NoteEditActivity2;
import app.ui.NoteSelectActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.adapter.ImpAdapter;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.dialog.CompleteImpPdfDialog;
import com.lordalix.hinotes.dialog.PDFNameEditDialog;
import com.lordalix.hinotes.presenter.ImpPresenter;
import com.lordalix.hinotes.shell.ShellImpActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.SoftKeyBoardListener;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.FileUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.view.ImpView;
import com.lordalix.hinotes.widget.NoteEditText;
import com.lordalix.hinotes.widget.SimpleImageButton;
import com.lordalix.hinotes.widget.SlideTopLayout;
import com.lordalix.hinotes.widget.SynProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Note:
 * 接收第三方文件大类别分为：NativePen、PDF
 */
public class ImpActivity extends BaseActivity<ImpPresenter> implements View.OnClickListener, ImpView {
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to this storage
     * request.
     */
    private final int REQUEST_PERMISSION_CODE = 1;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    SlideTopLayout mSlideTopLayout;
    RecyclerView mImpRcy;
    ImpAdapter mAdapter;

    ProgressBar mProgressBar;
    LinearLayout mNoteLayout;

    /**
     * Pdf
     */
    SynProgressView mSynProgressView;
    public TextView mProgressText, mCreateText, mAddText, mImpPdtText, mNameText;
    FrameLayout mProgressLayout;
    LinearLayout mCompleteLayout, mNameLayout;
    //封面图片
    ImageView mCoverImg;
    SimpleImageButton mBackBtn, mCancelText;

    /**
     * Set in init; onDestroy deletes temporary notes only when this is false, so PDF imports skip
     * that cleanup.
     */
    boolean isPdf = false;
    /**
     * Last reported soft keyboard height in pixels, reset to 0 when the keyboard hides;
     * getKeyHeight falls back to the main activity's value while it is 0.
     */
    int mKeyHeight;
    /**
     * Text before the first dot of the imported PDF's name, handed to the presenter as the base
     * for the suggested note name.
     */
    String mFileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a touch outside this window from finishing the activity, which for native imports
        // would also run the note cleanup in onDestroy.
        setFinishOnTouchOutside(false);
        // From API 33 no storage permission is requested and init runs directly; below that only
        // WRITE_EXTERNAL_STORAGE is checked, though both permissions are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            init();
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //未获得授权，则询问用户
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            } else {
                //获得授权
                init();
            }
        }
    }

    private void init() {
        // When no URI or no file name can be obtained, the branches below show a failure toast and
        // finish, so the activity never stays open empty.
        Uri uri = receiveFile();
        if (uri != null) {
            // Prefers the display name resolved from the URI; if that is null, falls back to the
            // last segment of the decoded real file path.
            String fileName = FileUtil.getFileRealNameFromUri(context, uri);
            if (FileUtil.getFileRealNameFromUri(context, uri) == null) {
                String filePath = FileUtil.getRealFilePath(context, uri);
                fileName = new File(Uri.decode(filePath)).getName();
            }
            if (fileName != null) {
                // The chain covers every upper/lower-case mix of "pdf" at the end of the name; any
                // other name, including one without an extension, goes down the native note path.
                if (fileName.endsWith("pdf") || fileName.endsWith("PDF")
                        || fileName.endsWith("Pdf") || fileName.endsWith("PDf")
                        || fileName.endsWith("pDf") || fileName.endsWith("pdF")
                        || fileName.endsWith("pDF") || fileName.endsWith("PdF")) {
                    // Keeps only the part before the first dot, e.g. "report.v2.pdf" gives
                    // "report".
                    String[] names = fileName.split("\\.");
                    if (names.length > 0)
                        mFileName = names[0];
                    isPdf = true;
                    //关闭已打开的笔记编辑页
                    for (BaseActivity noteEditActivity : MultiRoleDispatcher.getInstance().activities) {
                        if (noteEditActivity instanceof NoteEditActivity2) {
                            noteEditActivity.finish();
                            break;
                        }
                    }
                    // The content view must be set before initPdfView looks up its views, and both
                    // must come before presenter.impPdf, since setPdfProgress writes into those
                    // views.
                    setContentView(R.layout.activity_imp_pdf);
                    initImpPdfWindow();
                    initPdfView();
                    presenter.impPdf(uri);
                } else {
                    // The window and views are set up before decodeNativeNote, which immediately
                    // toggles mNoteLayout and mProgressBar.
                    isPdf = false;
                    setContentView(R.layout.activity_imp);
                    //设置窗口位置
                    initNativeNoteWindow();
                    initNativeNoteView();
                    decodeNativeNote(uri);
                }
            } else { //无法获取文件名字，无法从相关的应用程序获取相关的文件
                showToast(getString(R.string.imort_fail));
                finish();
            }
        } else {
            showToast(getString(R.string.imort_fail));
            finish();
        }

        //获取键盘高度
        SoftKeyBoardListener.setListener(ImpActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘弹出的回调
                mKeyHeight = height;
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘收起的回调
                mKeyHeight = 0;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new touch, hides the soft keyboard when the adapter's EditText exists and the
        // touch lies outside it; the event is always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得焦点图
            if (mAdapter != null) {
                EditText v = mAdapter.getEditText();
                if (v != null && isShouldHideInput(v, ev)) {
                    InputUtil.showInputEnable(context, false, v);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only for an EditText touched outside its window bounds; edges count as outside
     * because the comparisons are strict. Example: an EditText at (100, 200) sized 300×50 spans x
     * 100–400 and y 200–250, so a touch at (50, 220) returns true and one at (150, 220) returns
     * false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public ImpPresenter initPresenter() {
        return new ImpPresenter(this);
    }

    private void initNativeNoteWindow() {
        // Tablets get a fixed 305×388 dp window with a rounded gray background; phones get a
        // full-width window 428 dp tall in the bottom-out style.
        if (isPad()) {
            initWindowBaseOnDp(305, 388);
            setContentLayoutBgRes(R.drawable.bg_gray_radius_i);
        } else {
            initWindow(ViewGroup.LayoutParams.MATCH_PARENT, DimeUtil.getDpSize(this, 428));
            setBottomOutStyle();
        }
    }

    private void initImpPdfWindow() {
        if (isPad()) {
            initWindowBaseOnDp(523, 701);
            setContentLayoutBgRes(R.drawable.bg_gray_radius_i);
        } else {
            // On phones the PDF window is the full window height minus 80 dp, e.g. where 80 dp is
            // 240 px, a 2000 px window gives 1760 px.
            int h = (int) (WindowUtil.WINDOW_HEIGHT - DimeUtil.getDpSize(this, 80));
            initWindow(ViewGroup.LayoutParams.MATCH_PARENT, h);
            setBottomOutStyle();
        }
    }

    private void initPdfView() {
        mSynProgressView = findViewById(R.id.progress);
        mProgressText = findViewById(R.id.imp_progress_text);
        mProgressLayout = findViewById(R.id.progress_layout);
        mCompleteLayout = findViewById(R.id.complete_layout);
        mCreateText = findViewById(R.id.create_note_btn);
        mAddText = findViewById(R.id.add_note_btn);
        mCoverImg = findViewById(R.id.cover_img);
        mImpPdtText = findViewById(R.id.imp_pdf_btn);
        mNameLayout = findViewById(R.id.name_layout);
        mNameText = findViewById(R.id.name_text);
        mBackBtn = findViewById(R.id.back_btn);
        mCancelText = findViewById(R.id.cancel_btn);

        // All six PDF-screen controls route to this activity's onClick, which switches on the view
        // id.
        mCancelText.setOnClickListener(this);
        mCreateText.setOnClickListener(this);
        mAddText.setOnClickListener(this);
        mImpPdtText.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mNameLayout.setOnClickListener(this);
    }

    /**
     * 视图相关的操作，包含信息编辑，设置，选择
     */
    private void initNativeNoteView() {
        mSlideTopLayout = findViewById(R.id.slide_layout);
        mImpRcy = findViewById(R.id.imp_rcy);
        mProgressBar = findViewById(R.id.progress);
        mNoteLayout = findViewById(R.id.note_layout);

        findViewById(R.id.imp_btn).setOnClickListener(this);
        // When the keyboard hides, a NoteEditText that still has focus is treated as a finished
        // rename and validated on a worker thread; every UI change goes back through
        // runOnUiThread.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //获取当前焦点的view
                        View view = getWindow().getDecorView().findFocus();
                        if (view != null && view instanceof NoteEditText) {
                            NoteEditText mNameText = (NoteEditText) view;
                            // An empty name only shows a toast and is not saved; a non-empty name
                            // equal to the stored description is left alone.
                            if (mNameText.getText().toString().length() > 0) {
                                if (mNameText.getNoteInfo() != null && !mNameText.getText().toString().equals(mNameText.getNoteInfo().getDesc())) {
                                    //校验笔记名称唯一值
                                    if (presenter.isExitDesc(mNameText.getText().toString())) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getResources().getString(R.string.name_been_used_tip));
                                                mNameText.setText(mNameText.getNoteInfo().getDesc());
                                            }
                                        });
                                    } else {
                                        mNameText.getNoteInfo().setDesc(mNameText.getText().toString());
                                        presenter.updateNoteInf(mNameText.getNoteInfo());
                                    }
                                }
                            } else { //名字为空
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getResources().getString(R.string.note_name_can_not_empty));
                                    }
                                });
                            }
                            // In every case the keyboard is closed for the edited field at the
                            // end.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InputUtil.showInputEnable(context, false, mNameText);
                                }
                            });
                        }
                    }
                }).start();
            }
        });

        // Starts empty; initNoteInfoUI fills it with the decoded notes.
        mAdapter = new ImpAdapter(ImpActivity.this, new ArrayList<>());
        mImpRcy.setLayoutManager(new LinearLayoutManager(this));
        mImpRcy.setAdapter(mAdapter);


        // Dismissing the slide layout finishes the activity, which in turn deletes the notes not
        // imported in onDestroy.
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    /**
     * For SEND and SEND_MULTIPLE the intent data wins and EXTRA_STREAM is the fallback; for VIEW
     * the order is reversed; any other action returns only the intent data, which may be null.
     */
    private Uri receiveFile() {
        Uri mUri;
        if (getIntent().getAction() == Intent.ACTION_SEND_MULTIPLE
                | getIntent().getAction() == Intent.ACTION_SEND
                | getIntent().getAction() == Intent.ACTION_VIEW) {
            if (getIntent().getAction() == Intent.ACTION_SEND_MULTIPLE
                    | getIntent().getAction() == Intent.ACTION_SEND) {
                mUri = getIntent().getData();
                if (mUri == null) {
                    mUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                }
            } else {
                mUri = null;
            }
            // Runs after the branch above left mUri null for VIEW, so a VIEW intent is resolved
            // only here.
            if (getIntent().getAction() == Intent.ACTION_VIEW) {
                mUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                if (mUri == null) {
                    mUri = getIntent().getData();
                }
            }
            return mUri;
        } else {
            return getIntent().getData();
        }
    }

    //native 页
    private void decodeNativeNote(Uri mUri) {
        // Resolves the file name the same way init does, then marks the list as loading and runs
        // presenter.impNote off the main thread.
        String fileName = FileUtil.getFileRealNameFromUri(context, mUri);
        if (fileName == null) {
            String filePath = FileUtil.getRealFilePath(context, mUri);
            fileName = new File(Uri.decode(filePath)).getName();
        }
        if (mUri != null && fileName != null) {
            mNoteLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            // Copies into effectively final locals so the anonymous Runnable can capture them.
            Uri finalMUri = mUri;
            String finalFileName = fileName;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presenter.impNote(finalFileName, finalMUri);
                }
            }).start();
        } else {
            showToast(getResources().getString(R.string.fail_to_get_file));
        }
    }

    @Override
    public void initNoteInfoUI(List<MainNoteBeen> data) {
        mProgressBar.setVisibility(View.GONE);
        mNoteLayout.setVisibility(View.VISIBLE);
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void impFail(String msg) {
        mProgressBar.setVisibility(View.GONE);
        showToast(msg);
    }

    @Override
    public void setPdfProgress(int progress) {
        mSynProgressView.setProgress(progress);
        mProgressText.setText(String.format(getString(R.string.progress_imp_pdf), progress + "%"));
        if (progress == 100) {
            mCompleteLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            File cover = new File(CacheUtil.getShareTempPath(context) + "0.png");
            if (cover.exists())
                Glide.with(context).load(cover).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mCoverImg);
            else
                showToast(getResources().getString(R.string.imort_fail));
        }
    }

    /**
     * Closes the dialog before starting the editor for the imported note, then finishes this
     * activity.
     */
    private void startNoteEditActivity(CompleteImpPdfDialog completeImpPdfDialog, NoteInfo noteInfo) {
        completeImpPdfDialog.dismiss();
        NoteEditActivity2.startNoteEditActivity(context, noteInfo);
        finish();
    }

    @Override
    public void showComplete(NoteInfo noteInfo) {
        CompleteImpPdfDialog completeImpPdfDialog = new CompleteImpPdfDialog(ImpActivity.this);
        completeImpPdfDialog.setOnFinishListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, noteInfo.getNoteData().getPageInfos().get(0).getPage() < 0);
                if (isShowX10Dialog()) {
                    createX10ConnectedDialog(new DirChangeListener() {
                        @Override
                        public void onClickLeft() {
                            startNoteEditActivity(completeImpPdfDialog, noteInfo);
                        }

                        @Override
                        public void onClickRight() {
                            startNoteEditActivity(completeImpPdfDialog, noteInfo);
                        }
                    });
                } else {
                    startNoteEditActivity(completeImpPdfDialog, noteInfo);
                }
            }
        });
        completeImpPdfDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches to the naming step: shows the name row and import button, fills in a name
            // derived from mFileName, and swaps cancel for back; the back_btn case undoes exactly
            // these changes.
            case R.id.create_note_btn:
                mNameLayout.setVisibility(View.VISIBLE);
                mImpPdtText.setVisibility(View.VISIBLE);
                mCreateText.setVisibility(View.GONE);
                mAddText.setVisibility(View.GONE);
                mNameText.setText(presenter.getRandomNameText(mFileName));
                mCancelText.setVisibility(View.GONE);
                mBackBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.add_note_btn:
                // Opens note selection for adding the PDF to an existing note.
                NoteSelectActivity.startNoteSelectActivityForResult(context, getString(R.string.next), -1);
                break;
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.back_btn:
                mNameLayout.setVisibility(View.GONE);
                mImpPdtText.setVisibility(View.GONE);
                mCreateText.setVisibility(View.VISIBLE);
                mAddText.setVisibility(View.VISIBLE);
                mCancelText.setVisibility(View.VISIBLE);
                mBackBtn.setVisibility(View.GONE);
                break;
            case R.id.imp_pdf_btn:
                // Creates the PDF note under the name currently shown in mNameText.
                presenter.createPdfNote(mNameText.getText().toString());
                break;
            case R.id.name_layout:
                // The dialog starts with the current name; OK rejects a blank or whitespace-only
                // entry with a toast, otherwise hides an open keyboard and shows the trimmed name
                // after passing it through ShareUtil.getPrimaryKeyName.
                PDFNameEditDialog nameEditDialog = new PDFNameEditDialog(context);
                nameEditDialog.getNameEd().setText(mNameText.getText().toString());
                nameEditDialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!nameEditDialog.getNameEd().getText().toString().trim().equals("")) {
                            if (getKeyHeight() > 0) {
                                InputUtil.showInputEnable(context, false, null);
                            }
                            mNameText.setText(ShareUtil.getPrimaryKeyName(nameEditDialog.getNameEd().getText().toString().trim()));
                            nameEditDialog.dismiss();
                        } else {
                            showToast(getString(R.string.note_name_can_not_empty));
                        }
                    }
                });
                nameEditDialog.show();
                break;
            case R.id.imp_btn: //导入按钮 (native)
                // Each selected note is saved through the presenter and removed from the adapter's
                // list, so the cleanup in onDestroy, which deletes every note still in that list,
                // keeps the imported ones.
                List<MainNoteBeen> noteLi = mAdapter.getSelectData();
                if (noteLi.size() > 0) {
                    for (MainNoteBeen noteBeen : noteLi) {
                        presenter.updateNoteInf((NoteInfo) noteBeen.getNdInfo());
                        mAdapter.getData().remove(noteBeen);
                    }
                    MainActivity.startMainActivity(this);
                    finish();
                } else {
                    showToast(getResources().getString(R.string.please_select));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 判断请求码，是否为1
        if (requestCode == REQUEST_PERMISSION_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //拒绝授权 ，关闭界面
                    finish();
                    return;
                }
            }
            //获得授权
            init();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this activity when a result with request code 20221115 comes back as RESULT_OK.
        if (requestCode == 20221115 && Activity.RESULT_OK == resultCode) {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only native imports leave temporary notes: every note still in the adapter list is
        // deleted on a background thread after the activity is destroyed.
        if (!isPdf) {
            if (mAdapter != null) {
                List<MainNoteBeen> delData = mAdapter.getData();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (MainNoteBeen been : delData) {
                            //删除临时笔记
                            presenter.delNote((NoteInfo) been.getNdInfo());
                        }
                    }
                }).start();
            }
        }
    }

    public static void startImpActivity(Context context, Uri uri, int dirid) {
        // Starts ShellImpActivity rather than this class, passing the file as intent data and the
        // directory id under the "dir_id" extra.
        Intent intent = new Intent(context, ShellImpActivity.class);
        intent.setData(uri);
        intent.putExtra("dir_id", dirid);
        context.startActivity(intent);
    }

    public int getKeyHeight() {
        // A zero height means no keyboard height has been recorded here, so the first
        // MainActivity's recorded height is borrowed and cached in mKeyHeight.
        if (mKeyHeight == 0) {
            //获取前主activity键盘高度
            MainActivity mainActivity = MultiRoleDispatcher.getInstance().findFirstOfKind();
            if (mainActivity != null && mainActivity.getKeyboardHeight() > 0)
                mKeyHeight = mainActivity.getKeyboardHeight();
        }
        return mKeyHeight;
    }
}
