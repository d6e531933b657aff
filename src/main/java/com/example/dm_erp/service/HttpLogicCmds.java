/*
 * Assigns an integer code to each remote task the program can run, and derives three result codes
 * per task by adding a fixed offset to the task's base code. Each base code is a multiple of 100,
 * and the offsets DIFF_SUCCESS, DIFF_FAIL and DIFF_DOING are 1, 2 and 3, so a result code stays
 * inside its task's block of 100. For example, CLOCK_IN is 300 and its results are 301, 302 and
 * 303. The file holds only public static final int fields with constant initializers, so it keeps
 * no runtime state and needs no call order. Declaration order does not follow numeric order.
 */
package com.example.dm_erp.service;

/**
 * Holds only compile-time constants, so Java inlines each value into the classes that read it.
 * After changing a number here, every class that uses it must be recompiled, or it keeps the old
 * value. Because these are constant expressions, they can also be used directly as case labels in
 * a switch. Two constants with the same value in one switch make the compiler reject it as a
 * duplicate label, but the compiler does not stop two fields here from sharing a value.
 */
public class HttpLogicCmds {
    //httpLogic任务命令字定义,结果码 = 命令码 + DIFF_SUCCESS / DIFF_FAIL / DIFF_DOING
    public static final int DIFF_SUCCESS = 1;
    /**
     * The offset for the failure code, e.g. GET_COMPANYINFO 200 + 2 = 202. It must stay different
     * from the other two offsets, or a success and a failure of the same task would share one
     * number.
     */
    public static final int DIFF_FAIL = 2;
    /**
     * The offset for the in-progress code, e.g. CLOCK_IN 300 + 3 = 303. All three offsets are
     * below 100, so a derived code never reaches the next task's base. With the offsets at 1 to 3,
     * a code splits back into parts by arithmetic: 303 / 100 * 100 = 300 is the base, and 303 %
     * 100 = 3 is the offset.
     */
    public static final int DIFF_DOING = 3;
    /**
     * Equals the spacing between neighbouring base codes, e.g. 100 + 100 = 200 is the next block.
     * It has the same value as LOGIN, so at runtime the two cannot be told apart, and a switch
     * that lists both as case labels will not compile.
     */
    public static final int DIFF_NEXT = 100;

    /**
     * This is the lowest base code in the file. Its block is 100 to 103: 100 is the command, and
     * 101, 102 and 103 are success, failure and in progress.
     */
    public static final int LOGIN = 100;//登录网络任务机内部指令码定义
    /**
     * Evaluates to 101. Like every derived field below, it is written as an expression, so it
     * follows any change to LOGIN or DIFF_SUCCESS.
     */
    public static final int LOGIN_SUCCESS = LOGIN + DIFF_SUCCESS;//登录网络任务机内部指令码定义
    public static final int LOGIN_FAIL = LOGIN + DIFF_FAIL;//登录网络任务机内部指令码定义
    public static final int LOGIN_DOING = LOGIN + DIFF_DOING;//登录网络任务机内部指令码定义


    /**
     * Base 200. Its results are 201, 202 and 203, which lie strictly between LOGIN's block and
     * CLOCK_IN's, so the blocks cannot overlap.
     */
    public static final int GET_COMPANYINFO = 200;
    public static final int GET_COMPANYINFO_SUCCESS = GET_COMPANYINFO + DIFF_SUCCESS;
    public static final int GET_COMPANYINFO_FAIL = GET_COMPANYINFO + DIFF_FAIL;
    public static final int GET_COMPANYINFO_DOING = GET_COMPANYINFO + DIFF_DOING;

    /**
     * Base 300. CLOCK_IN_FAIL is 302, and 302 % 100 = 2 matches DIFF_FAIL.
     */
    public static final int CLOCK_IN = 300;
    public static final int CLOCK_IN_SUCCESS = CLOCK_IN + DIFF_SUCCESS;
    public static final int CLOCK_IN_FAIL = CLOCK_IN + DIFF_FAIL;
    public static final int CLOCK_IN_DOING = CLOCK_IN + DIFF_DOING;

    /**
     * Base 400, giving the results 401, 402 and 403.
     */
    public static final int GET_SIGN_LIST = 400;
    public static final int GET_SIGN_LIST_SUCCESS = GET_SIGN_LIST + DIFF_SUCCESS;
    public static final int GET_SIGN_LIST_FAIL = GET_SIGN_LIST + DIFF_FAIL;
    public static final int GET_SIGN_LIST_DOING = GET_SIGN_LIST + DIFF_DOING;

    /**
     * Base 500, giving the results 501, 502 and 503.
     */
    public static final int GET_AREA_LIST = 500;
    public static final int GET_AREA_LIST_SUCCESS = GET_AREA_LIST + DIFF_SUCCESS;
    public static final int GET_AREA_LIST_FAIL = GET_AREA_LIST + DIFF_FAIL;
    public static final int GET_AREA_LIST_DOING = GET_AREA_LIST + DIFF_DOING;

    /**
     * Base 600, giving the results 601, 602 and 603.
     */
    public static final int GET_USER_LIST = 600;
    public static final int GET_USER_LIST_SUCCESS = GET_USER_LIST + DIFF_SUCCESS;
    public static final int GET_USER_LIST_FAIL = GET_USER_LIST + DIFF_FAIL;
    public static final int GET_USER_LIST_DOING = GET_USER_LIST + DIFF_DOING;

    /**
     * Base 700, giving the results 701, 702 and 703.
     */
    public static final int GET_COMMON_TYPE_DATA_LIST = 700;
    public static final int GET_COMMON_TYPE_DATA_LIST_SUCCESS = GET_COMMON_TYPE_DATA_LIST + DIFF_SUCCESS;
    public static final int GET_COMMON_TYPE_DATA_LIST_FAIL = GET_COMMON_TYPE_DATA_LIST + DIFF_FAIL;
    public static final int GET_COMMON_TYPE_DATA_LIST_DOING = GET_COMMON_TYPE_DATA_LIST + DIFF_DOING;


    /**
     * Base 800. Its fields use the same offset scheme as the other blocks, whatever kind of work
     * the code stands for, so anything that splits codes by % 100 treats it alike.
     */
    public static final int COMPRESS_IMAGEFILE = 800;
    public static final int COMPRESS_IMAGEFILE_SUCCESS = COMPRESS_IMAGEFILE + DIFF_SUCCESS;
    public static final int COMPRESS_IMAGEFILE_FAIL = COMPRESS_IMAGEFILE + DIFF_FAIL;
    public static final int COMPRESS_IMAGEFILE_DOING = COMPRESS_IMAGEFILE + DIFF_DOING;

    /**
     * Base 900, giving the results 901, 902 and 903.
     */
    public static final int SUBMIT_ATTENDANCEMANAGE = 900;
    public static final int SUBMIT_ATTENDANCEMANAGE_SUCCESS = SUBMIT_ATTENDANCEMANAGE + DIFF_SUCCESS;
    public static final int SUBMIT_ATTENDANCEMANAGE_FAIL = SUBMIT_ATTENDANCEMANAGE + DIFF_FAIL;
    public static final int SUBMIT_ATTENDANCEMANAGE_DOING = SUBMIT_ATTENDANCEMANAGE + DIFF_DOING;

    /**
     * Base 1000 is the first four-digit base. Splitting still works on 1002: 1002 / 100 * 100 =
     * 1000 and 1002 % 100 = 2.
     */
    public static final int GET_ATTENDANCEMANAGE_APPROVAL_LIST = 1000;
    public static final int GET_ATTENDANCEMANAGE_APPROVAL_LIST_SUCCESS = GET_ATTENDANCEMANAGE_APPROVAL_LIST + DIFF_SUCCESS;
    public static final int GET_ATTENDANCEMANAGE_APPROVAL_LIST_FAIL = GET_ATTENDANCEMANAGE_APPROVAL_LIST + DIFF_FAIL;
    public static final int GET_ATTENDANCEMANAGE_APPROVAL_LIST_DOING = GET_ATTENDANCEMANAGE_APPROVAL_LIST + DIFF_DOING;

