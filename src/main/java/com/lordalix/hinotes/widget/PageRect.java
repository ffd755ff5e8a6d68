/*
 * Page bounds as a RectF that also reports how its size compares with the standard page size from
 * HiConfig, using the landscape height when landscapePage is set. getScale averages the width and
 * height ratios, and getNativeScale does the same against the size given to setWh. copy also keeps
 * the native size, which the copy constructor alone does not.
 */
package com.lordalix.hinotes.widget;

import android.graphics.RectF;

import com.lordalix.hinotes.HiConfig;

/**
 * 当前界面大小 且固定比例
 */
public class PageRect extends RectF {

  final String TAG = getClass().getSimpleName();
     final float standardWidth = HiConfig.DEFAULT_PAGE_WIDTH;
     final float standardHeight = HiConfig.DEFAULT_PAGE_HEIGHT;

  private boolean landscapePage;
  float nativeWidth;
  float nativeHeight;

  public final float getHeightRatio(){
    if(landscapePage){
      return height()/ HiConfig.DEFAULT_LANDSCAPE_PAGE_HEIGHT;
    }
    return height() / standardHeight;
  }

  public void setLandscapePage(boolean value){
    this.landscapePage = value;
  }


  public void setWh(float width,float height){
    this.nativeWidth = width;
    this.nativeHeight = height;
  }

  /**
   * A page twice the standard width and 1.5 times the standard height gives (2 + 1.5) / 2 = 1.75.
   */
  public final float getScale(){
    //page scale 页面宽高变化量
    return (getWidthScale()+getHeightRatio())/2f;
  }

  public final float getNativeScale(){
    // nativeWidth and nativeHeight are 0 until setWh is called, which makes this float division
    // infinite or NaN.
    return (width()/nativeWidth+height()/nativeHeight)/2;
  }

  public final float getWidthScale(){
    return width()/standardWidth;
  }

  public PageRect( float left, float top, float right,  float bottom) {
    super(left, top, right, bottom);
  }

  public PageRect(PageRect src) {
    super(src);
    setLandscapePage(src.landscapePage);
  }
  public final PageRect copy(){
    PageRect temp = new PageRect(this);
    temp.nativeWidth = nativeWidth;
    temp.nativeHeight = nativeHeight;
    temp.setLandscapePage(this.landscapePage);
    return temp;
  }
}
