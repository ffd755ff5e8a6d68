/*
 * Popup with three text buttons that forwards each tap to an optional VideoPlaybackCallback as an
 * onItemClick code.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.R;

/**
 * The replay screen's speed popup: its three buttons reach listener as the speeds 3, 4 and 5.
 */
public class ToolbarButtonsPanel extends ActivityPopupWindow implements View.OnClickListener {
    /**
     * May stay null, in which case taps are ignored.
     */
    public VideoPlaybackCallback listener;

    public ToolbarButtonsPanel(BaseActivity baseActivity) {
        super(baseActivity);
        setContentLayout(R.layout.popup_toolbar_buttons);
        setSizeDp(40.0f, 84.0f);
        // All three buttons share one ClickDispatcher kind, 12, so they are told apart only by
        // view id in onClick.
        getContentView().findViewById(R.id.tv_save_record).setOnClickListener(new ClickDispatcher(this, 12));
        getContentView().findViewById(R.id.tv_replay).setOnClickListener(new ClickDispatcher(this, 12));
        getContentView().findViewById(R.id.tv_save_video).setOnClickListener(new ClickDispatcher(this, 12));
    }

    @Override
    public final void onClick(View view) {
        // Replay sends code 4, save video 5 and save record 3, each with null for the other two
        // arguments; other ids do nothing.
        switch (view.getId()) {
            case R.id.tv_replay:
                VideoPlaybackCallback videoPlaybackCallback = this.listener;
                if (videoPlaybackCallback != null) {
                    videoPlaybackCallback.onItemClick(4, null, null);
                    return;
                }
                return;
            case R.id.tv_save_video:
                VideoPlaybackCallback videoPlaybackCallback2 = this.listener;
                if (videoPlaybackCallback2 != null) {
                    videoPlaybackCallback2.onItemClick(5, null, null);
                    return;
                }
                return;
            case R.id.tv_save_record:
                VideoPlaybackCallback videoPlaybackCallback3 = this.listener;
                if (videoPlaybackCallback3 != null) {
                    videoPlaybackCallback3.onItemClick(3, null, null);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