    /**
     * Base 1300 is declared before 1100 and 1200. A reader who scans for the next free number in
     * file order would find the wrong gap, so search the whole file before picking a new base.
     */
    public static final int UPDATE_ATTENDANCEMANAGE = 1300;
    public static final int UPDATE_ATTENDANCEMANAGE_SUCCESS = UPDATE_ATTENDANCEMANAGE + DIFF_SUCCESS;
    public static final int UPDATE_ATTENDANCEMANAGE_FAIL = UPDATE_ATTENDANCEMANAGE + DIFF_FAIL;
    public static final int UPDATE_ATTENDANCEMANAGE_DOING = UPDATE_ATTENDANCEMANAGE + DIFF_DOING;

    /**
     * Base 1100, declared after 1300, giving the results 1101, 1102 and 1103.
     */
    public static final int GET_ATTENDANCEMANAGE_HISTORY_LIST = 1100;
    public static final int GET_ATTENDANCEMANAGE_HISTORY_LIST_SUCCESS = GET_ATTENDANCEMANAGE_HISTORY_LIST + DIFF_SUCCESS;
    public static final int GET_ATTENDANCEMANAGE_HISTORY_LIST_FAIL = GET_ATTENDANCEMANAGE_HISTORY_LIST + DIFF_FAIL;
    public static final int GET_ATTENDANCEMANAGE_HISTORY_LIST_DOING = GET_ATTENDANCEMANAGE_HISTORY_LIST + DIFF_DOING;

    /**
     * Base 1200. GGET_ATTENDANCEMANAGE_DETAIL_SUCCESS is 1201 even though its prefix differs from
     * the other fields in this block, so any code that uses this result must refer to that exact
     * field name.
     */
    public static final int GET_ATTENDANCEMANAGE_DETAIL = 1200;
    public static final int GGET_ATTENDANCEMANAGE_DETAIL_SUCCESS = GET_ATTENDANCEMANAGE_DETAIL + DIFF_SUCCESS;
    public static final int GET_ATTENDANCEMANAGE_DETAIL_FAIL = GET_ATTENDANCEMANAGE_DETAIL + DIFF_FAIL;
    public static final int GET_ATTENDANCEMANAGE_DETAIL_DOING = GET_ATTENDANCEMANAGE_DETAIL + DIFF_DOING;

    /**
     * Base 1500 is declared ahead of 1400, giving the results 1501, 1502 and 1503.
     */
    public static final int GET_PICTURE_UPLOADS = 1500;
    public static final int GET_PICTURE_UPLOADS_SUCCESS = GET_PICTURE_UPLOADS + DIFF_SUCCESS;
    public static final int GET_PICTURE_UPLOADS_FAIL = GET_PICTURE_UPLOADS + DIFF_FAIL;
    public static final int GET_PICTURE_UPLOADS_DOING = GET_PICTURE_UPLOADS + DIFF_DOING;


    /**
     * Base 1400, giving the results 1401, 1402 and 1403. It sits numerically between
     * UPDATE_ATTENDANCEMANAGE at 1300 and GET_PICTURE_UPLOADS at 1500.
     */
    public static final int SUBMIT_PICTURE_UPLOAD = 1400;
    public static final int SUBMIT_PICTURE_UPLOAD_SUCCESS = SUBMIT_PICTURE_UPLOAD + DIFF_SUCCESS;
    public static final int SUBMIT_PICTURE_UPLOAD_FAIL = SUBMIT_PICTURE_UPLOAD + DIFF_FAIL;
    public static final int SUBMIT_PICTURE_UPLOAD_DOING = SUBMIT_PICTURE_UPLOAD + DIFF_DOING;

    /**
     * Base 1600, giving the results 1601, 1602 and 1603.
     */
    public static final int SUBMIT_TASK = 1600;
    public static final int SUBMIT_TASK_SUCCESS = SUBMIT_TASK + DIFF_SUCCESS;//提交任务 任务机内部指令码定义
    public static final int SUBMIT_TASK_FAIL = SUBMIT_TASK + DIFF_FAIL;//提交任务 任务机内部指令码定义
    public static final int SUBMIT_TASK_DOING = SUBMIT_TASK + DIFF_DOING;//提交任务 任务机内部指令码定义

    /**
     * Base 1700, giving the results 1701, 1702 and 1703.
     */
    public static final int UPDATE_TASK = 1700;
    public static final int UPDATE_TASK_SUCCESS = UPDATE_TASK + DIFF_SUCCESS;//提交修改删除提交 任务机内部指令码定义
    public static final int UPDATE_TASK_FAIL = UPDATE_TASK + DIFF_FAIL;//提交修改删除提交 任务机内部指令码定义
    public static final int UPDATE_TASK_DOING = UPDATE_TASK + DIFF_DOING;//提交修改删除提交 任务机内部指令码定义

    /**
     * Base 1800, giving the results 1801, 1802 and 1803.
     */
    public static final int GET_UNCHECK_TASK_LIST = 1800;
    public static final int GET_UNCHECK_TASK_LIST_SUCCESS = GET_UNCHECK_TASK_LIST + DIFF_SUCCESS;
    public static final int GET_UNCHECK_TASK_LIST_FAIL = GET_UNCHECK_TASK_LIST + DIFF_FAIL;
    public static final int GET_UNCHECK_TASK_LIST_DOING = GET_UNCHECK_TASK_LIST + DIFF_DOING;


    /**
     * Base 1900. GET_TASK_IMAGE_LIST_DOING is 1903.
     */
    public static final int GET_TASK_IMAGE_LIST = 1900;
    public static final int GET_TASK_IMAGE_LIST_SUCCESS = GET_TASK_IMAGE_LIST + DIFF_SUCCESS;//获得插单时插入的缩略图相册
    public static final int GET_TASK_IMAGE_LIST_FAIL = GET_TASK_IMAGE_LIST + DIFF_FAIL;//获得插单时插入的缩略图相册
    public static final int GET_TASK_IMAGE_LIST_DOING = GET_TASK_IMAGE_LIST + DIFF_DOING;//获得插单时插入的缩略图相册

    /**
     * Base 2100 follows 1900 in the file. Base 2000 is declared further down, with
     * GET_HISTORY_TASK_LIST.
     */
    public static final int GET_NOTICE_LIST = 2100;
    public static final int GET_NOTICE_LIST_SUCCESS = GET_NOTICE_LIST + DIFF_SUCCESS;
    public static final int GET_NOTICE_LIST_FAIL = GET_NOTICE_LIST + DIFF_FAIL;
    public static final int GET_NOTICE_LIST_DOING = GET_NOTICE_LIST + DIFF_DOING;

    /**
     * Base 2200, giving the results 2201, 2202 and 2203.
     */
    public static final int GET_NOTICE_DETAIL = 2200;
    public static final int GET_NOTICE_DETAIL_SUCCESS = GET_NOTICE_DETAIL + DIFF_SUCCESS;
    public static final int GET_NOTICE_DETAIL_FAIL = GET_NOTICE_DETAIL + DIFF_FAIL;
    public static final int GET_NOTICE_DETAIL_DOING = GET_NOTICE_DETAIL + DIFF_DOING;

    /**
     * Base 2300, giving the results 2301, 2302 and 2303.
     */
    public static final int NEW_SHOP = 2300;
    public static final int NEW_SHOP_SUCCESS = NEW_SHOP + DIFF_SUCCESS;
    public static final int NEW_SHOP_FAIL = NEW_SHOP + DIFF_FAIL;
    public static final int NEW_SHOP_DOING = NEW_SHOP + DIFF_DOING;

    /**
     * Base 2000 is placed after 2300 in the file, but its block 2000 to 2003 sits numerically
     * between 1900 and 2100.
     */
    public static final int GET_HISTORY_TASK_LIST = 2000;
    public static final int GET_HISTORY_TASK_LIST_SUCCESS = GET_HISTORY_TASK_LIST + DIFF_SUCCESS;
    public static final int GET_HISTORY_TASK_LIST_FAIL = GET_HISTORY_TASK_LIST + DIFF_FAIL;
    public static final int GET_HISTORY_TASK_LIST_DOING = GET_HISTORY_TASK_LIST + DIFF_DOING;

