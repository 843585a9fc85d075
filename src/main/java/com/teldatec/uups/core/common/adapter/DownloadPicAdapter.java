/*
 * Shows BaseItem pictures in a RecyclerView, where a tap starts a download, redraws a running one,
 * or selects the item. Each bind chooses between the download icon and the progress bar from
 * whether OkDownload holds a task under ImageFileUtils.buildImageUrl(item), and from the
 * DownloadController. A tap that starts a download registers an ItemDownloadListener. That
 * listener pushes progress into the PicHolder whose downloadTag matches, and on finish or error it
 * updates the holder, removes the task and calls onDownloadEnded. Without a controller no download
 * views show and taps do nothing.
 */
package com.teldatec.uups.core.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.teldatec.uups.CameraApplication;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.BaseItem;

import java.io.File;
import java.util.List;

import unnamed.DebugLog;
import unnamed.ImageFileUtils;
import unnamed.LogDownloadListener;
import unnamed.ToastHelper;
import unnamed.ResourceLoader;

public class DownloadPicAdapter extends RecyclerView.Adapter<DownloadPicAdapter.PicHolder>{
    private static final String TAG = "DownloadPicAdapter";

    private List<BaseItem> items;
    private Context context;

    /**
     * Only the select branch of the click handler changes these; bindHolder never reads them, so a
     * selected row is drawn like any other.
     */
    private int selectedPosition =-1;
    private int previousPosition = -1;

    private ItemClickListener clickListener;
    private ImageLoader imageLoader;
    private DownloadController downloadController;

