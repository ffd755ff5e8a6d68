/*
 * Builds a lasso selection from a GraffitiView's element list and applies moves, transforms or
 * deletion to the chosen elements. The constructor picks every NotePath with lasso set, PhotoBeen
 * with isLasso() and highlighted TextPictureRenderer, stores each one's list index, and fixes
 * locationRect, the screen rectangle around them. When no rectF is passed, that rectangle comes
 * from a serial union of item bounds or, for larger selections, from BoundsCalculator tasks on the
 * executor joined through splitLatch. splitBitmapByLocation2 crops the full-screen bitmap to
 * locationRect. translateSelected moves items by the gap between locationRect and
 * nativeLocationRect, and applyTransform maps strokes and photos through a BaseImageView's scale,
 * rotation and centre shift.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.widget.BaseImageView;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All state is public and shared by the methods below: locationRect is where the selection is
 * shown now, and nativeLocationRect is where the selected items still sit, so the difference
 * between the two is the pending move.
 */
public final class LassoUtil { // 套索工具
  /**
   * Sized as processors minus one, but never below two, which is the same formula the constructor
   * uses for threadCount, so each bounds slice can run on its own worker; the constructor shuts
   * the pool down after the parallel pass, so it accepts no later tasks.
   */
  public final ExecutorService executor =
      Executors.newFixedThreadPool(
          Math.max(2, Runtime.getRuntime().availableProcessors() - 1));

  public Canvas canvas;
  public long lastUpdateTime;
  public boolean needsRedraw;
  /**
   * Filled only by the constructor, in element-list order, with NotePath, PhotoBeen and
   * TextPictureRenderer objects; the other methods iterate it and branch on the runtime type.
   */
  public final ArrayList selectedItems;
  public GraffitiView locusView;
  public boolean hasPhotoItems = false;
  public boolean isSplitting = false;
  public boolean isInitialized;

  public Matrix transformMatrix;
  /**
   * Set to a copy of locationRect at the end of the constructor and again after a crop;
   * translateSelected and applyTransform measure movement against it.
   */
  public RectF nativeLocationRect; // 未进行旋转缩放的原生坐标范围

  public final LanguageDialog popup;

  /**
   * Final, but its coordinates are edited in place while the constructor pads, clamps and resizes
   * it.
   */
  public final RectF locationRect; // 第二坐标定位范围

  /**
   * Set when any highlighted text item is selected; the constructor then disables and restyles the
   * popup's tv_swapt button.
   */
  public boolean hasTextItems;
  /** Touch point where the current drag of the selection started. */
  public float startX;
  public float startY;
  /** Last touch point seen while dragging the selection. */
  public float lastX;
  public float lastY;
  /** locationRect when the current drag started; the drag moves locationRect from it. */
  public RectF startRect;
  /** Time of the DOWN that grabbed the selection. */
  public long downTime;
  /** True until the drag leaves the tap limits (200 ms, 10 px); a tap is handled on UP. */
  public boolean clickPending;
  /** Main-thread handler for work posted from touch handling (tap on the selection). */
  public final Handler handler = new Handler(Looper.getMainLooper());
  public float boundsPadding;
  public float scaleFactor;
  public Path lassoPath;



  public final Paint paint;
  public Bitmap bitmap;
  /**
   * Starts with a count of one; the parallel bounds path replaces it with a latch of threadCount
   * before submitting any task, so the tasks and the constructor's await all use that replacement.
   */
  public CountDownLatch splitLatch;
  public RectF tempRect;

