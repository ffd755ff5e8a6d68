/*
 * Describes one page: a file path, id, offline flag, background colour and a signed integer page
 * code, plus static tables that translate page codes to display labels, drawable resources and
 * back. Codes 0 to 9 and -1 to -10 pair up so that code n and code -(n+1) share a label, while the
 * negative code selects the _land drawable. Which large drawable table is used depends on a stored
 * page-size preference that is read on every lookup. A LocusHistory can be attached at runtime but
 * is kept out of Java serialization, Jackson output and copy().
 */
package com.lordalix.hinotes.been;

import app.ui.LocusHistory;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.io.Serializable;

public class PageInfo  implements Serializable {
    /**
     * An explicit value keeps the Java serialization stream compatible across recompiles as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 10005L;

    /**
     * Transient plus JsonIgnore means a deserialized or copied PageInfo starts with a null
     * locusUtil.
     */
    @JsonIgnore
    transient LocusHistory locusUtil;
    private String filePath;
    int id;
    /**
     * Initialised from the DEFAULT_PAGE preference at each construction, falling back to code 2
     * when nothing is stored; setPage and setPageRes replace it afterwards.
     */
    int page = SPUtil.getInt(SPKey.DEFAULT_PAGE, 2);
    boolean isOffline;
    int pageBgColor = Color.WHITE;

