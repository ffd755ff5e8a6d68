/*
 * Click handler shared by several controls of a CoverPickerDialog, with action fixed at
 * construction to pick the behavior. Action 0 saves the chosen page template and its orientation
 * to preferences, then forwards the click to the dialog's pageBinder. Actions 1 to 3 each pick a
 * page size: they update the three icons, the stored size code and the static page dimensions in
 * HiConfig. Action 4 clears focus from the search field and hides the keyboard if it is open, and
 * any other action dismisses the dialog.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public final class PageSizeClickListener implements View.OnClickListener {
    public final int action;
    public final CoverPickerDialog dialog;

    public PageSizeClickListener(CoverPickerDialog dialog, int index) {
        this.action = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                int i = this.dialog.pageSelector.getSelectPage();
                int takeCodeByRes = PageInfo.takeCodeByRes(i);
                SPUtil.putInt(SPKey.DEFAULT_PAGE, takeCodeByRes);
                // A negative code from takeCodeByRes is stored as landscape, so the sign of the
                // code carries the orientation.
                SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, takeCodeByRes < 0);
                NoteListClickListener pageListener = this.dialog.pageBinder;
                // pageBinder may be null, in which case only the preferences are written.
                if (pageListener != null) {
                    pageListener.onClick(view);
                    return;
                }
                return;
            case 1:
                CoverPickerDialog tabSelector2 = this.dialog;
                // Each size case gives one icon the false drawable and the other two the true one:
                // iconThree here, iconOne in case 2 and iconTwo in case 3.
                tabSelector2.iconThree.setImageResource(R.drawable.iv_page_color_false);
                tabSelector2.iconTwo.setImageResource(R.drawable.iv_page_color_true);
                tabSelector2.iconOne.setImageResource(R.drawable.iv_page_color_true);
                SPUtil.putInt(SPKey.DEFAULT_PAGE_SIZE, 2);
                // These fields are static, so the new size applies to every later reader of
                // HiConfig, not only to this dialog.
                HiConfig.DEFAULT_PAGE_WIDTH = 2100.00f;
                HiConfig.DEFAULT_PAGE_HEIGHT = 2970.00f;
                // Here the landscape height is half the portrait height (2970 / 2 = 1485), and
                // DEFAULT_HW_RATE is height over width, about 1.414.
                HiConfig.DEFAULT_LANDSCAPE_PAGE_HEIGHT = 1485.00f;
                HiConfig.DEFAULT_HW_RATE = 2970.00f / 2100.00f;
                return;
            case 2:
                CoverPickerDialog tabSelector3 = this.dialog;
                tabSelector3.iconOne.setImageResource(R.drawable.iv_page_color_false);
                tabSelector3.iconThree.setImageResource(R.drawable.iv_page_color_true);
                tabSelector3.iconTwo.setImageResource(R.drawable.iv_page_color_true);
                SPUtil.putInt(SPKey.DEFAULT_PAGE_SIZE, 3);
                HiConfig.DEFAULT_PAGE_WIDTH = 1050.00f;
                HiConfig.DEFAULT_PAGE_HEIGHT = 1480.00f;
                HiConfig.DEFAULT_LANDSCAPE_PAGE_HEIGHT = 745.00f;
                // 1480 / 1050 gives a ratio of about 1.41.
                HiConfig.DEFAULT_HW_RATE = 1480.00f / 1050.00f;
                return;
            case 3:
                CoverPickerDialog tabSelector4 = this.dialog;
                tabSelector4.iconTwo.setImageResource(R.drawable.iv_page_color_false);
                tabSelector4.iconThree.setImageResource(R.drawable.iv_page_color_true);
                tabSelector4.iconOne.setImageResource(R.drawable.iv_page_color_true);
                // The stored size code does not equal the action number: action 3 stores 1, action
                // 1 stores 2 and action 2 stores 3.
                SPUtil.putInt(SPKey.DEFAULT_PAGE_SIZE, 1);
                HiConfig.DEFAULT_PAGE_WIDTH = 1410.00f;
                HiConfig.DEFAULT_PAGE_HEIGHT = 1870.00f;
                HiConfig.DEFAULT_LANDSCAPE_PAGE_HEIGHT = 1063.00f;
                // 1870 / 1410 gives a ratio of about 1.326.
                HiConfig.DEFAULT_HW_RATE = 1870.00f / 1410.00f;
                return;
            case 4:
                CoverPickerDialog tabSelector5 = this.dialog;
                // A keyboard height above 0 is taken to mean the keyboard is open; activity must
                // be a MainActivity, or the cast throws.
                if (((MainActivity) tabSelector5.activity).getKeyboardHeight() > 0) {
                    tabSelector5.searchInput.clearFocus();
                    KeyboardUtil.setKeyboardVisible(tabSelector5.activity, false, null);
                    return;
                }
                return;
            default:
                // Every action outside 0 to 4, negatives included, dismisses the dialog.
                this.dialog.dismiss();
                return;
        }
    }
}
