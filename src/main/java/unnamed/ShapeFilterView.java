package unnamed;

import com.teldatec.uups.core.mvp.MvpView;

/**
 * The clone-stamp screen as seen by ShapeFilterPresenter.
 */
public interface ShapeFilterView extends MvpView {
    void onShapeSelected(int index, ShapeBitmapSet shape);
}
