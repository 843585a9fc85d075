/*
 * Base activity that fixes the startup order for subclasses and runs a shared-picture transition
 * between activities. On the launching side, putTransitionExtras stores a snapshot of the current
 * screen in BitmapCache under a time-stamped key. It puts that key, the source rect and an
 * optional picture key into the Intent. On the launched side, prepareEnterAnimation and
 * showEnterImage read these back, cover the real layout with the snapshot and move the picture
 * from the source rect to where it is drawn here. finish and onBackPressed both go through
 * exitWithAnimation, which plays the move in reverse before finishing; entryPending and
 * transitionRunning track progress and are reset by onNewIntent.
 */
package com.teldatec.uups.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;

import com.teldatec.uups.R;
import com.teldatec.uups.core.mvp.BaseActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;


import unnamed.ActivityStack;
import unnamed.AnalyticsUtil;
import unnamed.BitmapCache;
import unnamed.BitmapIo;
import unnamed.BitmapUtils;
import unnamed.CommonDialog;
import unnamed.CompareButtonHelper;
import unnamed.EditStatistics;
import unnamed.ProgressDialog2;
import unnamed.UndoRedoManager;

public abstract class BaseAppCompatActivity extends BaseActivity {

    /**
     * Intent extra keys written by putTransitionExtras and startActivityFromPicture in the
     * launching activity and read back by prepareEnterAnimation in the launched one.
     */
    private static final String EXTRA_SRC_POS = "src_pos";
    private static final String EXTRA_ENTER_ACTIVITY_URL = "enter_activity_url";
    private static final String EXTRA_EXIT_ACTIVITY_URL = "exit_activity_url";
    private static final String EXTRA_ANIM_PIC_URL = "anim_pic_url";
    private static final String EXTRA_DST_POS = "dst_pos";
    /**
     * Duration handed to CompareButtonHelper for both the enter and the exit animation; the view
     * fades in fadeViews use their own 600.
     */
    private static final int ANIM_DURATION = 250;

    /**
     * BitmapCache keys: enterActivityUrl names the launching screen's snapshot, exitActivityUrl
     * the snapshot shown behind the exit animation (the enter one unless the intent gives
     * another), and animPicUrl the picture being moved.
     */
    private String enterActivityUrl;
    private String exitActivityUrl;
    private String animPicUrl;
    /**
     * Overlay views added to the content frame: transitionImage is the scaled picture that moves,
     * backgroundImage shows a cached screen snapshot, and sharedImage holds the picture at srcRect
     * until the enter animation starts.
     */
    private ImageView transitionImage;
    private ImageView backgroundImage;
    private ImageView sharedImage;

    /**
     * srcRect is where the picture sat in the launching activity, dstRect is where the exit
     * animation heads (srcRect unless the intent names another), and pictureRect is where the
     * picture is drawn in this activity.
     */
    public Rect srcRect;
    private Rect dstRect;
    public Rect pictureRect;

    /**
     * Views that fade in after the enter animation and fade out when the exit animation starts.
     */
    private List<View> animatedViews;

    protected CommonDialog commonDialog;
    /**
     * When true, onPause reports a page exit; starting another activity or finishing through
     * finishWithoutAnim sets it false, and nothing in this class sets it back.
     */
    protected boolean trackPage = true;

    /**
     * Intent whose extras drive the transition; onNewIntent replaces it.
     */
    private Intent intent;
    /**
     * Lets only the first rect report from the picture view start the enter animation.
     */
    private boolean transitionRunning = false;

    /**
     * True until prepareEnterAnimation has read the extras and added the overlays; resetTransition
     * sets it back to true.
     */
    private boolean entryPending = true;

    /**
     * Set by animateFromPicture so that exitWithAnimation reads the picture's rect at exit time
     * rather than the rect from entry.
     */
    private RectProvider rectProvider;

    /**
     * Subclasses may set this; onDestroy asks it to release its views.
     */
    protected UndoRedoManager undoRedoManager;

    /**
     * True only when the property read by readEmuiVersion equals exactly EmotionUI_3.1; if the
     * read fails, the initial value is returned and does not match.
     */
    public static boolean isEmui() {
        String emuiVersion = readEmuiVersion();
        return "EmotionUI_3.1".equals(emuiVersion);
    }

