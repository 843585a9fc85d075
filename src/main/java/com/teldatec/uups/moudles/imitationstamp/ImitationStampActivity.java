/*
 * Editing screen for an imitation stamp: a GPU picture view with an ImitationMaskView on top, a
 * shape list and a slider. initViews builds the ShapeFilterPresenter, which supplies the list
 * adapter and reports choices back through onShapeSelected. It also builds the
 * ImitationStampController, which works on the mask view, the picture view and the slider. Buttons
 * route through onViewClicked to copy, undo, redo, close or complete. complete logs the current
 * parameters, renders the filtered picture off the main thread, stores it with BitmapHolder and
 * finishes.
 */
package com.teldatec.uups.moudles.imitationstamp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditStatistics;
import unnamed.ShapeFilterPresenter;
import unnamed.ShapeFilterView;
import unnamed.ShapeBitmapSet;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ImitationStampActivity extends BaseAppCompatActivity  implements  ShapeFilterView {

    private ImitationStampController stampController;

    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.imitationView)
    ImitationMaskView imitationMaskView;
    @Bind(R.id.slider)
    Slider slider;
    @Bind(R.id.filter_listView)
    RecyclerView mFilterListView;
    @Bind(R.id.compare)
    ImageButton compare;
    private ShapeFilterPresenter shapePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imitation_stamp;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // These three views are passed to animateFromPicture together with the picture view.
        List<View> list = new ArrayList<>();
        list.add(findView(R.id.filter_listView));
        list.add(findView(R.id.bottom_tab_bar));
        list.add(findView(R.id.slider));
        animateFromPicture(teldaTecGPUPicImageView, list);
        shapePresenter = new ShapeFilterPresenter(this);
        // The controller gets this activity along with the bound mask view, picture view and
        // slider, so those fields must already be bound here.
        stampController = new ImitationStampController(this, imitationMaskView, teldaTecGPUPicImageView, slider);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterListView.setLayoutManager(manager);
        mFilterListView.setAdapter(shapePresenter.getAdapter());
        teldaTecGPUPicImageView.setCompareImageButton(compare);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @OnClick({R.id.close, R.id.complete, R.id.copy, R.id.undo, R.id.redo})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.copy:
                stampController.initRenderer();
                break;
            case R.id.complete:
                // Loading is shown before the save starts. hideLoading is called only in
                // onDestroy, which follows the finish that runs once the bitmap is stored.
                showLoading();
                logStampParams();
                saveResult();
                break;
            case R.id.undo:
                stampController.undo();
                break;
            case R.id.redo:
                stampController.redo();
                break;
        }
    }

    private void saveResult() {
        Disposable sub = Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            // getBitmapWithFilterApplied runs on a computation thread. Only the save and the
            // finish happen back on the main thread.
            Bitmap result = teldaTecGPUPicImageView.getBitmapWithFilterApplied();
            emitter.onNext(result);
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe((bitmap -> {
            BitmapHolder.saveBackground(bitmap);
            finish();
        }));
        // The subscription is kept by shapePresenter, and shapePresenter.destroy() runs in
        // onDestroy.
        shapePresenter.addDisposable(sub);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        shapePresenter.destroy();
    }

    @Override
    public void onShapeSelected(int index, ShapeBitmapSet bitmap) {
        // Only the index is used; the shape bitmap set is not, and false is given as the second
        // argument.
        stampController.selectShape(index, false);
    }


    private void logStampParams() {
        // Logs the selected shape index and the slider's current progress as the stamp parameters.
        int currentIndex = stampController.getCurrentIndex();
        int newProgress = slider.getNewProgress();
        EditStatistics.getInstance().logImitationParams(currentIndex,newProgress);
    }
}
