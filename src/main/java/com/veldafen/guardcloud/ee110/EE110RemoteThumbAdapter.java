/*
 * Binds remote EE110 file entries to thumbnail grid cells, loading each image from a URL built
 * from the file id. It shows a play overlay for content type 1 and opens a watermarked preview
 * when a thumbnail with a file id is tapped. The hosting context must implement ThumbViewEvent.
 */
package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.FilesInfo;
import com.veldafen.image.ImageLoader;
import com.veldafen.guardcloud.PreviewImageActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CommonUtils.FileCategory;
import com.veldafen.utils.FileDownloader;

import java.util.List;

public class EE110RemoteThumbAdapter extends BaseListAdapter<EE110FileModel> {
	Context context;
	List<EE110FileModel> fileInfos;
	ThumbViewEvent event;
	
	LayoutInflater mInflater;
	FileDownloader imageLoader;
	
	public EE110RemoteThumbAdapter(Context context,
			List<EE110FileModel> fileInfos, int layoutResIds) {
		super(context, fileInfos, layoutResIds);
		this.context = context;
		this.fileInfos = fileInfos;
		// The cast throws ClassCastException if the context does not implement ThumbViewEvent.
		this.event = (ThumbViewEvent) this.context;
		imageLoader = FileDownloader.getInstance(this.context);
		this.mInflater = LayoutInflater.from(this.context);
	}
	

	public interface ThumbViewEvent {
		void onThumbView(String url, String fileName);
	}

	@Override
	public void convert(int position, ViewHolder viewHolder, ViewGroup parent,
			final EE110FileModel model) {
		final ImageView thumb = (ImageView) viewHolder.getView(R.id.thumb);
		final TextView tvload = (TextView) viewHolder.getView(R.id.tvload);
		final ImageView delete = (ImageView) viewHolder.getView(R.id.delete);
		ImageView thumbPlay = (ImageView) viewHolder.getView(R.id.thumb_play);

		final FilesInfo fileInfo = model.getFileModel();
		// The delete icon is hidden on every cell, so this adapter only displays files.
		delete.setVisibility(View.GONE);

		// 加载缩略图
		String url = ApiConfig.getInstance(context).getFileUrl(String.valueOf(fileInfo.getFileId()), 0, 0, 0, false);
		// The image is loaded only for a non-empty URL; empty_pic shows while it loads, and the
		// image is center-cropped.
		if (!CommonUtils.isEmpty(url)) {
			ImageLoader.with(context).load(url).placeholder(R.drawable.empty_pic).centerCrop().into(thumb);
		}
		// Content type 1 shows the play overlay. Views are recycled, so the overlay is hidden
		// again for any other type.
		if (CommonUtils.isContentType(fileInfo.getFileContentType(), 1)) {
			thumbPlay.setVisibility(View.VISIBLE);
		} else {
			thumbPlay.setVisibility(View.GONE);
		}
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		thumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preview opens only for a non-empty file id; the category is passed as the
				// GUARD_FILE ordinal, with the watermark flag set.
				if (!CommonUtils.isEmpty(fileInfo.getFileId())) {
					PreviewImageActivity.startWithWatermark(context, fileInfo.getFileId(), FileCategory.GUARD_FILE.ordinal(), true);
				}
			}
		});
	}
	
}
