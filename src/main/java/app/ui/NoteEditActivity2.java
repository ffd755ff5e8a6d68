/*
 * Note editor screen: it loads one note by id into the presenter, builds a header and toolbar
 * sized for pad or phone, and shows the note's pages in a NoSwipeViewPager through PageHolder.
 * Every toolbar button, stylus button release and SimpleEvent goes through onClick. The active
 * tool is kept in touchMode and pushed to the current page's GraffitiView as a graffiti mode.
 * Recording goes through RecordUtil, and playback goes through presenter.player over one merged
 * audio file. Saving runs on presenter.worker from back, pause, paging and page management, and
 * static GraffitiView and HiConfig fields are shared with the page views.
 */
package app.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.ColorBeen;
import com.lordalix.hinotes.been.NoteData;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.NoteSelectBeen;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.service.BluetoothBinder;
import com.lordalix.hinotes.service.BluetoothDeviceService;
import com.lordalix.hinotes.shell.ShellNoteEditActivity;
import com.lordalix.hinotes.util.DateUtil;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.FileProvider7;
import com.lordalix.hinotes.util.cache.FileUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.record.AudioFileFunc;
import com.lordalix.hinotes.util.record.RecordUtil;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.NoteEditLayout;
import com.lordalix.hinotes.widget.NoteEditLayout2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every button is handled by one switch on the view id in onClick. Stylus releases and SimpleEvent
 * flag 1 reuse it by passing a button view, so the same guards (open playback panel, pending
 * edits) apply to them as to a finger tap.
 */
public class NoteEditActivity2 extends BaseActivity<NoteEditPresenter> implements NotePageView, View.OnClickListener {
    /**
     * These values are used only in touchMode, preTouchMode, updateToolButtons and the preview's
     * setMode; they are not the numbers handed to GraffitiView.setGraffitiMode.
     */
    public static final int PEN_MODE = 1;
    public static final int ERASER_MODE = 2;
    public static final int LASSO_MODE = 3;
    public static final int PHOTO_MODE = 4;
    public static final int TEXT_MODE = 5;
    //ui
    NoSwipeViewPager mViewPager;
    FrameLayout mContentLayout;
    /**
     * initLayouts assigns all of these again after each inflation, so a reference copied elsewhere
     * before a pad/phone switch points at a removed view.
     */
    ImageButton mPageManageBtn, mLassoBtn, mTextBtn, mPenBtn, mEraserBtn, mFingerBtn, mMoreBtn, mSapBtn;
    TouchFadeView mPhotoBtn, mPlayEnableBtn, mNextBtn, mPreviousBtn, mPreviousPageBtn;
    TextView mPageGuideText, mTimeText, mRecordTimeText;
    /**
     * Shows the last chosen color. onClick reads it to preselect the palette entry, and
     * onConfigurationChanged copies it onto the new button after a rebuild.
     */
    com.lordalix.hinotes.widget.PreColorView mColorPickerBtn;
    FrameLayout mNoteEditContentLayout;
    /**
     * Told the active tool through setMode by updateToolButtons, and closed with dismissMenu in
     * onPause.
     */
    DrawingToolbar mActionPreView;
    /**
     * Kept so initLayouts can remove them before inflating replacements; mHandlerLayout is also
     * the view the playback panel slides with translationY.
     */
    ViewGroup mHeadLayout;
    LinearLayout mHandlerLayout;

    /**
     * Dismissed by updateToolButtons for every tool except text.
     */
    TextStylePopup mTextFunctionMenu;
    /**
     * Its penMode (pen types 2 to 6) is the graffiti mode set when the pen is chosen, and it picks
     * the pen icon and the color palette; its color fills the picker button in pen mode.
     */
    private PenToolController mPenMenu;

    NoteToolbar mNoteGuiLayout;

    /**
     * Made on the first press of the more button and set to null by initLayouts, so after a
     * rebuild the next press makes a new one.
     */
    NoteMoreDialog mNoteMoreDialog;
    /**
     * Made on the first call of showPageBgSelectDialog and reused after that.
     */
    PageBgSelectDialog mPageBgSelectDialog;

    /**
     * Replaced in initLayouts with one bound to the current note. onActivityResult and
     * refreshNotePageManage give it new note data, and its selected pages are what the copy result
     * in onActivityResult copies.
     */
    private PageManageDialog mPageManageDialog;
    /**
     * Rebuilt in initLayouts with callback code 5; an open one is dismissed first.
     */
    PageModeDialog mShareDialogII;

    /**
     * Opened by a second tap on the eraser button; the lasso popup below opens on a second tap on
     * lasso. onPause closes both.
     */
    private EraserSettingsPopup mEraserMenu;
    private LassoSettingsPopup mLassoMenu;
    /**
     * The playback panel. The play button enables and shows it, and hideRecordLayout disables it
     * and makes it INVISIBLE, not GONE.
     */
    LinearLayout mRecordLayout;
    TouchFadeView mRecordBtn;
    /**
     * The record list popup. The record-manage button opens it in mode 2, and onPlayProgress moves
     * its selected row while it shows.
     */
    private SwipeHelperPopup mRecordManageMenu;
    /**
     * 1-based page number field. Its key and focus listeners are attached in onCreate and its text
     * watcher in initViewPage; all three are attached again after a pad/phone switch.
     */
    EditText mCurrentPageEd;
    /**
     * Timeline of the merged recording: its maximum is the merged duration and its position
     * follows onPlayProgress. Dragging is on only while playing.
     */
    ProgressBarView mRecordProgressView;
    /**
     * Color palette popup. Its cacheType records which palette the adapter holds (0 ordinary, 1
     * marker, 2 text), so onClick reloads from preferences only on a change.
     */
    private ColorPickerPanel mColorManageMenu;

    /**
     * A new Timer is made in every onStart because a cancelled Timer cannot schedule again;
     * onPause and onDestroy cancel it.
     */
    private Timer mTimer;

    /**
     * Made in onCreate before initViewPage and handed out by getOnLocusChangeListener.
     */
    private LocusChangeListener mOnLocusChangeListener;
    //功能相关
    private PageHolder mPageAdapter;
    /**
     * Time of the last accepted page button press; a page change within 100 ms of it is dropped.
     */
    private long pageClickTime;
    /**
     * Set by takePhoto: the content URI handed to the camera, and the file path that
     * onActivityResult loads the capture from.
     */
    Uri mImageUri;
    String mTempPhotoPath;

    /**
     * Set through setSplitNote. When true, the next onPause skips its lasso save, and onPause
     * clears it on every pass.
     */
    boolean isSplitNote = false;
    boolean mIsFirstResume = true;
    /**
     * True from onResume until onPause.
     */
    boolean isResume = false;
    /**
     * Whether the primary pointer or stylus button was down on the last generic motion event; a
     * release is seen as that bit clearing while this is true.
     */
    boolean button1Pressed = false;
    /**
     * The same for the tertiary or stylus secondary button.
     */
    boolean button2Pressed = false;

    /**
     * While true and the player is away from position 0, the tool, previous and next buttons do
     * nothing. editEnable returns false while true and playing.
     */
    boolean isShowRecordLayout = false;
    /**
     * touchMode is the active tool, using the *_MODE values above. preTouchMode is the tool before
     * it; a tool button and stylus release can switch back to it.
     */
    int touchMode = PEN_MODE;
    /**
     * Starts equal to touchMode, so the first eraser toggle by stylus returns to the pen.
     */
    int preTouchMode = PEN_MODE;

    /**
     * Request codes for PermissionHelper.requestPermissions; onRequestPermissionsResult continues
     * the matching action: recording, camera or picker.
     */
    private final int PERMISSION_READ_AND_WRITE_REQUEST = 1;
    private final int PERMISSION_RECORD_REQUEST = 2;
    private final int PERMISSION_CAMERA_REQUEST = 3;
    private final int PERMISSION_CHOOSE_PHOTO_REQUEST = 4;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private final int RESULT_TAKE_PHOTO = 10086;
    private final int RESULT_CHOOSE_PHOTO = 10010;

    /**
     * Read and written only through the static getRecordPosition and setRecordPosition.
     */
    private int mRecordPosition = 0;
    /**
     * Created in onCreate, after initLayouts, for the note's id, and set to null in onDestroy. Its
     * isRecording flag decides between starting and stopping in onClick and governs the play
     * button's visibility.
     */
    private RecordUtil mRecordUtil;
    /** Soft keyboard height while it is shown, 0 when hidden (kept by KeyboardPopupListener). */
    int mKeyHeight;
    /**
     * Set before starting the camera, the gallery picker or leaving through back. It tells onPause
     * to skip its automatic save. onPause clears it again on every pass.
     */
    boolean isExitByUser = false;
    /**
     * Created in onCreate on the main thread, so anything posted to it runs there.
     */
    Handler mHandler;
    /**
     * When set, a pad/phone switch interrupts it, clears the field and closes the progress dialog.
     */
    Thread mVideoThread;

    /**
     * Binds BluetoothDeviceService in onCreate and is unbound in onDestroy.
     */
    ServiceConnection mCnn;
    /**
     * Null until set; both shown uses, onReceiveMsg flag 2 and onDestroy, check for that.
     */
    BluetoothBinder mBinder;
    boolean isBluetoothDeviceTouch = false;
    boolean addPageEnable = true;

    /**
     * Holds the stylus double-press receiver, registered in onCreate and unregistered in
     * onDestroy, together with a NoteEditCallbacks of code 6.
     */
    PageMenuHolder mHuaweiHotKeyUtil;

    /**
     * isResume is set after super.onResume and cleared in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // The guide task runs 100 ms after resume.
        getWindow().getDecorView().postDelayed(new NoteGuiTask(this,2),100);
    }

    /**
     * Each start makes a new Timer for IndexedTimerTask code 3. onPause cancels it, so the task
     * runs only between a start and the next pause.
     */
    @Override
    public void onStart() {
        super.onStart();
        mTimer = new Timer();
        // The timer task first runs after 60 s, then every 60 s.
        mTimer.schedule(new IndexedTimerTask(this,3),60000,60000);
    }

    /**
     * The page size type sets global HiConfig dimensions and the stored default before launch.
     * They apply to everything that reads them until the next call. Type 2 is 2100 x 2970
     * (height/width about 1.414, landscape height 1485, half of 2970). Type 3 is 1050 x 1480. Any
     * other value, including 1, is 1410 x 1870 (rate about 1.326).
     */
    public static void startNoteEditActivity(Context context, NoteInfo note){
        // Any type other than 2 or 3, such as 0 or a negative value, takes the last branch and is
        // stored as 1.
        int size = note.getPagesizetype();
        if(size == 2){
            SPUtil.putInt(SPKey.DEFAULT_PAGE_SIZE,2);
            HiConfig.DEFAULT_PAGE_WIDTH = 2100f;
            HiConfig.DEFAULT_PAGE_HEIGHT = 2970f;
            HiConfig.DEFAULT_LANDSCAPE_PAGE_HEIGHT = 1485f;
            // The rate is computed after both sides are set. For type 3 it is 1480 / 1050, about
            // 1.410.
            HiConfig.DEFAULT_HW_RATE = HiConfig.DEFAULT_PAGE_HEIGHT / HiConfig.DEFAULT_PAGE_WIDTH;
        }
        else if(size == 3){
            SPUtil.putInt(SPKey.DEFAULT_PAGE_SIZE,3);
            HiConfig.DEFAULT_PAGE_WIDTH = 1050f;
            HiConfig.DEFAULT_PAGE_HEIGHT = 1480f;
            HiConfig.DEFAULT_LANDSCAPE_PAGE_HEIGHT = 745f;
            HiConfig.DEFAULT_HW_RATE = HiConfig.DEFAULT_PAGE_HEIGHT / HiConfig.DEFAULT_PAGE_WIDTH;
        }
        else {
            SPUtil.putInt(SPKey.DEFAULT_PAGE_SIZE,1);
            HiConfig.DEFAULT_PAGE_WIDTH = 1410f;
            HiConfig.DEFAULT_PAGE_HEIGHT = 1870f;
            HiConfig.DEFAULT_LANDSCAPE_PAGE_HEIGHT = 1063f;
            HiConfig.DEFAULT_HW_RATE = HiConfig.DEFAULT_PAGE_HEIGHT / HiConfig.DEFAULT_PAGE_WIDTH;
        }
        // Only the id is passed. The editor loads the note itself in onCreate, and id 0 is used
        // when the extra is missing.
        Intent intent = new Intent(context, ShellNoteEditActivity.class);
        intent.putExtra("note_id", note.getId());
        context.startActivity(intent);
    }