    public DownloadPicAdapter(Context context, List<BaseItem> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PicHolder createHolder(ViewGroup parent, int viewType){
        View root = LayoutInflater.from(context).inflate(R.layout.item_adpter_pic, parent, false);
        return new PicHolder(root, this);
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final PicHolder holder, final int position){
        final BaseItem item = items.get(position);

        if(imageLoader != null){
            imageLoader.load(holder.ivContent, item);
        }else{
            //** image loader **//
            String url = item.getServerUrl();
            ResourceLoader.getInstance().loadImage(url, holder.ivContent);
        }

        if(downloadController != null){
            // A download is in progress when OkDownload holds a task under
            // ImageFileUtils.buildImageUrl(item). The click handler and onFinish use the same key,
            // so all three must stay in step.
            boolean downloading = OkDownload.getInstance().hasTask(ImageFileUtils.buildImageUrl(item));
            // The four cases: not running and downloadable shows the icon; running for an item not
            // marked extern shows the icon; running and extern shows the progress bar; not running
            // and not downloadable shows neither.
            if ((!downloading && downloadController.isDownloadable(item)) ||
                    (downloading && !item.isExtern())) {
                holder.ivDownload.setVisibility(View.VISIBLE);
                holder.circleBar.setVisibility(View.GONE);
            } else if (downloading && item.isExtern()) {
                //** downloading **//
                DownloadTask downloadTask = OkDownload.getInstance().getTask(ImageFileUtils.buildImageUrl(item));
                holder.ivDownload.setVisibility(View.GONE);
                holder.circleBar.setVisibility(View.VISIBLE);
                // fraction is 0 to 1, so 0.42 draws as 42.
                holder.circleBar.setProgress((int) (downloadTask.progress.fraction * 100.0F));
            } else {
                holder.ivDownload.setVisibility(View.GONE);
                holder.circleBar.setVisibility(View.GONE);
            }
        }else{
            holder.ivDownload.setVisibility(View.GONE);
            holder.circleBar.setVisibility(View.GONE);
        }

        //============== Click Listener ==================//
        // The holder keeps the tag of the download its item has running, so progress reaches it
        // again after this rebind; a recycled holder drops an old item's tag.
        holder.downloadTag = OkDownload.getInstance().hasTask(ImageFileUtils.buildImageUrl(item))
                ? downloadTag(OkDownload.getInstance().getTask(ImageFileUtils.buildImageUrl(item))) : null;
        holder.filterRoot.setOnClickListener(v -> {
            if(downloadController == null){
                return;
            }

            boolean downloading = OkDownload.getInstance().hasTask(ImageFileUtils.buildImageUrl(item));
            // The item is marked extern before branching, so a running download is drawn with the
            // progress bar on the next bind.
            item.setExtern(true);
            if (downloading) {
                // A tap while a download runs starts nothing new; it only rebinds the row, which
                // now takes the progress-bar case.
                notifyItemChanged(position);
            } else if (downloadController.isDownloadable(item)) {
                //** download the item **//
                DownloadTask downloadTask = downloadController.startDownload(item);
                // The same tag goes to both the listener and the holder; onProgress compares them.
                String tag = downloadTag(downloadTask);
                // The listener's tag is passed to DownloadListener, which lets
                // unregisterDownloadListeners remove it later by the same string.
                downloadTask.register(new ItemDownloadListener(tag, holder, downloadController, item))
                .register(new LogDownloadListener());
                holder.downloadTag = tag;
                // Draws the starting progress at once and asks for a rebind of this holder's row.
                holder.refresh(downloadTask.progress);
                notifyItemChanged(position);
            } else {
                // clickListener must be set by now; it is called before the selection fields move.
                clickListener.onItemClick(items.get(position));
                //** select the item **//
                previousPosition = selectedPosition;
                selectedPosition = position;
                // A repeat tap on the selected row reports the click but rebinds nothing.
                if(previousPosition != selectedPosition){
                    notifyItemChanged(previousPosition);
                    notifyItemChanged(selectedPosition);
                }
            }
        });
    }

    /**
     * For every task OkDownload holds, this removes the listener registered under this
     * adapter's tag for that task.
     */
    public void unregisterDownloadListeners(){
        // Listeners registered under other tags on the same tasks stay registered.
        for(DownloadTask d: OkDownload.getInstance().getTaskMap().values()){
            d.unRegister(downloadTag(d));
        }
    }

    private String downloadTag(DownloadTask task){
        // For a task whose progress.tag is "abc" this gives "download_abc".
        return "download_" + task.progress.tag;
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }


    public interface ItemClickListener{
        void onItemClick(BaseItem item);
    }


    /**
     * isDownloadable decides between the download and select branches. startDownload must return a
     * task whose progress is set, because downloadTag reads progress.tag. onDownloadEnded runs after an
     * error or a finish.
     */
    public interface DownloadController{
        boolean isDownloadable(BaseItem item);
        DownloadTask startDownload(BaseItem item);
        void onDownloadEnded();
    }

    public interface ImageLoader{
        void load(ImageView imageView, BaseItem item);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setImageLoader(ImageLoader imageLoader){
        this.imageLoader = imageLoader;
    }

    public void setItems(List<BaseItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setDownloadController(DownloadController downloadController) {
        this.downloadController = downloadController;
    }

    /**
     * Holds the holder it was created with, which may later be recycled for another item;
     * onProgress checks the tag for that reason.
     */
    private static class ItemDownloadListener extends DownloadListener {
        private PicHolder holder;
        private DownloadController controller;
        private BaseItem item;

        ItemDownloadListener(Object tag, PicHolder holder, DownloadController controller, BaseItem item) {
            super(tag);
            this.holder = holder;
            this.controller = controller;
            this.item = item;
        }

        @Override
        public void onStart(Progress task) {
            DebugLog.logError(TAG,  "onStart :" + task);
        }

        @Override
        public void onProgress(Progress task) {
            // Compared with the tag the holder keeps for its item's running download.
            if(tag.equals(holder.downloadTag)) {
                holder.refresh(task);
                DebugLog.logError(TAG,  "onProgress :" + task);
            }
        }

        @Override
        public void onError(Progress task) {
            DebugLog.logError(TAG,"onError" + task);
            Throwable e = task.exception;
            if (e != null) {
                DebugLog.logError(TAG,"onError, throwable=" + e);
            }
            ToastHelper.show(CameraApplication.getInstance().getString(R.string.internet_error));
            // Shows the download icon again, so the user can retry with another tap.
            holder.showDownloadButton();
            // As in onFinish, so that the next bind and tap start a new download.
            OkDownload.getInstance().removeTask(ImageFileUtils.buildImageUrl(item));
            controller.onDownloadEnded();
        }

        @Override
        public void onFinish(File file, Progress task) {
            // Any exception from these steps is caught and printed, and then onDownloadEnded is
            // not called.
            try {
                DebugLog.logError(TAG,  "onFinish :" + file.getAbsolutePath());
                //** hide download and processing **//
                ImageFileUtils.markAsComplete(file.getAbsolutePath());
                holder.showDownloaded();
                OkDownload.getInstance().removeTask(ImageFileUtils.buildImageUrl(item));

                controller.onDownloadEnded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRemove(Progress task) {
            DebugLog.logError(TAG,"onRemove" + task);
        }

    }


    /**
     * The four view fields are filled by ButterKnife.bind; the adapter reference lets each view
     * update ask for a rebind of this holder's own row.
     */
    public static class PicHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_content) ImageView ivContent;
        @Bind(R.id.iv_download) ImageView ivDownload;
        @Bind(R.id.filter_root) FrameLayout filterRoot;
        @Bind(R.id.progressBar) ProgressBar circleBar;

        private String downloadTag;
        private DownloadPicAdapter adapter;

        PicHolder(View itemView, DownloadPicAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        void refresh(Progress task) {
            // fraction 0.5 gives 50.
            int progress = (int) (task.fraction * 100.0F);
            DebugLog.logError(TAG, "refresh :" + progress);
            circleBar.setProgress(progress);
            // The rebind runs bindHolder again, which derives visibilities and progress from the
            // OkDownload task for the row's item.
            adapter.notifyItemChanged(getAdapterPosition());
        }

        void showDownloaded() {
            ivDownload.setVisibility(View.GONE);
            circleBar.setVisibility(View.GONE);
            adapter.notifyItemChanged(getAdapterPosition());
        }

        void showDownloadButton() {
            ivDownload.setVisibility(View.VISIBLE);
            circleBar.setVisibility(View.GONE);
            adapter.notifyItemChanged(getAdapterPosition());
        }
    }
}