    /**
     * Base 2400, giving the results 2401, 2402 and 2403.
     */
    public static final int GET_LAST_AREA_OR_CITY_LIST = 2400;
    public static final int GET_LAST_AREA_OR_CITY_LIST_SUCCESS = GET_LAST_AREA_OR_CITY_LIST + DIFF_SUCCESS;
    public static final int GET_LAST_AREA_OR_CITY_LIST_FAIL = GET_LAST_AREA_OR_CITY_LIST + DIFF_FAIL;
    public static final int GET_LAST_AREA_OR_CITY_LIST_DOING = GET_LAST_AREA_OR_CITY_LIST + DIFF_DOING;


    /**
     * Base 2500, giving the results 2501, 2502 and 2503.
     */
    public static final int GET_CUSTOMER_LIST = 2500;
    public static final int GET_CUSTOMER_LIST_SUCCESS = GET_CUSTOMER_LIST + DIFF_SUCCESS;
    public static final int GET_CUSTOMER_LIST_FAIL = GET_CUSTOMER_LIST + DIFF_FAIL;
    public static final int GET_CUSTOMER_LIST_DOING = GET_CUSTOMER_LIST + DIFF_DOING;

    /**
     * Base 2600, giving the results 2601, 2602 and 2603.
     */
    public static final int GET_SHOP_LIST = 2600;
    public static final int GET_SHOP_LIST_SUCCESS = GET_SHOP_LIST + DIFF_SUCCESS;
    public static final int GET_SHOP_LIST_FAIL = GET_SHOP_LIST + DIFF_FAIL;
    public static final int GET_SHOP_LIST_DOING = GET_SHOP_LIST + DIFF_DOING;

    /**
     * Base 2700, giving the results 2701, 2702 and 2703.
     */
    public static final int GET_SHOP_DETAIL = 2700;
    public static final int GET_SHOP_DETAIL_SUCCESS = GET_SHOP_DETAIL + DIFF_SUCCESS;
    public static final int GET_SHOP_DETAIL_FAIL = GET_SHOP_DETAIL + DIFF_FAIL;
    public static final int GET_SHOP_DETAIL_DOING = GET_SHOP_DETAIL + DIFF_DOING;

    /**
     * Base 2800, giving the results 2801, 2802 and 2803.
     */
    public static final int UPDATE_SHOP = 2800;
    public static final int UPDATE_SHOP_SUCCESS = UPDATE_SHOP + DIFF_SUCCESS;
    public static final int UPDATE_SHOP_FAIL = UPDATE_SHOP + DIFF_FAIL;
    public static final int UPDATE_SHOP_DOING = UPDATE_SHOP + DIFF_DOING;

    /**
     * Base 2900, giving the results 2901, 2902 and 2903.
     */
    public static final int NEW_SUMMARY = 2900;
    public static final int NEW_SUMMARY_SUCCESS = NEW_SUMMARY + DIFF_SUCCESS;
    public static final int NEW_SUMMARY_FAIL = NEW_SUMMARY + DIFF_FAIL;
    public static final int NEW_SUMMARY_DOING = NEW_SUMMARY + DIFF_DOING;

    /**
     * Base 3000, giving the results 3001, 3002 and 3003.
     */
    public static final int GET_SUMMARY_LIST = 3000;
    public static final int GET_SUMMARY_LIST_SUCCESS = GET_SUMMARY_LIST + DIFF_SUCCESS;
    public static final int GET_SUMMARY_LIST_FAIL = GET_SUMMARY_LIST + DIFF_FAIL;
    public static final int GET_SUMMARY_LIST_DOING = GET_SUMMARY_LIST + DIFF_DOING;

    /**
     * Base 3100, giving the results 3101, 3102 and 3103.
     */
    public static final int GET_XIANYOU_CUSTOMER_DETAIL = 3100;
    public static final int GET_XIANYOU_CUSTOMER_DETAIL_SUCCESS = GET_XIANYOU_CUSTOMER_DETAIL + DIFF_SUCCESS;
    public static final int GET_XIANYOU_CUSTOMER_DETAIL_FAIL = GET_XIANYOU_CUSTOMER_DETAIL + DIFF_FAIL;
    public static final int GET_XIANYOU_CUSTOMER_DETAIL_DOING = GET_XIANYOU_CUSTOMER_DETAIL + DIFF_DOING;

    /**
     * Base 3200, giving the results 3201, 3202 and 3203.
     */
    public static final int UPDATE_XIANYOU_CUSTOMER = 3200;
    public static final int UPDATE_XIANYOU_CUSTOMER_SUCCESS = UPDATE_XIANYOU_CUSTOMER + DIFF_SUCCESS;
    public static final int UPDATE_XIANYOU_CUSTOMER_FAIL = UPDATE_XIANYOU_CUSTOMER + DIFF_FAIL;
    public static final int UPDATE_XIANYOU_CUSTOMER_DOING = UPDATE_XIANYOU_CUSTOMER + DIFF_DOING;

    /**
     * Base 3300, giving the results 3301, 3302 and 3303.
     */
    public static final int UPDATE_CUSTOMER_LINKMAN = 3300;
    public static final int UPDATE_CUSTOMER_LINKMAN_SUCCESS = UPDATE_CUSTOMER_LINKMAN + DIFF_SUCCESS;
    public static final int UPDATE_CUSTOMER_LINKMAN_FAIL = UPDATE_CUSTOMER_LINKMAN + DIFF_FAIL;
    public static final int UPDATE_CUSTOMER_LINKMAN_DOING = UPDATE_CUSTOMER_LINKMAN + DIFF_DOING;


    /**
     * Base 3500 is declared before 3400, giving the results 3501, 3502 and 3503.
     */
    public static final int GET_JP_CUSTOMER_DETAIL = 3500;
    public static final int GET_JP_CUSTOMER_DETAIL_SUCCESS = GET_JP_CUSTOMER_DETAIL + DIFF_SUCCESS;
    public static final int GET_JP_CUSTOMER_DETAIL_FAIL = GET_JP_CUSTOMER_DETAIL + DIFF_FAIL;
    public static final int GET_JP_CUSTOMER_DETAIL_DOING = GET_JP_CUSTOMER_DETAIL + DIFF_DOING;

    /**
     * Base 3400, giving the results 3401, 3402 and 3403, between the 3300 and 3500 blocks.
     */
    public static final int ADD_JP_CUSTOMER = 3400;
    public static final int ADD_JP_CUSTOMER_SUCCESS = ADD_JP_CUSTOMER + DIFF_SUCCESS;
    public static final int ADD_JP_CUSTOMER_FAIL = ADD_JP_CUSTOMER + DIFF_FAIL;
    public static final int ADD_JP_CUSTOMER_DOING = ADD_JP_CUSTOMER + DIFF_DOING;

    /**
     * Base 3600, giving the results 3601, 3602 and 3603.
     */
    public static final int UPDATE_JP_CUSTOMER = 3600;
    public static final int UPDATE_JP_CUSTOMER_SUCCESS = UPDATE_JP_CUSTOMER + DIFF_SUCCESS;
    public static final int UPDATE_JP_CUSTOMER_FAIL = UPDATE_JP_CUSTOMER + DIFF_FAIL;
    public static final int UPDATE_JP_CUSTOMER_DOING = UPDATE_JP_CUSTOMER + DIFF_DOING;

    /**
     * Base 3700, giving the results 3701, 3702 and 3703.
     */
    public static final int ADD_COMPLAINT = 3700;
    public static final int ADD_COMPLAINT_SUCCESS = ADD_COMPLAINT + DIFF_SUCCESS;
    public static final int ADD_COMPLAINT_FAIL = ADD_COMPLAINT + DIFF_FAIL;
    public static final int ADD_COMPLAINT_DOING = ADD_COMPLAINT + DIFF_DOING;

    /**
     * Base 3800, giving the results 3801, 3802 and 3803.
     */
    public static final int GET_COMPLAINT_LIST = 3800;
    public static final int GET_COMPLAINT_LIST_SUCCESS = GET_COMPLAINT_LIST + DIFF_SUCCESS;
    public static final int GET_COMPLAINT_LIST_FAIL = GET_COMPLAINT_LIST + DIFF_FAIL;
    public static final int GET_COMPLAINT_LIST_DOING = GET_COMPLAINT_LIST + DIFF_DOING;

