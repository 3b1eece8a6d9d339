/*
 * Binds cert-and-face comparison alarm rows: house and room, renter name, phone, a similarity
 * value, and two images. Glide loads both images as bitmaps without animation, one from the
 * renter's simgpath and one from imgpath. Both images are tagged with the row position under
 * alarm_item_position and made clickable and long-clickable. Separately installed click and
 * long-click listeners can then share one handler across all rows and both images.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v2.SjAlarmCertFaceDetailsEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

public class SjAlarmCertFaceDetailsListAdapter extends CommonAdapter<SjAlarmCertFaceDetailsEntity.Data.Rows> {

    /**
     * Both listeners are attached during convert, so set them before rows are bound; rows bound
     * earlier keep whatever listeners they already had.
     */
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;

    public SjAlarmCertFaceDetailsListAdapter(Context context, int layoutId, List<SjAlarmCertFaceDetailsEntity.Data.Rows> data) {
        super(context, layoutId, data);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, SjAlarmCertFaceDetailsEntity.Data.Rows item, int position) {

        TextView tvHouseName = holder.getView(R.id.house_name);
        TextView tvRentName = holder.getView(R.id.rent_name);
        TextView tvRentPhone = holder.getView(R.id.rent_telphone);
        TextView tvSimilarity = holder.getView(R.id.similarity);

        ImageView imageViewCert = holder.getView(R.id.btn_image_cert);
        ImageView imageViewFace = holder.getView(R.id.btn_image_face);

        // Format strings are read through the house name view's resources rather than mContext.
        // Every renter line requires item.getRentUser() to be non-null.
        tvHouseName.setText(String.format(
                tvHouseName.getResources().getString(R.string.sj_alarm_house_fmt),
                item.getHouseName(),
                item.getRoomName()));
        tvRentName.setText(String.format(
                tvHouseName.getResources().getString(R.string.sj_alarm_rent_name_fmt),
                item.getRentUser().getName()));
        tvRentPhone.setText(String.format(
                tvHouseName.getResources().getString(R.string.sj_alarm_rent_telphone_fmt),
                item.getRentUser().getTelPhone()));
        // The parResult value is made into text by concatenation so it fills the similarity
        // format's placeholder.
        tvSimilarity.setText(String.format(
                tvHouseName.getResources().getString(R.string.sj_alarm_sim_fmt),
                item.getRentUser().getParResult() + ""));
        // A placeholder shows while loading and the same empty_pic shows on error, so a reused row
        // does not keep the previous item's image during the load.
        Glide.with(mContext)
                .load(item.getRentUser().getSimgpath())
                .asBitmap()
                .dontAnimate()
                .placeholder(R.drawable.empty_pic)
                .error(R.drawable.empty_pic)
                .into(imageViewCert);
        imageViewCert.setTag(R.id.alarm_item_position, position);
        imageViewCert.setClickable(true);
        imageViewCert.setLongClickable(true);
        Glide.with(mContext)
                .load(item.getRentUser().getImgpath())
                .asBitmap()
                .dontAnimate()
                .placeholder(R.drawable.empty_pic)
                .error(R.drawable.empty_pic)
                .into(imageViewFace);
        imageViewFace.setTag(R.id.alarm_item_position, position);
        imageViewFace.setClickable(true);
        imageViewFace.setLongClickable(true);
        // Listeners are attached only when set, but the clickable and long-clickable flags above
        // are set on every bind regardless.
        if (mOnClickListener != null) {
            imageViewCert.setOnClickListener(mOnClickListener);
            imageViewFace.setOnClickListener(mOnClickListener);
        }
        if (mOnLongClickListener != null) {
            imageViewCert.setOnLongClickListener(mOnLongClickListener);
            imageViewFace.setOnLongClickListener(mOnLongClickListener);
        }
    }
}