  /**
   * allElements is the full drawing list, path is the lasso outline in screen coordinates, and
   * rectF, when non-null, is reused as locationRect so no bounds are computed.
   * graffitiView.getActivity() is cast to NoteEditActivity2, so any other activity makes the cast
   * throw ClassCastException.
   */
  public LassoUtil(List allElements, Path path, GraffitiView graffitiView,
                   RectF rectF) {
    splitLatch = new CountDownLatch(1);
    hasTextItems = false;

this.isInitialized = false;
    // 获取Activity
    NoteEditActivity2 activity = (NoteEditActivity2) graffitiView.getActivity();
    // 保存GraffitiView引用
    locusView = graffitiView;
    // 初始化画笔参数
    paint = new Paint();
    paint.setAntiAlias(true);

    lassoPath = path;

    // 创建全屏大小的位图
    bitmap = Bitmap.createBitmap(
        (int) Checks.screenWidth,
        (int) Checks.screenHeight,
        Bitmap.Config.ARGB_8888
    );
    // The canvas draws into the bitmap created just above, sized Checks.screenWidth by
    // Checks.screenHeight after truncation to int.
    canvas = new Canvas(bitmap);
    needsRedraw = false;

    // 初始化选中项列表
    selectedItems = new ArrayList<>();

    // Captured once here: screen = document × mScale + mDistance, and the text bounds below are
    // converted with these values.
    GrConfig currentConfig = graffitiView.getConfig();
    LogUtil.log("LassoDebug", "创建LassoUtil，配置: scale=" + currentConfig.mScale +
        ", distanceX=" + currentConfig.mDistanceX +
        ", distanceY=" + currentConfig.mDistanceY);

    // 根据是否提供了rectF来决定处理路径
    if (rectF == null) {
      // 情况1: 首次创建（没有提供rectF）- 收集选中项并计算位置

      // 收集选中项
      ArrayList<Object> itemsToAdd = new ArrayList<>();
      // An element is picked only by its own selection flag, not by testing it against the lasso
      // path; setIndex(i) records its position in allElements.
      for (int i = 0; i < allElements.size(); i++) {
        Object element = allElements.get(i);

        if (element instanceof NotePath && ((NotePath) element).lasso) {
          NotePath recordEvent = (NotePath) element;
          recordEvent.setIndex(i);
          itemsToAdd.add(recordEvent);
        } else if (element instanceof PhotoBeen && ((PhotoBeen) element).isLasso()) {
          PhotoBeen photoBeen = (PhotoBeen) element;
          photoBeen.setIndex(i);
          itemsToAdd.add(photoBeen);

        } else if (element instanceof TextPictureRenderer && ((TextPictureRenderer) element).highlighted) {
          TextPictureRenderer textEditor = (TextPictureRenderer) element;
          textEditor.text.setIndex(i);
          itemsToAdd.add(textEditor);
          // 标记存在文字
          hasTextItems = true;
        }
      }
      // 如果有选中项，收集边界信息
      if (!itemsToAdd.isEmpty()) {
        long startTime = System.currentTimeMillis();
        // Small selections are measured on this thread. With 8 processors threadCount is 7, so 6
        // items take the serial path and 7 or more go to the pool; with 2 processors the limit is
        // max(2, 1) = 2, so only a single item is serial.
        if (itemsToAdd.size() < Math.max(2,
            Runtime.getRuntime().availableProcessors() - 1)) {
          // 轻量级任务场景
          locationRect = new RectF();
          boolean firstItem = true;

          Region rgn = new Region();
          RectF bounds = new RectF();
          path.computeBounds(bounds, true);
          Region clip = new Region((int) bounds.left, (int) bounds.top,
              (int) bounds.right, (int) bounds.bottom);
          rgn.setPath(path, clip);
          // 遍历收集的项并合并其边界
          for (Object item : itemsToAdd) {
            // Textured pencil strokes report screen bounds directly; null or empty bounds are
            // skipped so they cannot stretch the union. firstItem makes the first real bounds
            // replace the initial zero rect.
            if (item instanceof NotePath
                && ((NotePath) item).getPathItf() instanceof TexturePencilEngine) {
              TexturePencilEngine ep =
                  (TexturePencilEngine) ((NotePath) item).getPathItf();
              RectF bounds2 = ep.getScreenBounds();
              if (bounds2 != null && !bounds2.isEmpty()) {
                if (firstItem) {
                  locationRect.set(bounds2);
                  firstItem = false;
                } else {
                  locationRect.union(bounds2);
                }
              }
            } else if (item instanceof NotePath) {
              NotePath recordProgressEvent = (NotePath) item;

              // Strokes without a draw path add nothing to the bounds.
              Path itemPath = recordProgressEvent.getPathItf().getDrawPath();
              if (itemPath == null) {
                continue;
              }

              // 直接获取边界（无路径复制）
              RectF pathBounds = new RectF();
              itemPath.computeBounds(pathBounds, true);
              if (firstItem) {
                locationRect.set(pathBounds);
                firstItem = false;
              } else {
                locationRect.union(pathBounds);
              }
            } else if (item instanceof PhotoBeen) {

              // Photo bounds come from the outline PageRenderer builds for the photo in this view,
              // measured exactly (computeBounds with true).
              Path path2 = PageRenderer.getPhotoPath((PhotoBeen) item, locusView);
              RectF bounds2 = new RectF();
              path2.computeBounds(bounds2, true);

              if (firstItem) {
                locationRect.set(bounds2);
                firstItem = false;
              } else {
                locationRect.union(bounds2);
              }
            } else if (item instanceof TextPictureRenderer) {
              TextPictureRenderer textEditor = (TextPictureRenderer) item;
              TextBeen textBeen = textEditor.text;

              // 计算文字边界，考虑缩放和偏移
              float left = textBeen.getLeft() * currentConfig.mScale + currentConfig.mDistanceX;
              // Text bounds are kept in document units, so they are scaled and offset into screen
              // units: left 100 with mScale 2 and mDistanceX 50 gives 250.
              float top = textBeen.getTop() * currentConfig.mScale + currentConfig.mDistanceY;
              float right = textBeen.getRight() * currentConfig.mScale + currentConfig.mDistanceX;
              float bottom = textBeen.getBottom() * currentConfig.mScale + currentConfig.mDistanceY;

              // 确保坐标是正数（避免负数坐标）
              left = Math.max(0, left);
              top = Math.max(0, top);
              // Keeps the text rect at least one pixel wide and tall after clamping to zero: left
              // -20 and right -5 become 0 and 1.
              right = Math.max(left + 1, right);
              bottom = Math.max(top + 1, bottom);

              RectF textRect = new RectF(left, top, right, bottom);

              if (firstItem) {
                locationRect.set(textRect);
                firstItem = false;
              } else {
                locationRect.union(textRect);
              }
            }
          }

          // 如果没有形状元素，用路径边界
          if (firstItem) {
            // Nothing contributed bounds (for example, only strokes without a draw path), so the
            // lasso outline itself is the area.
            path.computeBounds(locationRect, true);
          }

          // 强制确保locationRect不为空且有合理的大小
          if (locationRect.isEmpty() || locationRect.width() < 10 || locationRect.height() < 10) {
            // 使用路径边界作为备用
            RectF pathBounds = new RectF();
            path.computeBounds(pathBounds, true);
            // Bounds under 10 px on either side are replaced by a 300 × 300 square on the lasso
            // path's centre: centre (400, 500) gives (250, 350, 550, 650).
            float centerX = pathBounds.centerX();
            float centerY = pathBounds.centerY();
            locationRect.set(centerX - 150, centerY - 150,
                centerX + 150, centerY + 150);
          }

          // 扩展图像区域确保完整显示
          locationRect.top -= 30;
          // A 30 px margin goes on every side, and the result is then clamped to the screen, so a
          // selection at the screen edge loses that margin on that side.
          locationRect.left -= 30;
          locationRect.right += 30;
          locationRect.bottom += 30;

          locationRect.left = Math.max(locationRect.left, 0);
          locationRect.top = Math.max(locationRect.top, 0);
          locationRect.right = Math.min(locationRect.right, Checks.screenWidth);
          locationRect.bottom = Math.min(locationRect.bottom, Checks.screenHeight);

          // When clamping leaves less than 50 px, a 200 × 200 square is centred on what remains,
          // and it is not clamped again: (0, 0, 40, 300) becomes (-80, 50, 120, 250).
          if (locationRect.width() < 50 || locationRect.height() < 50) {
            float centerX = locationRect.centerX();
            float centerY = locationRect.centerY();
            locationRect.set(centerX - 100, centerY - 100, centerX + 100, centerY + 100);
          }

        } else {
            // 非轻量级任务场景

            // 确定线程数量 (CPU核心数 - 1)

              int threadCount = Math.max(2, Runtime.getRuntime().availableProcessors() - 1);


            // 分割项目到不同线程
            int totalItems = itemsToAdd.size();
            // The items are split into threadCount contiguous ranges, and the first remainder
            // ranges each take one extra item.
            int itemsPerThread = totalItems / threadCount;
            int remainder = totalItems % threadCount;

            // 预处理lassoPath，生成区域用于快速相交测试
            RectF tempBounds = new RectF();
            lassoPath.computeBounds(tempBounds, true);


            Region lassoRegion = new Region();
            Region tempClip = new Region((int) tempBounds.left, (int) tempBounds.top,
                (int) tempBounds.right, (int) tempBounds.bottom);
            lassoRegion.setPath(lassoPath, tempClip);

            // 创建CountDownLatch等待所有线程完成
            splitLatch = new CountDownLatch(threadCount);

            // 为每个线程创建独立的边界和标志
            RectF[] threadBounds = new RectF[threadCount];
            // Each task gets its threadIndex, so its result has its own slot; after the wait, only
            // the slots flagged in hasValidBounds are merged.
            boolean[] hasValidBounds = new boolean[threadCount];

            // 初始化边界
            for (int i = 0; i < threadCount; i++) {
              threadBounds[i] = new RectF();
              hasValidBounds[i] = false;
            }

            // 启动多线程处理
            for (int t = 0; t < threadCount; t++) {
              final int threadIndex = t;
              // Range for a slice: with 10 items and 3 threads, per = 3 and remainder = 1, giving
              // [0,4), [4,7) and [7,10), with no gaps or overlaps.
              final int startIndex = threadIndex * itemsPerThread + Math.min(threadIndex, remainder);
              final int endIndex = (threadIndex + 1) * itemsPerThread + Math.min(threadIndex + 1,
                  remainder);

              // 提交任务到线程池
              if (startIndex < endIndex) {
                // Each task gets this instance, its index range, the shared item list, its result
                // slot and the captured config.
                executor.execute(new BoundsCalculator(this,
                    startIndex,
                    endIndex,
                    itemsToAdd,
                    threadBounds,
                    threadIndex,
                    hasValidBounds,
                    currentConfig));
              } else {
                // A slice with no items still counts down, so the latch count matches threadCount
                // and await can return.
                splitLatch.countDown(); // 没有项目处理，直接减少计数
              }
            }

            // 等待所有线程完成
            try {
              // Blocks the constructing thread until every slice has counted down. If interrupted,
              // it logs the stack trace and goes on, merging only the slots already filled.
              splitLatch.await();
            } catch (InterruptedException e) {
              e.printStackTrace();
            }

            // 合并所有线程的结果
            boolean hasBounds = false;
            locationRect = new RectF();

            // The union skips slots whose tasks found no usable bounds, and the first valid slot
            // seeds the rect.
            for (int i = 0; i < threadCount; i++) {
              if (hasValidBounds[i]) {
                if (!hasBounds) {
                  locationRect.set(threadBounds[i]);
                  hasBounds = true;
                } else {
                  locationRect.union(threadBounds[i]);
                }
              }
            }

            // 如果没有找到合适的边界，则使用整个路径边界
            if (!hasBounds && lassoPath != null) {
              // No task reported bounds, so the lasso outline stands in, as on the serial path.
              lassoPath.computeBounds(locationRect, true);
            }

            // 强制确保locationRect不为空且有合理的大小
            if (locationRect.isEmpty() || locationRect.width() < 10 || locationRect.height() < 10) {
              LogUtil.log("LassoDebug", "边界太小，使用默认大小");
              if (lassoPath != null) {
                RectF pathBounds = new RectF();
                lassoPath.computeBounds(pathBounds, true);
                float centerX = pathBounds.centerX();
                float centerY = pathBounds.centerY();
                locationRect.set(centerX - 150, centerY - 150,
                    centerX + 150, centerY + 150);
              } else {
                // With no lasso path there is no centre to use, so a fixed 200 × 200 square is
                // used.
                locationRect.set(100, 100, 300, 300); // 默认一个 200x200 的区域
              }
            }

            // 扩展边界，以确保选中内容完全包含在图像内
            locationRect.top -= 30;
            locationRect.left -= 30;
            locationRect.right += 30;
            locationRect.bottom += 30;

            // 确保边界在屏幕范围内
            locationRect.left = Math.max(locationRect.left, 0);
            locationRect.top = Math.max(locationRect.top, 0);
            locationRect.right = Math.min(locationRect.right, Checks.screenWidth);
            locationRect.bottom = Math.min(locationRect.bottom, Checks.screenHeight);

            // 确保区域不小于最小尺寸
            if (locationRect.width() < 50 || locationRect.height() < 50) {
              LogUtil.log("LassoDebug", "最终边界仍然太小，强制设置最小尺寸");
              float centerX = locationRect.centerX();
              float centerY = locationRect.centerY();
              locationRect.set(centerX - 100, centerY - 100, centerX + 100, centerY + 100);
            }

            LogUtil.log("LassoDebug", "最终 locationRect: " + locationRect +
                ", 大小: " + locationRect.width() + "x" + locationRect.height());

            // 再次等待所有线程完成
            try {
              // The latch is already at zero here unless the first await was interrupted, in which
              // case this waits again and restores the interrupt flag.
              splitLatch.await();
            } catch (InterruptedException e) {
              Thread.currentThread().interrupt();
              LogUtil.log("LassoUtil", "Initialization interrupted：" + e.getMessage());
            }
            // After shutdown the pool finishes queued work but takes no new tasks, so this
            // instance's executor serves one parallel pass only.
            executor.shutdown();
        }

        // 将收集的项目添加到选中项列表
        selectedItems.addAll(itemsToAdd);

        long endTime = System.currentTimeMillis();
        LogUtil.log("LassoDebug", "处理选中元素边界耗时: " + (endTime - startTime) + "ms");
      } else {
        // 计算定位边框
        locationRect = new RectF();
        // Nothing is selected, so the rectangle is just the lasso outline's bounds, then padded
        // and clamped the same way as the other paths.
        if (lassoPath != null) {
          RectF tempRect = new RectF();
          lassoPath.computeBounds(tempRect, true);
          locationRect.set(tempRect);
          LogUtil.log("LassoDebug", "使用套索路径边界: " + locationRect);
        }

        // 确保边界不太小
        if (locationRect.isEmpty() || locationRect.width() < 10 || locationRect.height() < 10) {
          LogUtil.log("LassoDebug", "边界太小，使用默认大小");
          if (lassoPath != null) {
            RectF pathBounds = new RectF();
            lassoPath.computeBounds(pathBounds, true);
            float centerX = pathBounds.centerX();
            float centerY = pathBounds.centerY();
            locationRect.set(centerX - 150, centerY - 150, centerX + 150, centerY + 150);
          } else {
            locationRect.set(100, 100, 300, 300); // 默认一个 200x200 的区域
          }
        }

        // 扩展边界，以确保选中内容完全包含在图像内
        locationRect.top -= 30;
        locationRect.left -= 30;
        locationRect.right += 30;
        locationRect.bottom += 30;

        // 确保边界在屏幕范围内
        locationRect.left = Math.max(locationRect.left, 0);
        locationRect.top = Math.max(locationRect.top, 0);
        locationRect.right = Math.min(locationRect.right, Checks.screenWidth);
        locationRect.bottom = Math.min(locationRect.bottom, Checks.screenHeight);

        // 确保区域不小于最小尺寸
        if (locationRect.width() < 50 || locationRect.height() < 50) {
          LogUtil.log("LassoDebug", "最终边界仍然太小，强制设置最小尺寸");
          float centerX = locationRect.centerX();
          float centerY = locationRect.centerY();
          locationRect.set(centerX - 100, centerY - 100, centerX + 100, centerY + 100);
        }

        LogUtil.log("LassoDebug", "最终 locationRect: " + locationRect +
            ", 大小: " + locationRect.width() + "x" + locationRect.height());
      }
    } else {
      // 情况2: 对象更新（提供了rectF）- 只收集选中项并使用传入的rectF

      // 收集选中项
      for (int i = 0; i < allElements.size(); i++) {
        Object element = allElements.get(i);

        // Same selection rule as the first-creation path, but items go straight into
        // selectedItems, and locationRect comes from the caller's rectF.
        if (element instanceof NotePath && ((NotePath) element).lasso) {
          NotePath recordEvent = (NotePath) element;
          recordEvent.setIndex(i);
          selectedItems.add(recordEvent);
        } else if (element instanceof PhotoBeen && ((PhotoBeen) element).isLasso()) {
          PhotoBeen photoBeen = (PhotoBeen) element;
          photoBeen.setIndex(i);
          selectedItems.add(photoBeen);

        } else if (element instanceof TextPictureRenderer && ((TextPictureRenderer) element).highlighted) {
          TextPictureRenderer textEditor = (TextPictureRenderer) element;
          textEditor.text.setIndex(i);
          selectedItems.add(textEditor);
          // 标记存在文字
          hasTextItems = true;
        }
      }

      // 使用传入的 rectF，创建副本避免引用问题
      locationRect = new RectF(rectF);
      LogUtil.log("LassoDebug", "使用传入的 locationRect: " + locationRect);
    }

    // 更新 nativeLocationRect
    nativeLocationRect = new RectF(locationRect);

    // 初始化弹窗菜单
    popup = new LanguageDialog(graffitiView.getActivity());
    // Text items disable the swap button and switch its background, so the button's look and its
    // enabled state always change together.
    if (!hasTextItems) {
      popup.getContentView().findViewById(R.id.tv_swapt).setBackgroundResource(R.drawable.popup_bt_one);
    } else {
      popup.getContentView().findViewById(R.id.tv_swapt).setBackgroundResource(R.drawable.popup_bt_four);
    }
    popup.getContentView().findViewById(R.id.tv_swapt).setEnabled(!hasTextItems);
    // 设置弹窗菜单监听器
    popup.itemListener = new PopupEvent(19, this, graffitiView);
  }