    /**
     * Base 3900, giving the results 3901, 3902 and 3903.
     */
    public static final int GET_COMPLAINT_DETAIL = 3900;
    public static final int GET_COMPLAINT_DETAIL_SUCCESS = GET_COMPLAINT_DETAIL + DIFF_SUCCESS;
    public static final int GET_COMPLAINT_DETAIL_FAIL = GET_COMPLAINT_DETAIL + DIFF_FAIL;
    public static final int GET_COMPLAINT_DETAIL_DOING = GET_COMPLAINT_DETAIL + DIFF_DOING;

    /**
     * Base 5000 comes straight after 3900 in the file. The 4000 to 4900 bases are declared later,
     * from GET_USERMAIL_LIST onward, so file position says nothing about which numbers are taken.
     */
    public static final int GET_USER_MOBILE_ORDER_LIST = 5000;
    public static final int GET_USER_MOBILE_ORDER_LIST_SUCCESS = GET_USER_MOBILE_ORDER_LIST + DIFF_SUCCESS;
    public static final int GET_USER_MOBILE_ORDER_LIST_FAIL = GET_USER_MOBILE_ORDER_LIST + DIFF_FAIL;
    public static final int GET_USER_MOBILE_ORDER_LIST_DOING = GET_USER_MOBILE_ORDER_LIST + DIFF_DOING;

    /**
     * Base 5100, giving the results 5101, 5102 and 5103.
     */
    public static final int GET_USER_MOBILE_ORDER_DETAIL = 5100;
    public static final int GET_USER_MOBILE_ORDER_DETAIL_SUCCESS = GET_USER_MOBILE_ORDER_DETAIL + DIFF_SUCCESS;
    public static final int GET_USER_MOBILE_ORDER_DETAIL_FAIL = GET_USER_MOBILE_ORDER_DETAIL + DIFF_FAIL;
    public static final int GET_USER_MOBILE_ORDER_DETAIL_DOING = GET_USER_MOBILE_ORDER_DETAIL + DIFF_DOING;

    /**
     * Base 5200, giving the results 5201, 5202 and 5203.
     */
    public static final int UPDATE_INWORK_BAOGANG = 5200;
    public static final int UPDATE_INWORK_BAOGANG_SUCCESS = UPDATE_INWORK_BAOGANG + DIFF_SUCCESS;
    public static final int UPDATE_INWORK_BAOGANG_FAIL = UPDATE_INWORK_BAOGANG + DIFF_FAIL;
    public static final int UPDATE_INWORK_BAOGANG_DOING = UPDATE_INWORK_BAOGANG + DIFF_DOING;


    /**
     * Base 5500 is declared before 5300 and 5400, giving the results 5501, 5502 and 5503.
     */
    public static final int GET_INWORK_BAOGANG_LIST = 5500;
    public static final int GET_INWORK_BAOGANG_LIST_SUCCESS = GET_INWORK_BAOGANG_LIST + DIFF_SUCCESS;
    public static final int GET_INWORK_BAOGANG_LIST_FAIL = GET_INWORK_BAOGANG_LIST + DIFF_FAIL;
    public static final int GET_INWORK_BAOGANG_LIST_DOING = GET_INWORK_BAOGANG_LIST + DIFF_DOING;

    /**
     * Base 5600, giving the results 5601, 5602 and 5603.
     */
    public static final int GET_CHILD_FEE_LIST = 5600;
    public static final int GET_CHILD_FEE_LIST_SUCCESS = GET_CHILD_FEE_LIST + DIFF_SUCCESS;
    public static final int GET_CHILD_FEE_LIST_FAIL = GET_CHILD_FEE_LIST + DIFF_FAIL;
    public static final int GET_CHILD_FEE_LIST_DOING = GET_CHILD_FEE_LIST + DIFF_DOING;

    /**
     * Base 5700, giving the results 5701, 5702 and 5703.
     */
    public static final int GET_ACTIVITY_SHOP_LIST = 5700;
    public static final int GET_ACTIVITY_SHOP_LIST_SUCCESS = GET_ACTIVITY_SHOP_LIST + DIFF_SUCCESS;
    public static final int GET_ACTIVITY_SHOP_LIST_FAIL = GET_ACTIVITY_SHOP_LIST + DIFF_FAIL;
    public static final int GET_ACTIVITY_SHOP_LIST_DOING = GET_ACTIVITY_SHOP_LIST + DIFF_DOING;

    /**
     * Base 5800, giving the results 5801, 5802 and 5803.
     */
    public static final int GET_ACTIVE_SHOP_BY_SHAKELIST = 5800;
    public static final int GET_ACTIVE_SHOP_BY_SHAKELIST_SUCCESS = GET_ACTIVE_SHOP_BY_SHAKELIST + DIFF_SUCCESS;
    public static final int GET_ACTIVE_SHOP_BY_SHAKELIST_FAIL = GET_ACTIVE_SHOP_BY_SHAKELIST + DIFF_FAIL;
    public static final int GET_ACTIVE_SHOP_BY_SHAKELIST_DOING = GET_ACTIVE_SHOP_BY_SHAKELIST + DIFF_DOING;

    /**
     * Base 5900, giving the results 5901, 5902 and 5903.
     */
    public static final int GET_ACTIVE_SHOP_DETAIL = 5900;
    public static final int GET_ACTIVE_SHOP_DETAIL_SUCCESS = GET_ACTIVE_SHOP_DETAIL + DIFF_SUCCESS;
    public static final int GET_ACTIVE_SHOP_DETAIL_FAIL = GET_ACTIVE_SHOP_DETAIL + DIFF_FAIL;
    public static final int GET_ACTIVE_SHOP_DETAIL_DOING = GET_ACTIVE_SHOP_DETAIL + DIFF_DOING;

    /**
     * Base 5400, declared after 5900, giving the results 5401, 5402 and 5403.
     */
    public static final int GET_INWORK_HISTORY_LIST = 5400;
    public static final int GET_INWORK_HISTORY_LIST_SUCCESS = GET_INWORK_HISTORY_LIST + DIFF_SUCCESS;
    public static final int GET_INWORK_HISTORY_LIST_FAIL = GET_INWORK_HISTORY_LIST + DIFF_FAIL;
    public static final int GET_INWORK_HISTORY_LIST_DOING = GET_INWORK_HISTORY_LIST + DIFF_DOING;

    /**
     * Base 5300, giving the results 5301, 5302 and 5303. It sits numerically between
     * UPDATE_INWORK_BAOGANG at 5200 and GET_INWORK_HISTORY_LIST at 5400.
     */
    public static final int ADD_INWORK = 5300;
    public static final int ADD_INWORK_SUCCESS = ADD_INWORK + DIFF_SUCCESS;
    public static final int ADD_INWORK_FAIL = ADD_INWORK + DIFF_FAIL;
    public static final int ADD_INWORK_DOING = ADD_INWORK + DIFF_DOING;

    /**
     * Base 4300 opens the run of 4000-range blocks, and that run is itself out of order: 4300,
     * then 4000, 4100, 4200, 4400 and onward.
     */
    public static final int GET_USERMAIL_LIST = 4300;
    public static final int GET_USERMAIL_LIST_SUCCESS = GET_USERMAIL_LIST + DIFF_SUCCESS;
    public static final int GET_USERMAIL_LIST_FAIL = GET_USERMAIL_LIST + DIFF_FAIL;
    public static final int GET_USERMAIL_LIST_DOING = GET_USERMAIL_LIST + DIFF_DOING;

    /**
     * Base 4000, giving the results 4001, 4002 and 4003.
     */
    public static final int GET_CARGO_LIST = 4000;
    public static final int GET_CARGO_LIST_SUCCESS = GET_CARGO_LIST + DIFF_SUCCESS;
    public static final int GET_CARGO_LIST_FAIL = GET_CARGO_LIST + DIFF_FAIL;
    public static final int GET_CARGO_LIST_DOING = GET_CARGO_LIST + DIFF_DOING;

