/*
 * Returns a carousel's starting offset: 0 in mode 0, and otherwise the layout manager's width for
 * a right-to-left layout or 0 for a left-to-right one.
 */
package app.ui;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSizer {
    public int mode;
    public CarouselLayoutManager manager;
    public final int kind;
    public CarouselSizer(int kind) {
        this.kind = kind;
    }

    /**
     * 起始位置:RTL 布局时为宽度,否则为 0
     * @return 起始位置
     */
    public final int getCarouselWidth() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager layoutManager = this.manager;
                return layoutManager.isLayoutRtl() ? layoutManager.getWidth() : 0;
        }
    }

    public CarouselSizer(CarouselLayoutManager layoutManager, int mode) {
        // kind is derived from mode: mode 1 gives kind 0, and any other mode gives kind 1.
        this(mode == 1 ? 0 : 1);
        this.mode = mode;
        this.manager = layoutManager;
    }
}
