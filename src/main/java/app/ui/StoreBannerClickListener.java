/*
 * Opens a store web page in an external viewer when a banner item is clicked, choosing the
 * regional site by HiConfig.isForeign, and closes the banner dialog when it is dismissed.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

public final class StoreBannerClickListener implements OnDismissListener, OnItemClickListener {

    public final BannerDialog dialog;

    public StoreBannerClickListener(BannerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }

    @Override
    public void onItemClick(int position, Object o1, Object o2) {
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        // Positions 0 and 1 open the product page, and 2 or any other position opens the store's
        // home page.
        if (position==0||position==1){
            uri= Uri.parse(HiConfig.isForeign ? "https://store.penbrand.example/eu/products/pen-note" : "https://www.penbrand-cn.example/shuweiban/pen-note.html");

        }else if (position==2){
            uri= Uri.parse(HiConfig.isForeign ? "https://store.penbrand.example/" : "https://www.penbrand-cn.example/");
        }else{
            uri= Uri.parse(HiConfig.isForeign ? "https://store.penbrand.example/" : "https://www.penbrand-cn.example/");
        }
        // The store event is recorded before the launch, so it is still logged if startActivity
        // throws because no app handles the link.
        Analytics.trackEvent("GoToStore", (HiConfig.isForeign ? "Foreign" : "Domestic"));
        intent.setData(uri);
        dialog.activity.startActivity(intent);
        Analytics.trackEvent("click_banner");
        // The IS_SEND preference makes the two device events fire only on a click that finds the
        // flag unset; after that it stays true.
        if (!SPUtil.getBoolean(SPKey.IS_SEND, false)) {
            SPUtil.putBoolean(SPKey.IS_SEND, true);
            Analytics.trackEvent("DeviceCount");
            Analytics.trackEvent("cnn_success");
        }
    }
}