    /**
     * Base 4100, giving the results 4101, 4102 and 4103.
     */
    public static final int GET_UNIT_LIST = 4100;
    public static final int GET_UNIT_LIST_SUCCESS = GET_UNIT_LIST + DIFF_SUCCESS;
    public static final int GET_UNIT_LIST_FAIL = GET_UNIT_LIST + DIFF_FAIL;
    public static final int GET_UNIT_LIST_DOING = GET_UNIT_LIST + DIFF_DOING;

    /**
     * Base 4200, giving the results 4201, 4202 and 4203.
     */
    public static final int ADD_SALES_VOLUME = 4200;
    public static final int ADD_SALES_VOLUME_SUCCESS = ADD_SALES_VOLUME + DIFF_SUCCESS;
    public static final int ADD_SALES_VOLUME_FAIL = ADD_SALES_VOLUME + DIFF_FAIL;
    public static final int ADD_SALES_VOLUME_DOING = ADD_SALES_VOLUME + DIFF_DOING;

    /**
     * Base 4400, giving the results 4401, 4402 and 4403.
     */
    public static final int GET_EXPERIENCE_USER = 4400;
    public static final int GET_EXPERIENCE_USER_SUCCESS = GET_EXPERIENCE_USER + DIFF_SUCCESS;
    public static final int GET_EXPERIENCE_USER_FAIL = GET_EXPERIENCE_USER + DIFF_FAIL;
    public static final int GET_EXPERIENCE_USER_DOING = GET_EXPERIENCE_USER + DIFF_DOING;

    /**
     * Base 4500, giving the results 4501, 4502 and 4503.
     */
    public static final int GET_FEETYPE_LIST = 4500;
    public static final int GET_FEETYPE_LIST_SUCCESS = GET_FEETYPE_LIST + DIFF_SUCCESS;
    public static final int GET_FEETYPE_LIST_FAIL = GET_FEETYPE_LIST + DIFF_FAIL;
    public static final int GET_FEETYPE_LIST_DOING = GET_FEETYPE_LIST + DIFF_DOING;

    /**
     * Base 4700 is declared before 4600, giving the results 4701, 4702 and 4703.
     */
    public static final int GET_USERSALES_FEE = 4700;
    public static final int GET_USERSALES_FEE_SUCCESS = GET_USERSALES_FEE + DIFF_SUCCESS;
    public static final int GET_USERSALES_FEE_FAIL = GET_USERSALES_FEE + DIFF_FAIL;
    public static final int GET_USERSALES_FEE_DOING = GET_USERSALES_FEE + DIFF_DOING;

    /**
     * Base 4600, giving the results 4601, 4602 and 4603.
     */
    public static final int ADD_USERSALES_FEE = 4600;
    public static final int ADD_USERSALES_FEE_SUCCESS = ADD_USERSALES_FEE + DIFF_SUCCESS;
    public static final int ADD_USERSALES_FEE_FAIL = ADD_USERSALES_FEE + DIFF_FAIL;
    public static final int ADD_USERSALES_FEE_DOING = ADD_USERSALES_FEE + DIFF_DOING;

    /**
     * Base 4800, giving the results 4801, 4802 and 4803.
     */
    public static final int GET_USERSALE_FEE_DETAIL = 4800;
    public static final int GET_USERSALE_FEE_DETAIL_SUCCESS = GET_USERSALE_FEE_DETAIL + DIFF_SUCCESS;
    public static final int GET_USERSALE_FEE_DETAIL_FAIL = GET_USERSALE_FEE_DETAIL + DIFF_FAIL;
    public static final int GET_USERSALE_FEE_DETAIL_DOING = GET_USERSALE_FEE_DETAIL + DIFF_DOING;

    /**
     * Base 4900, giving the results 4901, 4902 and 4903. It closes the 4000 range, just below
     * GET_USER_MOBILE_ORDER_LIST at 5000.
     */
    public static final int ADD_USER_MOBILE_ORDER = 4900;
    public static final int ADD_USER_MOBILE_ORDER_SUCCESS = ADD_USER_MOBILE_ORDER + DIFF_SUCCESS;
    public static final int ADD_USER_MOBILE_ORDER_FAIL = ADD_USER_MOBILE_ORDER + DIFF_FAIL;
    public static final int ADD_USER_MOBILE_ORDER_DOING = ADD_USER_MOBILE_ORDER + DIFF_DOING;

    /**
     * Base 6000, giving the results 6001, 6002 and 6003.
     */
    public static final int ADD_COST_PHOTO_JEHE = 6000;
    public static final int ADD_COST_PHOTO_JEHE_SUCCESS = ADD_COST_PHOTO_JEHE + DIFF_SUCCESS;
    public static final int ADD_COST_PHOTO_JEHE_FAIL = ADD_COST_PHOTO_JEHE + DIFF_FAIL;
    public static final int ADD_COST_PHOTO_JEHE_DOING = ADD_COST_PHOTO_JEHE + DIFF_DOING;

    /**
     * Base 6300 is declared before 6100 and 6200, giving the results 6301, 6302 and 6303.
     */
    public static final int GET_VISIT_STEP_LIST = 6300;
    public static final int GET_VISIT_STEP_LIST_SUCCESS = GET_VISIT_STEP_LIST + DIFF_SUCCESS;
    public static final int GET_VISIT_STEP_LIST_FAIL = GET_VISIT_STEP_LIST + DIFF_FAIL;
    public static final int GET_VISIT_STEP_LIST_DOING = GET_VISIT_STEP_LIST + DIFF_DOING;

    /**
     * Base 6100, giving the results 6101, 6102 and 6103.
     */
    public static final int GET_JIHE_HISTORY_LIST = 6100;
    public static final int GET_JIHE_HISTORY_LIST_SUCCESS = GET_JIHE_HISTORY_LIST + DIFF_SUCCESS;
    public static final int GET_JIHE_HISTORY_LIST_FAIL = GET_JIHE_HISTORY_LIST + DIFF_FAIL;
    public static final int GET_JIHE_HISTORY_LIST_DOING = GET_JIHE_HISTORY_LIST + DIFF_DOING;

    /**
     * Base 6200, giving the results 6201, 6202 and 6203.
     */
    public static final int GET_ACTIVE_SHOP_IMAGE_HISTORY = 6200;
    public static final int GET_ACTIVE_SHOP_IMAGE_HISTORY_SUCCESS = GET_ACTIVE_SHOP_IMAGE_HISTORY + DIFF_SUCCESS;
    public static final int GET_ACTIVE_SHOP_IMAGE_HISTORY_FAIL = GET_ACTIVE_SHOP_IMAGE_HISTORY + DIFF_FAIL;
    public static final int GET_ACTIVE_SHOP_IMAGE_HISTORY_DOING = GET_ACTIVE_SHOP_IMAGE_HISTORY + DIFF_DOING;

    /**
     * Base 6400, giving the results 6401, 6402 and 6403.
     */
    public static final int ADD_VISIT_IN_OUT_SHOP = 6400;//进店一步
    public static final int ADD_VISIT_IN_OUT_SHOP_SUCCESS = ADD_VISIT_IN_OUT_SHOP + DIFF_SUCCESS;
    public static final int ADD_VISIT_IN_OUT_SHOP_FAIL = ADD_VISIT_IN_OUT_SHOP + DIFF_FAIL;
    public static final int ADD_VISIT_IN_OUT_SHOP_DOING = ADD_VISIT_IN_OUT_SHOP + DIFF_DOING;

    /**
     * Base 6600 is declared before 6500, which appears below as ADD_VISIT_INOUTSHOP.
     */
    public static final int ADD_VISIT_STOCK = 6600;//走访库存
    public static final int ADD_VISIT_STOCK_SUCCESS = ADD_VISIT_STOCK + DIFF_SUCCESS;
    public static final int ADD_VISIT_STOCK_FAIL = ADD_VISIT_STOCK + DIFF_FAIL;
    public static final int ADD_VISIT_STOCK_DOING = ADD_VISIT_STOCK + DIFF_DOING;

