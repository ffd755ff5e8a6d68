package app;

import android.os.Bundle;

import com.lordalix.hinotes.R;

import app.ui.RecycleBinActivity;

/**
 * Pad variant of the recycle bin: grey rounded background in a 523 by 701 dp window.
 */
public class RecycleActivity extends RecycleBinActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutBgRes(R.drawable.bg_gray_radius_i);
        initWindowBaseOnDp(523, 701);
    }
}
