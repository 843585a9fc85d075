/*
 * Turns editor actions into analytics events, each sent through AnalyticsUtil.trackEventWithParams
 * with the stored application context. Click-style methods go through logClick or logEvent: they
 * first store the function type in the FuncTypeStore singleton, then send "click_" plus that type.
 * Confirm methods go through logConfirm, which sends "confirm_" plus the type and leaves the store
 * untouched. logJumpOut reads the stored type back, so what it reports is whatever the latest
 * logClick or logEvent call wrote. Each call builds a fresh parameter map from the key constants,
 * turning numbers into strings by concatenation with "".
 */
package unnamed;

import android.content.Context;

import com.teldatec.uups.CameraApplication;
import com.teldatec.uups.api.model.http.AbordItem;
import com.teldatec.uups.api.model.http.BackgroundItem;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.FilterItem;

import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class EditStatistics {
    //单例
    private static EditStatistics INSTANCE;
    /**
     * Lazily creates the shared instance. The unsynchronized null check skips the lock once the
     * instance exists. createInstance repeats the check while holding the class lock, so two
     * threads arriving first together still build one object.
     */
    public static EditStatistics getInstance(){
        if (INSTANCE == null){
            createInstance();
        }

        return INSTANCE;
    }
    private static synchronized void createInstance(){
        if (INSTANCE == null){
            INSTANCE = new EditStatistics();
        }
    }
    /**
     * Private, so getInstance is the only way to obtain an instance. The instance initializer
     * below still runs first and fills appContext.
     */
    private EditStatistics(){}
    /********************************************************************************************/
    //功能名称参数
    //退出APP
    public static final String JUMP_OUT_APP = "jump_out_app";
    //拍照
    public static final String TAKE_PHOTO = "take_photo";
    //美肤
    public static final String BEAUTY = "beauty";
    //一键美肤
    public static final String FAST_BEAUTY = "fast_beauty";
    //滤镜
    public static final String FILTER = "filter";
    //风格
    public static final String STYLE = "style";
    //轻熟艳 高级灰
    public static final String RISE_HIGH = "rise_high";
    //模仿
    public static final String IMITATION = "imitation";
    //裁剪
    public static final String CROP = "crop";
    //调节
    public static final String ADJUST = "adjust";
    //调节子项
    public static final String ADJUST_BRIGHTNESS = "adjust_brightness"; //亮度
    public static final String ADJUST_CONTRAST = "adjust_contrast"; //对比度
    public static final String ADJUST_SATURATION = "adjust_saturation"; //饱和度
    public static final String ADJUST_COLOR_TEMP = "adjust_color_temp"; //色温
    public static final String ADJUST_SHADOW = "adjust_shadow"; //阴影
    public static final String ADJUST_HIGHLIGHT = "adjust_highlight"; //高光
    public static final String ADJUST_FADE = "adjust_fade"; //褪色
    public static final String ADJUST_SHARPEN = "adjust_sharpen"; //锐化
    public static final String ADJUST_PARTICAL = "adjust_partical"; //颗粒
    /**
     * logAdjustItem indexes this array directly, so the order is part of the contract. Index 0 is
     * brightness and index 8 is grain. Any index outside 0..8 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] ADJUST_KEYS = {ADJUST_BRIGHTNESS, ADJUST_CONTRAST, ADJUST_SATURATION, ADJUST_COLOR_TEMP, ADJUST_SHADOW, ADJUST_HIGHLIGHT, ADJUST_FADE, ADJUST_SHARPEN, ADJUST_PARTICAL};
    //磨皮
    public static final String MOPI = "mopi";
    //美白
    public static final String MEIBAI = "meibai";
    //红润
    public static final String HONGRUN = "hongrun";
    //美型
    public static final String ORGANS = "organs";
    //美型子项
    public static final String ORGANS_FACE_CHIN = "organs_face_chin"; //下巴
    public static final String ORGANS_FACE_SHAPE = "organs_face_shape"; //瘦脸
    public static final String ORGANS_EYEBROW_AUTO = "organs_eyebrow_auto"; //眉型-自动美眉
    public static final String ORGANS_EYEBROW_MANUAL = "organs_eyebrow_manual"; //眉型-眉毛笔 特殊处理
    public static final String ORGANS_EYE_SIZE = "organs_eye_size"; //眼眶-大小
    public static final String ORGANS_EYE_HEIGHT = "organs_eye_height"; //眼眶-高低位置
    public static final String ORGANS_EYE_DISTANCE = "organs_eye_distance"; //眼眶-间距
    public static final String ORGANS_EYE_BRIGHTNESS = "organs_eye_brightness"; //眼眶-眼睛凸出
    public static final String ORGANS_NOSE_SIZE = "organs_nose_size"; //鼻子-大小
    public static final String ORGANS_NOSE_HEIGHT = "organs_nose_height"; //鼻子-高低位置
    public static final String ORGANS_NOSE_WING = "organs_nose_wing"; //鼻子-鼻翼
    public static final String ORGANS_NOSE_TIP = "organs_nose_tip"; //鼻子-鼻尖
    public static final String ORGANS_LIP_SIZE = "organs_lip_size"; //嘴巴-厚薄
    public static final String ORGANS_LIP_POSITION = "organs_lip_position"; //嘴巴-位置
    public static final String ORGANS_LIP_SMILE = "organs_lip_smile"; //嘴巴-笑容
    public static final String[] FACE_KEYS = {ORGANS_FACE_CHIN, ORGANS_FACE_SHAPE};
    public static final String[] EYEBROW_KEYS = {ORGANS_EYEBROW_AUTO, ORGANS_EYEBROW_MANUAL};
    public static final String[] EYE_KEYS = {ORGANS_EYE_SIZE, ORGANS_EYE_HEIGHT, ORGANS_EYE_DISTANCE, ORGANS_EYE_BRIGHTNESS};
    public static final String[] NOSE_KEYS = {ORGANS_NOSE_SIZE, ORGANS_NOSE_HEIGHT, ORGANS_NOSE_WING, ORGANS_NOSE_TIP};
    public static final String[] LIP_KEYS = {ORGANS_LIP_SIZE, ORGANS_LIP_POSITION, ORGANS_LIP_SMILE};
    /**
     * logOrganItem picks ORGAN_KEYS[row][column]. The rows are face (2 keys), eyebrow (2), eye
     * (4), nose (4) and lip (3), so the valid column range depends on the row. For example, (2, 1)
     * gives "organs_eye_height" and (4, 2) gives "organs_lip_smile".
     */
    public static final String[][] ORGAN_KEYS = {FACE_KEYS, EYEBROW_KEYS, EYE_KEYS, NOSE_KEYS, LIP_KEYS};
    //牙齿美白
    public static final String TOOTH_WHITEN = "tooth_whiten";
    //祛眼袋
    public static final String EYE_POUCH = "eye_pouch";
    //祛痘
    public static final String ACNE = "acne";
    //贴纸
    public static final String STICKER = "sticker";
    //字体
    public static final String FONT = "font";
    //边框
    public static final String BORDER = "border";
    //马赛克
    public static final String MOSAIC = "mosaic";
    //虚化
    public static final String BG_VIRTUAL = "bg_virtual";
    //换背景
    public static final String BG_REPLACE = "bg_replace";
    //换背景区域
    public static final String BG_REPLACE_REGION = "bg_replace_region";
    //相机
    public static final String CAMERA = "camera";
    //相册
    public static final String ALBUM = "album";
    //相册选图
    public static final String ALBUM_SELECT_PIC = "album_select_pic";
    //picedit页保存图
    public static final String SAVE_PICEDIT = "save_picedit";
    //easyedit页保存图
    public static final String SAVE_EASYEDIT = "save_easyedit";
    //picedit页分享图
    public static final String SAVE_SHARED_PICEDIT = "save_shared_picedit";
    //简易美颜
    public static final String SIMPLE_BEAUTY = "simple_beauty";
    //简易滤镜
    public static final String SIMPLE_FILTER = "simple_filter";
    //简易picedit
    public static final String SIMPLE_PICEDIT = "simple_picedit";
    //快捷美肤（简易页面）
    private static final String FAST_BEAUTY_IN_EASY_EDIT = "fast_beauty_in_easy_edit";
    //滤镜（简易页面）
    private static final String FILTER_IN_EASY_EDIT = "filter_in_easy_edit";
    /********************************************************************************************/
    //参数标识
    //共用参数
    public static final String FACE_COUNT = "face_count"; //识别脸数
    public static final String HAVE_FACE = "have_face"; //是否有脸
    public static final String NAME_KEY = "name"; //素材名称
    public static final String TYPE_KEY = "type"; //素材类型
    /**
     * Same text as the ALBUM function name, but used only as a parameter key inside confirm maps.
     * Its value there is always the string "true".
     */
    public static final String ALBUM_TYPE = "album"; //是否从相册选择
    public static final String VIRTUAL = "virtual";
    public static final String EDIT = "edit";
    public static final String SIZE_KEY = "size"; //大小
    //模仿专有
    public static final String POSITION_KEY = "position"; //位置
    //通用常量
    public static final String TOOTHWHITEN_AUTO = "toothwhiten_auto"; //牙齿自动美白
    public static final String EYEPOUCH_AUTO = "eyepouch_auto"; //祛眼袋自动
    public static final String ACNE_AUTO = "acne_auto"; //祛痘自动
    public static final String TOOTHWHITEN_MANUAL = "toothwhiten_manual"; //牙齿手动美白
    public static final String EYEPOUCH_MANUAL = "eyepouch_manual"; //祛眼袋手动
    public static final String ACNE_MANUAL = "acne_manual"; //祛痘手动
    public static final String HIGH = "high"; //高级灰
    public static final String RISE = "rise"; //轻熟艳
    /**
     * Parameter key of the jump-out event. It carries the value read from FuncTypeStore.
     */
    public static final String LAST_FUNC_TYPE = "last_func_type"; //最后功能项
    public static final String UI_NAME = "ui_name"; //退出时UI

    public static final String LEVEL_KEY = "level"; //强度
    public static final String AUTO = "auto"; //自动
    public static final String MANUAL = "manual"; //手动
    /**************************************************/
    private static final String CLICK_PREFIX = "click_"; //点击前缀
    /**
     * Event names are a prefix plus a function type. For example, CLICK_PREFIX + FILTER gives
     * "click_filter" and CONFIRM_PREFIX + FILTER gives "confirm_filter".
     */
    private static final String CONFIRM_PREFIX = "confirm_"; //确认前缀
    /**
     * Suffixes build parameter keys. MOPI + LEVEL_SUFFIX gives "mopi_level", EDIT + COUNT_SUFFIX
     * gives "edit_count", and HIGH + RATIO_SUFFIX gives "high_ratio".
     */
    private static final String LEVEL_SUFFIX = "_level"; //强度后缀
    private static final String COUNT_SUFFIX = "_count"; //次数后缀
    private static final String RATIO_SUFFIX = "_ratio"; //比例后缀

    /**
     * Parameter key of the one-tap beauty confirm; logFastBeautyFunction stores the chosen
     * function under it.
     */
    public static final String FAST_BEAUTY_FUNTION = "fast_beauty_funtion"; //一键美肤功能
    /********************************************************************************************/
    private Context appContext;

    {
        // Runs on construction, ahead of the constructor body, so the singleton keeps whatever
        // CameraApplication.getInstance() returns when it is first created.
        appContext = CameraApplication.getInstance();
    }

    /**
     * Sends a click with no parameters. It takes the same path as logEvent, so it also overwrites
     * the last function type.
     */
    private void logClick(String funtionType){
        logEvent(funtionType, null);
    }

    /**
     * The store is written before the event is sent, so it changes even if the send fails. The map
     * may be null and is passed through as is.
     */
    private void logEvent(String funtionType, Map<String, String> map){
        FuncTypeStore.getInstance().setLastFuncType(funtionType);
        String event = CLICK_PREFIX + funtionType;
        AnalyticsUtil.trackEventWithParams(appContext, event, map);
    }

    /**
     * Unlike logEvent, this does not update FuncTypeStore. After an edit is confirmed, the
     * jump-out report still names the last clicked function.
     */
    private void logConfirm(String funtionType, Map<String, String> map){
        String event = CONFIRM_PREFIX + funtionType;
        AnalyticsUtil.trackEventWithParams(appContext, event, map);
    }

    //美肤
    public void logBeauty(){
        logClick(BEAUTY);
    }

    //快捷美肤
    public void logFastBeauty(){
        logClick(FAST_BEAUTY);
    }

    //滤镜
    public void logFilter(){
        logClick(FILTER);
    }

    //风格
    public void logStyle(){
        logClick(STYLE);
    }

    //轻熟艳 高级灰
    public void logRiseHigh(){
        logClick(RISE_HIGH);
    }

    //模仿
    public void logImitation(){
        logClick(IMITATION);
    }

    //字体
    public void logFont(){
        logClick(FONT);
    }

    //裁剪
    public void logCrop(){
        logClick(CROP);
    }

    //调节
    public void logAdjust(){
        logClick(ADJUST);
    }

    /**
     * Maps a slider index to its key through ADJUST_KEYS. For example, index 2 sends
     * "click_adjust_saturation".
     */
    public void logAdjustItem(int index){
        logClick(ADJUST_KEYS[index]);
    }

    //边框
    public void logBorder(){
        logClick(BORDER);
    }

    //马赛克
    public void logMosaic(){
        logClick(MOSAIC);
    }

    //换背景区域
    public void logBgReplaceRegion(){
        logClick(BG_REPLACE_REGION);
    }

    //换背景
    public void logBgReplace(){
        logClick(BG_REPLACE);
    }

    //虚化
    public void logBgVirtual(){
        logClick(BG_VIRTUAL);
    }

    //贴纸
    public void logSticker(){
        logClick(STICKER);
    }

    //美型
    public void logOrgans(int faceCount){
        // A click event that carries a parameter, so it goes through logEvent and also updates the
        // last function type. For example, faceCount 2 sends "click_organs" with face_count "2".
        Map<String, String> map = new HashMap<>();
        map.put(FACE_COUNT, faceCount + "");
        logEvent(ORGANS, map);
    }

    public void logOrganItem(int row, int column){
        logClick(ORGAN_KEYS[row][column]);
    }

    //牙齿美白
    public void logToothWhiten(int faceCount){
        // Same shape as logOrgans. A face count of 1 sends "click_tooth_whiten" with face_count
        // "1".
        Map<String, String> map = new HashMap<>();
        map.put(FACE_COUNT, faceCount + "");
        logEvent(TOOTH_WHITEN, map);
    }

    //祛眼袋
    public void logEyePouch(int faceCount){
        Map<String, String> map = new HashMap<>();
        map.put(FACE_COUNT, faceCount + "");
        logEvent(EYE_POUCH, map);
    }

    //祛痘
    public void logAcne(int faceCount){
        Map<String, String> map = new HashMap<>();
        map.put(FACE_COUNT, faceCount + "");
        logEvent(ACNE, map);
    }

    //美肤 确认
    public void logBeautyLevels(int mopi, int meibai, int hongrun){
        // Three keys: "mopi_level", "meibai_level" and "hongrun_level". Zero levels are still
        // reported, unlike the per-item adjust confirms.
        Map<String, String> map = new HashMap<>();
        map.put(MOPI + LEVEL_SUFFIX, mopi + "");
        map.put(MEIBAI + LEVEL_SUFFIX, meibai + "");
        map.put(HONGRUN + LEVEL_SUFFIX, hongrun + "");
        logConfirm(BEAUTY, map);
    }

    //一键美肤 确认
    public void logFastBeautyFunction(String function){
        Map<String, String> map = new HashMap<>();
        // The string is stored as given. The map is a HashMap, so a null function becomes a null
        // value instead of failing here.
        map.put(FAST_BEAUTY_FUNTION, function);
        logConfirm(FAST_BEAUTY, map);
    }

    //滤镜 确认
    public void logFilterItem(GPUImageFilter filter, FilterItem item){
        Map<String, String> map = new HashMap<>();
        // If the item or filter is null, the confirm is still sent, with an empty map.
        if (item != null && filter != null){
            int type = item.getFilterType();

            map.put(NAME_KEY, item.getName());
            map.put(TYPE_KEY, type + "");

            // Non-adjustable filters get only name and type. Adjustable ones also get
            // "filter_level", taken from the filter object and not from the item.
            if (item.isAdjustable()){
                map.put(FILTER + LEVEL_SUFFIX, filter.getLevel() + "");
            }
        }

        logConfirm(FILTER, map);
    }

    //裁剪 确认
    public void logCropConfirm(){
        logConfirm(CROP, null);
    }

    //调节 确认
    public void logAdjustAll(int bright, int contrast, int saturation, int colorTemp, int shadow, int highlight, int fade, int sharpen, int particle){
        // The overall "confirm_adjust" event is sent only when at least one value is nonzero. Each
        // nonzero value then gets its own event. For bright=10 with every other value 0, two
        // events go out: "confirm_adjust", then "confirm_adjust_brightness" with level "10".
        if (!(bright == 0 && contrast == 0 && saturation == 0 && colorTemp == 0 && shadow == 0 && highlight == 0 && fade == 0 && sharpen == 0 && particle == 0)) {
            logConfirm(ADJUST, null);
        }

        logAdjustLevel(ADJUST_BRIGHTNESS, bright);
        logAdjustLevel(ADJUST_CONTRAST, contrast);
        logAdjustLevel(ADJUST_SATURATION, saturation);
        logAdjustLevel(ADJUST_COLOR_TEMP, colorTemp);
        logAdjustLevel(ADJUST_SHADOW, shadow);
        logAdjustLevel(ADJUST_HIGHLIGHT, highlight);
        logAdjustLevel(ADJUST_FADE, fade);
        logAdjustLevel(ADJUST_SHARPEN, sharpen);
        logAdjustLevel(ADJUST_PARTICAL, particle);
    }

    /**
     * Zero means untouched and is skipped. Negative values are still reported. The key itself is
     * used as the function type, so the event name is "confirm_" plus the key.
     */
    private void logAdjustLevel(String param, int value){
        if (value != 0){
            Map<String, String> map = new HashMap<>();
            map.put(LEVEL_KEY, value + "");
            logConfirm(param, map);
        }
    }

    //边框 确认
    public void logBorderItem(AbordItem item){
        Map<String, String> map = new HashMap<>();
        // A null item still produces "confirm_border", with an empty map.
        if (item != null){
            map.put(NAME_KEY, item.getName());
        }

        logConfirm(BORDER, map);
    }

    //马赛克 确认
    public void logMosaicConfirm(){
        logConfirm(MOSAIC, null);
    }

    //换背景区域
    public void logBgReplaceRegionEdit(int editCount){
        Map<String, String> map = new HashMap<>();
        map.put(EDIT + COUNT_SUFFIX, editCount + "");
        logConfirm(BG_REPLACE_REGION, map);
    }

    //换背景
    public void logBgReplaceItem(BackgroundItem item, boolean fromAlbum){
        Map<String, String> map = new HashMap<>();
        // A named item takes priority. The album flag is added only when there is no item and
        // fromAlbum is true, so its value is always "true". With neither, the map is empty.
        if (item != null){
            map.put(NAME_KEY, item.getName());
        }else if (fromAlbum){
            map.put(ALBUM_TYPE, fromAlbum + "");
        }

        logConfirm(BG_REPLACE, map);
    }

    //虚化
    public void logBgVirtualAuto(int level){
        Map<String, String> map = new HashMap<>();
        // The auto and manual variants differ only in the "type" value. Both report the strength
        // under "virtual_level".
        map.put(TYPE_KEY, AUTO);
        map.put(VIRTUAL + LEVEL_SUFFIX, level + "");
        logConfirm(BG_VIRTUAL, map);
    }

    public void logBgVirtualManual(int level){
        Map<String, String> map = new HashMap<>();
        map.put(TYPE_KEY, MANUAL);
        map.put(VIRTUAL + LEVEL_SUFFIX, level + "");
        logConfirm(BG_VIRTUAL, map);
    }

    //风格 确认
    public void logStyleItem(BaseItem item, boolean fromAlbum){
        Map<String, String> map = new HashMap<>();
        // Same rules as logBgReplaceItem: the item name first, otherwise the album flag only if it
        // is true, otherwise an empty map.
        if (item != null){
            map.put(NAME_KEY, item.getName());
        }else if (fromAlbum){
            map.put(ALBUM_TYPE, fromAlbum + "");
        }

        logConfirm(STYLE, map);
    }

    //贴纸
    public void logStickerEdit(int editCount){
        Map<String, String> map = new HashMap<>();
        // The count goes under "edit_count" even when it is zero.
        map.put(EDIT + COUNT_SUFFIX, editCount + "");
        logConfirm(STICKER, map);
    }

    //字体
    public void logFontEdit(int editCount){
        Map<String, String> map = new HashMap<>();
        map.put(EDIT + COUNT_SUFFIX, editCount + "");
        logConfirm(FONT, map);
    }

    public void logImitationParams(int position, int size){
        // The only confirm that uses the "position" and "size" keys, both sent as decimal strings.
        Map<String, String> map = new HashMap<>();
        map.put(POSITION_KEY, position + "");
        map.put(SIZE_KEY, size + "");
        logConfirm(IMITATION, map);
    }

    //美型确认
    public void logOrgansAll(int chin, int face, int eyebrowAuto, int size, int height, int distance, int bright,
                             int noseSize, int noseHeight, int noseWing, int noseTip,
                             int thickness, int lipPosition, int smile,
                             int eyebrowManualCount, boolean addEyebrowManual){
        // "confirm_organs" is sent when any slider is nonzero or a manual eyebrow was added.
        // eyebrowManualCount alone does not trigger it. Each nonzero slider then gets its own
        // event through logAdjustLevel.
        if (!(chin == 0 && face == 0
                && eyebrowAuto == 0 && size == 0 && height == 0 && distance == 0 && bright == 0
                && noseSize == 0 && noseHeight == 0 && noseWing == 0 && noseTip == 0
                && thickness == 0 && lipPosition == 0 && smile == 0 && !addEyebrowManual)) {
            logConfirm(ORGANS, null);
        }

        //脸型
        logAdjustLevel(ORGANS_FACE_CHIN, chin);
        logAdjustLevel(ORGANS_FACE_SHAPE, face);
        //眉型
        logAdjustLevel(ORGANS_EYEBROW_AUTO, eyebrowAuto);
        //眼眶
        logAdjustLevel(ORGANS_EYE_SIZE, size);
        logAdjustLevel(ORGANS_EYE_HEIGHT, height);
        logAdjustLevel(ORGANS_EYE_DISTANCE, distance);
        logAdjustLevel(ORGANS_EYE_BRIGHTNESS, bright);
        //鼻子
        logAdjustLevel(ORGANS_NOSE_SIZE, noseSize);
        logAdjustLevel(ORGANS_NOSE_HEIGHT, noseHeight);
        logAdjustLevel(ORGANS_NOSE_WING, noseWing);
        logAdjustLevel(ORGANS_NOSE_TIP, noseTip);
        //嘴巴
        logAdjustLevel(ORGANS_LIP_SIZE, thickness);
        logAdjustLevel(ORGANS_LIP_POSITION, lipPosition);
        logAdjustLevel(ORGANS_LIP_SMILE, smile);

        if (addEyebrowManual){
            Map<String, String> map = new HashMap<>();
            // The key becomes "organs_eyebrow_manual_edit_count". It is sent only when
            // addEyebrowManual is true, whatever the count.
            map.put(ORGANS_EYEBROW_MANUAL + "_" + EDIT + COUNT_SUFFIX, eyebrowManualCount + "");
            logConfirm(ORGANS_EYEBROW_MANUAL, map);
        }
    }

    //牙齿美白 确认
    public void logToothWhitenAll(boolean hasFace, int autoLevel, int manualLevel, int restoreCount){
        Map<String, String> map = new HashMap<>();
        map.put(HAVE_FACE, hasFace + "");

        // The auto level is only included when hasFace is true. The manual level and the count are
        // always included, for example under "toothwhiten_manual_edit_count".
        if (hasFace){
            map.put(TOOTHWHITEN_AUTO + LEVEL_SUFFIX, autoLevel + "");
        }

        map.put(TOOTHWHITEN_MANUAL + LEVEL_SUFFIX, manualLevel + "");
        map.put(TOOTHWHITEN_MANUAL + "_" + EDIT + COUNT_SUFFIX, restoreCount + "");
        logConfirm(TOOTH_WHITEN, map);
    }

    //去眼袋 确认
    public void logEyePouchAll(boolean hasFace, int autoLevel, int manualLevel, int restoreCount){
        Map<String, String> map = new HashMap<>();
        map.put(HAVE_FACE, hasFace + "");

        // Same pattern as tooth whitening. Its keys are "eyepouch_auto_level",
        // "eyepouch_manual_level" and "eyepouch_manual_edit_count".
        if (hasFace){
            map.put(EYEPOUCH_AUTO + LEVEL_SUFFIX, autoLevel + "");
        }

        map.put(EYEPOUCH_MANUAL + LEVEL_SUFFIX, manualLevel + "");
        map.put(EYEPOUCH_MANUAL + "_" + EDIT + COUNT_SUFFIX, restoreCount + "");
        logConfirm(EYE_POUCH, map);
    }

    //祛痘 确认
    public void logAcneAll(boolean hasFace, int autoLevel, int manualLevel, int restoreCount){
        Map<String, String> map = new HashMap<>();
        map.put(HAVE_FACE, hasFace + "");

        // Same pattern again. Its keys are "acne_auto_level", "acne_manual_level" and
        // "acne_manual_edit_count".
        if (hasFace){
            map.put(ACNE_AUTO + LEVEL_SUFFIX, autoLevel + "");
        }

        map.put(ACNE_MANUAL + LEVEL_SUFFIX, manualLevel + "");
        map.put(ACNE_MANUAL + "_" + EDIT + COUNT_SUFFIX, restoreCount + "");
        logConfirm(ACNE, map);
    }

    //轻熟艳 高级灰 确认
    public void logRiseRatios(float rise, float high){
        Map<String, String> map = new HashMap<>();
        // Floats become strings through Float.toString, so 0.5f is sent as "0.5" and 1f as "1.0".
        map.put(HIGH + RATIO_SUFFIX, high + "");
        map.put(RISE + RATIO_SUFFIX, rise + "");
        logConfirm(RISE_HIGH, map);
    }

    //保存图片
    public void logSavePicedit(){
        // The save events are clicks, so saving becomes the last function type reported on
        // jump-out.
        logClick(SAVE_PICEDIT);
    }

    //保存图片
    public void logSaveEasyedit(){
        logClick(SAVE_EASYEDIT);
    }

    //保存分享图片
    public void logSaveSharedPicedit(){
        logClick(SAVE_SHARED_PICEDIT);
    }

    //退出App
    public void logJumpOut(String uiName){
        // Sends the bare name "jump_out_app" with no prefix and bypasses logEvent. The stored type
        // is read but not overwritten. Before any click, it is the empty string FuncTypeStore
        // starts with.
        Map<String, String> map = new HashMap<>();
        map.put(LAST_FUNC_TYPE, FuncTypeStore.getInstance().getLastFuncType());
        map.put(UI_NAME, uiName);
        AnalyticsUtil.trackEventWithParams(appContext, JUMP_OUT_APP, map);
    }

    //拍照
    public void logTakePhoto(int beauty, FilterItem filterItem, GPUImageFilter filter){
        Map<String, String> map = new HashMap<>();

        // Unlike the filter confirm, this uses literal keys: "filter_name", "filter_type" and
        // "filter_level". "beauty_level" is always added, even when there is no filter.
        if (filterItem != null && filter != null){
            int type = filterItem.getFilterType();

            map.put("filter_name", filterItem.getName());
            map.put("filter_type", type + "");

            if (filterItem.isAdjustable()){
                map.put("filter_level", filter.getLevel() + "");
            }
        }
        map.put("beauty_level", beauty + "");
        // Goes through logEvent, so it is sent as "click_take_photo" and taking a photo becomes
        // the last function type.
        logEvent(TAKE_PHOTO, map);
    }

    //简易美颜
    public void logSimpleBeauty(){
        logClick(SIMPLE_BEAUTY);
    }

    //简易滤镜
    public void logSimpleFilter(){
        logClick(SIMPLE_FILTER);
    }

    //简易picedit
    public void logSimplePicedit(){
        logClick(SIMPLE_PICEDIT);
    }

    //简易滤镜值
    public void logSimpleFilterItem(GPUImageFilter filter, FilterItem item){
        Map<String, String> map = new HashMap<>();
        if (item != null && filter != null){
            int type = item.getFilterType();

            map.put(NAME_KEY, item.getName());
            map.put(TYPE_KEY, type + "");

            if (item.isAdjustable()){
                // Same as logFilterItem, except the level key is "simple_filter_level" and the
                // event is "confirm_simple_filter".
                map.put(SIMPLE_FILTER + LEVEL_SUFFIX, filter.getLevel() + "");
            }
        }

        logConfirm(SIMPLE_FILTER, map);
    }

    //简易美颜
    public void logSimpleBeautyLevel(int mopi){
        Map<String, String> map = new HashMap<>();
        map.put(MOPI + LEVEL_SUFFIX, mopi + "");
        logConfirm(SIMPLE_BEAUTY, map);
    }

    //相机
    public void logCamera(){
        logClick(CAMERA);
    }

    //相册
    public void logAlbum(){
        logClick(ALBUM);
    }

    //相册选图
    public void logAlbumSelectPic(){
        logClick(ALBUM_SELECT_PIC);
    }

    //快捷美肤
    public void logFastBeautyInEasyEdit(){
        // The easy-edit type names are private constants, reachable only through these two
        // methods.
        logClick(FAST_BEAUTY_IN_EASY_EDIT);
    }

    //滤镜
    public void logFilterInEasyEdit(){
        logClick(FILTER_IN_EASY_EDIT);
    }
}