    /**
     * Base 6700, giving the results 6701, 6702 and 6703.
     */
    public static final int ADD_VISIT_INSPECT = 6700;//走访巡检
    public static final int ADD_VISIT_INSPECT_SUCCESS = ADD_VISIT_INSPECT + DIFF_SUCCESS;
    public static final int ADD_VISIT_INSPECT_FAIL = ADD_VISIT_INSPECT + DIFF_FAIL;
    public static final int ADD_VISIT_INSPECT_DOING = ADD_VISIT_INSPECT + DIFF_DOING;

    /**
     * Base 6900 is declared before 6800, giving the results 6901, 6902 and 6903.
     */
    public static final int GET_VISIT_LINE_LIST = 6900;//拜访线路列表
    public static final int GET_VISIT_LINE_LIST_SUCCESS = GET_VISIT_LINE_LIST + DIFF_SUCCESS;
    public static final int GET_VISIT_LINE_LIST_FAIL = GET_VISIT_LINE_LIST + DIFF_FAIL;
    public static final int GET_VISIT_LINE_LIST_DOING = GET_VISIT_LINE_LIST + DIFF_DOING;

    /**
     * Base 6800, giving the results 6801, 6802 and 6803.
     */
    public static final int GET_MATERIAL_LIST = 6800;//物料列表
    public static final int GET_MATERIAL_LIST_SUCCESS = GET_MATERIAL_LIST + DIFF_SUCCESS;
    public static final int GET_MATERIAL_LIST_FAIL = GET_MATERIAL_LIST + DIFF_FAIL;
    public static final int GET_MATERIAL_LIST_DOING = GET_MATERIAL_LIST + DIFF_DOING;

    /**
     * Base 6500, giving the results 6501, 6502 and 6503. Its name differs from
     * ADD_VISIT_IN_OUT_SHOP at 6400 only by underscores, so check the number before using either
     * one.
     */
    public static final int ADD_VISIT_INOUTSHOP = 6500;//走访访问店铺
    public static final int ADD_VISIT_INOUTSHOP_SUCCESS = ADD_VISIT_INOUTSHOP + DIFF_SUCCESS;
    public static final int ADD_VISIT_INOUTSHOP_FAIL = ADD_VISIT_INOUTSHOP + DIFF_FAIL;
    public static final int ADD_VISIT_INOUTSHOP_DOING = ADD_VISIT_INOUTSHOP + DIFF_DOING;

    /**
     * Base 7000, giving the results 7001, 7002 and 7003.
     */
    public static final int ADD_VISIT_LINE = 7000;//拜访线路建立
    public static final int ADD_VISIT_LINE_SUCCESS = ADD_VISIT_LINE + DIFF_SUCCESS;
    public static final int ADD_VISIT_LINE_FAIL = ADD_VISIT_LINE + DIFF_FAIL;
    public static final int ADD_VISIT_LINE_DOING = ADD_VISIT_LINE + DIFF_DOING;

    /**
     * Base 8100 is declared among the 7000-range blocks. Its results 8101 to 8103 sit numerically
     * after GET_VISIT_MARKETINFOMATION_LIST at 8000.
     */
    public static final int GET_VISIT_MARKETINFORMATION_DETAIL = 8100;//市场信息记录详情
    public static final int GET_VISIT_MARKETINFORMATION_DETAIL_SUCCESS = GET_VISIT_MARKETINFORMATION_DETAIL + DIFF_SUCCESS;
    public static final int GET_VISIT_MARKETINFORMATION_DETAIL_FAIL = GET_VISIT_MARKETINFORMATION_DETAIL + DIFF_FAIL;
    public static final int GET_VISIT_MARKETINFORMATION_DETAIL_DOING = GET_VISIT_MARKETINFORMATION_DETAIL + DIFF_DOING;

    /**
     * Base 7600, giving the results 7601, 7602 and 7603.
     */
    public static final int ADD_VISIT_LINE_PLAN = 7600;//拜访线路建立增加一行
    public static final int ADD_VISIT_LINE_PLAN_SUCCESS = ADD_VISIT_LINE_PLAN + DIFF_SUCCESS;
    public static final int ADD_VISIT_LINE_PLAN_FAIL = ADD_VISIT_LINE_PLAN + DIFF_FAIL;
    public static final int ADD_VISIT_LINE_PLAN_DOING = ADD_VISIT_LINE_PLAN + DIFF_DOING;

    /**
     * Base 7200, giving the results 7201, 7202 and 7203.
     */
    public static final int GET_VISIT_PLAN_LIST = 7200;//拜访计划列表
    public static final int GET_VISIT_PLAN_LIST_SUCCESS = GET_VISIT_PLAN_LIST + DIFF_SUCCESS;
    public static final int GET_VISIT_PLAN_LIST_FAIL = GET_VISIT_PLAN_LIST + DIFF_FAIL;
    public static final int GET_VISIT_PLAN_LIST_DOING = GET_VISIT_PLAN_LIST + DIFF_DOING;

    /**
     * Base 7300, giving the results 7301, 7302 and 7303.
     */
    public static final int ADD_VISIT_SINGLE_PLAN = 7300;//拜访单次建立
    public static final int ADD_VISIT_SINGLE_PLAN_SUCCESS = ADD_VISIT_SINGLE_PLAN + DIFF_SUCCESS;
    public static final int ADD_VISIT_SINGLE_PLAN_FAIL = ADD_VISIT_SINGLE_PLAN + DIFF_FAIL;
    public static final int ADD_VISIT_SINGLE_PLAN_DOING = ADD_VISIT_SINGLE_PLAN + DIFF_DOING;

    /**
     * Base 7400, giving the results 7401, 7402 and 7403.
     */
    public static final int UPDATE_VISIT_SINGLE_PLAN = 7400;//拜访单次修改
    public static final int UPDATE_VISIT_SINGLE_PLAN_SUCCESS = UPDATE_VISIT_SINGLE_PLAN + DIFF_SUCCESS;
    public static final int UPDATE_VISIT_SINGLE_PLAN_FAIL = UPDATE_VISIT_SINGLE_PLAN + DIFF_FAIL;
    public static final int UPDATE_VISIT_SINGLE_PLAN_DOING = UPDATE_VISIT_SINGLE_PLAN + DIFF_DOING;

    /**
     * Base 7500, giving the results 7501, 7502 and 7503.
     */
    public static final int DELETE_VISIT_SINGLE_PLAN = 7500;//拜访单次删除
    public static final int DELETE_VISIT_SINGLE_PLAN_SUCCESS = DELETE_VISIT_SINGLE_PLAN + DIFF_SUCCESS;
    public static final int DELETE_VISIT_SINGLE_PLAN_FAIL = DELETE_VISIT_SINGLE_PLAN + DIFF_FAIL;
    public static final int DELETE_VISIT_SINGLE_PLAN_DOING = DELETE_VISIT_SINGLE_PLAN + DIFF_DOING;

    /**
     * Base 7100, giving the results 7101, 7102 and 7103, between ADD_VISIT_LINE at 7000 and
     * GET_VISIT_PLAN_LIST at 7200.
     */
    public static final int DELETE_VISIT_LINE = 7100;//拜访线路删除
    public static final int DELETE_VISIT_LINE_SUCCESS = DELETE_VISIT_LINE + DIFF_SUCCESS;
    public static final int DELETE_VISIT_LINE_FAIL = DELETE_VISIT_LINE + DIFF_FAIL;
    public static final int DELETE_VISIT_LINE_DOING = DELETE_VISIT_LINE + DIFF_DOING;


    /**
     * Base 8000. Its name is spelled differently from GET_VISIT_MARKETINFORMATION_DETAIL at 8100,
     * so the two cannot be found with one text search.
     */
    public static final int GET_VISIT_MARKETINFOMATION_LIST = 8000;//市场信息记录列表
    public static final int GET_VISIT_MARKETINFOMATION_LIST_SUCCESS = GET_VISIT_MARKETINFOMATION_LIST + DIFF_SUCCESS;
    public static final int GET_VISIT_MARKETINFOMATION_LIST_FAIL = GET_VISIT_MARKETINFOMATION_LIST + DIFF_FAIL;
    public static final int GET_VISIT_MARKETINFOMATION_LIST_DOING = GET_VISIT_MARKETINFOMATION_LIST + DIFF_DOING;