    // Reads ro.build.version.emui through the hidden SystemProperties class
    private static String readEmuiVersion() {
        String val = "";
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getDeclaredMethod;
            getDeclaredMethod = classType.getDeclaredMethod("get", new Class<?>[]{String.class});
            // SystemProperties.get is static, so the receiver passed to invoke is ignored; any
            // reflection failure is printed and val is returned unchanged.
            val = (String) getDeclaredMethod.invoke(classType, "ro.build.version.emui");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity so cleanupActivities can finish it; onDestroy removes it again.
        ActivityStack.getInstance().push(this);
        // The locale is set before setContentView so that the inflated layout resolves its strings
        // in the chosen language.
        applyLocale();
        setContentView(getLayoutId());
        if (useTranslucentStatus()) {
            setupTranslucentStatusBar();
        }

        // Binding needs the content view that setContentView installed above.
        ButterKnife.bind(this);
        commonDialog = new CommonDialog(this);
        intent = getIntent();
        // Subclass hooks run in a fixed order: initData, initViews, loadData, setListeners. The
        // intent is stored first so these hooks can start a transition from its extras.
        initData(savedInstanceState);
        initViews(savedInstanceState);
        loadData();
        setListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The next animateFrom call reads the new intent's extras; the overlays of the earlier
        // transition are removed so they get rebuilt.
        this.intent = intent;
        resetTransition();
    }

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected abstract void setListeners();

    protected abstract void loadData();

    protected abstract boolean useTranslucentStatus();

    /**
     * The first call reads the extras and adds the overlays; later calls reuse them. If any step
     * throws (for example when the intent carries no source rect), the overlays are hidden, the
     * real layout is shown and onEnterAnimationEnd still runs.
     */
    public void animateFromRect(final Rect pos, final List<View> viewsNeedAnim) {
        try {
            if (entryPending) {
                prepareEnterAnimation();
            }

            showEnterImage(viewsNeedAnim, pos);
        } catch (Exception e) {
            e.printStackTrace();
            hideTransitionViews();
            onEnterAnimationEnd();
        }
    }