    /**
     * Shows a dialog with no buttons next to a system permission request. title and message are
     * string resource ids. It goes away through the usual back press or outside touch.
     */
    public static void showPermissionPromptDialog(Context context, int title, int message) {
        // When HiConfig.isForeign is set, no prompt is shown.
        if (HiConfig.isForeign) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // The window attributes are changed before show, so the dialog first appears at the top
        // with its offset.
        WindowManager.LayoutParams params = window.getAttributes();
        // The prompt sits 100 px below the top with no dimming behind it.
        params.gravity = Gravity.TOP;
        params.y = 100;
        window.setBackgroundDrawableResource(R.drawable.dialog_height_bg);
        window.setDimAmount(0f);
        dialog.show();
    }

    @Override
    public NoteEditPresenter initPresenter() {
        // An existing presenter is reused, so its noteInfo survives recreation and onCreate skips
        // the database reload.
        return presenter == null ? new NoteEditPresenter(context) : presenter;
    }

    /**
     * Order matters here. The note must be loaded before initLayouts reads its records and
     * initViewPage reads its pages. initLayouts must run before initViewPage, which writes to the
     * page field and guide text that initLayouts looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_edit_ui);
        mHandler = new Handler();
        //初始化笔记数据
        if(presenter.noteInfo == null){
            Intent intent = getIntent();
            int noteId = intent.getIntExtra("note_id", 0);
            presenter.noteInfo = MyApplication.getInstance().getDatabaseUtil().selectNoteById(noteId);

            // The record folder is a static path, so it is set for this note before any recording
            // or playback.
            AudioFileFunc.fileBasePath = CacheUtil.getRecordPath(this,getNoteInfo().getId());

            // An empty page list gets page 0, so the pager always has at least one page.
            if(presenter.noteInfo.getNoteData() != null && presenter.noteInfo.getNoteData().getPageInfos() != null){
                if(presenter.noteInfo.getNoteData().getPageInfos().size() == 0){
                    presenter.noteInfo.getNoteData().addPageInfo(0);
                }
                // Index 0 is the first page, which exists after the step above whenever the page
                // list is present.
                int page = EventPoster.getPageInfoAt(presenter.noteInfo,0).getPage();
                // A negative page number on the first page marks a landscape note. That is stored
                // for the shared page layout code.
                SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE,page < 0);
            }
        }
        long time = System.currentTimeMillis();
        setStatusTextColor(true);
        // From here onReceiveMsg receives SimpleEvent on the main thread.
        EventBus.getDefault().register(this);
        mNoteEditContentLayout = findViewById(R.id.note_edit_view);
        mContentLayout = findViewById(R.id.cl_content);
        // Views are inflated before the pager and menus that use them. mRecordUtil is still null
        // at this point, which is why initLayouts checks for null.
        initLayouts();
        // Callback code 7. It is set before the pager is built, so page views made there can fetch
        // it through getOnLocusChangeListener.
        mOnLocusChangeListener = new NoteEditCallbacks(this,7);
        initViewPage();
        // Created after the pager. updateToolButtons and the pen button read mPenMenu.penMode, so
        // no tool click can be handled before this line.
        mPenMenu = new PenToolController(this);
        mPenMenu.penSelectListener = new NoteEditCallbacks(this,13);
        mTextFunctionMenu = new TextStylePopup(this);
        // Text color changes come back through callback code 15.
        mTextFunctionMenu.colorListener = new NoteEditCallbacks(this,15);
        mEraserMenu = new EraserSettingsPopup(this);
        // The eraser menu reports through a ClickActionListener with code 10, unlike the other
        // menus, which use NoteEditCallbacks.
        mEraserMenu.listener = new ClickActionListener(this,10);

        mLassoMenu = new LassoSettingsPopup(this);
        // Recordings are kept per note id. This is created only after initLayouts, which is why
        // initLayouts tolerates a null recorder.
        mRecordUtil = new RecordUtil(presenter.noteInfo.getId());
        mRecordManageMenu = new SwipeHelperPopup(this);
        // Codes 16, 17 and 18 give the record list its right-swipe, touch helper and left-swipe
        // handling.
        NoteEditCallbacks recordCallbacks = new NoteEditCallbacks(this,16);
        mRecordManageMenu.adapter.rightSwipeListener = recordCallbacks;
        mRecordManageMenu.touchHelper = new NoteEditCallbacks(this,17);
        mRecordManageMenu.adapter.leftSwipeListener = new NoteEditCallbacks(this,18);

        mColorManageMenu = new ColorPickerPanel(this);
        // Palette choices come back through callback code 19.
        mColorManageMenu.callbacks = new NoteEditCallbacks(this,19);
        // The picker button and its panel both start on the pen's color.
        mColorPickerBtn.setShowColor(mPenMenu.getPenColor());
        mColorManageMenu.setShowColor(mPenMenu.getPenColor());
        // penMode mirrors pager swiping: true while swiping is on. This holds here and in the
        // finger toggle, initLayouts and setFingerEnable.
        GraffitiView.penMode = true;
        // Enter-key handling (SearchKeyListener code 0) and focus handling (FocusChangeHandler
        // code 2) of the page field; its text watcher is added in initViewPage.
        mCurrentPageEd.setOnKeyListener(new SearchKeyListener(this,0));
        // EventHelper gets callback code 0 for this activity.
        EventHelper.setListener(this, new NoteEditCallbacks(this,0));
        mCurrentPageEd.setOnFocusChangeListener(new FocusChangeHandler(this,2));
        // Connection code 1. BIND_AUTO_CREATE starts the service if it is not already running.
        mCnn = new MultiServiceConnection(this,1);
        // The bluetooth service is bound for this activity's life and unbound in onDestroy.
        bindService(new Intent(this, BluetoothDeviceService.class),mCnn,Context.BIND_AUTO_CREATE);
        mHuaweiHotKeyUtil = new PageMenuHolder();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the stylus double-press broadcast. The receiver is unregistered in
        // onDestroy.
        intentFilter.addAction("com.huawei.stylus.action.BUTTON_DOUBLE_PRESSED");
        // The receiver is stored on the holder so that onDestroy unregisters the same object.
        mHuaweiHotKeyUtil.titleHolder = new DoublePressReceiver(mHuaweiHotKeyUtil);
        // From API 33 the receiver is registered through ReceiverCompat. Newer platform levels
        // require an export flag for receivers registered at runtime.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            ReceiverCompat.registerReceiver(this,mHuaweiHotKeyUtil.titleHolder,intentFilter);
        }
        else {
            registerReceiver(mHuaweiHotKeyUtil.titleHolder,intentFilter);
        }
        // Receiver-side callbacks go to NoteEditCallbacks code 6.
        mHuaweiHotKeyUtil.listAdapter = new NoteEditCallbacks(this,6);
    }

    /**
     * Also called on a pad/phone switch. The old header and toolbar are removed first so they do
     * not stack, and every view reference is looked up again in the new inflation.
     */
    public final void initLayouts(){
        if(mHeadLayout != null){
            mContentLayout.removeView(mHeadLayout);
        }
        if(mHandlerLayout != null){
            mContentLayout.removeView(mHandlerLayout);
        }
        // Each branch sets three heights: toolbar, header and the content's top margin.
        if(isPad()){
            // Screen height is converted to dp with rounding. For example, 1600 px at density 2.0
            // gives 800 dp. Below 630 dp the compact tablet title is used.
            int height = (int) (Checks.screenHeight / getResources().getDisplayMetrics().density + 0.5f);
            mHandlerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_note_toolbar_tablet,null,false);
            mContentLayout.addView(mHandlerLayout);
            // The cast works because addView gave the view FrameLayout params; a view inflated
            // with a null parent has none until then.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHandlerLayout.getLayoutParams();
            // On tablets the toolbar and header are both 39 dp, and the content starts 39 dp down.
            params.height = DensityUtil.dpToPx(39);
            mHandlerLayout.setLayoutParams(params);
            if(height < 630){
                mHeadLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_note_title_tablet_s,null,false);
            }
            else {
                mHeadLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_note_title_tablet,null,false);
            }
            // Added after the toolbar, so the header is drawn above it in the FrameLayout.
            mContentLayout.addView(mHeadLayout);
            params = (FrameLayout.LayoutParams) mHeadLayout.getLayoutParams();
            params.height = DensityUtil.dpToPx(39);
            mHeadLayout.setLayoutParams(params);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mNoteEditContentLayout.getLayoutParams();
            params1.topMargin = DensityUtil.dpToPx(39);
            mNoteEditContentLayout.setLayoutParams(params1);
        }
        else {
            mHandlerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_note_toolbar,null,false);
            mContentLayout.addView(mHandlerLayout);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHandlerLayout.getLayoutParams();
            // On phones the toolbar is 86 dp and the header 44 dp. The content starts below the 86
            // dp toolbar.
            params.height = DensityUtil.dpToPx(86);
            mHandlerLayout.setLayoutParams(params);
            // Phones have a single header layout, with no short-screen variant.
            mHeadLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_note_title,null,false);
            mContentLayout.addView(mHeadLayout);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mHeadLayout.getLayoutParams();
            params1.height = DensityUtil.dpToPx(44);
            mHeadLayout.setLayoutParams(params1);
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mNoteEditContentLayout.getLayoutParams();
            params2.topMargin = DensityUtil.dpToPx(86);
            mNoteEditContentLayout.setLayoutParams(params2);
        }
        // These lookups search the whole window, and they find the new views only because the old
        // header and toolbar were removed at the top.
        mPageManageBtn = findViewById(R.id.btn_page_manage);
        mLassoBtn = findViewById(R.id.btn_lasso);
        mTextBtn = findViewById(R.id.iv_text);
        mPenBtn = findViewById(R.id.btn_pen);
        mEraserBtn = findViewById(R.id.btn_eraser);
        mPhotoBtn = findViewById(R.id.btn_photo);
        mColorPickerBtn = findViewById(R.id.btn_color_picker);
        mMoreBtn = findViewById(R.id.btn_more);
        mRecordTimeText = findViewById(R.id.tv_record_time);
        mTimeText = findViewById(R.id.tv_time);
        mSapBtn  = findViewById(R.id.btn_swap);
        mFingerBtn = findViewById(R.id.btn_switch_finger);
        mPlayEnableBtn = findViewById(R.id.btn_play_enable);
        mRecordLayout = findViewById(R.id.llayout_additive);
        mActionPreView = findViewById(R.id.view_action_preview);
        mRecordBtn = findViewById(R.id.btn_record);
        mRecordProgressView = findViewById(R.id.view_progress);
        mPageGuideText = findViewById(R.id.tv_page_guide);
        mCurrentPageEd = findViewById(R.id.ed_current_page);
        mNextBtn = findViewById(R.id.btn_next);
        mPreviousBtn  = findViewById(R.id.btn_previous);
        mPreviousPageBtn = findViewById(R.id.btn_previous_page);

        // applyImeFix runs only on API 34 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                LayoutHelper.applyImeFix(mCurrentPageEd);
            }
        }

        // Every button sends its clicks to onClick. The share button starts the camera flow, and
        // btn_action leads to onBackPressed.
        findViewById(R.id.btn_page_manage).setOnClickListener(this);
        findViewById(R.id.btn_lasso).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_previous_page).setOnClickListener(this);
        findViewById(R.id.btn_next_page).setOnClickListener(this);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_previous).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_toggle_record).setOnClickListener(this);
        findViewById(R.id.btn_play_enable).setOnClickListener(this);
        findViewById(R.id.btn_switch_finger).setOnClickListener(this);
        findViewById(R.id.btn_swap).setOnClickListener(this);
        findViewById(R.id.btn_record).setOnClickListener(this);
        findViewById(R.id.btn_action).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_color_picker).setOnClickListener(this);
        findViewById(R.id.btn_eraser).setOnClickListener(this);
        findViewById(R.id.btn_pen).setOnClickListener(this);
        findViewById(R.id.btn_title).setOnClickListener(this);
        findViewById(R.id.iv_text).setOnClickListener(this);
        // The guide runs unless IS_SHOW_NOTE_GUI has been stored as false; when the key is absent
        // it counts as true.
        if(SPUtil.getBoolean(SPKey.IS_SHOW_NOTE_GUI,true)){
            // Posted so the guide runs after this layout pass.
            mFingerBtn.post(new NoteGuiTask(this,0));
        }
        // The preview is bound to this activity and set up again for each new inflation.
        mActionPreView.setActivity(this);
        mActionPreView.init();
        // On a rebuild the pager keeps its swipe state, and the new finger button and penMode are
        // brought in line with it.
        if(mViewPager != null){
            // On the first call, from onCreate, mViewPager is still null and this block is
            // skipped; onCreate sets penMode afterwards.
            if(mViewPager.scrollEnabled){
                mViewPager.setScrollEnable(true);
                mFingerBtn.setBackgroundResource(R.drawable.btn_note_finger_sel);
                GraffitiView.penMode = true;
            }
            else {
                mViewPager.setScrollEnable(false);
                mFingerBtn.setBackgroundResource(R.drawable.btn_note_finger_nor);
                GraffitiView.penMode = false;
            }
        }
        // The progress bar reports to callback code 1.
        mRecordProgressView.setOnProgressListener(new NoteEditCallbacks(this,1));
        // The dialogs are built on this activity's views, so they are closed and made again. The
        // more dialog is created lazily on first use.
        if(mPageManageDialog != null && mPageManageDialog.isShowing()){
            mPageManageDialog.dismiss();
        }
        // The new dialog is built on the current note.
        mPageManageDialog = new PageManageDialog(this,presenter.noteInfo);
        // The page manage dialog deletes pages itself (DialogClickListener3 -> BackgroundTask) and
        // reports page taps through adapter.listener, so it takes no separate delete/select listeners.
        mPageManageDialog.adapter.pageHelper = new NoteEditCallbacks(this,4);
        if(mShareDialogII != null && mShareDialogII.isShowing()){
            mShareDialogII.dismiss();
        }
        // PageModeDialog reports to callback code 5.
        mShareDialogII = new PageModeDialog(this);
        mShareDialogII.callback = new NoteEditCallbacks(this,5);
        if(mNoteMoreDialog != null && mNoteMoreDialog.isShowing()){
            mNoteMoreDialog.dismiss();
        }
        mNoteMoreDialog = null;
        // The play button shows only when the note has records, and it stays hidden while
        // recording.
        if(presenter.noteInfo.getNoteData().getRecords().size() > 0){
            mPlayEnableBtn.setVisibility(View.VISIBLE);
        }
        else {
            mPlayEnableBtn.setVisibility(View.GONE);
        }
        // On the first call mRecordUtil is null. On a rebuild during a recording, this gives the
        // new buttons the recording look.
        if (mRecordUtil != null && mRecordUtil.isRecording) {
            mRecordBtn.setBackgroundResource(R.drawable.btn_note_record_on);
            mPlayEnableBtn.setVisibility(View.GONE);
            mRecordTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new pager on every call, from onCreate and after onActivityResult reloads the note,
     * so no page views made for old note data stay.
     */
    @Override
    public void initViewPage() {
        if (mViewPager != null) {
            // The old pager is emptied and removed before a new one with a newly generated id
            // takes its place.
            mViewPager.removeAllViews();
            mNoteEditContentLayout.removeView(mViewPager);
        }

        mViewPager = new NoSwipeViewPager(context);
        // The screen-change callback, code 8, is attached before the pager joins the layout.
        mViewPager.setOnScreenChangListener(new NoteEditCallbacks(this, 8));
        mNoteEditContentLayout.addView(mViewPager);
        mViewPager.setId(View.generateViewId());
        // The params cast relies on the addView to the FrameLayout just above, as in initLayouts.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        mViewPager.setLayoutParams(params);
        // An empty note gets page 0 and is saved right away.
        if(presenter.noteInfo.getNoteData().getPageInfos().size() == 0){
            presenter.noteInfo.getNoteData().addPageInfo(0);
            presenter.postNoteTask(presenter.noteInfo,true);
        }
        List<PageInfo> pageInfoList = presenter.noteInfo.getNoteData().getPageInfos();
        // The adapter holds the note's own page list, not a copy, so a page added to NoteData
        // appears after notifyDataSetChanged.
        PageHolder adapter = new PageHolder();
        adapter.activity = this;
        adapter.pageInfos = pageInfoList;
        adapter.pageViews = new ArrayList<>();
        mPageAdapter = adapter;
        // The pager's drawing listener is handed to the adapter before setAdapter.
        mPageAdapter.drawingListener = mViewPager.getOnDrawingListener();
        mViewPager.setAdapter(mPageAdapter);
        // Opens on the stored current page.
        mViewPager.setCurrentItem(presenter.noteInfo.getNoteData().getCp());
        // Keeps one page on each side of the current one.
        mViewPager.setOffscreenPageLimit(1);
        // The page field is 1-based: item 0 shows "1".
        mCurrentPageEd.setText(mViewPager.getCurrentItem() + 1 + "");
        // The guide shows the total, for example "3" for three pages.
        mPageGuideText.setText(mPageAdapter.pageInfos.size() + "");
        // GuiPageListener code 1 follows page changes, and TagTextWatcher code 4 follows edits to
        // the page field.
        mViewPager.addOnPageChangeListener(new GuiPageListener(this,1));
        mCurrentPageEd.addTextChangedListener(new TagTextWatcher(this,4));
        // Page callbacks go to code 9.
        mPageAdapter.pageListener = new NoteEditCallbacks(this,9);
        // On the first page the previous-page button shows as disabled.
        if(mViewPager.getCurrentItem() == 0){
            mPreviousPageBtn.setBackgroundResource(R.drawable.btn_page_previous_unable);
        }
    }

    @Override
    public void onClick(View v) {
        // Stylus releases pass findViewById results, which are null when the current layout lacks
        // that button.
        if (v == null) {
            return;
        }
        switch (v.getId()){
            case R.id.btn_switch_finger:
                // Same toggle as setFingerEnable: swiping on goes with penMode true and the
                // selected finger icon.
                if(mViewPager.scrollEnabled){
                    mViewPager.setScrollEnable(false);
                    mFingerBtn.setBackgroundResource(R.drawable.btn_note_finger_nor);
                    GraffitiView.penMode = false;
                }
                else {
                    mViewPager.setScrollEnable(true);
                    mFingerBtn.setBackgroundResource(R.drawable.btn_note_finger_sel);
                    GraffitiView.penMode = true;
                }
                Analytics.trackEvent("graffiti","手笔切换");
                break;
            case R.id.btn_page_manage: {
                // Fast path: no lasso selection is active and the current page already has a file
                // on disk, so the manager opens without saving first.
                if ((mPageAdapter == null || mPageAdapter.currentLayout == null || mPageAdapter.currentLayout.getNotePageLayout() == null
                        || mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView() == null || !mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().isLassoActive())
                        && (mPageAdapter.currentLayout.getPageInfo().getFilePath() != null && !mPageAdapter.currentLayout.getPageInfo().getFilePath().equals("")
                        && new File(mPageAdapter.currentLayout.getPageInfo().getFilePath()).exists())) {
                    // Fast path: the dialog opens right away, with no save and no Glide cache
                    // clear.
                    mPageManageDialog.show();
                    break;
                }
                // If commitPendingEdits returns true, the click stops here. The same check guards
                // the more, record, page and back buttons.
                if (mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().commitPendingEdits()) {
                    break;
                }
                // When edits were pending and got committed without stopping the click, the dialog
                // opens first and the current page is then saved on the worker.
                mPageManageDialog.show();
                // Before the manager opens, Glide's memory cache is cleared and the current page
                // is handed to the worker by its position.
                Glide.get(context).clearMemory();
                int position = mViewPager.getCurrentItem();
                presenter.worker.submit(new TaskRunner2(position, 1, this));
                break;
            }
            case R.id.btn_lasso:
                // While the playback panel is open and playback is away from position 0, tool
                // changes are ignored. The same guard is on each tool button.
                if(presenter.player.getPosition() != 0 && isShowRecordLayout){
                    break;
                }
                // preTouchMode changes only when switching from a different tool, so tapping the
                // active tool twice keeps the real previous tool. A second tap on lasso opens its
                // menu.
                if (touchMode != LASSO_MODE) {
                    preTouchMode = touchMode;
                }
                else {
                    // The lasso menu drops from the pen button, 22 dp to the right on phones and 8
                    // dp on pads, and 5 dp up.
                    mLassoMenu.showAsDropDown(mPenBtn, DensityUtil.dpToPx(!MyApplication.isPad() ? 22 : 8), -DensityUtil.dpToPx(5));
                }
                touchMode = LASSO_MODE;
                // Lasso maps to graffiti mode 7. Text uses 9, eraser 1 and photo 8. The pen uses
                // the pen menu's penMode, which is 2 to 6.
                mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().setGraffitiMode(7);
                updateToolButtons();
                Analytics.trackEvent("graffiti","套索");
                break;
            case R.id.iv_text:
                if(presenter.player.getPosition() != 0 && isShowRecordLayout){
                    break;
                }
                if (touchMode != TEXT_MODE) {
                    preTouchMode = touchMode;
                }
                touchMode = TEXT_MODE;
                mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().setGraffitiMode(9);
                updateToolButtons();
                Analytics.trackEvent("graffiti","文本");
                break;
            case R.id.btn_eraser:
                if(presenter.player.getPosition() != 0 && isShowRecordLayout){
                    break;
                }
                if (touchMode != ERASER_MODE) {
                    preTouchMode = touchMode;
                }
                else {
                    // The eraser menu sits 38 dp left of the eraser button and 5 dp up.
                    mEraserMenu.showAsDropDown(mEraserBtn, -DensityUtil.dpToPx(38), -DensityUtil.dpToPx(5));
                }
                mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().setGraffitiMode(1);
                touchMode = ERASER_MODE;
                updateToolButtons();
                Analytics.trackEvent("graffiti","橡皮擦");
                break;
            case R.id.btn_photo:
                if(presenter.player.getPosition() != 0 && isShowRecordLayout){
                    break;
                }
                if (touchMode != PHOTO_MODE) {
                    preTouchMode = touchMode;
                }
                else {
                    // The first tap only selects photo mode; the picker opens on a tap while photo
                    // mode is already active.
                    choosePhoto();
                }
                touchMode = PHOTO_MODE;
                mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().setGraffitiMode(8);
                updateToolButtons();
                Analytics.trackEvent("graffiti","图像");
                break;
            case R.id.btn_pen:
                if(presenter.player.getPosition() != 0 && isShowRecordLayout){
                    break;
                }
                if (touchMode != PEN_MODE) {
                    preTouchMode = touchMode;
                }
                else {
                    if (mPenMenu != null) {
                        // The pen menu is refreshed for its current pen type before it opens under
                        // the pen button.
                        mPenMenu.updatePenPath(mPenMenu.penMode);
                        mPenMenu.showAsDropDown(mPenBtn, -DensityUtil.dpToPx(8), -DensityUtil.dpToPx(5));
                    }
                }
                // setGraffitiMode gets the pen type itself, 2 to 6, so a change of pen type in the
                // menu takes effect on the next pen click.
                mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().setGraffitiMode(mPenMenu.penMode);
                touchMode = PEN_MODE;
                updateToolButtons();
                Analytics.trackEvent("graffiti","画笔");
                break;
            case R.id.btn_more:
                if (!mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().commitPendingEdits()) {
                    // Built once per layout, with callback code 10.
                    if (mNoteMoreDialog == null) {
                        mNoteMoreDialog = new NoteMoreDialog(this);
                        mNoteMoreDialog.listener = new NoteEditCallbacks(this, 10);
                    }
                    mNoteMoreDialog.show();
                } else {
                    break;
                }
                break;
            case R.id.btn_record: {
                if(mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().commitPendingEdits()){
                    break;
                }
                if(mRecordUtil.isRecording){
                    // Stopping goes through callback code 12, the same one used by onPause and
                    // onDestroy.
                    mRecordUtil.stopRecord(new NoteEditCallbacks(this,12));
                }
                else {
                    boolean canExecute = true;
                    int currentVersion = Build.VERSION.SDK_INT;
                    // Required permissions by API level. Audio is always needed. Notifications are
                    // needed from 33. Write storage is needed only from 29 (Q); below 29 it counts
                    // as granted. Read storage is needed below 33. For example, API 31 needs
                    // audio, write and read.
                    boolean needNotification = currentVersion>= Build.VERSION_CODES.TIRAMISU;
                    boolean hasAudioPermission = PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                    boolean hasNotificationPermission = !needNotification ||
                            (PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
                    boolean hasWritePermission = currentVersion < Build.VERSION_CODES.Q ||
                            PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    boolean hasReadPermission = currentVersion >= Build.VERSION_CODES.TIRAMISU ||
                            PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    canExecute = hasAudioPermission && hasNotificationPermission && hasWritePermission && hasReadPermission;
                    if(canExecute){
                        startRecording();
                    }
                    else {
                        // Only the missing permissions are asked for; for example, on API 31 with
                        // only audio missing, the request holds RECORD_AUDIO alone.
                        ArrayList<String> permissionRequestList = new ArrayList<String>();
                        if(!hasAudioPermission) permissionRequestList.add(Manifest.permission.RECORD_AUDIO);
                        if(needNotification && !hasNotificationPermission) permissionRequestList.add(Manifest.permission.POST_NOTIFICATIONS);
                        if(!hasWritePermission) permissionRequestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if(!hasReadPermission) permissionRequestList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

                        // The explanation dialog is shown together with the system request. Its
                        // text depends on whether the API level is 33 or above.
                        showPermissionPromptDialog(NoteEditActivity2.this, currentVersion >= Build.VERSION_CODES.TIRAMISU ? R.string.recording_permission_dialog_1 : R.string.recording_permission_dialog_2, currentVersion >= Build.VERSION_CODES.TIRAMISU ? R.string.recording_permission_tip_1 : R.string.recording_permission_tip_2);
                        String[] permissionArray = new String[permissionRequestList.size()];
                        permissionRequestList.toArray(permissionArray);
                        // The result arrives in onRequestPermissionsResult under
                        // PERMISSION_RECORD_REQUEST, which starts the recording when the counted
                        // grants are all there.
                        PermissionHelper.requestPermissions(NoteEditActivity2.this, permissionArray, PERMISSION_RECORD_REQUEST);
                    }
                }
                Analytics.trackEvent("graffiti","录音");
                break;
            }
            case R.id.btn_previous_page:
                // A page change is dropped within 100 ms of the last page click or the last
                // stroke. The empty branches are those no-op cases.
                if(System.currentTimeMillis() - pageClickTime < 100 || System.currentTimeMillis() - mViewPager.getDrawTime() < 100){
                }
                else if(mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().commitPendingEdits()){
                }
                else {
                    pageClickTime = System.currentTimeMillis();
                    // Paging needs the worker to be able to save.
                    if(mViewPager.getCurrentItem() > 0 && presenter.worker.isIdle()){
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                    }
                }
                break;
            case R.id.btn_next_page:
                if(System.currentTimeMillis() - pageClickTime < 100 || System.currentTimeMillis() - mViewPager.getDrawTime() < 100){
                }
                else if(mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().commitPendingEdits()){
                }
                else {
                    pageClickTime = System.currentTimeMillis();
                    // A busy worker drops the press. pageClickTime was already updated, so another
                    // press within 100 ms is also dropped.
                    if(!presenter.worker.isIdle()){
                    }
                    else if(mPageAdapter.pageInfos.size() - 1 > mViewPager.getCurrentItem()){
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    }
                    else {
                        // On the last page, next adds a page at the end, moves to it and saves the
                        // note.
                        if(isShowX10Dialog()) Toast.makeText(context,context.getString(R.string.manual),Toast.LENGTH_SHORT).show();
                        presenter.noteInfo.getNoteData().addPageInfo(-1);
                        // The adapter learns of the new page before setCurrentItem, so the pager
                        // has an item to move to.
                        mPageAdapter.notifyDataSetChanged();
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        // The note is saved only after the pager has moved to the new page.
                        presenter.postNoteTask(getNoteInfo(),false);
                    }
                }
                break;
            case R.id.btn_play_enable:
                // The play button toggles the panel; a press while it is open closes it.
                if(isShowRecordLayout){
                    hideRecordLayout();
                }
                else {
                    if(presenter.noteInfo.getNoteData().getRecords().size() == 0){
                        showToast(getResources().getString(R.string.tip_play_empty));
                    }
                    else {
                        isShowRecordLayout = true;
                        LogUtil.logEvent("showRecordLayout",""+presenter.noteInfo.getNoteData().getCurrentPlayTime());
                        // The panel is enabled and made visible; on phones its height sets how far
                        // the toolbar slides.
                        mRecordLayout.setEnabled(true);
                        mRecordLayout.setVisibility(View.VISIBLE);
                        // The toolbar slides down over 200 ms, by its own height on tablets and by
                        // the record bar's height on phones. hideRecordLayout slides it back to 0.
                        float height = BaseActivity.isPad() ? (float) mHandlerLayout.getHeight() : (float) mRecordLayout.getHeight();
                        if(mPageAdapter != null && mPageAdapter.currentLayout != null){
                            mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().fitPageBelowToolbar();
                        }
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mHandlerLayout,"translationY",height);
                        animator.setDuration(200);
                        animator.start();
                        mPlayEnableBtn.setBackgroundResource(R.drawable.ic_record_finish);
                        // Playback starts with the erase time reset, show mode 3 and a freshly
                        // merged audio file.
                        GraffitiView.lastEraseTime = 0;
                        mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().setShowMode(3);
                        // The merged file and player are rebuilt on every opening, and a saved
                        // play time is restored there.
                        prepareMergedRecord();
                        // With a saved play time the page was already redrawn inside
                        // prepareMergedRecord, so pending tasks are refreshed only when starting
                        // from zero.
                        if(presenter.noteInfo.getNoteData().getCurrentPlayTime() == 0){
                            mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().refreshPendingTasks();
                        }
                    }
                }
                // Runs on every path, both opening and closing the panel.
                mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().commitPendingEdits();
                break;
            case R.id.btn_toggle_record: {
                Analytics.trackEvent("graffiti","录音管理");
                // Only acts while the playback panel is open.
                if(!isShowRecordLayout){
                }
                else {
                    // The popup shows the note's own record list, 243 dp left of the button and 10
                    // dp above it.
                    SwipeHelperPopup menu = mRecordManageMenu;
                    List<RecordBeen> records = presenter.noteInfo.getNoteData().getRecords();
                    menu.showAsDropDown(v,-DensityUtil.dpToPx(243),-DensityUtil.dpToPx(10));
                    NoteRecordAdapter adapter = menu.adapter;
                    adapter.records = records;
                    adapter.mode = 2;
                    // Every selection flag is cleared before the list is shown in mode 2, the mode
                    // that onPlayProgress updates.
                    for(RecordBeen record : records){
                        record.setSelect(false);
                    }
                    adapter.recoverSwipe();
                    adapter.recoverSwipe();
                    // In this playback view the delete button is hidden, swipe and long press are
                    // on, and the title is hidden.
                    menu.deleteButton.setVisibility(View.GONE);
                    menu.cancelButton.setBackgroundResource(R.drawable.bg_delete_confirm);
                    menu.swipeEnabled = true;
                    menu.longPressEnabled = true;
                    if(menu.titleView.getVisibility() == View.VISIBLE){
                        menu.titleView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.btn_previous:
                Analytics.trackEvent("graffiti","上一步");
                // Blocked, like the tool buttons, while playback is away from position 0 with the
                // panel open.
                if (presenter.player.getPosition() != 0 && isShowRecordLayout) {
                }
                else {
                    mPageAdapter.currentLayout.getNotePageLayout().previous();
                }
                break;
            case R.id.btn_next:
                Analytics.trackEvent("graffiti","下一步");
                // Same guard as the previous button.
                if (presenter.player.getPosition() != 0 && isShowRecordLayout) {
                }
                else {
                    mPageAdapter.currentLayout.getNotePageLayout().next();
                }
                break;
            case R.id.btn_swap:
                // Pending edits are committed even when the panel is closed and nothing else
                // happens.
                mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().commitPendingEdits();
                // Play and pause act only while the panel is open.
                if(isShowRecordLayout()){
                    if(presenter.player.isPlaying()){
                        // Dragging the progress bar is turned off when pausing and turned on again
                        // once play starts.
                        mRecordProgressView.setChangeProgressEnable(false);
                        AudioPlayer audioPlayer = presenter.player;
                        // Pausing stops the MediaPlayer directly, cancels the player's timer and
                        // turns off dragging on the progress bar.
                        MediaPlayer mediaPlayer = audioPlayer.player;
                        if(mediaPlayer != null){
                            mediaPlayer.pause();
                            Timer timer = audioPlayer.progressTimer;
                            if(timer != null){
                                timer.cancel();
                                audioPlayer.progressTimer = null;
                            }
                        }
                        mSapBtn.setBackgroundResource(R.drawable.btn_note_record_switch_nor);
                        // Clears the record list selection; onPlayProgress selects a row again
                        // after playback resumes.
                        mRecordManageMenu.adapter.setSelectedPosition(-1);
                    }
                    else {
                        // Resuming away from position 0 redraws the page for that time first.
                        if(presenter.player.getPosition() == 0 || !isShowRecordLayout){
                        }
                        else {
                            mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().rebuildCachePicture();
                        }
                        // Play starts after any redraw above, so the page matches the audio's
                        // position when sound begins.
                        presenter.player.play();
                        mRecordProgressView.setChangeProgressEnable(true);
                        mSapBtn.setBackgroundResource(R.drawable.btn_note_record_switch_sel);
                        // The erase time starts at the first record's begin time, or 0 with no
                        // records.
                        GraffitiView.lastEraseTime = presenter.noteInfo.getNoteData().getRecords().size() > 0 ? presenter.noteInfo.getNoteData().getRecords().get(0).getBeginTime() : 0;
                        // The page layout's record replay is started along with the audio.
                        mPageAdapter.currentLayout.getNotePageLayout().playRecord(0);
                    }
                    Analytics.trackEvent("graffiti","录音——播放&暂停");
                }
                break;
            case R.id.btn_share: {
                Analytics.trackEvent("graffiti","相机");
                // Camera permissions by API level: from 33, camera and media images; from 30 to
                // 32, camera and read storage; below 30, camera with write and read storage.
                int currentVersion = Build.VERSION.SDK_INT;
                // Each branch takes the photo at once when everything is granted. Otherwise it
                // shows the prompt and requests under PERMISSION_CAMERA_REQUEST, and the result
                // handler takes the photo.
                if(currentVersion >= Build.VERSION_CODES.TIRAMISU){
                    if(PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                            Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED){
                        takePhoto();
                        break;
                    }
                    showPermissionPromptDialog(NoteEditActivity2.this, R.string.permission_title_camera_media, R.string.permission_usage_camera_media);
                    PermissionHelper.requestPermissions(NoteEditActivity2.this, new String[]{
                            Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_CAMERA_REQUEST);
                    break;
                }
                if(currentVersion >= Build.VERSION_CODES.R){
                    if(PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                        takePhoto();
                        break;
                    }
                    showPermissionPromptDialog(NoteEditActivity2.this, R.string.permission_title_camera_storage, R.string.permission_usage_camera_storage);
                    PermissionHelper.requestPermissions(NoteEditActivity2.this, new String[]{
                            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CAMERA_REQUEST);
                    break;
                }
                if(PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    takePhoto();
                    break;
                }
                showPermissionPromptDialog(NoteEditActivity2.this, R.string.permission_title_camera_storage, R.string.permission_usage_camera_storage);
                PermissionHelper.requestPermissions(NoteEditActivity2.this, new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CAMERA_REQUEST);
                break;
            }
            case R.id.btn_color_picker: {
                // Nothing opens until both the pen menu and the palette popup exist.
                if(mPenMenu == null || mColorManageMenu == null){
                    break;
                }
                int currentColor = mColorPickerBtn.getShowColor();
                // Text mode (drawMode 9) uses the text palette. Otherwise the pen type picks the
                // palette: 2, 3, 4 and 6 share the ordinary one, and 5 uses the marker one.
                int currentDrawingMode;
                // drawMode is a static GraffitiView field, so it reflects the mode last set on any
                // page.
                if(GraffitiView.drawMode == 9){
                    currentDrawingMode = 9;
                }
                else {
                    currentDrawingMode = mPenMenu.penMode;
                }
                ColorPickerPanel menu = mColorManageMenu;
                ColorAdapter adapter = mColorManageMenu.adapter;
                // The color edit area is closed before each opening, so the panel always opens on
                // the palette.
                if(menu.editLayout.getVisibility() == View.VISIBLE){
                    menu.panelShown = false;
                    menu.editLayout.setVisibility(View.GONE);
                }
                // Shown 220 dp left of the picker button.
                menu.showAsDropDown(v,-DensityUtil.dpToPx(220),0);
                List<ColorBeen> list = new ArrayList<>();
                // A value outside 2 to 6 and 9 loads nothing and keeps cacheType, so the palette
                // last loaded stays.
                if(currentDrawingMode == 3 || currentDrawingMode == 4
                        || currentDrawingMode == 2 || currentDrawingMode == 6){
                    // A palette is read from preferences only when the panel last held a different
                    // one. With no stored list, six defaults and one empty entry are used.
                    if(menu.cacheType != 0){
                        Gson gson = new Gson();
                        String gsonStr = SPUtil.getString(SPKey.COLOR_PICKER_ORDINARY_CACHE,"");
                        if(gsonStr.equals("")){
                            list.add(new ColorBeen(Color.parseColor("#000000")));
                            list.add(new ColorBeen(Color.parseColor("#FFFFFF")));
                            list.add(new ColorBeen(Color.parseColor("#D20000")));
                            list.add(new ColorBeen(Color.parseColor("#007AFF")));
                            list.add(new ColorBeen(Color.parseColor("#F59A23")));
                            list.add(new ColorBeen(Color.parseColor("#FDFF85")));
                            list.add(new ColorBeen());
                        }
                        else {
                            // Gson needs the TypeToken subclass to rebuild a typed list of
                            // ColorBeen from the stored JSON.
                            list = gson.fromJson(gsonStr,new ColorListTypeToken().getType());
                        }
                        // The ordinary palette always ends in a color-0 entry: one is added to an
                        // empty list, or when the last color is not 0.
                        if(list.size() == 0){
                            list.add(new ColorBeen(0));
                        }
                        else {
                            ColorBeen bean = MiscUtils.fromEnd(list,1);
                            if(bean.getColor() != 0){
                                list.add(new ColorBeen(0));
                            }
                        }
                        adapter.colors = list;
                        adapter.notifyDataSetChanged();
                    }
                    // Set after loading, so switching among pen types 2, 3, 4 and 6 keeps the
                    // palette without reading preferences again.
                    menu.cacheType = 0;
                }
                else if(currentDrawingMode == 5){
                    // The marker palette is used as stored or as its defaults, without the
                    // trailing color-0 check of the ordinary palette.
                    if(menu.cacheType != 1){
                        Gson gson = new Gson();
                        String gsonStr = SPUtil.getString(SPKey.COLOR_PICKER_MARKER_CACHE,"");
                        if(gsonStr.equals("")){
                            list.add(new ColorBeen(Color.parseColor("#FFFF00")));
                            list.add(new ColorBeen(Color.parseColor("#00FFFF")));
                            list.add(new ColorBeen(Color.parseColor("#00FF00")));
                            list.add(new ColorBeen(Color.parseColor("#FF00FF")));
                            list.add(new ColorBeen(Color.parseColor("#0000FF")));
                            list.add(new ColorBeen(Color.parseColor("#FF0000")));
                            list.add(new ColorBeen());
                        }
                        else {
                            list = gson.fromJson(gsonStr,new ColorListTypeToken2().getType());
                        }
                        adapter.colors = list;
                        adapter.notifyDataSetChanged();
                    }
                    menu.cacheType = 1;
                }
                else if(currentDrawingMode == 9){
                    if(menu.cacheType != 2){
                        Gson gson = new Gson();
                        String gsonStr = SPUtil.getString(SPKey.COLOR_PICKER_TEXT_CACHE,"");
                        if(gsonStr.equals("")){
                            list.add(new ColorBeen(Color.parseColor("#000000")));
                            list.add(new ColorBeen(Color.parseColor("#FFFFFF")));
                            list.add(new ColorBeen(Color.parseColor("#999999")));
                            list.add(new ColorBeen(Color.parseColor("#FFCA64")));
                            list.add(new ColorBeen(Color.parseColor("#8669FF")));
                            list.add(new ColorBeen(Color.parseColor("#FF5166")));
                            list.add(new ColorBeen());
                        }
                        else {
                            list = gson.fromJson(gsonStr,new ColorListTypeToken().getType());
                        }
                        adapter.colors = list;
                        adapter.notifyDataSetChanged();
                    }
                    menu.cacheType = 2;
                }
                // Selects the first entry matching the shown color, or -1 if none match. With an
                // empty list the old selection stays.
                for(int i = 0; i < adapter.colors.size(); i++){
                    if(adapter.colors.get(i).getColor() == currentColor){
                        adapter.selectedPosition = i;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    else if(i == adapter.colors.size()-1){
                        adapter.selectedPosition = -1;
                        adapter.notifyDataSetChanged();
                    }
                }
                // An open edit mode is left, so each opening starts in plain selection.
                if(adapter.editMode){
                    adapter.editMode = false;
                    adapter.notifyDataSetChanged();
                }
                // The panel shows the same color as the button.
                menu.setShowColor(currentColor);
                break;
            }
            case R.id.btn_action:
                // Unlike the other buttons, this checks the adapter and current page for null, so
                // back still works with no current page.
                if(mPageAdapter != null && mPageAdapter.currentLayout != null
                        && mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().commitPendingEdits()){
                    break;
                }
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Storage permissions by API level: from 33, media images; from 30 to 32, read storage; below
     * 30, write and read. Without them it asks and returns, and the result handler opens the
     * picker.
     */
    public void choosePhoto(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            boolean hasImageReadPermission = PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                    Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            if(!hasImageReadPermission){
                NoteEditActivity2.showPermissionPromptDialog(NoteEditActivity2.this,R.string.image_permission_dialog_2, R.string.image_permission_tip);
                PermissionHelper.requestPermissions(NoteEditActivity2.this,new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_CHOOSE_PHOTO_REQUEST);
                return;
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            boolean hasReadPermission = PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if(!hasReadPermission){
                NoteEditActivity2.showPermissionPromptDialog(NoteEditActivity2.this,R.string.image_permission_dialog_2, R.string.image_permission_tip);
                PermissionHelper.requestPermissions(NoteEditActivity2.this,new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CHOOSE_PHOTO_REQUEST);
                return;
            }
        }
        else {
            boolean hasWritePermission = PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasReadPermission = PermissionChecker.checkSelfPermission(NoteEditActivity2.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if(!hasWritePermission || !hasReadPermission){
                NoteEditActivity2.showPermissionPromptDialog(NoteEditActivity2.this,R.string.image_permission_dialog_2, R.string.image_permission_tip);
                PermissionHelper.requestPermissions(NoteEditActivity2.this,new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CHOOSE_PHOTO_REQUEST);
                return;
            }
        }
        // Marks the coming pause as user-started so onPause does not auto-save.
        isExitByUser = true;
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        // Opens the system picker on shared-storage images; the choice returns under
        // RESULT_CHOOSE_PHOTO.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent,RESULT_CHOOSE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PERMISSION_RECORD_REQUEST:
                // On API 30 and later the write-storage result is skipped, so its denial alone
                // does not block. Any other denial shows a toast and stops.
                for(int i = 0; i < permissions.length; i++){
                    boolean isR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
                    if(isR && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]))){
                        continue;
                    }
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        showToast(getResources().getString(R.string.deny_storage_permission));
                        return;
                    }
                }
                startRecording();
                break;
            case PERMISSION_CAMERA_REQUEST:
                // Same rule as for recording; when every counted permission is granted, the camera
                // opens.
                for(int i = 0; i < permissions.length; i++){
                    boolean isR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
                    if(isR && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]))){
                        continue;
                    }
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        showToast(getString(R.string.deny_storage_permission));
                        return;
                    }
                }
                takePhoto();
                break;
            case PERMISSION_CHOOSE_PHOTO_REQUEST:
                // Same rule. On success the picker opens directly, with isExitByUser set as in
                // choosePhoto.
                for(int i = 0; i < permissions.length; i++){
                    boolean isR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
                    if(isR && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]))){
                        continue;
                    }
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        showToast(getString(R.string.deny_storage_permission));
                        return;
                    }
                }
                isExitByUser = true;
                Intent intent = new Intent(Intent.ACTION_PICK,null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                startActivityForResult(intent,RESULT_CHOOSE_PHOTO);
                break;
        }
    }

    public final void takePhoto(){
        // Set first, so the pause when the camera opens does not trigger the automatic save.
        isExitByUser = true;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output path is kept because the capture result is read from this file, not from the
        // returned intent.
        File outputImage = CacheUtil.createNoteImg(NoteEditActivity2.this,presenter.noteInfo.getId());
        mTempPhotoPath = outputImage.getAbsolutePath();
        // The file is shared with the camera app through a content URI.
        mImageUri = FileProvider7.getUriForFile(NoteEditActivity2.this, outputImage);
        // EXTRA_OUTPUT makes the camera write the full image to that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent,RESULT_TAKE_PHOTO);
    }

    public final void startRecording(){
        // Strokes drawn from now on are tagged with the recording state and the note's current
        // maximum record id.
        GraffitiView.recordMode = true;
        GraffitiView.recordId = presenter.noteInfo.getNoteData().getMaxRecordId();
        // Recording starts with callback code 11.
        mRecordUtil.startRecord(new NoteEditCallbacks(this,11));
        mRecordBtn.setBackgroundResource(R.drawable.btn_note_record_on);
        mPlayEnableBtn.setVisibility(View.GONE);
        mRecordTimeText.setVisibility(View.VISIBLE);
        // Playback and recording do not run together, so the panel is closed.
        if(mRecordLayout.getVisibility() == View.VISIBLE){
            hideRecordLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The pages selected in the manager are copied into the note picked by the returned
            // id. Nothing happens if that note is not found.
            case 20221115:
                if (RESULT_OK == resultCode) {
                    if (data != null) {
                        // The pages to copy are those selected in the page manager when the note
                        // picker was opened.
                        List pages = mPageManageDialog.adapter.getSelectedPages();
                        ArrayList<NoteSelectBeen> noteSelect =  new ArrayList<>();
                        int id = data.getIntExtra("note_id",0);
                        NoteInfo info = MyApplication.getInstance().getDatabaseUtil().selectNoteById(id);
                        if(info != null){
                            noteSelect.add(new NoteSelectBeen(info));
                            // The presenter copies them into the chosen note and reports through
                            // callback code 14.
                            getPresenter().copyPagesToNote((ArrayList) pages,noteSelect,true,new NoteEditCallbacks(this,14));
                        }
                    }
                }
                break;
            case 2022317:
                // The note is reloaded from the database and the pager is rebuilt around it.
                if(resultCode == RESULT_OK){
                    presenter.noteInfo = MyApplication.getInstance().getDatabaseUtil().selectNoteById(presenter.noteInfo.getId());
                    initViewPage();
                    // The manager dialog gets the reloaded note, so it and the pager share the
                    // same data.
                    mPageManageDialog.setNoteInfo(presenter.noteInfo);
                }
                break;
            case RESULT_TAKE_PHOTO:
                // A cancelled capture (result not OK) does nothing.
                if(mTempPhotoPath != null && resultCode == RESULT_OK){
                    showProgressDialog(getString(R.string.loading));
                    // The photo is loaded on a background thread behind a progress dialog.
                    new Thread(new TaskRunnable(4,NoteEditActivity2.this, mTempPhotoPath)).start();
                }
                break;
            case RESULT_CHOOSE_PHOTO:
                if (data != null) {
                    // The picked URI is resolved to a file path. Nothing happens when there is no
                    // path or no file.
                    String filePath = FileUtil.getRealFilePath(this, data.getData());
                    if (filePath != null) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            showProgressDialog(getString(R.string.loading));
                            // The gallery load cannot be cancelled, unlike the camera load.
                            setProgressCancelable(false);
                            // BackgroundTask loads the picked file off the main thread.
                            new Thread(new BackgroundTask(this, filePath)).start();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void showPageBgSelectDialog() {
        if (mPageBgSelectDialog == null) {
            // The dialog's orientation is fixed when it is first made, from the first page's sign.
            // With no pages, the caught exception leaves page 0, which means portrait.
            int page = 0;
            try {
                page = presenter.noteInfo.getNoteData().getPageInfos().get(0).getPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPageBgSelectDialog = new PageBgSelectDialog(context, page < 0);
        }
        // Each call binds the dialog to the current adapter.
        mPageBgSelectDialog.bindPage(mPageAdapter);
    }

    @Override
    public void notifyPageChange() {
        // Keeps at least one page, like initViewPage.
        if (presenter.noteInfo.getNoteData().getPageInfos().size() == 0) {
            presenter.noteInfo.getNoteData().addPageInfo(0);
            presenter.postNoteTask(presenter.noteInfo, true);
        }
        PageHolder adapter = mPageAdapter;
        NoSwipeViewPager viewPager = mViewPager;
        // Without an adapter or pager there is nothing to refresh.
        if (adapter == null) {
            return;
        }
        ArrayList<NoteEditLayout> pageViews = adapter.pageViews;
        if (viewPager == null) {
            return;
        }
        // Every page view is allowed to refresh before the adapter is told to redraw.
        for(int i = 0; i < pageViews.size(); i++) {
            NoteEditLayout page = pageViews.get(i);
            page.setNotifyRefreshEnable(true);
        }
        adapter.notifyDataSetChanged();
        // The page field and total are updated after the adapter change.
        mCurrentPageEd.setText(viewPager.getCurrentItem() + 1 + "");
        mPageGuideText.setText("" + adapter.pageInfos.size());
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Handles mouse and stylus buttons. Each button acts on release: a bit that was set on an
        // earlier event and is now clear.
        if((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0){
            // getButtonState is a bit mask of the buttons now down. For example, a stylus primary
            // press sets button1Pressed, and the next event without that bit handles the release.
            int button = event.getButtonState();
            // Releasing the primary button toggles the eraser. From the eraser it returns to the
            // tool in preTouchMode; from any other tool it selects the eraser, and that click
            // records the tool to return to.
            if(((button & MotionEvent.BUTTON_PRIMARY)) != 0 || (button & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0){
                button1Pressed = true;
            }
            else if(button1Pressed){
                LogUtil.logEvent("dispatchGenericMotionEvent","1UP");
                button1Pressed = false;
                if(touchMode == ERASER_MODE){
                    switch (preTouchMode){
                        case PEN_MODE:
                            onClick(findViewById(R.id.btn_pen));
                            break;
                        case ERASER_MODE:
                            break;
                        case LASSO_MODE:
                            onClick(findViewById(R.id.btn_lasso));
                            break;
                        case PHOTO_MODE:
                            onClick(findViewById(R.id.btn_photo));
                            break;
                        case TEXT_MODE:
                            onClick(findViewById(R.id.iv_text));
                            break;
                    }
                }
                else {
                    onClick(findViewById(R.id.btn_eraser));
                }
            }
            // Releasing the secondary or tertiary button selects the pen. If the pen is already
            // active, it clicks a pen menu entry chosen by the current drawMode, which steps to
            // another pen type.
            if(((button & MotionEvent.BUTTON_TERTIARY)) != 0 || (button & MotionEvent.BUTTON_STYLUS_SECONDARY) != 0){
                button2Pressed = true;
            }
            else if(button2Pressed){
                LogUtil.logEvent("dispatchGenericMotionEvent","2UP");
                button2Pressed = false;
                // The secondary release steps the pen type only when the pen is already the tool;
                // from any other tool it selects the pen first.
                if(touchMode == PEN_MODE){
                    if(mPenMenu == null || mPenMenu.getContentView() == null){
                        // If the pen menu has no content view there is nothing to click, and the
                        // event is still consumed.
                        return true;
                    }
                    // Each pen type clicks another menu entry: 2 the marker, 3 the pencil when
                    // shown and the ball pen otherwise, 4 the pen, 5 the dash, 6 the ball pen.
                    switch (GraffitiView.drawMode){
                        case 2:
                            mPenMenu.onClick(mPenMenu.getContentView().findViewById(R.id.pen_marker_layout));
                            break;
                        case 3:
                            if(mPenMenu.getContentView().findViewById(R.id.pen_pencil_layout).getVisibility() == View.VISIBLE){
                                mPenMenu.onClick(mPenMenu.getContentView().findViewById(R.id.pen_pencil_layout));
                            }
                            else {
                                mPenMenu.onClick(mPenMenu.getContentView().findViewById(R.id.pen_ball_pen_layout));
                            }
                            break;
                        case 4:
                            mPenMenu.onClick(mPenMenu.getContentView().findViewById(R.id.pen_pen_layout));
                            break;
                        case 5:
                            mPenMenu.onClick(mPenMenu.getContentView().findViewById(R.id.pen_dash_layout));
                            break;
                        case 6:
                            mPenMenu.onClick(mPenMenu.getContentView().findViewById(R.id.pen_ball_pen_layout));
                            break;
                    }
                }
                else {
                    onClick(findViewById(R.id.btn_pen));
                }
            }
        }
        // super is never called, so every generic motion event ends here and no view in the window
        // receives it.
        return true;
    }

    /**
     * Passes hover coordinates to the current page's GraffitiView. Before any page is current it
     * does nothing.
     */
    @Override
    public void onFloat(float x, float y) {
        if (mPageAdapter.currentLayout != null) {
            mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().setFloat(x, y);
        }
    }

    /**
     * Builds one audio file from all the note's records, loads it into presenter.player, sets up
     * the progress bar and restores the saved play position. The play button depends on this
     * having run before playback.
     */
    public final void prepareMergedRecord(){
        // With no records, the panel closes instead of opening.
        if(presenter.noteInfo.getNoteData().getRecords().size() == 0){
            hideRecordLayout();
            mRecordManageMenu.dismiss();
            return;
        }
        // The progress bar is given the record list.
        mRecordProgressView.setRecordData(presenter.noteInfo.getNoteData().getRecords());
        NoteInfo noteInfo = presenter.noteInfo;
        AudioPlayer audioPlayer = presenter.player;
        // Any running playback is paused before its source is replaced.
        if(audioPlayer.isPlaying()){
            // Playback is paused before the file it reads is deleted and written again.
            audioPlayer.pause();
        }
        // Concatenate all record files into one file for playback
        List<File> recordFiles = noteInfo.getNoteData().calculateRecordsArray();
        // The merged file is rebuilt from scratch on every open. The old copy is deleted first
        // because the stream below opens in append mode; without the delete, each open would add
        // the records again after the old contents.
        File mergedFile = new File(CacheUtil.getRecordPath(presenter.context, presenter.noteInfo.getId()) + "margeWav.mp3");
        // The name is fixed within the note's record folder, so each note has one merged file,
        // replaced on every opening.
        String mergedPath = mergedFile.getAbsolutePath();
        try {
            File oldFile = new File(mergedPath);
            if(oldFile.exists()){
                oldFile.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(mergedPath, true);
            for(int i = 0; i < recordFiles.size(); i++){
                FileInputStream inputStream = new FileInputStream(recordFiles.get(i));
                // Each record file is copied byte for byte through a 1 MiB buffer. A failure on
                // any file is only printed, and playback then uses whatever was written so far.
                byte[] buffer = new byte[1048576];
                while (true) {
                    int read = inputStream.read(buffer);
                    if(read == -1){
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
            }
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String path = mergedFile.getPath();
        try {
            // The player is reset before each new data source, so the one MediaPlayer is reused
            // across opens of the panel.
            audioPlayer.player.reset();
            audioPlayer.player.setDataSource(path);
            // prepare runs synchronously, so getDuration below reads the merged length.
            audioPlayer.player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaPlayer mediaPlayer = presenter.player.player;
        // The progress bar's maximum is the merged duration in milliseconds, or 0 when there is no
        // player.
        mRecordProgressView.setMaxProgress(mediaPlayer != null ? mediaPlayer.getDuration() : 0);
        // Resumes at the saved play time, if any. The page is redrawn to match that moment in the
        // recording.
        if(presenter.noteInfo.getNoteData().getCurrentPlayTime() != 0){
            presenter.player.seekTo(presenter.noteInfo.getNoteData().getCurrentPlayTime());
            // The progress bar, time label and record row are set for that time through
            // onPlayProgress.
            onPlayProgress((int) presenter.noteInfo.getNoteData().getCurrentPlayTime());
            mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().rebuildCachePicture();
        }
    }

    /**
     * Closes the playback panel, saves the play position and returns the page to normal display.
     * Recording start, an empty record list and a pad/phone switch also call it.
     */
    public final void hideRecordLayout(){
        isShowRecordLayout = false;
        if(presenter.player.getPosition() != 0){
            // The position is kept only when it is more than 100 ms before the end. For example,
            // with a 60000 ms merge, a stop at 59950 is not saved and the earlier saved value
            // stays. A zero position is never saved.
            if(presenter.player.getPosition() < (presenter.player.player == null ? 0 : presenter.player.player.getDuration()) - 100){
                presenter.noteInfo.getNoteData().setCurrentPlayTime(presenter.player.getPosition());
                LogUtil.logEvent("hideRecordLayout",""+presenter.player.getPosition());
            }
        }
        // Checked before the pause below, while the player still reports that it is playing.
        if (presenter.player.isPlaying()) {
            mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().clearReplay();
        }
        mRecordLayout.setEnabled(false);
        mRecordLayout.setVisibility(View.INVISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mHandlerLayout,"translationY",0);
        animator.setDuration(200);
        // HideRecordAnimatorListener runs once the toolbar has slid back.
        animator.addListener(new HideRecordAnimatorListener());
        animator.start();
        if(mPageAdapter != null && mPageAdapter.currentLayout != null){
            mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().applyPendingPage();
        }
        mPlayEnableBtn.setBackgroundResource(R.drawable.ic_play);
        // Show mode returns to 0; the panel used 3.
        mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().setShowMode(0);
        mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().refreshPendingTasks();
        if (presenter.player.isPlaying()) {
            presenter.player.pause();
        }
        mSapBtn.setBackgroundResource(R.drawable.btn_note_record_switch_nor);
        mRecordManageMenu.adapter.setSelectedPosition(-1);
        // The bar goes back to the start; the saved play time stays in the note.
        mRecordProgressView.setCurrentProgress(0);
        // The play button comes back only when records exist and no recording is running.
        if(presenter.noteInfo.getNoteData().getRecords().size() > 0 && !mRecordUtil.isRecording){
            mPlayEnableBtn.setVisibility(View.VISIBLE);
        }
        else {
            mPlayEnableBtn.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean isShowRecordLayout() {
        return isShowRecordLayout;
    }

    /**
     * true turns pager swiping off and clears penMode. false does the opposite.
     */
    public void setFingerEnable(boolean enable){
        if(enable){
            mViewPager.setScrollEnable(false);
            mFingerBtn.setBackgroundResource(R.drawable.btn_note_finger_nor);
            GraffitiView.penMode = false;
        }
        else {
            mViewPager.setScrollEnable(true);
            mFingerBtn.setBackgroundResource(R.drawable.btn_note_finger_sel);
            GraffitiView.penMode = true;
        }
    }
    @Override
    public void onBackPressed() {
        // The save progress is shown before either exit path.
        showProgressDialog(getResources().getString(R.string.save_data_task_hint));
        // Set so the coming onPause does not save again while leaving.
        isExitByUser = true;
        NoteEditLayout app = mPageAdapter.currentLayout;
        // With an active lasso or no page file on disk, saving is handed to the worker. That task
        // finishes the exit, so this method returns early.
        if (app.getPageInfo() != null && app.getNotePageLayout().getGraffitiView().isLassoActive()
                || app.getPageInfo().getFilePath() == null || !new File(app.getPageInfo().getFilePath()).exists()) {
            // The modified flag is cleared, and TaskRunnable code 21 saves the page on the worker
            // and completes the exit.
            app.getNotePageLayout().getLocusUtil().modified = false;
            presenter.worker.submit(new TaskRunnable(21, this, app));
            return;
        }
        // While recording, the note is not saved here.
        if (!mRecordUtil.isRecording) {
            presenter.postNoteTask(presenter.noteInfo, false);
        }
        // The direct path closes the progress and finishes at once.
        dismissProgressDialog();
        finish();
    }

    public boolean editEnable() {
        // Editing is blocked only while the panel is open and audio is playing.
        if(!isShowRecordLayout){
            return true;
        }
        // For example, panel open and paused gives true, and panel open and playing gives false.
        return !presenter.player.isPlaying();
    }

    @Override
    public void onPlayProgress(int millis) {
        long interval = 0;
        // This maps a time on the merged timeline to one record and its own clock. For example,
        // with durations 3000 and 5000 and millis 4000, the running sum passes 4000 at record 1,
        // so lastEraseTime is 4000 - 3000 + that record's begin time, which is 1000 ms into it. If
        // millis is at or past the total, no record matches and lastEraseTime is left unchanged.
        for(int i = 0; i < presenter.noteInfo.getNoteData().getRecords().size(); i++){
            interval += presenter.noteInfo.getNoteData().getRecords().get(i).getDuration();
            if(interval > millis){
                GraffitiView.lastEraseTime = millis - (interval - presenter.noteInfo.getNoteData().getRecords().get(i).getDuration()) + presenter.noteInfo.getNoteData().getRecords().get(i).getBeginTime();
                // The list row follows playback only when the menu is open in mode 2, at a
                // non-zero time, and on a record that is not already selected. This avoids
                // re-selecting the same row on every tick.
                if(millis != 0 && mRecordManageMenu.isShowing() && mRecordManageMenu.adapter.mode == 2 && mRecordManageMenu.adapter.selectedId != presenter.noteInfo.getNoteData().getRecords().get(i).getId()){
                    mRecordManageMenu.adapter.setSelectedPosition(i);
                }
                break;
            }
        }
        mRecordProgressView.setCurrentProgress(millis);
        // The time label shows millis as formatted by DateUtil.
        mTimeText.setText(DateUtil.formatMillis2Second(millis));
    }

    @Override
    public void onPlayCompletion() {
        mSapBtn.setBackgroundResource(R.drawable.btn_note_record_switch_nor);
        mRecordProgressView.setCurrentProgress(0);
        mTimeText.setText("0:00:00");
        GraffitiView.lastEraseTime = 0;
        mPageAdapter.currentLayout.getNotePageLayout().getGraffitiView().clearReplay();
        mRecordManageMenu.adapter.setSelectedPosition(-1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(SimpleEvent event) {
        // Flag 1 switches back to the previous tool.
        if(event.getFlag() == 1){
            if(preTouchMode == PEN_MODE){
                // Going through onClick keeps its playback guard and records the tool being left
                // in preTouchMode.
                onClick(mPenBtn);
            }
            else if(preTouchMode == ERASER_MODE){
                onClick(mEraserBtn);
            }
            else if(preTouchMode == LASSO_MODE){
                onClick(mLassoBtn);
            }
            else if(preTouchMode == PHOTO_MODE){
                onClick(mPhotoBtn);
            }
            else if(preTouchMode == TEXT_MODE){
                onClick(mTextBtn);
            }
        }
        else if(event.getFlag() == 2){
            // Flag 2 re-sends the stored online state: 2 when on, 1 when off. It needs the service
            // to be bound.
            if(mBinder != null){
                boolean lastState = SPUtil.getBoolean(SPKey.IS_OPEN_ONLINE, false);
                // The callback is an OnlineModeCallback bound to this activity.
                mBinder.enableOnline(lastState ? 2 : 1,new OnlineModeCallback(this));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        // The minute timer is created in onStart and is cancelled here.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        NoteEditLayout app = mPageAdapter.currentLayout;
        // The automatic save runs only for pauses the user did not start here, and only while the
        // worker can save. A running recording is stopped. Otherwise, an active lasso page is
        // saved on this thread, unless a note split is in progress.
        if (!isExitByUser && presenter.worker.isIdle() && mPageAdapter != null && app != null) {
            if (mRecordUtil.isRecording) {
                mRecordUtil.stopRecord(new NoteEditCallbacks(this,12));
            }
            else if (app.getNotePageLayout().getGraffitiView().isLassoActive() && !isSplitNote) {
                app.getNotePageLayout().getLocusUtil().modified = false;
                app.saveDataOnCurrentThread();
            }
        }
        // Both flags last for exactly one pause.
        isSplitNote = false;
        isExitByUser = false;
        if (mPageAdapter != null && app != null) {
            // Open photo, lasso and text edits are merged into the page, and their popups are
            // closed, so nothing is left floating while paused.
            if (app.getNotePageLayout().isPhotoEditEnable()) {
                app.getNotePageLayout().mergeImages();
            }
            if (app.getNotePageLayout().getGraffitiView().getLassoUtil() != null) {
                app.getNotePageLayout().getGraffitiView().submitRefreshTask();
            }
            if (app.getNotePageLayout().getGraffitiView().getLassoUtil() != null && app.getNotePageLayout().getGraffitiView().getLassoUtil().popup != null && app.getNotePageLayout().getGraffitiView().getLassoUtil().popup.isShowing()) {
                app.getNotePageLayout().getGraffitiView().getLassoUtil().popup.dismiss();
            }
            if (app.getNotePageLayout().getGraffitiView().getPasteMenu() != null && app.getNotePageLayout().getGraffitiView().getPasteMenu().isShowing()) {
                app.getNotePageLayout().getGraffitiView().getPasteMenu().dismiss();
            }
            if (app.getNotePageLayout().isEditTextBox()) {
                app.getNotePageLayout().mergeTextBox();
            }
        }
        // Every popup and the preview menu are closed, so none stays attached while paused.
        if (mEraserMenu != null && mEraserMenu.isShowing()) {
            mEraserMenu.dismiss();
        }
        if(mLassoMenu != null && mLassoMenu.isShowing()){
            mLassoMenu.dismiss();
        }
        if (mPenMenu != null && mPenMenu.isShowing()) {
            mPenMenu.dismiss();
        }
        if(mColorManageMenu != null && mColorManageMenu.isShowing()){
            mColorManageMenu.dismiss();
        }
        if(mRecordManageMenu != null && mRecordManageMenu.isShowing()){
            mRecordManageMenu.dismiss();
        }
        mActionPreView.dismissMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PageHolder adapter = mPageAdapter;
        NoSwipeViewPager pager = mViewPager;
        if (adapter != null && adapter.currentLayout != null) {
            // Current page elements are saved before any layout is rebuilt.
            adapter.currentLayout.saveElementOnCurrentThread();
        }
        if(mIsPad != isPad()){
            // The shown color is carried over, because initLayouts finds a new picker button that
            // starts without it.
            int currentColor = mColorPickerBtn.getShowColor();
            initLayouts();
            // The new page field from initLayouts needs its listeners again.
            mCurrentPageEd.setOnKeyListener(new SearchKeyListener(this,0));
            mCurrentPageEd.setOnFocusChangeListener(new FocusChangeHandler(this,2));
            mCurrentPageEd.addTextChangedListener(new TagTextWatcher(this,4));
            mColorPickerBtn.setShowColor(currentColor);
            // Restyles the new tool buttons for touchMode and the pen type.
            updateToolButtons();
        }
        // This is false only when the device was a phone and still is. Every pad state and every
        // pad/phone switch goes on to finish the current page's edits. mIsPad is updated here,
        // after the check above has used the old value.
        if(mIsPad && (isPad() == mIsPad) || mIsPad != isPad()){
            mIsPad = isPad();
            if(adapter != null && pager != null){
                if (adapter.currentLayout != null && adapter.currentLayout.getNotePageLayout() != null && adapter.currentLayout.getNotePageLayout().getGraffitiView() != null) {
                    if(adapter.currentLayout.getNotePageLayout().isPhotoEditEnable()){
                        adapter.currentLayout.getNotePageLayout().mergeImages();
                    }
                    if(adapter.currentLayout.getNotePageLayout().isEditTextBox()){
                        adapter.currentLayout.getNotePageLayout().mergeTextBox();
                    }
                    if(adapter.currentLayout.getNotePageLayout().getGraffitiView().getLassoUtil() != null){
                        if(adapter.currentLayout.getNotePageLayout().getGraffitiView().getLassoUtil().hasPhotoItems){
                            // When the lasso selection holds photos, its transform is applied to
                            // the image view and page; otherwise a refresh task is sent.
                            adapter.currentLayout.getNotePageLayout().getGraffitiView().getLassoUtil().applyTransform(adapter.currentLayout.getNotePageLayout().getImageTouchView(),adapter.currentLayout.getNotePageLayout().getGraffitiView());
                        }
                        else{
                            adapter.currentLayout.getNotePageLayout().getGraffitiView().submitRefreshTask();
                        }
                    }
                    if (adapter.currentLayout.getNotePageLayout().getGraffitiView().getLassoUtil() != null
                            && adapter.currentLayout.getNotePageLayout().getGraffitiView().getLassoUtil().popup != null
                            && adapter.currentLayout.getNotePageLayout().getGraffitiView().getLassoUtil().popup.isShowing()) {
                        adapter.currentLayout.getNotePageLayout().getGraffitiView().getLassoUtil().popup.dismiss();
                    }
                    if (adapter.currentLayout.getNotePageLayout().getGraffitiView().getPasteMenu() != null
                            && adapter.currentLayout.getNotePageLayout().getGraffitiView().getPasteMenu().isShowing()) {
                        adapter.currentLayout.getNotePageLayout().getGraffitiView().getPasteMenu().dismiss();
                    }
                    if(adapter.currentLayout.getNotePageLayout().getAddPhotoBtnEnable()){
                        // An open add-photo button on the page is turned off.
                        adapter.currentLayout.getNotePageLayout().setAddPhotoBtnEnable(false,0,0,0);
                    }
                    // The playback panel closes because the layout around it changes.
                    if(isShowRecordLayout){
                        hideRecordLayout();
                        adapter.currentLayout.getNotePageLayout().getGraffitiView().setShowMode(0);
                    }
                }
            }
            if(mVideoThread != null){
                // The running thread is interrupted and forgotten, and the progress dialog is
                // closed.
                mVideoThread.interrupt();
                mVideoThread = null;
                dismissProgressDialog();
            }
            if (adapter != null && adapter.currentLayout != null && adapter.currentLayout.getNotePageLayout() != null) {
                GraffitiView view = adapter.currentLayout.getNotePageLayout().getGraffitiView();
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                // Work that needs the page's new size waits for the next layout pass of the view.
                viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutHandler(this, view, adapter));
            }
        }
        if(SPUtil.getBoolean(SPKey.IS_SHOW_NOTE_GUI,true)){
            // NoteGuiTask code 1 follows every configuration change while the guide is on.
            mFingerBtn.post(new NoteGuiTask(this,1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Page count is reported before the note references are released.
        Analytics.trackEvent("create_page_count",""+presenter.noteInfo.getNoteData().getPageInfos().size());
        if(mHuaweiHotKeyUtil.titleHolder != null){
            // The same receiver object registered in onCreate.
            unregisterReceiver(mHuaweiHotKeyUtil.titleHolder);
        }
        // A running recording is stopped before the worker is released.
        if(mRecordUtil.isRecording){
            mRecordUtil.stopRecord(new NoteEditCallbacks(this,12));
        }
        // The worker is shut down after the recording stop is sent and before the page references
        // are dropped.
        presenter.worker.shutdown();
        if (mPageAdapter != null && mPageAdapter.currentLayout != null) {
            NoteEditLayout2 layout = mPageAdapter.currentLayout.getNotePageLayout();
            if (layout != null) {
                GraffitiView lassoView = layout.getGraffitiView();
                if (lassoView != null && ((lassoView.getLassoUtil() != null))) {
                    LassoUtil lassoUtil = lassoView.getLassoUtil();
                    PopupWindow popup = lassoUtil.popup;
                    Bitmap bitmap = lassoUtil.bitmap;
                    // The lasso bitmap is recycled and the lasso's references are dropped so the
                    // page can be freed.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        lassoUtil.bitmap.recycle();
                        lassoUtil.bitmap = null;
                    }
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    if(lassoUtil.selectedItems != null){
                        lassoUtil.selectedItems.clear();
                    }
                    lassoUtil.canvas = null;
                    lassoUtil.transformMatrix = null;
                    lassoUtil.lassoPath = null;
                    lassoUtil.locusView = null;
                }
            }
        }
        // Menus, adapter, dialog and recorder references are dropped; the methods that read them
        // must not run after this.
        mPenMenu = null;
        mEraserMenu = null;
        mLassoMenu = null;
        mRecordManageMenu = null;
        mPageAdapter = null;

        mColorManageMenu = null;
        mPageManageDialog = null;
        mRecordUtil = null;
        if(mBinder != null){
            mBinder.setOnCreatePageListener(null);
            mBinder.setOnlineDrawListener(null);
            // Listeners are detached and online mode 3 is sent before unbinding.
            mBinder.enableOnline(3,null);
        }
        if(mCnn != null){
            unbindService(mCnn);
        }
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public final void updateToolButtons(){
        // Highlights the active tool. Every mode except text closes the text menu, and pen mode
        // also shows the pen's color.
        switch (touchMode){
            case ERASER_MODE:
                mLassoBtn.setBackgroundResource(R.drawable.selector_lasso);
                mTextBtn.setBackgroundResource(R.drawable.selector_add_text_box);
                mEraserBtn.setBackgroundResource(R.drawable.selector_eraser_select);
                mPhotoBtn.setBackgroundResource(R.drawable.selector_add_photo);
                // The pen icon is redrawn in its unselected form for the current pen type.
                initPenBtn(mPenMenu.penMode);
                mActionPreView.setMode(touchMode);
                if(mTextFunctionMenu.isShowing()){
                    mTextFunctionMenu.dismiss();
                }
                break;
            case LASSO_MODE:
                mLassoBtn.setBackgroundResource(R.drawable.selector_lasso_select);
                mTextBtn.setBackgroundResource(R.drawable.selector_add_text_box);
                mEraserBtn.setBackgroundResource(R.drawable.selector_eraser);
                mPhotoBtn.setBackgroundResource(R.drawable.selector_add_photo);
                initPenBtn(mPenMenu.penMode);
                mActionPreView.setMode(touchMode);
                if(mTextFunctionMenu.isShowing()){
                    mTextFunctionMenu.dismiss();
                }
                break;
            case PEN_MODE:
                mLassoBtn.setBackgroundResource(R.drawable.selector_lasso);
                mTextBtn.setBackgroundResource(R.drawable.selector_add_text_box);
                mEraserBtn.setBackgroundResource(R.drawable.selector_eraser);
                mPhotoBtn.setBackgroundResource(R.drawable.selector_add_photo);
                initPenBtn(mPenMenu.penMode);
                mActionPreView.setMode(touchMode);
                if(mTextFunctionMenu.isShowing()){
                    mTextFunctionMenu.dismiss();
                }
                // Only pen mode refreshes the picker button with the pen's color; other modes keep
                // the color shown.
                mColorPickerBtn.setShowColor(mPenMenu.getPenColor());
                break;
            case PHOTO_MODE:
                mLassoBtn.setBackgroundResource(R.drawable.selector_lasso);
                mTextBtn.setBackgroundResource(R.drawable.selector_add_text_box);
                mEraserBtn.setBackgroundResource(R.drawable.selector_eraser);
                mPhotoBtn.setBackgroundResource(R.drawable.selector_add_photo_select);
                initPenBtn(mPenMenu.penMode);
                mActionPreView.setMode(touchMode);
                if(mTextFunctionMenu.isShowing()){
                    mTextFunctionMenu.dismiss();
                }
                break;
            // Text mode leaves the text menu open.
            case TEXT_MODE:
                mLassoBtn.setBackgroundResource(R.drawable.selector_lasso);
                mTextBtn.setBackgroundResource(R.drawable.selector_add_text_box_select);
                mEraserBtn.setBackgroundResource(R.drawable.selector_eraser);
                mPhotoBtn.setBackgroundResource(R.drawable.selector_add_photo);
                initPenBtn(mPenMenu.penMode);
                mActionPreView.setMode(touchMode);
                break;
        }
    }

    /**
     * Static accessors let other classes in this package reach private fields through an activity
     * reference.
     */
    public static int getRecordPosition(NoteEditActivity2 activity) {
        return activity.mRecordPosition;
    }

    public static void setRecordPosition(NoteEditActivity2 activity, int position) {
        activity.mRecordPosition = position;
    }

    public void setSplitNote(boolean splitNote) {
        isSplitNote = splitNote;
    }

    public static SwipeHelperPopup getRecordManageMenu(NoteEditActivity2 activity) {
        return activity.mRecordManageMenu;
    }

    public PenToolController getPenMenu() {
        return mPenMenu;
    }

    public static PenToolController getPenMenu(NoteEditActivity2 activity) {
        return activity.mPenMenu;
    }

    public LinearLayout getRecordLayout() {
        return mRecordLayout;
    }

    public void initPenBtn(int drawMode){
        // Pen types 2 to 6 each have an icon, highlighted only in pen mode. Any other value leaves
        // the icon unchanged.
        switch (drawMode){
            case 2:
                if(touchMode == PEN_MODE){
                    mPenBtn.setBackgroundResource(R.drawable.selector_pen_select);
                }
                else {
                    mPenBtn.setBackgroundResource(R.drawable.selector_pen);
                }
                break;
            case 3:
                if(touchMode == PEN_MODE){
                    mPenBtn.setBackgroundResource(R.drawable.selector_contrast_pen_select);
                }
                else {
                    mPenBtn.setBackgroundResource(R.drawable.selector_contrast_pen);
                }
                break;
            case 4:
                if(touchMode == PEN_MODE){
                    mPenBtn.setBackgroundResource(R.drawable.selector_gratuitous_pen_select);
                }
                else {
                    mPenBtn.setBackgroundResource(R.drawable.selector_gratuitous_pen);
                }
                break;
            case 5:
                if(touchMode == PEN_MODE){
                    mPenBtn.setBackgroundResource(R.drawable.selector_highlight_pen_select);
                }
                else {
                    mPenBtn.setBackgroundResource(R.drawable.selector_highlight_pen);
                }
                break;
            case 6:
                if(touchMode == PEN_MODE){
                    mPenBtn.setBackgroundResource(R.drawable.selector_marker_select);
                }
                else {
                    mPenBtn.setBackgroundResource(R.drawable.selector_marker);
                }
                break;
        }
    }

    /**
     * Forwards to the drawing preview's pen width setup.
     */
    public void initGraffitiPenWidth(){
        mActionPreView.initGraffitiPenWidth();
    }

    public TextStylePopup getTextFunctionMenu() {
        return mTextFunctionMenu;
    }

    public PageHolder getPageAdapter() {
        return mPageAdapter;
    }

    public LocusChangeListener getOnLocusChangeListener(){
        return mOnLocusChangeListener;
    }

    /**
     * Unlike setFingerEnable, this changes only the pager and leaves penMode and the finger icon
     * as they are.
     */
    public void setViewPageScrollEnable(boolean enable){
        if(enable){
            mViewPager.setScrollEnable(true);
        }
        else {
            mViewPager.setScrollEnable(false);
        }
    }

    /**
     * Reads presenter.noteInfo, which onActivityResult may replace with a reloaded note.
     */
    public NoteData getNoteData(){
        return presenter.noteInfo.getNoteData();
    }

    public NoteInfo getNoteInfo(){
        return presenter.noteInfo;
    }

    public NoSwipeViewPager getViewPager() {
        return mViewPager;
    }

    public DrawingToolbar getActionPreView() {
        return mActionPreView;
    }
    public static ColorPickerPanel getColorManageMenu(NoteEditActivity2 activity) {
        return activity.mColorManageMenu;
    }

    /**
     * Gives the page manager the note that the presenter currently holds.
     */
    @Override
    public void refreshNotePageManage(){
        mPageManageDialog.setNoteInfo(presenter.noteInfo);
    }

    public static EraserSettingsPopup getEraserMenu(NoteEditActivity2 activity) {
        return activity.mEraserMenu;
    }

    public static PageManageDialog getPageManageDialog(NoteEditActivity2 activity) {
        return activity.mPageManageDialog;
    }

    public static RecordUtil getRecordUtil(NoteEditActivity2 activity) {
        return activity.mRecordUtil;
    }

    /**
     * The audio player belongs to the presenter, not to this activity.
     */
    public AudioPlayer getPlay() {
        return presenter.player;
    }

    public static LassoSettingsPopup getLassoMenu(NoteEditActivity2 activity) {
        return activity.mLassoMenu;
    }

    public static PageHolder getPageAdapter(NoteEditActivity2 activity) {
        return activity.mPageAdapter;
    }

    public void savePage(List<Object> list,PageInfo pageInfo,Bitmap bitmap){
        // The page split is saved on the worker thread.
        presenter.worker.submit(new SplitPageTask2(presenter,pageInfo,bitmap,presenter.noteInfo,list));
    }
}
