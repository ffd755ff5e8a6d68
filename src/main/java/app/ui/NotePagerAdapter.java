/*
 * Feeds a ViewPager one inflated page per GuiBeen in items, using the host activity as the page
 * context. instantiateItem builds and attaches a MenuItemView and returns the view itself, which
 * isViewFromObject matches by identity.
 */
package app.ui;

import android.view.LayoutInflater;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.GuiBeen;

import java.util.ArrayList;

public final class NotePagerAdapter extends PagerAdapter {
    public GuiActivity host;
    public ArrayList items;

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        // items must be set before the pager asks for a count, or this throws
        // NullPointerException.
        return this.items.size();
    }

    @Override
    public final int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so every page is destroyed and rebuilt on
        // notifyDataSetChanged instead of being kept.
        return -2;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        final GuiActivity languageActivity = this.host;
        GuiBeen guiBeen = (GuiBeen) this.items.get(i);
        MenuItemView menuItemView = new MenuItemView(languageActivity);
        LayoutInflater.from(menuItemView.getContext()).inflate(R.layout.item_menu_note, menuItemView, true);
        menuItemView.container = (LinearLayout) menuItemView.findViewById(R.id.container);
        menuItemView.subtitleView = (TextView) menuItemView.findViewById(R.id.subtitle);
        menuItemView.titleView = (TextView) menuItemView.findViewById(R.id.title);
        menuItemView.iconView = (ImageView) menuItemView.findViewById(R.id.item);
        // The value from getResources() is boxed to Integer, so Glide loads it as a resource id
        // into the icon.
        Glide.with(menuItemView.getContext()).load(Integer.valueOf(guiBeen.getResources())).into(menuItemView.iconView);
        // The bean's title goes to the subtitle view and its content to the title view.
        menuItemView.subtitleView.setText(guiBeen.getTitle());
        menuItemView.titleView.setText(guiBeen.getContent());
        menuItemView.post(new DelayedAction2(menuItemView, 28));
        // The page is attached to the container here and detached again in destroyItem.
        viewGroup.addView(menuItemView);
        return menuItemView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