    /**
     * Base 7700, giving the results 7701, 7702 and 7703.
     */
    public static final int ADD_VISIT_MARKET_INFORMATION = 7700;//市场信息记录新增
    public static final int ADD_VISIT_MARKET_INFORMATION_SUCCESS = ADD_VISIT_MARKET_INFORMATION + DIFF_SUCCESS;
    public static final int ADD_VISIT_MARKET_INFORMATION_FAIL = ADD_VISIT_MARKET_INFORMATION + DIFF_FAIL;
    public static final int ADD_VISIT_MARKET_INFORMATION_DOING = ADD_VISIT_MARKET_INFORMATION + DIFF_DOING;


    /**
     * Base 7800, giving the results 7801, 7802 and 7803.
     */
    public static final int GET_VISIT_COMMUNICATELIST = 7800;//拜访沟通记录列表
    public static final int GET_VISIT_COMMUNICATELIST_SUCCESS = GET_VISIT_COMMUNICATELIST + DIFF_SUCCESS;
    public static final int GET_VISIT_COMMUNICATELIST_FAIL = GET_VISIT_COMMUNICATELIST + DIFF_FAIL;
    public static final int GET_VISIT_COMMUNICATELIST_DOING = GET_VISIT_COMMUNICATELIST + DIFF_DOING;

    /**
     * Base 7900, giving the results 7901, 7902 and 7903.
     */
    public static final int GET_VISIT_INSPECT_LIST = 7900;//走访巡检记录列表
    public static final int GET_VISIT_INSPECT_LIST_SUCCESS = GET_VISIT_INSPECT_LIST + DIFF_SUCCESS;
    public static final int GET_VISIT_INSPECT_LIST_FAIL = GET_VISIT_INSPECT_LIST + DIFF_FAIL;
    public static final int GET_VISIT_INSPECT_LIST_DOING = GET_VISIT_INSPECT_LIST + DIFF_DOING;

    /**
     * Base 8200, giving the results 8201, 8202 and 8203.
     */
    public static final int GET_PERIPHERYSHOP_LIST = 8200;//附近可签到的商店列表
    public static final int GET_PERIPHERYSHOP_LIST_SUCCESS = GET_PERIPHERYSHOP_LIST + DIFF_SUCCESS;
    public static final int GET_PERIPHERYSHOP_LIST_FAIL = GET_PERIPHERYSHOP_LIST + DIFF_FAIL;
    public static final int GET_PERIPHERYSHOP_LIST_DOING = GET_PERIPHERYSHOP_LIST + DIFF_DOING;


    /**
     * Base 8300, giving the results 8301, 8302 and 8303.
     */
    public static final int GET_AREA_KANBAN = 8300;//区域目标看板
    public static final int GET_AREA_KANBAN_SUCCESS = GET_AREA_KANBAN + DIFF_SUCCESS;
    public static final int GET_AREA_KANBAN_FAIL = GET_AREA_KANBAN + DIFF_FAIL;
    public static final int GET_AREA_KANBAN_DOING = GET_AREA_KANBAN + DIFF_DOING;

    /**
     * Base 8400, giving the results 8401, 8402 and 8403.
     */
    public static final int GET_CUSTOMER_KANBAN = 8400;//客户目标看板
    public static final int GET_CUSTOMER_KANBAN_SUCCESS = GET_CUSTOMER_KANBAN + DIFF_SUCCESS;
    public static final int GET_CUSTOMER_KANBAN_FAIL = GET_CUSTOMER_KANBAN + DIFF_FAIL;
    public static final int GET_CUSTOMER_KANBAN_DOING = GET_CUSTOMER_KANBAN + DIFF_DOING;

    /**
     * Base 8500, giving the results 8501, 8502 and 8503. Its detail counterpart,
     * GET_CUSTOMER_MONTH_SALE_DETAIL, is far away at 9600.
     */
    public static final int GET_CUSTOMER_MONTH_SALE_LIST = 8500;//当前月对应主要客户的销售达成情况
    public static final int GET_CUSTOMER_MONTH_SALE_LIST_SUCCESS = GET_CUSTOMER_MONTH_SALE_LIST + DIFF_SUCCESS;
    public static final int GET_CUSTOMER_MONTH_SALE_LIST_FAIL = GET_CUSTOMER_MONTH_SALE_LIST + DIFF_FAIL;
    public static final int GET_CUSTOMER_MONTH_SALE_LIST_DOING = GET_CUSTOMER_MONTH_SALE_LIST + DIFF_DOING;


    /**
     * Base 8600, giving the results 8601, 8602 and 8603.
     */
    public static final int GET_CUSTOMER_TARGET_REACH_LIST = 8600;//客户目标达成率
    public static final int GET_CUSTOMER_TARGET_REACH_LIST_SUCCESS = GET_CUSTOMER_TARGET_REACH_LIST + DIFF_SUCCESS;
    public static final int GET_CUSTOMER_TARGET_REACH_LIST_FAIL = GET_CUSTOMER_TARGET_REACH_LIST + DIFF_FAIL;
    public static final int GET_CUSTOMER_TARGET_REACH_LIST_DOING = GET_CUSTOMER_TARGET_REACH_LIST + DIFF_DOING;

    /**
     * Base 8700, giving the results 8701, 8702 and 8703.
     */
    public static final int GET_CUSTOMER_TARGET_REACH_DETAIL = 8700;//客户目标达成率子页面里的数据
    public static final int GET_CUSTOMER_TARGET_REACH_DETAIL_SUCCESS = GET_CUSTOMER_TARGET_REACH_DETAIL + DIFF_SUCCESS;
    public static final int GET_CUSTOMER_TARGET_REACH_DETAIL_FAIL = GET_CUSTOMER_TARGET_REACH_DETAIL + DIFF_FAIL;
    public static final int GET_CUSTOMER_TARGET_REACH_DETAIL_DOING = GET_CUSTOMER_TARGET_REACH_DETAIL + DIFF_DOING;

    /**
     * Base 8800, giving the results 8801, 8802 and 8803.
     */
    public static final int GET_USER_TARGET_REACH_LIST = 8800;//个人目标达成率
    public static final int GET_USER_TARGET_REACH_LIST_SUCCESS = GET_USER_TARGET_REACH_LIST + DIFF_SUCCESS;
    public static final int GET_USER_TARGET_REACH_LIST_FAIL = GET_USER_TARGET_REACH_LIST + DIFF_FAIL;
    public static final int GET_USER_TARGET_REACH_LIST_DOING = GET_USER_TARGET_REACH_LIST + DIFF_DOING;

    /**
     * Base 8900, giving the results 8901, 8902 and 8903.
     */
    public static final int GET_USER_TARGET_REACH_DETAIL = 8900;//个人目标达成率子页面的数据
    public static final int GET_USER_TARGET_REACH_DETAIL_SUCCESS = GET_USER_TARGET_REACH_DETAIL + DIFF_SUCCESS;
    public static final int GET_USER_TARGET_REACH_DETAIL_FAIL = GET_USER_TARGET_REACH_DETAIL + DIFF_FAIL;
    public static final int GET_USER_TARGET_REACH_DETAIL_DOING = GET_USER_TARGET_REACH_DETAIL + DIFF_DOING;

    /**
     * Base 9400 is declared before 9000 through 9300, giving the results 9401, 9402 and 9403.
     */
    public static final int GET_CUSTOMER_ORDER_LIST = 9400;//客户订单情况列表
    public static final int GET_CUSTOMER_ORDER_LIST_SUCCESS = GET_CUSTOMER_ORDER_LIST + DIFF_SUCCESS;
    public static final int GET_CUSTOMER_ORDER_LIST_FAIL = GET_CUSTOMER_ORDER_LIST + DIFF_FAIL;
    public static final int GET_CUSTOMER_ORDER_LIST_DOING = GET_CUSTOMER_ORDER_LIST + DIFF_DOING;