    /**
     * Waits for view's first global layout so its size is known, then fits the picture into view's
     * bounds with BitmapUtils.getDisplayRect. The listener removes itself, so the transition
     * starts once.
     */
    protected void animateFromViewOnLayout(final View view, List<View> animatedViews) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // animPicUrl may already have come from setAnimPicUrl; otherwise it is read here,
                // because getAnimBitmap needs it before prepareEnterAnimation has run.
                if (animPicUrl == null) {
                    animPicUrl = intent.getStringExtra(EXTRA_ANIM_PIC_URL);
                }
                Bitmap bmp = getAnimBitmap();
                // Without a picture there is no rect; showEnterImage then shows the layout as it is.
                Rect pos = bmp == null ? null : BitmapUtils.getDisplayRect(view, bmp);
                animateFromRect(pos, animatedViews);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Like animateFromRect, but waits for the GPU picture view to report where it drew the image.
     * The listener can fire more than once, and transitionRunning lets only the first report
     * through. The start goes through runOnUiThread, which runs it at once if already on the UI
     * thread; the rect is taken from picture.getRect(), not from the callback argument.
     */
    public void animateFromPicture(final TeldaTecGPUPicImageView picture, final List<View> animatedViews) {
        try {
            if (entryPending) {
                prepareEnterAnimation();
            }

            rectProvider = picture;
            picture.getGPUImage().setOnImageRectListener(rect -> {
                if (transitionRunning) {
                    return;
                }

                transitionRunning = true;
                runOnUiThread(() -> {
                    try {
                        showEnterImage(animatedViews, picture.getRect());
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideTransitionViews();
                        onEnterAnimationEnd();
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideTransitionViews();
            onEnterAnimationEnd();
        }
    }

    /**
     * Builds the starting frame so the screen looks unchanged at first. The real layout is hidden,
     * the launching screen's snapshot is inserted above it, and the picture is placed exactly at
     * srcRect on top. A missing srcRect throws at width(), which the animateFrom callers catch.
     */
    protected void prepareEnterAnimation() {
        enterActivityUrl = intent.getStringExtra(EXTRA_ENTER_ACTIVITY_URL);
        exitActivityUrl = intent.getStringExtra(EXTRA_EXIT_ACTIVITY_URL);
        srcRect = intent.getParcelableExtra(EXTRA_SRC_POS);
        dstRect = intent.getParcelableExtra(EXTRA_DST_POS);
        animPicUrl = intent.getStringExtra(EXTRA_ANIM_PIC_URL);
        // Defaults make the exit animation return the picture to where it came from, over the same
        // snapshot it entered on.
        if (exitActivityUrl == null) {
            exitActivityUrl = enterActivityUrl;
        }

        if (dstRect == null) {
            dstRect = srcRect;
        }

        // Cleared before the views are built, so a throw further down still leaves the extras
        // counted as read.
        entryPending = false;

        FrameLayout contentContainer = getContentLayout();
        backgroundImage = new ImageView(getBaseContext());
        if (enterActivityUrl != null) {
            Bitmap contentScreen = BitmapCache.getInstance().get(enterActivityUrl);
            backgroundImage.setImageBitmap(contentScreen);
        }

        // Child 0 of the content frame is taken as the activity's own layout; the snapshot goes at
        // index 1, directly above it.
        contentContainer.getChildAt(0).setVisibility(View.INVISIBLE);
        contentContainer.addView(backgroundImage, 1);
        sharedImage = null;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The static copy matches srcRect exactly. Example: srcRect (20,300)-(220,450) gives a
        // 200x150 view with left margin 20 and top margin 300.
        params.width = srcRect.width();
        params.height = srcRect.height();
        params.leftMargin = srcRect.left;
        params.topMargin = srcRect.top;
        sharedImage = new ImageView(getBaseContext());

        Bitmap animBitmap = getAnimBitmap();
        sharedImage.setImageBitmap(animBitmap);
        contentContainer.addView(sharedImage, params);
    }

    /**
     * A null or empty animPicUrl falls back to BitmapHolder's origin bitmap; a null result makes
     * showEnterImage skip the animation.
     */
    private Bitmap getAnimBitmap() {
        if (animPicUrl != null && !animPicUrl.equals("")) {
            return BitmapCache.getInstance().get(animPicUrl);
        } else {
            return BitmapHolder.getOriginBitmap();
        }
    }

    /**
     * Removes the overlays and re-arms both flags, so the next animateFrom call rebuilds
     * everything from the current intent.
     */
    protected void resetTransition() {
        FrameLayout container = getContentLayout();
        container.removeView(transitionImage);
        container.removeView(sharedImage);
        container.removeView(backgroundImage);
        entryPending = true;
        transitionRunning = false;
    }

    /**
     * With no bitmap nothing is added and no animation starts: the real layout shows at once and
     * onEnterAnimationEnd runs.
     */
    private void showEnterImage(final List<View> animatedViews, Rect pos) throws Exception {

        this.animatedViews = animatedViews;
        Bitmap bmp = getAnimBitmap();

        if (bmp != null) {
            // The picture is scaled to pos's size and placed at pos's top-left, so the moving view
            // ends exactly over the real picture. Example: pos (40,100)-(680,580) gives a 640x480
            // view with margins 40 and 100.
            bmp = BitmapIo.scaleBitmap(bmp, pos.width(), pos.height(), false);

            transitionImage = new ImageView(getBaseContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // pictureRect is also where the exit animation starts.
            pictureRect = pos;
            params.width = pos.width();
            params.height = pos.height();
            params.leftMargin = pos.left;
            params.topMargin = pos.top;
            transitionImage.setImageBitmap(bmp);
            getContentLayout().addView(transitionImage, params);

            startEnterAnimation();
        } else {
            hideTransitionViews();
            onEnterAnimationEnd();
        }
    }

    /**
     * Snapshot of the whole activity that putTransitionExtras stores for the next activity's
     * background.
     */
    public Bitmap captureScreen() {
        return BitmapUtils.captureActivity(this);
    }

    /**
     * Moves transitionImage from srcRect to pictureRect. On start the static copy at srcRect is
     * hidden so only one picture shows. On end, onEnterAnimationEnd runs first; then the overlays
     * are hidden, the real layout shows, and animatedViews fade from 0 to 1.
     */
    private void startEnterAnimation() throws Exception {
        CompareButtonHelper.playEnterAnimation(transitionImage, srcRect, pictureRect, new DecelerateInterpolator(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                sharedImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onEnterAnimationEnd();
                try {
                    hideTransitionViews();

                    if (animatedViews == null || animatedViews.size() == 0) {
                        return;
                    }

                    // Hidden first; fadeViews then sets alpha 0 and makes them visible before
                    // animating, so they don't flash at full alpha.
                    for (int i = 0; i < animatedViews.size(); i++) {
                        View view = animatedViews.get(i);
                        if (view != null) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }

                    fadeViews(0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, ANIM_DURATION);
    }

    /**
     * Hook for subclasses: runs when the picture has landed, or when the transition is skipped
     * because there is no picture or fails.
     */
    protected void onEnterAnimationEnd() {
    }

    /**
     * Overlays are hidden, not removed, because exitWithAnimation shows them again; only
     * resetTransition removes them.
     */
    private void hideTransitionViews() {
        if (transitionImage != null) {
            transitionImage.setVisibility(View.GONE);
        }

        if (backgroundImage != null) {
            backgroundImage.setVisibility(View.GONE);
        }


        getContentLayout().getChildAt(0).setVisibility(View.VISIBLE);
    }

    /**
     * Plays the entry in reverse. transitionImage is reset to pictureRect and moves to dstRect
     * while the exit snapshot covers the layout and animatedViews fade out; the activity then
     * finishes with no system transition. With no pictureRect, or if any step throws, it finishes
     * at once.
     */
    public void exitWithAnimation() {
        if (rectProvider != null) {
            // The picture view may have been moved or zoomed since entry, so its current rect is
            // used.
            pictureRect = rectProvider.getRect();
        }

        if (pictureRect == null) {
            finishWithoutAnim();
        } else {
            try {
                if (exitActivityUrl != null) {
                    Bitmap contentScreen = BitmapCache.getInstance().get(exitActivityUrl);
                    backgroundImage.setImageBitmap(contentScreen);
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = pictureRect.width();
                params.height = pictureRect.height();
                params.leftMargin = pictureRect.left;
                params.topMargin = pictureRect.top;
                transitionImage.setLayoutParams(params);

                CompareButtonHelper.playExitAnimation(transitionImage, dstRect, pictureRect, null, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Once the animation runs, the real layout is hidden and the snapshot
                        // shown, so the moving picture travels over an image of the screen being
                        // returned to.
                        transitionImage.setImageBitmap(getAnimBitmap());
                        transitionImage.setVisibility(View.VISIBLE);
                        backgroundImage.setVisibility(View.VISIBLE);
                        getContentLayout().getChildAt(0).setVisibility(View.GONE);
                        fadeViews(1, 0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // finishNoAnim rather than finish, because finish is overridden to call
                        // exitWithAnimation again.
                        finishNoAnim();
                    }
                }, ANIM_DURATION);
            } catch (Exception e) {
                e.printStackTrace();
                finishWithoutAnim();
            }
        }
    }

    /**
     * Sets each view to fromAlpha, makes it visible and animates it to toAlpha over 600; a null or
     * empty list does nothing.
     */
    private void fadeViews(float fromAlpha, float toAlpha) {
        if (animatedViews == null || animatedViews.size() == 0) {
            return;
        }

        for (int i = 0; i < animatedViews.size(); i++) {
            View view = animatedViews.get(i);
            view.setAlpha(fromAlpha);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(toAlpha).setDuration(600).start();
        }
    }

    /**
     * The window's android.R.id.content frame, which holds the layout from setContentView and
     * every overlay added here.
     */
    protected FrameLayout getContentLayout() {
        final Window window = getWindow();
        FrameLayout root = (FrameLayout) window.getDecorView();
        return (FrameLayout) root.findViewById(android.R.id.content);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected ProgressDialog2 loadingDialog;

    /**
     * Created on first use and reused afterwards.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this);
        }

        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * On 4.4 and later the status bar is made translucent by a flag. From 5.0 that flag is cleared
     * again unless isEmui matches; the layout is extended behind the status bar, and the window
     * draws the bar itself in transparent.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setupTranslucentStatusBar() {
        // Android 4.4开始支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // Android 5.0开始支持
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!isEmui()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                View decorView = window.getDecorView();
                // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar
                // without the insets changing when system bars show or hide.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Maps the stored language setting to a locale and writes it into the base context's
     * resources; an unrecognised value returns before updateConfiguration, so the current locale
     * stays.
     */
    private void applyLocale() {
        int languageFlag = AppSettings.getLanguage();
        Resources resources = getBaseContext().getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        switch (languageFlag) {
            case AppSettings.LANGUAGE_AUTO:
                configuration.locale = Locale.getDefault();
                break;
            case AppSettings.LANGUAGE_CHINESE:
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case AppSettings.LANGUAGE_ENGLISH:
                configuration.locale = Locale.ENGLISH;
                break;
            default:
                return;
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * A layout without tv_title makes findView return null; the resulting exception is printed and
     * ignored.
     */
    protected void setTitleText(String title) {
        try {
            TextView tv = findView(R.id.tv_title);
            tv.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unchecked cast to the type the caller assigns to; a mismatch throws ClassCastException where
     * the result is used.
     */
    protected <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    /**
     * Bypasses the fade overrides below and turns off onPause's page-exit report.
     */
    public void startActivityRaw(Intent intent) {
        super.startActivity(intent);
        trackPage = false;
    }

    public void startActivityForResultRaw(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        trackPage = false;
    }

    /**
     * Every plain startActivity call gets the fade in and fade out animation.
     */
    @Override
    public void startActivity(Intent intent) {
        startActivityRaw(intent);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    public void startActivityNoAnim(Intent intent) {
        startActivityRaw(intent);
        overridePendingTransition(0, 0);
    }

    public void startActivityForResultNoAnim(Intent intent, int requestCode) {
        startActivityForResultRaw(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    /**
     * Passes on this activity's own entry snapshot and source rect, so the next activity's exit
     * returns to where this one was entered from; this activity then finishes without animation.
     */
    public void startActivityFromPicture(final TeldaTecGPUPicImageView picture, final Intent intent) {
        intent.putExtra(EXTRA_EXIT_ACTIVITY_URL, enterActivityUrl);
        intent.putExtra(EXTRA_DST_POS, srcRect);
        startActivityFromPictureRect(picture, intent);
        finishNoAnim();
    }

    public void startActivityFromPictureRect(final TeldaTecGPUPicImageView picture, final Intent intent) {
        startActivityFromRect(picture.getRect(), intent);
    }

    /**
     * The source rect is the view's on-screen bounds. Example: a 200x100 view at screen position
     * (30,400) gives Rect(30,400,230,500).
     */
    public void startActivityFromView(View view, Intent intent) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        Rect rect = new Rect(loc[0], loc[1],
                loc[0] + view.getWidth(),
                loc[1] + view.getHeight());
        startActivityFromRect(rect, intent);
    }

    public void startActivityFromViewForResult(View view, Intent intent, int requestCode) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        Rect rect = new Rect(loc[0], loc[1],
                loc[0] + view.getWidth(),
                loc[1] + view.getHeight());
        startActivityFromRectForResult(rect, intent, requestCode);
    }

    /**
     * The system transition is turned off because the launched activity draws its own from these
     * extras.
     */
    public void startActivityFromRect(Rect pos, Intent intent) {
        putTransitionExtras(pos, intent);
        startActivityNoAnim(intent);
    }

    public void startActivityFromRectForResult(Rect pos, Intent intent, int requestCode) {
        putTransitionExtras(pos, intent);
        startActivityForResultNoAnim(intent, requestCode);
    }

    private void putTransitionExtras(Rect pos, Intent intent) {
        // The key is made unique by the current time; if the capture returns null, the key is
        // still sent but nothing is stored under it.
        String enterActivityUrl = "activityScreen" + System.currentTimeMillis();

        Bitmap contentScreen = captureScreen();
        if (contentScreen != null) {
            BitmapCache.getInstance().put(contentScreen, enterActivityUrl);
        }

        intent.putExtra(EXTRA_ENTER_ACTIVITY_URL, enterActivityUrl);
        intent.putExtra(EXTRA_SRC_POS, pos);
        // Sent only when set; otherwise the launched activity uses BitmapHolder's origin bitmap.
        if (animPicUrl != null && !animPicUrl.equals("")) {
            intent.putExtra(EXTRA_ANIM_PIC_URL, animPicUrl);
        }
    }

    public void setAnimPicUrl(String url) {
        animPicUrl = url;
    }

    /**
     * Every finish call goes through the exit animation; finishWithoutAnim is the path that
     * actually finishes.
     */
    @Override
    public void finish() {
        exitWithAnimation();
    }

    public void finishWithoutAnim() {
        super.finish();
        trackPage = false;
    }

    public void finishImmediately() {
        finishWithoutAnim();
    }

    /**
     * Same as finishWithoutAnim, with the closing system transition also suppressed.
     */
    protected void finishNoAnim() {
        finishWithoutAnim();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.startSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.endSession(this);
        // Skipped once the activity has started another activity or finished through
        // finishWithoutAnim.
        if (trackPage) {
            reportPageExit(getClass().getSimpleName());
        }
    }

    /**
     * Cancels HTTP requests tied to this activity and lets the undo/redo manager drop its view
     * references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        OkGo.getInstance().cancelTag(this);

        if (undoRedoManager != null) {
            undoRedoManager.releaseViews();
        }
    }

    /**
     * Has the single View parameter that an XML onClick handler needs, and routes to the exit
     * animation.
     */
    public void onBackPerss(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    /**
     * Finishes every activity registered with ActivityStack in onCreate.
     */
    protected void cleanupActivities() {
        ActivityStack.getInstance().finishAll();
    }

    protected void reportPageExit(String activityName) {
        EditStatistics.getInstance().logJumpOut(activityName);
    }

    /**
     * Implemented by the GPU picture view, so exitWithAnimation can read where the picture is
     * drawn now.
     */
    public interface RectProvider {
        Rect getRect();
    }
}
