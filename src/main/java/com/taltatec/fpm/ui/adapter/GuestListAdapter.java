/*
 * Binds each GuestModel to a reused list row. It fills in the photo, personal fields and an
 * optional entry date, then shows or hides the optional action areas according to four flags set
 * by the owning screen and to the guest's own data. Each wired action button carries the row
 * position as its tag and uses the one listener given to setMoreClickListener. The flags and the
 * listener are read only while a row is bound, so a later change reaches a row only when that row
 * is bound again.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.App;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.models.v1.GuestModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.storage.UserConfig;
import com.taltatec.fpm.utils.BitmapUtils;
import com.taltatec.fpm.utils.DateTimeUtils;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.List;

public class GuestListAdapter extends CommonAdapter<GuestModel> {
    private boolean isShowRentVerfiy = false;//是否显示租客校验按钮
    private boolean isShowFunctionLayout = false;//是否显示更多操作层
    private boolean isShowQRCode = false;//是否显示二维码
    private boolean isShowRentMove  = false;//是否显示租客搬家按钮
    /**
     * Shared by the verify, card-list, unregister, extend-expiry, QR-code and move-room buttons in
     * every row; the listener reads the row position from the clicked view's tag. When null, the
     * QR-code action and test badge are hidden and the move-room button gets no listener.
     */
    private View.OnClickListener mMoreClickListener;

    public boolean isShowRentVerfiy() {
        return isShowRentVerfiy;
    }

    public void setShowRentVerfiy(boolean showRentVerfiy) {
        isShowRentVerfiy = showRentVerfiy;
    }

    public boolean isShowFunctionLayout() {
        return isShowFunctionLayout;
    }

    public void setShowFunctionLayout(boolean showFunctionLayout) {
        isShowFunctionLayout = showFunctionLayout;
    }

    public boolean isShowQRCode() {
        return isShowQRCode;
    }

    public void setShowQRCode(boolean showQRCode) {
        isShowQRCode = showQRCode;
    }

    public boolean isShowRentMove() {
        return isShowRentMove;
    }

    public void setShowRentMove(boolean showRentMove) {
        isShowRentMove = showRentMove;
    }

    public void setMoreClickListener(View.OnClickListener mMoreClickListener) {
        this.mMoreClickListener = mMoreClickListener;
    }

    /**
     * The layout must contain the views that convert uses without a null check, such as the
     * certificate, address, verify and last-verify rows. tr_crttime and icon_netUserSign may be
     * missing, because convert checks for them.
     */
    public GuestListAdapter(Context context, int layoutResId, List<GuestModel> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, GuestModel guestModel, int position) {
        TextView id = holder.getView(R.id.id);
        TextView name = holder.getView(R.id.name);
        TextView sex = holder.getView(R.id.sex);
        TextView address = holder.getView(R.id.address);
        TextView mobile = holder.getView(R.id.mobile_id);
        TextView cert_no = holder.getView(R.id.cert_no);
        ImageView head_image = holder.getView(R.id.image_head);
        // On the V2 platform the head image string goes to Glide, which shows the camera icon if
        // loading fails. Otherwise the string is decoded as Base64, and a null bitmap falls back
        // to the same cached camera icon.
        if (AppConfig.isPlatformV2()) {
            Glide.with(mContext).load(guestModel.getHeadImg()).error(R.drawable.ic_photo_camera).centerCrop().into(head_image);
        } else {
            Bitmap bm = BitmapUtils.base64StringToBitmap(guestModel.getHeadImg());
            if (bm != null)
                head_image.setImageBitmap(bm);
            else
                head_image.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_photo_camera));
        }
        // Rows with an ID card show the certificate row again, since a reused row may have hidden
        // it.
        if (TextUtils.isEmpty(guestModel.getIdCard())) {
            // With no ID card the certificate row is hidden and the address row is shown instead.
            holder.getView(R.id.tr_cert_no).setVisibility(View.GONE);
            holder.getView(R.id.tr_cert_no).setVisibility(View.GONE);
            holder.getView(R.id.tr_address).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tr_cert_no).setVisibility(View.VISIBLE);
        }

        // The move button is hidden here first, and it is shown and wired at the end only when the
        // flag and a listener are both present.
        if (!isShowRentMove())
            holder.getView(R.id.action_rent_change_room).setVisibility(View.GONE);

        // The ID goes through SystemUtils.encodeIdCard before it is shown. It is called even for
        // an empty ID, whose row was already hidden above.
        cert_no.setText(SystemUtils.encodeIdCard(guestModel.getIdCard()));
        // Row numbers start at 1, so position 0 shows "1".
        id.setText(String.valueOf(position + 1));
        name.setText(guestModel.getName());
        sex.setText(guestModel.getSex());
        address.setText(guestModel.getAddress());
        mobile.setText(guestModel.getMobile());

        // Layouts without an entry-date row skip this step. An empty JZRQ shows blank text and is
        // never passed to getDatePart.
        if (null != holder.getView(R.id.tr_crttime)) {
            holder.getView(R.id.tr_crttime).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.crtTime)).setText(TextUtils.isEmpty(guestModel.getJZRQ())?"":DateTimeUtils.getDatePart(guestModel.getJZRQ()));
        }

        if (isShowFunctionLayout) {
            // A missing view in the function panel throws inside this try. The error is printed,
            // the rest of the panel stays as it was, and binding goes on.
            try {
                holder.getView(R.id.layout_function_plane).setVisibility(View.VISIBLE);
                TextView tvActionCardList = holder.getView(R.id.action_card_list);

                // The door-card row appears only when the user setting allows it and the guest has
                // at least one card. Only in that case does the card-list action get its tag and
                // listener.
                if (!UserConfig.isRegCardRelaShow() || guestModel.getCardList() == null || guestModel.getCardList().size() == 0) {
                    holder.getView(R.id.ll_door_card).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.ll_door_card).setVisibility(View.VISIBLE);
                    tvActionCardList.setTag(position);
                    tvActionCardList.setOnClickListener(mMoreClickListener);
                }
                TextView tvActionUnRegisterCard = holder.getView(R.id.action_unregister_card);
                TextView tvActionUpdateExpire = holder.getView(R.id.action_update_expire);
                // The unregister and extend-expiry actions are wired whether or not there are
                // cards, but the extend row just below is visible only when the card list is
                // non-empty.
                tvActionUnRegisterCard.setTag(position);
                tvActionUnRegisterCard.setOnClickListener(mMoreClickListener);
                tvActionUpdateExpire.setTag(position);
                tvActionUpdateExpire.setOnClickListener(mMoreClickListener);
                if (null != guestModel.getCardList() && guestModel.getCardList().size() != 0) {
                    holder.getView(R.id.ll_delay_expire).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ll_delay_expire).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The network-user badge may not be in the layout. Any exception is printed and does
            // not stop the rest of the bind.
            ImageView iv = holder.getView(R.id.icon_netUserSign);
            if (null != iv) {
                iv.setVisibility(guestModel.isNetWorkUser() ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The verify button's tag is set again on every bind, so a reused row reports its current
        // position and not the old one.
        if (isShowRentVerfiy) {
            try {
                holder.getView(R.id.ll_action_rent_verfiy).setVisibility(View.VISIBLE);
                TextView verifyPeople = holder.getView(R.id.action_rent_verfiy);
                verifyPeople.setTag(position);
                verifyPeople.setOnClickListener(mMoreClickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            holder.getView(R.id.ll_action_rent_verfiy).setVisibility(View.GONE);

        // The last-verify row appears only when the source bean carries a rent user. It shows the
        // source bean's update time, or blank when that time is empty.
        if (null != guestModel.getSourceBean() && null != guestModel.getSourceBean().getRentUser()) {
            holder.getView(R.id.layout_last_verfiy_date).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_last_verfiy_date)).setText(toNoNull(guestModel.getSourceBean().getUpdTime()));
        } else
            holder.getView(R.id.layout_last_verfiy_date).setVisibility(View.GONE);

        // The QR-code action and the test badge need four things at once: the test setting, the QR
        // flag, the view in the layout and a listener. If any one is missing, both are hidden.
        if (UserConfig.isShowTest() && isShowQRCode() && null != holder.getView(R.id.action_relaid_barcode) && null != mMoreClickListener) {
            View view = holder.getView(R.id.action_relaid_barcode);
            view.setVisibility(View.VISIBLE);
            view.setTag(position);
            view.setOnClickListener(mMoreClickListener);

            TextView testSign = holder.getView(R.id.tv_testSign);
            testSign.setVisibility(View.VISIBLE);
            // The text and colour are set in both branches (primary-light for tested, red for
            // not), so a reused row never keeps the other state.
            if (guestModel.isTestSign()) {
                testSign.setText(R.string.test_sign);
                testSign.setTextColor(mContext.getResources().getColor(R.color.taltatec_fpm_colorPrimaryLight));
            } else {
                testSign.setText(R.string.test_sign_no);
                testSign.setTextColor(mContext.getResources().getColor(R.color.sj_room_status_red));
            }
        } else {
            holder.getView(R.id.action_relaid_barcode).setVisibility(View.GONE);
            holder.getView(R.id.tv_testSign).setVisibility(View.GONE);
        }
        if (isShowRentMove() && null != holder.getView(R.id.action_rent_change_room) && null != mMoreClickListener) {
            View view = holder.getView(R.id.action_rent_change_room);
            view.setVisibility(View.VISIBLE);
            view.setTag(position);
            view.setOnClickListener(mMoreClickListener);
        }
    }

    /**
     * Null and empty strings both become "", so a null update time never reaches setText.
     */
    private String toNoNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
