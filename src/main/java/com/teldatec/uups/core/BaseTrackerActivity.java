/*
 * Detects faces in a bitmap off the UI thread and hands them to the subclass along with the
 * activity type to open next. During mapping, native data is prepared from the first face's
 * points: for FastBeautyActivity when any face was found, and for AcneActivity or EyePouchActivity
 * only when exactly one was found. Results and errors arrive on the main thread; each subscription
 * goes into subscriptions, which onDestroy disposes.
 */
package com.teldatec.uups.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.moudles.acne.AcneActivity;
import com.teldatec.uups.moudles.eyepouch.EyePouchActivity;
import com.teldatec.uups.moudles.fastbeauty.FastBeautyActivity;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.DebugLog;
import unnamed.FaceDetector;
import unnamed.ToastHelper;

public abstract class BaseTrackerActivity extends BaseAppCompatActivity {

    /**
     * Holds the detection subscriptions so they can be disposed together.
     */
    public CompositeDisposable subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeDisposable();
    }

    public void trackFaces(Bitmap bitmap, Class<? extends Activity> nextActivityType) {
        // Nothing here closes the dialog on success, so it stays up until hideLoading is called
        // elsewhere.
        showLoading();

        Disposable subscription = FaceDetector.detectFaces(this, bitmap)
                .map(faces -> {
                    // Runs on the io scheduler because of subscribeOn, so the native
                    // initialisation also runs off the UI thread; a null list skips it and is
                    // passed on.
                    if (faces != null) {
                        if (nextActivityType == FastBeautyActivity.class) {
                            if (faces.size() > 0) {
                                UUAlgotithmJni.nativeAcneDetectInit(bitmap, faces.get(0).getPoints());
                            }
                        } else {
                            if (faces.size() == 1) {
                                if (nextActivityType == AcneActivity.class) {
                                    UUAlgotithmJni.nativeAcneDetectInit(bitmap, faces.get(0).getPoints());
                                } else if (nextActivityType == EyePouchActivity.class) {
                                    UUAlgotithmJni.nativeEyePouchAutoInit(bitmap, faces.get(0).getPoints());
                                }
                            }
                        }
                    }

                    DebugLog.logError("devlog", "after track bitmap");
                    return faces;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(faces -> {
                    DebugLog.logError("devlog", "end track bitmap");
                    onFacesTracked(faces, nextActivityType);
                }, err -> {
                    // The loading dialog shown above is closed on failure too.
                    hideLoading();
                    ToastHelper.show(err.getMessage());
                });

        // Added to subscriptions, which onDestroy disposes.
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops any result still pending, so onFacesTracked is not called after the
        // activity is destroyed.
        subscriptions.dispose();
    }

    protected abstract void onFacesTracked(List<FaceInfo> faces, Class<? extends Activity> nextActivityType);
}
