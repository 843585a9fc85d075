/*
 * Feeds a RecyclerView with one image tile per ShapeFactory shape set. The tile at selectedIndex
 * shows the selected outline bitmap and every other tile shows the unselected one. A tap moves
 * selectedIndex, rebinds the old and new tiles so their bitmaps swap, and hands the new index and
 * set to the attached view. addDisposable puts disposables into the base class's subscriptions,
 * and destroy detaches the view.
 */
package unnamed;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Lists the clone-stamp shapes of ShapeFactory and reports the tapped one to the view. It also
 * keeps the screen's subscriptions until destroy.
 */
public class ShapeFilterPresenter extends BasePresenter<ShapeFilterView> {
    /**
     * The field initializer calls ShapeFactory.getShapeSets, so each new presenter redraws the
     * shape bitmaps into BitmapCache.
     */
    private final List<ShapeBitmapSet> shapes = ShapeFactory.getShapeSets();
    private int selectedIndex = 0;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Tiles are 60 dp square. Each side gets a margin of an eighth of the pixel size, cut
            // down by integer division, so 150 px gives 18 px.
            int size = DensityUtils.dpToPx(60);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.DKGRAY);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShapeBitmapSet shape = shapes.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            imageView.setImageBitmap(BitmapCache.getInstance().get(
                    position == selectedIndex ? shape.selectedKey : shape.unselectedKey));
            imageView.setOnClickListener(v -> {
                int previous = selectedIndex;
                // The position is read when the tap happens, not captured at bind time, so it
                // matches where the holder sits after any later rebinding.
                selectedIndex = holder.getAdapterPosition();
                // Both tiles are notified: the old one rebinds with its unselected bitmap and the
                // new one with its selected bitmap. Tapping the already selected tile just rebinds
                // it twice.
                notifyItemChanged(previous);
                notifyItemChanged(selectedIndex);
                // Without an attached view, a tap only updates the tiles.
                if (view != null) {
                    view.onShapeSelected(selectedIndex, shapes.get(selectedIndex));
                }
            });
        }

        @Override
        public int getItemCount() {
            return shapes.size();
        }
    };

    public ShapeFilterPresenter(BaseAppCompatActivity activity) {
        super(activity);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void addDisposable(Disposable disposable) {
        subscriptions.add(disposable);
    }

    public void destroy() {
        detachView();
    }
}
