package com.lordalix.hinotes.been;

import app.ui.LocusHistory;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.io.Serializable;

public class PageInfo  implements Serializable {
    /**
     * Changing this breaks Java deserialization of PageInfo objects serialized earlier.
     */
    private static final long serialVersionUID = 10005L;

    /**
     * Excluded from both Java serialization and Jackson output. After either round trip it is null
     * until makeLocusUtil is called.
     */
    @JsonIgnore
    transient LocusHistory locusUtil;
    private String filePath;
    int id;
    /**
     * Read from preferences on every construction, with 2 when unset. copy() also reads it, then
     * overwrites it with setPage.
     */
    int page = SPUtil.getInt(SPKey.DEFAULT_PAGE, 2);
    boolean isOffline;
    int pageBgColor = Color.WHITE;

    /**
     * Every field is carried over except locusUtil, which stays null in the copy.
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
     * Code n and -(n+1) share a name for n from 1 to 9. Codes 0 and -1 and any unknown code fall
     * through to the default.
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
        return "横线";
    }

    /**
     * Same pairing as takeNameByCodeInChinese. Here 0 and -1 are listed explicitly and share their
     * string with the default.
     */
    public static String takeNameByCode(final int code){
        switch (code){
            case 0:
            case -1:{
                return MyApplication.getInstance().getString(2131821345);
            }
            case 1:
            case -2:{
                return MyApplication.getInstance().getString(2131820729);
            }
            case 2:
            case -3:{
                return MyApplication.getInstance().getString(2131820862);

            }
            case 3:
            case -4:{
                return MyApplication.getInstance().getString(2131821399);

            }
            case 4:
            case -5:{
                return MyApplication.getInstance().getString(2131820815);

            }
            case 5:
            case -6:{
                return MyApplication.getInstance().getString(2131821450);

            }
            case 6:
            case -7:{
                return MyApplication.getInstance().getString(2131820931);

            }
            case 7:
            case -8:{
                return MyApplication.getInstance().getString(2131821484);

            }
            case 8:
            case -9:{
                return MyApplication.getInstance().getString(2131820833);

            }
            case 9:
            case -10:{
                return MyApplication.getInstance().getString(2131821483);

            }
        }
        return MyApplication.getInstance().getString(2131821345);
    }

    /**
     * Page size preference 2 selects the A4 table. Any other value selects A5, including the
     * default 1 when unset.
     */
    public static   int takePageResourcesByCode(int code){
        if (SPUtil.getInt(SPKey.DEFAULT_PAGE_SIZE,1) == 2) {
            return takePageResourcesByCode_A4(code);
        } else {
            return takePageResourcesByCode_A5(code);
        }
    }
    /**
     * Small variant with one id per code from -10 to 9; unknown codes return the fallback id
     * shared by all three tables.
     */
    public static   int takeSmallPageResourcesByCode(int code){
        switch (code){
            case -10:
                return 2131231478;
            case -9:
                return 2131231440;
            case -8:
                return 2131231472;
            case -7:
                return 2131231450;
            case -6:
                return 2131231468;
            case -5:
                return 2131231454;
            case -4:
                return 2131231464;
            case -3:
                return 2131231444;
            case -2:
                return 2131231474;
            case -1:
                return 2131231460;
            case 0:
                return 2131231459;
            case 1:
                return 2131231473;
            case 2:
                return 2131231443;
            case 3:
                return 2131231463;
            case 4:
                return 2131231453;
            case 5:
                return 2131231467;
            case 6:
                return 2131231449;
            case 7:
                return 2131231471;
            case 8:
                return 2131231439;
            case 9:
                return 2131231477;
        }
        return 2131231455;
    }

    /**
     * Shares the ids for -2 and 1 with the small table.
     */
    private static int takePageResourcesByCode_A4(int code){
        switch (code){
            case -10:
                return 2131231476;
            case -9:
                return 2131231438;
            case -8:
                return 2131231470;
            case -7:
                return 2131231448;
            case -6:
                return 2131231466;
            case -5:
                return 2131231452;
            case -4:
                return 2131231462;
            case -3:
                return 2131231442;
            case -2:
                return 2131231474;
            case -1:
                return 2131231458;
            case 0:
                return 2131231456;
            case 1:
                return 2131231473;
            case 2:
                return 2131231441;
            case 3:
                return 2131231461;
            case 4:
                return 2131231451;
            case 5:
                return 2131231465;
            case 6:
                return 2131231446;
            case 7:
                return 2131231469;
            case 8:
                return 2131231437;
            case 9:
                return 2131231475;
        }
        return 2131231455;
    }

    /**
     * Matches the A4 table except for codes -7, -1 and 6. Code 0 has no case here and gets the
     * fallback id.
     */
    private static int takePageResourcesByCode_A5(int code){
        switch (code){
            case -10:
                return 2131231476;
            case -9:
                return 2131231438;
            case -8:
                return 2131231470;
            case -7:
                return 2131231447;
            case -6:
                return 2131231466;
            case -5:
                return 2131231452;
            case -4:
                return 2131231462;
            case -3:
                return 2131231442;
            case -2:
                return 2131231474;
            case -1:
                return 2131231457;
            case 1:
                return 2131231473;
            case 2:
                return 2131231441;
            case 3:
                return 2131231461;
            case 4:
                return 2131231451;
            case 5:
                return 2131231465;
            case 6:
                return 2131231445;
            case 7:
                return 2131231469;
            case 8:
                return 2131231437;
            case 9:
                return 2131231475;
        }
        return 2131231455;
    }

    public PageInfo(){
    }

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
     * Expects an id from takeSmallPageResourcesByCode; any other id sets page to 0.
     */
    public void setPageRes(int pageRes) {
        this.page = takeCodeByRes(pageRes);
    }

    public int takePageResources() {
        return takePageResourcesByCode(page);
    }

    public int takePageSmallResources(){
        return takeSmallPageResourcesByCode(page);
    }


    /**
     * Reverses takeSmallPageResourcesByCode for every code except 0. The small id for 0 is not
     * listed, so it reaches the default, which also returns 0. Any other unlisted id also yields
     * 0, including most ids from the A4 and A5 tables.
     */
    public static int takeCodeByRes(int res){
        switch (res){
            case 2131231439:
                return 8;

            case 2131231440:
                return -9;

            case 2131231443:
                return 2;

            case 2131231444:
                return -3;

            case 2131231449:
                return 6;

            case 2131231450:
                return -7;

            case 2131231453:
                return 4;

            case 2131231454:
                return -5;

            case 2131231460:
                return -1;

            case 2131231463:
                return 3;

            case 2131231464:
                return -4;

            case 2131231467:
                return 5;

            case 2131231468:
                return -6;

            case 2131231471:
                return 7;

            case 2131231472:
                return -8;

            case 2131231473:
                return 1;

            case 2131231474:
                return -2;

            case 2131231477:
                return 9;

            case 2131231478:
                return -10;

        }
        return 0;
    }
}
