/*
 * Stores user and debug settings through SharedPrefsUtils: each getter reads one key with a
 * built-in default, each setter writes the same key, and nothing is cached in this class. Getters
 * cast the returned object to the type of their default, which the paired setter also writes, so a
 * key must keep one type throughout. The name, resolution and English-UI helpers derive their
 * results from the stored language or quality number and fall back to a fixed choice for unknown
 * numbers.
 */
package com.teldatec.uups.core;

import android.content.Context;

import com.teldatec.uups.R;

import java.util.Locale;

import unnamed.SharedPrefsUtils;

public class AppSettings {

    /**
     * These numbers are what gets stored, so renumbering them would reinterpret values already
     * saved; the QUALITY_ numbers below are stored the same way.
     */
    public static final int LANGUAGE_AUTO = 0;
    public static final int LANGUAGE_CHINESE = 1;
    public static final int LANGUAGE_ENGLISH = 2;

    public static final int QUALITY_NORMAL = 0;
    public static final int QUALITY_HIGH = 1;
    public static final int QUALITY_MORE_HIGH = 2;

    /**
     * Key strings are kept exactly as spelled, odd spellings included, because a different string
     * would no longer read settings saved under this one.
     */
    private static final String languageKey = "setting_langauge";
    private static final String qualityKey = "setting_quality";
    private static final String blinkKey = "setting_blik";
    private static final String waterMaskKey = "setting_water_mask";
    private static final String smilerKey = "setting_smiler";
    private static final String bigEyeKey = "setting_big_eye";
    private static final String debugKey = "setting_debug";
    private static final String flashKey = "setting_falsh";
    private static final String cameraDelayKey = "setting_camera_dlate";
    private static final String touchTakePicKey = "setting_touch_takepic";
    private static final String styleLocalKey = "setting_style_local";
    private static final String acneAlgorithmKey = "setting_acne_algorithm_optimazation";
    private static final String acneDebugUiKey = "setting_acne_debug_ui";
    private static final String segmentationThresholdKey = "setting_debug_segmentation_threshold";
    private static final String mattingLevelKey = "setting_debug_bg_replace_matting_level";
    private static final String acneDetectScaleKey = "setting_debug_acne_detect_scale";
    private static final String fastBeautyLimitKey = "setting_debug_fast_beauty_limit";


    /**
     * Defaults for the debug float settings, returned until a value is saved under the matching
     * key.
     */
    public static final float defaultSegmentationThreshold = 0.55f;
    public static final float defaultMattingLevel = 1.0f;
    public static final float defaultAcneDetectScale = 0.55f;
    public static final float defaultFastBeautyLimit = 0.1f;

    public static int getLanguage() {
        // Unboxes the stored Integer; the setter's int is boxed the same way, keeping the cast
        // valid.
        return (Integer) SharedPrefsUtils.getPreference(languageKey, LANGUAGE_AUTO);
    }

    public static void setLanguage(int language) {
        SharedPrefsUtils.putPreference(languageKey, language);
    }

    /**
     * Compares with the stored number only, so LANGUAGE_AUTO counts as selected only when AUTO
     * itself is stored, whatever the device locale.
     */
    public static boolean isLanguageSelected(int language) {
        return language == getLanguage();
    }

    public static String getLanguageName(Context context) {
        String languangeName = "";
        switch (getLanguage()) {
            case LANGUAGE_AUTO:
                languangeName = context.getString(R.string.langauge_auto);
                break;
            case LANGUAGE_CHINESE:
                languangeName = context.getString(R.string.chinese);
                break;
            case LANGUAGE_ENGLISH:
                languangeName = context.getString(R.string.english);
                break;
            // Any stored number outside 0 to 2 shows the automatic label, e.g. a stored 7 reads as
            // the auto name.
            default:
                languangeName = context.getString(R.string.langauge_auto);
        }

        return languangeName;
    }

    public static int getQuality() {
        return (Integer) SharedPrefsUtils.getPreference(qualityKey, QUALITY_NORMAL);
    }

    public static void setQuality(int quality) {
        SharedPrefsUtils.putPreference(qualityKey, quality);
    }

    /**
     * Unknown stored numbers show the normal-quality label, matching the 960 fallback in
     * getResolution.
     */
    public static String getQualityName(Context context) {
        String qualityName = "";
        switch (getQuality()) {
            case QUALITY_NORMAL:
                qualityName = context.getString(R.string.quality_nomal);
                break;
            case QUALITY_HIGH:
                qualityName = context.getString(R.string.quality_high);
                break;
            case QUALITY_MORE_HIGH:
                qualityName = context.getString(R.string.quality_more_high);
                break;
            default:
                qualityName = context.getString(R.string.quality_nomal);
        }

        return qualityName;
    }

    /**
     * Maps stored quality to a size: 0 gives 960, 1 gives 1280, 2 gives 1600, and any other stored
     * number falls back to 960, the same as the initial value.
     */
    public static int getResolution() {
        int resolution = 960;

        switch (getQuality()) {
            case AppSettings.QUALITY_NORMAL:
                resolution = 960;
                break;
            case AppSettings.QUALITY_HIGH:
                resolution = 1280;
                break;
            case AppSettings.QUALITY_MORE_HIGH:
                resolution = 1600;
                break;
            default:
                resolution = 960;
        }

        return resolution;
    }

    /**
     * Fixed at 3 and not backed by a preference, so no setter exists for it.
     */
    public static int getPreviewFrameCount() {
        return 3;
    }