  // 移除选中项的方法

  public final void removeSelected() {
    // Each item's selection flag is cleared before it leaves locusView's element list. The removed
    // objects are handed to recordBefore, then the popup is closed and the view's mode is reset.
    ArrayList<Object> removedItems = new ArrayList<>();
    // 创建selectedItems的快照来避免并发修改异常
    List<Object> itemsToRemove = new ArrayList<>(selectedItems);
    
    for (Object item : itemsToRemove) {
      if (item instanceof NotePath) {
        ((NotePath) item).setLasso(false);
        locusView.getElements().remove(item);
        removedItems.add(item);
      } else if (item instanceof PhotoBeen) {
        ((PhotoBeen) item).setLasso(false);
        locusView.getElements().remove(item);
        removedItems.add(item);
      } else if (item instanceof TextPictureRenderer) {
        ((TextPictureRenderer) item).highlighted = false;
        locusView.getElements().remove(item);
        removedItems.add(item);
      }
    }
    // Only items actually matched by type reach recordBefore, in selection order.
    locusView.getParentLayout().getLocusUtil().recordBefore(removedItems);
    // 关闭弹出菜单
    popup.dismiss();
    locusView.setGraffitiModeAndClear(7, false);
  }

  /**
   * Crops the full-screen bitmap to locationRect clamped to the bitmap. For a 1080 × 2340 bitmap
   * and locationRect (12.4, -5, 2000, 300.6), the area becomes left 12.4, top 0, right 1080,
   * bottom 300.6, so l = 12, t = 0, w = 1068, h = 301. Returns early, changing nothing, if the
   * bitmap is null or recycled.
   */
  public final void splitBitmapByLocation2() {
    // 添加调试检测点
    LogUtil.log("LassoDebug", "=== splitBitmapByLocation() 开始 ===");
    LogUtil.log("LassoDebug", "原始位图大小: " +
        (bitmap != null ? bitmap.getWidth() + "x" + bitmap.getHeight() : "null"));
    LogUtil.log("LassoDebug", "裁剪区域: " + locationRect);

    if (bitmap == null || bitmap.isRecycled()) {
      LogUtil.log("LassoDebug", "错误：位图无效！");
      return;
    }

    // 确保裁剪区域有效
    float left = Math.max(locationRect.left, 0);
    float top = Math.max(locationRect.top, 0);
    float right = Math.min(locationRect.right, bitmap.getWidth());
    float bottom = Math.min(locationRect.bottom, bitmap.getHeight());

    Log.d("LassoDebug", "#### splitBitmapByLocation #### 原始 left=" + locationRect.left + ", top=" + locationRect.top);
    Log.d("LassoDebug", "#### splitBitmapByLocation #### 调整后 left=" + left + ", top=" + top);

    float width = right - left;
    float height = bottom - top;
    LogUtil.log("LassoDebug", "调整后区域: left=" + left + ", top=" + top +
        ", width=" + width + ", height=" + height);

    // 使用整数坐标
    int l = Math.round(left);
    int t = Math.round(top);
    int w = Math.round(width);
    int h = Math.round(height);

    // 最后的安全检查
    if (l < 0) l = 0;
    if (t < 0) t = 0;
    // Rounding the two ends separately can overshoot the edge by one pixel: left 10.5 rounds to 11
    // and width 1069.5 rounds to 1070, making 1081 > 1080, so w drops to 1069.
    if (l + w > bitmap.getWidth()) w = bitmap.getWidth() - l;
    if (t + h > bitmap.getHeight()) h = bitmap.getHeight() - t;

    // 防止0大小
    if (w <= 0) w = 1;
    // createBitmap rejects zero or negative sizes, so both dimensions are floored at 1; other bad
    // offsets still throw and reach the catch below.
    if (h <= 0) h = 1;

        LogUtil.log("LassoDebug", "最终裁剪参数: l=" + l + ", t=" + t + ", w=" + w + ", h=" + h);

    try {
      // 执行裁剪
      Bitmap newBitmap = Bitmap.createBitmap(bitmap, l, t, w, h);

      // 回收原位图并更新引用
      if (bitmap != newBitmap && !bitmap.isRecycled()) {
        // Bitmap.createBitmap may return the source itself when the crop covers it unchanged, so
        // the identity check keeps the result from being recycled.
        bitmap.recycle();
      }
      bitmap = newBitmap;

      // 更新 nativeLocationRect（用于缩放计算的原始范围）
      nativeLocationRect = new RectF(locationRect);

      LogUtil.log("LassoDebug", "裁剪成功！新位图大小: " + bitmap.getWidth() + "x" + bitmap.getHeight());
      LogUtil.log("LassoDebug", "更新后的 locationRect: " + locationRect);
      LogUtil.log("LassoDebug", "更新后的 nativeLocationRect: " + nativeLocationRect);
    } catch (Exception e) {
      LogUtil.log("LassoDebug", "裁剪失败: " + e.getMessage());
      e.printStackTrace();
      // 裁剪失败时，至少更新 nativeLocationRect
      nativeLocationRect = new RectF(locationRect);
    }

    LogUtil.log("LassoDebug", "=== splitBitmapByLocation() 结束 ===");
  }