    /**
     * Copies every field except locusUtil into a fresh instance; the new object's constructor
     * still reads the DEFAULT_PAGE preference before setPage overwrites that value.
     */
    public PageInfo copy(){
        PageInfo info = new PageInfo();
        info.setFilePath(filePath);
        info.setId(id);
        info.setPage(page);
        info.setOffline(isOffline);
        info.setPageBgColor(pageBgColor);
        return info;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getId() {
        return id;
    }

    public int getPage() {
        return page;
    }

    public int getPageBgColor() {
        return pageBgColor;
    }

    public boolean isOffline() {
        return isOffline;
    }

    /**
     * Maps a page code to a fixed Chinese label; each case pairs a positive code n with -(n+1), so
     * for example 3 and -4 return the same label.
     */
    public static String takeNameByCodeInChinese(final int code){
        switch (code){
            case -2:
            case 1:{
                return "空白";
            }
            case -3:
            case 2:{
                return "点阵";
            }
            case -4:
            case 3:{
                return "方格";
            }
            case -5:
            case 4:{
                return "康奈尔";
            }
            case -6:
            case 5:{
                return "待办";
            }
            case -7:
            case 6:{
                return "英文";
            }
            case -8:
            case 7:{
                return "周计划";
            }
            case -9:
            case 8:{
                return "日计划";
            }
            case -10:
            case 9:{
                return "单词本";
            }
        }
        // Codes 0 and -1 have no case and land here together with every unknown code, so they all
        // share this fallback label.
        return "横线";
    }

    /**
     * Localised counterpart of takeNameByCodeInChinese that resolves labels through the
     * application's string resources, so MyApplication.getInstance() has to return a live instance
     * before any call.
     */
    public static String takeNameByCode(final int code){
        switch (code){
            case 0:
            case -1:{
                return MyApplication.getInstance().getString(R.string.TNE_0013);
            }
            case 1:
            case -2:{
                return MyApplication.getInstance().getString(R.string.TNE_0003);
            }
            case 2:
            case -3:{
                return MyApplication.getInstance().getString(R.string.TNE_0015);

            }
            case 3:
            case -4:{
                return MyApplication.getInstance().getString(R.string.TNE_0019);

            }
            case 4:
            case -5:{
                return MyApplication.getInstance().getString(R.string.TNE_0005);

            }
            case 5:
            case -6:{
                return MyApplication.getInstance().getString(R.string.TNE_0023);

            }
            case 6:
            case -7:{
                return MyApplication.getInstance().getString(R.string.TNE_0004);

            }
            case 7:
            case -8:{
                return MyApplication.getInstance().getString(R.string.TNE_0001);

            }
            case 8:
            case -9:{
                return MyApplication.getInstance().getString(R.string.TNE_0002);

            }
            case 9:
            case -10:{
                return MyApplication.getInstance().getString(R.string.TNE_0021);

            }
        }
        // The fallback is the same resource as codes 0 and -1, so an unknown code cannot be told
        // apart from them by its label.
        return MyApplication.getInstance().getString(R.string.TNE_0013);
    }

    /**
     * Chooses the A4 table only when the DEFAULT_PAGE_SIZE preference holds 2; a missing value
     * defaults to 1, and 1 or any other value selects the A5 table. The preference is read on each
     * call, so changing it changes the result for existing PageInfo objects as well.
     */
    public static   int takePageResourcesByCode(int code){
        if (SPUtil.getInt(SPKey.DEFAULT_PAGE_SIZE,1) == 2) {
            return takePageResourcesByCode_A4(code);
        } else {
            return takePageResourcesByCode_A5(code);
        }
    }
    /**
     * Unlike takePageResourcesByCode this table ignores the page-size preference; codes -1 to -10
     * return the _land drawables, so 3 gives page_grid and -4 gives page_grid_land.
     */
    public static   int takeSmallPageResourcesByCode(int code){
        switch (code){
            case -10:
                return R.drawable.page_bgrid_land;
            case -9:
                return R.drawable.page_agrid_land;
            case -8:
                return R.drawable.page_graph_letter_grid_land;
            case -7:
                return R.drawable.page_wide_ruled_land;
            case -6:
                return R.drawable.page_small_grid_land;
            case -5:
                return R.drawable.page_cornell_land;
            case -4:
                return R.drawable.page_grid_land;
            case -3:
                return R.drawable.page_dotted_land;
            case -2:
                return R.drawable.page_blank_land;
            case -1:
                return R.drawable.page_college_ruled_land;
            case 0:
                return R.drawable.page_college_ruled;
            case 1:
                return R.drawable.page_blank;
            case 2:
                return R.drawable.page_dotted;
            case 3:
                return R.drawable.page_grid;
            case 4:
                return R.drawable.page_cornell;
            case 5:
                return R.drawable.page_small_grid;
            case 6:
                return R.drawable.page_wide_ruled;
            case 7:
                return R.drawable.page_graph_letter_grid;
            case 8:
                return R.drawable.page_agrid;
            case 9:
                return R.drawable.page_bgrid;
        }
        // Any code outside -10 to 9 falls back to page_default.
        return R.drawable.page_default;
    }

    /**
     * Same code layout as the small table but returning page_a4 drawables; codes 1 and -2 reuse
     * the shared page_blank and page_blank_land drawables.
     */
    private static int takePageResourcesByCode_A4(int code){
        switch (code){
            case -10:
                return R.drawable.page_a4_word_land;
            case -9:
                return R.drawable.page_a4_day_land;
            case -8:
                return R.drawable.page_a4_week_land;
            case -7:
                return R.drawable.page_a4_english_land;
            case -6:
                return R.drawable.page_a4_todo_land;
            case -5:
                return R.drawable.page_a4_cornell_land;
            case -4:
                return R.drawable.page_a4_grid_land;
            case -3:
                return R.drawable.page_a4_dotted_land;
            case -2:
                return R.drawable.page_blank_land;
            case -1:
                return R.drawable.page_a4_lines_land;
            case 0:
                return R.drawable.page_a4_lines;
            case 1:
                return R.drawable.page_blank;
            case 2:
                return R.drawable.page_a4_dotted;
            case 3:
                return R.drawable.page_a4_grid;
            case 4:
                return R.drawable.page_a4_cornell;
            case 5:
                return R.drawable.page_a4_todo;
            case 6:
                return R.drawable.page_a4_english;
            case 7:
                return R.drawable.page_a4_week;
            case 8:
                return R.drawable.page_a4_day;
            case 9:
                return R.drawable.page_a4_word;
        }
        return R.drawable.page_default;
    }

    /**
     * Returns page_a5 drawables for -7, -1 and 6 and otherwise reuses the A4 and shared blank
     * drawables; any code without a case returns page_default.
     */
    private static int takePageResourcesByCode_A5(int code){
        switch (code){
            case -10:
                return R.drawable.page_a4_word_land;
            case -9:
                return R.drawable.page_a4_day_land;
            case -8:
                return R.drawable.page_a4_week_land;
            case -7:
                return R.drawable.page_a5_english_land;
            case -6:
                return R.drawable.page_a4_todo_land;
            case -5:
                return R.drawable.page_a4_cornell_land;
            case -4:
                return R.drawable.page_a4_grid_land;
            case -3:
                return R.drawable.page_a4_dotted_land;
            case -2:
                return R.drawable.page_blank_land;
            case -1:
                return R.drawable.page_a5_lines_land;
            case 1:
                return R.drawable.page_blank;
            case 2:
                return R.drawable.page_a4_dotted;
            case 3:
                return R.drawable.page_a4_grid;
            case 4:
                return R.drawable.page_a4_cornell;
            case 5:
                return R.drawable.page_a4_todo;
            case 6:
                return R.drawable.page_a5_english;
            case 7:
                return R.drawable.page_a4_week;
            case 8:
                return R.drawable.page_a4_day;
            case 9:
                return R.drawable.page_a4_word;
        }
        return R.drawable.page_default;
    }

    public PageInfo(){
    }

    /**
     * Attaches the runtime LocusHistory; because it is neither serialized nor copied, a new or
     * restored instance returns null from takeLocusUtil until this is called.
     */
    public void makeLocusUtil(LocusHistory locusUtil){
        this.locusUtil = locusUtil;
    }

    public LocusHistory takeLocusUtil() {
        return locusUtil;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageBgColor(int pageBgColor) {
        this.pageBgColor = pageBgColor;
    }

    /**
     * Stores the page code derived from a drawable id, for example page_grid_land sets the page to
     * -4; drawables takeCodeByRes does not list set it to 0.
     */
    public void setPageRes(int pageRes) {
        this.page = takeCodeByRes(pageRes);
    }

    /**
     * Resolves the current code through the preference-dependent A4/A5 tables, so the same page
     * can yield different drawables after the page-size preference changes.
     */
    public int takePageResources() {
        return takePageResourcesByCode(page);
    }

    /**
     * Uses the small table, which ignores the page-size preference.
     */
    public int takePageSmallResources(){
        return takeSmallPageResourcesByCode(page);
    }


    /**
     * Inverse of takeSmallPageResourcesByCode for the drawables it lists: page_dotted gives 2, and
     * passing 2 back gives page_dotted again. page_college_ruled has no case yet still
     * round-trips, because the fallback 0 maps back to page_college_ruled.
     */
    public static int takeCodeByRes(int res){
        switch (res){
            case R.drawable.page_agrid:
                return 8;

            case R.drawable.page_agrid_land:
                return -9;

            case R.drawable.page_dotted:
                return 2;

            case R.drawable.page_dotted_land:
                return -3;

            case R.drawable.page_wide_ruled:
                return 6;

            case R.drawable.page_wide_ruled_land:
                return -7;

            case R.drawable.page_cornell:
                return 4;

            case R.drawable.page_cornell_land:
                return -5;

            case R.drawable.page_college_ruled_land:
                return -1;

            case R.drawable.page_grid:
                return 3;

            case R.drawable.page_grid_land:
                return -4;

            case R.drawable.page_small_grid:
                return 5;

            case R.drawable.page_small_grid_land:
                return -6;

            case R.drawable.page_graph_letter_grid:
                return 7;

            case R.drawable.page_graph_letter_grid_land:
                return -8;

            case R.drawable.page_blank:
                return 1;

            case R.drawable.page_blank_land:
                return -2;

            case R.drawable.page_bgrid:
                return 9;

            case R.drawable.page_bgrid_land:
                return -10;

        }
        // Every unlisted drawable, including page_default and all page_a4 and page_a5 ones, maps
        // to code 0.
        return 0;
    }
}