    /**
     * Boolean flags default to false when unset, except watermark, smiler, big eye and flash,
     * which default to true.
     */
    public static boolean isBlink() {
        return (Boolean) SharedPrefsUtils.getPreference(blinkKey, false);
    }

    public static void setBlink(boolean enable) {
        SharedPrefsUtils.putPreference(blinkKey, enable);
    }

    public static boolean isWaterMask() {
        return (Boolean) SharedPrefsUtils.getPreference(waterMaskKey, true);
    }

    public static void setWaterMask(boolean enable) {
        SharedPrefsUtils.putPreference(waterMaskKey, enable);
    }

    public static boolean isSmiler() {
        return (Boolean) SharedPrefsUtils.getPreference(smilerKey, true);
    }

    public static void setSmiler(boolean enable) {
        SharedPrefsUtils.putPreference(smilerKey, enable);
    }

    public static boolean isBigEye() {
        return (Boolean) SharedPrefsUtils.getPreference(bigEyeKey, true);
    }

    public static void setBigEye(boolean enable) {
        SharedPrefsUtils.putPreference(bigEyeKey, enable);
    }

    public static boolean isTouchTakePic() {
        return (Boolean) SharedPrefsUtils.getPreference(touchTakePicKey, false);
    }

    public static void setTouchTakePic(boolean enable) {
        SharedPrefsUtils.putPreference(touchTakePicKey, enable);
    }

    public static boolean isFlash() {
        return (Boolean) SharedPrefsUtils.getPreference(flashKey, true);
    }

    public static void setFlash(boolean enable) {
        SharedPrefsUtils.putPreference(flashKey, enable);
    }

    public static boolean isDebug() {
        return (Boolean) SharedPrefsUtils.getPreference(debugKey, false);
    }

    public static void setDebug(boolean enable) {
        SharedPrefsUtils.putPreference(debugKey, enable);
    }

    public static boolean isStyleLocal() {
        return (Boolean) SharedPrefsUtils.getPreference(styleLocalKey, false);
    }

    public static void setStyleLocal(boolean enable) {
        SharedPrefsUtils.putPreference(styleLocalKey, enable);
    }


    public static boolean isAcneAlgorithmOptimized() {
        return (Boolean) SharedPrefsUtils.getPreference(acneAlgorithmKey, false);
    }

    public static void setAcneAlgorithmOptimized(boolean enable) {
        SharedPrefsUtils.putPreference(acneAlgorithmKey, enable);
    }


    public static boolean isAcneDebugUi() {
        return (Boolean) SharedPrefsUtils.getPreference(acneDebugUiKey, false);
    }

    public static void setAcneDebugUi(boolean enable) {
        SharedPrefsUtils.putPreference(acneDebugUiKey, enable);
    }


    /**
     * Casts to Float before unboxing, so the setter must keep storing a float; a value of another
     * type under this key would fail the cast.
     */
    public static float getSegmentationThreshold() {
        return ((Float) SharedPrefsUtils.getPreference(segmentationThresholdKey, defaultSegmentationThreshold)).floatValue();
    }

    public static void setSegmentationThreshold(float threshold) {
        SharedPrefsUtils.putPreference(segmentationThresholdKey, threshold);
    }


    public static float getMattingLevel() {
        return ((Float) SharedPrefsUtils.getPreference(mattingLevelKey, defaultMattingLevel)).floatValue();
    }

    public static void setMattingLevel(float mattingLevel) {
        SharedPrefsUtils.putPreference(mattingLevelKey, mattingLevel);
    }


    public static float getAcneDetectScale() {
        return ((Float) SharedPrefsUtils.getPreference(acneDetectScaleKey, defaultAcneDetectScale)).floatValue();
    }

    public static void setAcneDetectScale(float acneDetectScale) {
        SharedPrefsUtils.putPreference(acneDetectScaleKey, acneDetectScale);
    }


    public static float getFastBeautyLimit() {
        return ((Float) SharedPrefsUtils.getPreference(fastBeautyLimitKey, defaultFastBeautyLimit)).floatValue();
    }

    public static void setFastBeautyLimit(float fastBeautyLimit) {
        SharedPrefsUtils.putPreference(fastBeautyLimitKey, fastBeautyLimit);
    }


    /**
     * Defaults to 0; the setter keeps stored values in 0 to 3 for non-negative input.
     */
    public static int getCameraDelay() {
        return (Integer) SharedPrefsUtils.getPreference(cameraDelayKey, 0);
    }

    public static void setCameraDelay(int delay) {
        // delay % 4 wraps the value: 5 is stored as 1 and 4 as 0, while Java keeps the sign, so -1
        // is stored as -1.
        SharedPrefsUtils.putPreference(cameraDelayKey, delay % 4);
    }

    /**
     * Decides English text from the stored language: AUTO follows the device locale, the explicit
     * choices force it, and unknown numbers give false, unlike getLanguageName, which shows the
     * auto label for them.
     */
    public static boolean isEnglishUi() {
        boolean englishUi = true;
        switch (getLanguage()) {
            case LANGUAGE_AUTO:
                // Locale.ENGLISH.getLanguage() is "en", so en_US and en_GB both count as English,
                // while zh_CN does not.
                if (!Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                    englishUi = false;
                } else {
                    englishUi = true;
                }
                break;
            case LANGUAGE_CHINESE:
                englishUi = false;
                break;
            case LANGUAGE_ENGLISH:
                englishUi = true;
                break;
            default:
                englishUi = false;
        }

        return englishUi;
    }
}
