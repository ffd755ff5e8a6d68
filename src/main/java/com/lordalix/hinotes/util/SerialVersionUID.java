package com.lordalix.hinotes.util;

/**
 * 实现Serializable的实体，要加入此常量定义
 */

public class SerialVersionUID {

    //  笔记包解析---------------------------
    /**
     * 存储目录结构的关系实体
     */
    public static final long serialVersionUID_1 = 10001L;
    /**
     * 存储笔记基本信息的实体
     */
    public static final long serialVersionUID_2 = 10002L;
    /**
     * 存储PDF信息的实体
     */
    public static final long serialVersionUID_3 = 10003L;
    /**
     * 书签实体
     */
    public static final long serialVersionUID_4 = 10004L;
    /**
     * 文件实体
     */
    public static final long serialVersionUID_5 = 10005L;
    /**
     * 书签
     */
    public static final long serialVersionUID_6 = 10006L;

    /**
     * BMP bitmap对象序列化
     */
    public static final long serialVersionUID_7 = 10007L;
    /**
     * 笔迹数据
     */
    public static final long serialVersionUID_8 = 10008L;
    /**
     * PDFGraffitiData
     */
    public static final long serialVersionUID_9 = 10009L;

    // 壁纸
    public static final long serialVersionUID_10 = 100010L;
    // 插件信息
    public static final long serialVersionUID_11 = 100011L;

}
