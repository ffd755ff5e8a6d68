/*
 * Forwards page-change events to a tab layout held through a weak reference, so the listener does
 * not keep the layout alive. Each callback does nothing once the layout has been collected. The
 * listener remembers the last two scroll states, and onPageScrolled and onPageSelected use that
 * pair to choose the flags they pass to the layout.
 */
package app.ui;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public final class TabLayoutPageListener implements OnPageChangeListener {
  public final WeakReference tabLayoutRef;
  public int previousState;
  public int currentState;

  public TabLayoutPageListener(TabLayout tabLayout) {
    this.tabLayoutRef = new WeakReference<TabLayout>(tabLayout);
  }

  @Override
  public final void onPageScrollStateChanged(int i) {
    this.previousState = this.currentState;
    this.currentState = i;
    TabLayout tabLayout = (TabLayout) this.tabLayoutRef.get();
    if (tabLayout != null) {
      tabLayout.〇〇O8〇0〇 = this.currentState;
    }
  }

  @Override
  public final void onPageScrolled(int i, float f, int i2) {
    TabLayout tabLayout = (TabLayout) this.tabLayoutRef.get();
    if (tabLayout != null) {
      boolean z = false;
      // Example: state 2 after state 0 makes both z2 and z false, while state 2 after state 1
      // makes both true.
      boolean z2 = this.currentState != 2 || this.previousState == 1;
      if (this.currentState != 2 || this.previousState != 0) {
        z = true;
      }
      tabLayout.〇o〇0O〇0O(i, f, z2, z, false);
    }
  }

  @Override
  public final void onPageSelected(int i) {
    TabLayout tabLayout = (TabLayout) this.tabLayoutRef.get();
    if (tabLayout != null && tabLayout.getSelectedTabPosition() != i && i < tabLayout.getTabCount()) {
      // The flag is true when the current state is 0, or when it is 2 directly after 0.
      boolean z = this.currentState == 0 || (this.currentState == 2 && this.previousState == 0);
      TabInfo tab = null;
      if (i >= 0 && i < tabLayout.getTabCount()) {
        tab = (TabInfo) tabLayout.〇Ooo.get(i);
      }
      tabLayout.Oo0(tab, z);
    }
  }
}