  /**
   * Turns the BaseImageView's final scale, rotation and centre into edits of the selected strokes
   * and photos. curNativeLoca is the centre of nativeLocationRect, and weyLeft/weyTop is how far
   * the image's centre moved from it, in screen pixels.
   */
  public final void applyTransform(BaseImageView imageObject, GraffitiView graffitiView) {
    float changeScaleImage = imageObject.getImageScale();
    PointF center = imageObject.getCenterPoint();

    PointF curNativeLoca = new PointF((nativeLocationRect.right + nativeLocationRect.left) / 2, (nativeLocationRect.bottom + nativeLocationRect.top) / 2);
    float weyLeft = center.x - curNativeLoca.x;
    float weyTop = center.y - curNativeLoca.y;
    float rotation = imageObject.getDegree();

    // 创建场景备份 - 用于撤销/重做的"修改前"状态
    ArrayList<Object> beforeSnapshot = selectedItems;
    // beforeSnapshot is the live list, not a copy, so this copyForSave result, taken before any
    // item changes, is what holds the before state.
    ArrayList<Object> beforeBackups = LocusHistory.copyForSave(beforeSnapshot);

    // 构建基础配置的变换矩阵
    Matrix mActivityMatrix = new Matrix();
    GrConfig nativeConfig = graffitiView.getConfig();
    float scaleConfig = nativeConfig.mScale;
    float distanceX = nativeConfig.mDistanceX;
    float distanceY = nativeConfig.mDistanceY;
    mActivityMatrix.setScale(scaleConfig, scaleConfig); // 设置缩放
    mActivityMatrix.postTranslate(distanceX, distanceY); // 应用平移
    Matrix mInverse = new Matrix();
    mActivityMatrix.invert(mInverse);

    // 计算变换矩阵 - 这个矩阵描述了从初始状态到变换后的整体变化
    Matrix transformMatrix = new Matrix();

    // 构建变换矩阵：将原点移到原中心点，应用缩放和旋转，再平移到新中心点
    transformMatrix.postTranslate(-curNativeLoca.x, -curNativeLoca.y);
    transformMatrix.postScale(changeScaleImage, changeScaleImage);
    transformMatrix.postRotate(rotation);
    transformMatrix.postTranslate(curNativeLoca.x + weyLeft, curNativeLoca.y + weyTop);

    // 合并到最终矩阵
    Matrix allMatrix = new Matrix();
    // allMatrix maps document coordinates to screen, applies the image transform about the old
    // centre, then maps back. With mScale 2, distance (50, 0), centre (250, 250), scale 1, no
    // rotation and the image centre at (350, 250), document (100, 100) becomes screen (250, 200),
    // then (350, 200), then document (150, 100).
    allMatrix.set(mActivityMatrix);
    allMatrix.postConcat(transformMatrix);
    allMatrix.postConcat(mInverse);

    // 遍历所有元素应用变换
    for (Object element : selectedItems) {

      if (element instanceof NotePath) {
        final NotePath recordEvent = (NotePath) element;

        if (recordEvent.getPathItf() instanceof TexturePencilEngine) {
          TexturePencilEngine pencilEngine = (TexturePencilEngine) recordEvent.getPathItf();

          // Textured pencil strokes take the composite matrix directly, and the cached bitmaps of
          // their segments, including the current one, are recycled afterwards.
          pencilEngine.transform(allMatrix);

          // 获取 TexturePencilEngine 中的片段并清理它们
          ArrayList<StampCanvas> segments = pencilEngine.segments2;
          for (StampCanvas stampCanvas : segments) {
            // 清理段的缓存位图
            stampCanvas.recycleBitmap();
          }
          if (pencilEngine.currentSegment != null) {
            pencilEngine.currentSegment.recycleBitmap();
          }

          // 更新 nativePathData 以反映新的点
          // 不要修改原始点！创建新的点列表
          ArrayList<Point> pointList2 = new ArrayList<>();
          List<Point> pointList1 = pencilEngine.getRawPoints();
          for (Point point : pointList1) {
            pointList2.add(new Point(point));
          }

          // NotePath's native data gets fresh copies of the engine's raw points, so the two lists
          // do not share Point objects.
          recordEvent.getNativePathData().setPoints(pointList2);
          recordEvent.setLasso(false);
          continue;
        }

        // Other strokes are transformed point by point: document to screen, MiscUtils.scaleOffset
        // about the old centre with the image scale, back to document, an optional rotation, then
        // the centre shift. Pen width and len scale with the image.
        List<Point> tempPoints = new ArrayList();
        Point temPoint;
        for (int i = 0; i < recordEvent.getNativePathData()
            .getPoints().size(); i++) {
          Point nativePoint = recordEvent.getNativePathData().getPoints().get(i);

          // 创建一个新的点用于临时计算，不修改原始点
          Point calculatedPoint = new Point(nativePoint.x, nativePoint.y);

          temPoint = new Point();
          temPoint.x = nativePoint.x * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX;
          temPoint.y = nativePoint.y * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceY;
          temPoint.x = MiscUtils.scaleOffset(temPoint.x,
              curNativeLoca.x, changeScaleImage, curNativeLoca.x);
          temPoint.x -= graffitiView.getConfig().mDistanceX;
          temPoint.x /= graffitiView.getConfig().mScale;

          temPoint.y = MiscUtils.scaleOffset(temPoint.y,
              curNativeLoca.y, changeScaleImage, curNativeLoca.y);
          temPoint.y -= graffitiView.getConfig().mDistanceY;
          temPoint.y /= graffitiView.getConfig().mScale;

          calculatedPoint.x = temPoint.x;
          calculatedPoint.y = temPoint.y;
          calculatedPoint.penWidth = nativePoint.penWidth * changeScaleImage;
          calculatedPoint.len = nativePoint.len * changeScaleImage;
          // Rotation works in screen space around the old centre, so the scaled document point
          // goes back to screen coordinates, through KeyboardUtil.rotatePoint, and back to
          // document units.
          if (rotation != 0) {
            // 绕原中心点旋转
            temPoint.x = temPoint.x * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX;
            temPoint.y = temPoint.y * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceY;
            Point rotatedPoint = KeyboardUtil.rotatePoint(
                new Point(curNativeLoca.x,
                    curNativeLoca.y), temPoint, rotation);


            rotatedPoint.x -= graffitiView.getConfig().mDistanceX;
            rotatedPoint.x /= graffitiView.getConfig().mScale;

            rotatedPoint.y -= graffitiView.getConfig().mDistanceY;
            rotatedPoint.y /= graffitiView.getConfig().mScale;
            calculatedPoint.x = rotatedPoint.x;
            calculatedPoint.y = rotatedPoint.y;
          }
          // The centre shift is in screen pixels, so it is divided by mScale: weyLeft 100 at
          // mScale 2 moves the point 50 document units.
          calculatedPoint.x += weyLeft / graffitiView.getConfig().mScale;
          calculatedPoint.y += weyTop / graffitiView.getConfig().mScale;

          // 将新点添加到临时列表中
          tempPoints.add(calculatedPoint);
        }

        // 将计算出的新点应用到原始点对象
        for (int i = 0; i < recordEvent.getNativePathData().getPoints().size(); i++) {
          // The results are written into the existing Point objects rather than replacing the
          // list, so every holder of those points sees the new coordinates.
          Point originalPoint = recordEvent.getNativePathData().getPoints().get(i);
          Point transformedPoint = tempPoints.get(i);

          // 更新原始点对象的坐标
          originalPoint.x = transformedPoint.x;
          originalPoint.y = transformedPoint.y;
          originalPoint.penWidth = transformedPoint.penWidth;
          originalPoint.len = transformedPoint.len;
        }

        recordEvent.getPathItf().setReCreatePathEnable(true);

        // 调用 rebuildPath() 重新构建路径
        recordEvent.rebuildPath();

        recordEvent.setLasso(false);
      }
      else if (element instanceof PhotoBeen) {

        PhotoBeen photoBeen = (PhotoBeen) element;
        // A photo is moved through its centre only, along the same chain as a stroke point, while
        // its size and angle are updated through its own fields below.
        Point counterpointList = new Point(photoBeen.centerX, photoBeen.centerY);

        Point temPoint;

        // 以图片中心点作为计算点
        Point calculatedPoint = counterpointList;

        temPoint = new Point();
        temPoint.x = calculatedPoint.x * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX;
        temPoint.y = calculatedPoint.y * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceY;
        temPoint.x = MiscUtils.scaleOffset(temPoint.x,
            curNativeLoca.x, changeScaleImage, curNativeLoca.x);
        temPoint.x -= graffitiView.getConfig().mDistanceX;
        temPoint.x /= graffitiView.getConfig().mScale;

        temPoint.y = MiscUtils.scaleOffset(temPoint.y,
            curNativeLoca.y, changeScaleImage, curNativeLoca.y);
        temPoint.y -= graffitiView.getConfig().mDistanceY;
        temPoint.y /= graffitiView.getConfig().mScale;

        calculatedPoint.x = temPoint.x;
        calculatedPoint.y = temPoint.y;
        calculatedPoint.penWidth *= changeScaleImage;
        calculatedPoint.len *= changeScaleImage;
        calculatedPoint.len /= 2;
        if (rotation != 0) {
          temPoint.x = calculatedPoint.x * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX;
          temPoint.y = calculatedPoint.y * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceY;
          Point rotatedPoint = KeyboardUtil.rotatePoint(
              new Point(curNativeLoca.x,
                  curNativeLoca.y), temPoint, rotation);


          rotatedPoint.x -= graffitiView.getConfig().mDistanceX;
          rotatedPoint.x /= graffitiView.getConfig().mScale;

          rotatedPoint.y -= graffitiView.getConfig().mDistanceY;
          rotatedPoint.y /= graffitiView.getConfig().mScale;
          calculatedPoint.x = rotatedPoint.x;
          calculatedPoint.y = rotatedPoint.y;
        }
        calculatedPoint.x += weyLeft / graffitiView.getConfig().mScale;
        calculatedPoint.y += weyTop / graffitiView.getConfig().mScale;

        // Rotation adds to the photo's existing angle, and both scale factors multiply: scaleW 0.5
        // with an image scale of 1.5 becomes 0.75.
        photoBeen.rotate += rotation;
        // 使用更新后的计算结果
        photoBeen.centerX = calculatedPoint.x;
        photoBeen.centerY = calculatedPoint.y;
        photoBeen.scaleH *= changeScaleImage;
        photoBeen.scaleW *= changeScaleImage;
        photoBeen.setLasso(false);

      }
    }

    // 记录变换后的快照
    if (selectedItems.size() > 0) {
      // The after copies are taken only when something was selected, and recordChange receives
      // both lists so the change can be stepped back and forth.
      ArrayList<Object> afterBackups = LocusHistory.copyForSave(selectedItems);
      graffitiView.getParentLayout().getLocusUtil().recordChange(beforeBackups, afterBackups);
    }
    // Resets the view's mode and hides the helper image once its transform has been applied.
    graffitiView.setGraffitiModeAndClear(7, false);
    imageObject.setVisibility(View.GONE);

  }