    /**
     * Base 9500, giving the results 9501, 9502 and 9503.
     */
    public static final int GET_CUSTOMER_ORDER_DETAIL = 9500;//客户订单情况详情
    public static final int GET_CUSTOMER_ORDER_DETAIL_SUCCESS = GET_CUSTOMER_ORDER_DETAIL + DIFF_SUCCESS;
    public static final int GET_CUSTOMER_ORDER_DETAIL_FAIL = GET_CUSTOMER_ORDER_DETAIL + DIFF_FAIL;
    public static final int GET_CUSTOMER_ORDER_DETAIL_DOING = GET_CUSTOMER_ORDER_DETAIL + DIFF_DOING;


    /**
     * Base 9200, giving the results 9201, 9202 and 9203.
     */
    public static final int GET_CLASS_SALE_INCREASE_LIST = 9200;//查询区域内所有的品类的相应省的销售同比增长达成率
    public static final int GET_CLASS_SALE_INCREASE_LIST_SUCCESS = GET_CLASS_SALE_INCREASE_LIST + DIFF_SUCCESS;
    public static final int GET_CLASS_SALE_INCREASE_LIST_FAIL = GET_CLASS_SALE_INCREASE_LIST + DIFF_FAIL;
    public static final int GET_CLASS_SALE_INCREASE_LIST_DOING = GET_CLASS_SALE_INCREASE_LIST + DIFF_DOING;

    /**
     * Base 9300, giving the results 9301, 9302 and 9303.
     */
    public static final int GET_CLASS_SALE_INCREASE_DETAIL = 9300;//查询区域内该品类的省份达成率及同比增长情况
    public static final int GET_CLASS_SALE_INCREASE_DETAIL_SUCCESS = GET_CLASS_SALE_INCREASE_DETAIL + DIFF_SUCCESS;
    public static final int GET_CLASS_SALE_INCREASE_DETAIL_FAIL = GET_CLASS_SALE_INCREASE_DETAIL + DIFF_FAIL;
    public static final int GET_CLASS_SALE_INCREASE_DETAIL_DOING = GET_CLASS_SALE_INCREASE_DETAIL + DIFF_DOING;

    /**
     * Base 9000, giving the results 9001, 9002 and 9003.
     */
    public static final int GET_AREA_PROVINCE_CITY_SALE_INCREASE_LIST = 9000;//查询区域内的省份的达成情况
    public static final int GET_AREA_PROVINCE_CITY_SALE_INCREASE_LIST_SUCCESS = GET_AREA_PROVINCE_CITY_SALE_INCREASE_LIST + DIFF_SUCCESS;
    public static final int GET_AREA_PROVINCE_CITY_SALE_INCREASE_LIST_FAIL = GET_AREA_PROVINCE_CITY_SALE_INCREASE_LIST + DIFF_FAIL;
    public static final int GET_AREA_PROVINCE_CITY_SALE_INCREASE_LIST_DOING = GET_AREA_PROVINCE_CITY_SALE_INCREASE_LIST + DIFF_DOING;

    /**
     * Base 9100, giving the results 9101, 9102 and 9103.
     */
    public static final int GET_AREA_PROVINCE_CITY_SALE_INCREASE_DETAIL = 9100;//查询该省份的城市的达成情况
    public static final int GET_AREA_PROVINCE_CITY_SALE_INCREASE_DETAIL_SUCCESS = GET_AREA_PROVINCE_CITY_SALE_INCREASE_DETAIL + DIFF_SUCCESS;
    public static final int GET_AREA_PROVINCE_CITY_SALE_INCREASE_DETAIL_FAIL = GET_AREA_PROVINCE_CITY_SALE_INCREASE_DETAIL + DIFF_FAIL;
    public static final int GET_AREA_PROVINCE_CITY_SALE_INCREASE_DETAIL_DOING = GET_AREA_PROVINCE_CITY_SALE_INCREASE_DETAIL + DIFF_DOING;

    /**
     * Base 9600, giving the results 9601, 9602 and 9603.
     */
    public static final int GET_CUSTOMER_MONTH_SALE_DETAIL = 9600;//当前月客户销售达成详情
    public static final int GET_CUSTOMER_MONTH_SALE_DETAIL_SUCCESS = GET_CUSTOMER_MONTH_SALE_DETAIL + DIFF_SUCCESS;
    public static final int GET_CUSTOMER_MONTH_SALE_DETAIL_FAIL = GET_CUSTOMER_MONTH_SALE_DETAIL + DIFF_FAIL;
    public static final int GET_CUSTOMER_MONTH_SALE_DETAIL_DOING = GET_CUSTOMER_MONTH_SALE_DETAIL + DIFF_DOING;

    /**
     * Base 9900. This and the next two blocks are declared in descending order: 9900, then 9800,
     * then 9700.
     */
    public static final int UPDATE_PASSWORD = 9900;//修改密码
    public static final int UPDATE_PASSWORD_SUCCESS = UPDATE_PASSWORD + DIFF_SUCCESS;
    public static final int UPDATE_PASSWORD_FAIL = UPDATE_PASSWORD + DIFF_FAIL;
    public static final int UPDATE_PASSWORD_DOING = UPDATE_PASSWORD + DIFF_DOING;

    /**
     * Base 9800, giving the results 9801, 9802 and 9803.
     */
    public static final int INSERT_USER_TRANCE_RECORD = 9800;//上传用户轨迹记录
    public static final int INSERT_USER_TRANCE_RECORD_SUCCESS = INSERT_USER_TRANCE_RECORD + DIFF_SUCCESS;
    public static final int INSERT_USER_TRANCE_RECORD_FAIL = INSERT_USER_TRANCE_RECORD + DIFF_FAIL;
    public static final int INSERT_USER_TRANCE_RECORD_DOING = INSERT_USER_TRANCE_RECORD + DIFF_DOING;

    /**
     * Base 9700, giving the results 9701, 9702 and 9703.
     */
    public static final int ADD_FEED_BACK = 9700;//提交意见反馈
    public static final int ADD_FEED_BACK_SUCCESS = ADD_FEED_BACK + DIFF_SUCCESS;
    public static final int ADD_FEED_BACK_FAIL = ADD_FEED_BACK + DIFF_FAIL;
    public static final int ADD_FEED_BACK_DOING = ADD_FEED_BACK + DIFF_DOING;


    /**
     * Base 10200 is the highest base here, so 10203 is the largest code, far inside int range.
     * Splitting still works with five digits: 10202 / 100 * 100 = 10200 and 10202 % 100 = 2.
     */
    public static final int GET_MOBILE_VERSION = 10200;//查询手机应用最新版信息
    public static final int GET_MOBILE_VERSION_SUCCESS = GET_MOBILE_VERSION + DIFF_SUCCESS;
    public static final int GET_MOBILE_VERSION_FAIL = GET_MOBILE_VERSION + DIFF_FAIL;
    public static final int GET_MOBILE_VERSION_DOING = GET_MOBILE_VERSION + DIFF_DOING;

    /**
     * Base 10000, giving the results 10001, 10002 and 10003. It is a different field from
     * GET_CUSTOMER_ORDER_LIST at 9400, even though the names differ only by one underscore.
     */
    public static final int GET_CUSTOMER_ORDERLIST = 10000;//向导客户正在履行订单信息列表,已对接的
    public static final int GET_CUSTOMER_ORDERLIST_SUCCESS = GET_CUSTOMER_ORDERLIST + DIFF_SUCCESS;
    public static final int GET_CUSTOMER_ORDERLIST_FAIL = GET_CUSTOMER_ORDERLIST + DIFF_FAIL;
    public static final int GET_CUSTOMER_ORDERLIST_DOING = GET_CUSTOMER_ORDERLIST + DIFF_DOING;

    /**
     * Base 10100, giving the results 10101, 10102 and 10103, between the 10000 and 10200 blocks.
     */
    public static final int GET_CLASS_OR_CARGO_LIST = 10100;//客户的品类或货品列表
    public static final int GET_CLASS_OR_CARGO_LIST_SUCCESS = GET_CLASS_OR_CARGO_LIST + DIFF_SUCCESS;
    public static final int GET_CLASS_OR_CARGO_LIST_FAIL = GET_CLASS_OR_CARGO_LIST + DIFF_FAIL;
    public static final int GET_CLASS_OR_CARGO_LIST_DOING = GET_CLASS_OR_CARGO_LIST + DIFF_DOING;
}