  public final void translateSelected() {


    // 计算像素对齐的偏移量 - 使用 Math.round 确保像素精确对齐
    float offsetX = (float) (Math.round(locationRect.left) - Math.round(nativeLocationRect.left)) / locusView.getConfig().mScale;
    // Both edges are rounded before subtracting, then converted to document units: a left of 120.6
    // against a native left of 80.2 gives 121 − 80 = 41 px, which is 20.5 units at mScale 2.
    float offsetY = (float) (Math.round(locationRect.top) - Math.round(nativeLocationRect.top)) / locusView.getConfig().mScale;

    // 应用偏移到所有点
    for (Object element : selectedItems) {
      if (element instanceof NotePath) {
        NotePath recordEvent = (NotePath) element;
        StrokePath strokePath = recordEvent.getPathItf();

        // 对于 TexturePencilEngine 特殊处理
        if (strokePath instanceof TexturePencilEngine) {
          // For textured pencil strokes, the raw points and the cached samples of every segment
          // are shifted by the same offset under the engine's lock, and no path rebuild is called
          // for them.
          TexturePencilEngine pencilEngine = (TexturePencilEngine) strokePath;

          // 同步访问以保证线程安全
          synchronized (pencilEngine.lock) {
            // 1. 更新原始点坐标
            ArrayList<Point> rawPoints = pencilEngine.rawPoints;
            for (Point pt : rawPoints) {
              pt.x += offsetX;
              pt.y += offsetY;
            }

            // 2. 更新缓存章节
            ArrayList<StampCanvas> segments = pencilEngine.segments2;
            for (StampCanvas segment : segments) {
              // 创建变换矩阵
              Matrix transformMatrix = new Matrix();
              transformMatrix.setTranslate(offsetX, offsetY);
              segment.transformSamples(transformMatrix);
            }

            // 3. 更新当前章节
            if (pencilEngine.currentSegment != null) {
              Matrix transformMatrix = new Matrix();
              transformMatrix.setTranslate(offsetX, offsetY);
              pencilEngine.currentSegment.transformSamples(transformMatrix);
            }
          }
        } else {
          // 对于其他类型的画笔，更新nativePoints
          List<Point> points = recordEvent.getPathItf().getNativePoints();
          // Other strokes shift their native points in place and then rebuild the drawn path from
          // them.
          for (Point point : points) {
            point.x += offsetX;
            point.y += offsetY;
          }


          // 重建路径
          recordEvent.rebuildPath();
        }
        // Every moved stroke takes the view's current config, leaves the selection, and has its
        // draw cache marked stale so it is drawn again at the new place.
        recordEvent.setGrConfig(locusView.getConfig());
        recordEvent.setLasso(false);
        recordEvent.getPathItf().setReCreatePathEnable(true);
        recordEvent.setHadDrawCache(false);
      } else if (element instanceof PhotoBeen) {
        PhotoBeen photoBeen = (PhotoBeen) element;
        photoBeen.setLasso(false);
        // A photo is positioned by its centre, so only the centre moves, and its size and angle
        // are untouched.
        photoBeen.centerX += offsetX;
        photoBeen.centerY += offsetY;

      } else if (element instanceof TextPictureRenderer) {
        TextPictureRenderer textEditor = (TextPictureRenderer) element;
        textEditor.highlighted = false;
        TextBeen textBeen = textEditor.text;
        // 更新文字边界位置
        textBeen.setLeft(textBeen.getLeft() + offsetX);
        textBeen.setRight(textBeen.getRight() + offsetX);
        textBeen.setTop(textBeen.getTop() + offsetY);
        textBeen.setBottom(textBeen.getBottom() + offsetY);
      }
    }
    this.needsRedraw = false;
    if (this.bitmap != null) {
      // The selection image is wiped to transparent once the items have moved, and needsRedraw is
      // cleared above.
      this.bitmap.eraseColor(Color.TRANSPARENT);
    }
  }
}
