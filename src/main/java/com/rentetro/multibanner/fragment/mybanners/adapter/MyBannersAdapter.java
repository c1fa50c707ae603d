/*
 * Binds each stored banner bean to a row that previews its text in the banner's colors and font,
 * with an overflow menu for edit and delete. onBindViewHolder stores the banner's unique id, list
 * position and shown text as tags on the overflow icon, and the popup's MyMenuItemClickListener
 * reads them back from the clicked view. Tapping the text stores the id in
 * DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID and opens MyMultiBannerPreview. Editing sets the same
 * id and MultiBannerUtil fields before opening MainActivity. Deleting removes the row from the
 * database and the shared list, then rebuilds the list through MyBannersFragment.reLoadBanner.
 */
package com.rentetro.multibanner.fragment.mybanners.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetro.multibanner.MainActivity;
import com.rentetro.multibanner.MyMultiBannerPreview;
import com.rentetro.multibanner.R;
import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.fragment.mybanners.MyBannersFragment;
import com.rentetro.multibanner.helper.SQLiteHandlerMultiBanner;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.MultiBannerUtil;
import com.rentetro.multibanner.util.UserMessage;

import java.util.List;

public class MyBannersAdapter extends RecyclerView.Adapter<MyBannersAdapter.MyViewHolder> implements UserMessage, LogMessages {

    /**
     * The list object passed in by MyBannersFragment.reLoadBanner; the delete handler removes from
     * it in place.
     */
    private List<DesignAttributeBean> designAttributeBeanList;
    private Activity mActivity;


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView final_result_text;
        ImageView overflow;

        MyViewHolder(View view) {
            super(view);
            final_result_text = view.findViewById(R.id.final_result_text);
            overflow = view.findViewById(R.id.overflow);
        }
    }

    public MyBannersAdapter(Activity activity, List<DesignAttributeBean> designAttributeBeanList) {
        this.mActivity = activity;
        this.designAttributeBeanList = designAttributeBeanList;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_banners_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final DesignAttributeBean designAttributeBean = designAttributeBeanList.get(position);

        holder.final_result_text.setText(designAttributeBean.getText());

        // A failure here, such as an unparseable color string or a font file absent from
        // assets/user_fonts, skips every later styling step; the text set above still shows.
        try {
            holder.final_result_text.setTextColor(Color.parseColor(designAttributeBean.getTextColor()));
            holder.final_result_text.setBackgroundColor(Color.parseColor(designAttributeBean.getPanelColor()));
            // The unit is scaled pixels, the default for setTextSize(float).
            holder.final_result_text.setTextSize(40);
            holder.final_result_text.setSingleLine(true);
            Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "user_fonts/" + designAttributeBean.getTextFamily());
            holder.final_result_text.setTypeface(tf);
        } catch (Exception ignored) {
        }

        // View ids serve only as tag keys. The menu listener and the text click handler read these
        // tags back from the overflow icon.
        holder.overflow.setTag(R.id.overflow, designAttributeBean.getUnique_id());
        // The position stays matched to the list because every delete ends in reLoadBanner
        // building a new adapter, which rebinds every row with fresh positions.
        holder.overflow.setTag(R.id.card_view, position);
        holder.overflow.setTag(R.id.final_result_text, holder.final_result_text.getText().toString());

        holder.overflow.setOnClickListener(view -> {
                PopupMenu popup = new PopupMenu(mActivity, holder.overflow);
                popup.getMenuInflater().inflate(R.menu.menu_my_banners, popup.getMenu());
                // The clicked view is the overflow ImageView, which the listener casts back to
                // read the tags.
                popup.setOnMenuItemClickListener(new MyMenuItemClickListener(view, mActivity));
                popup.setGravity(Gravity.START);
                // Edit is shown only when getDownloadedFrom() is null and hidden otherwise.
                if (designAttributeBean.getDownloadedFrom() == null) {
                    popup.getMenu().findItem(R.id.action_edit).setVisible(true);
                } else {
                    popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                }
                popup.show();
            });

        holder.final_result_text.setOnClickListener(view -> {
                Intent i = new Intent(mActivity, MyMultiBannerPreview.class);
                // The id comes from the tag set at this holder's last bind, not from the captured
                // bean.
                DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID = holder.overflow.getTag(R.id.overflow).toString();
                mActivity.startActivity(i);
            });
    }

    @Override
    public int getItemCount() {
        return designAttributeBeanList.size();
    }

    @Override
    public boolean showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public boolean showSnackBar(String message) {
        return false;
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        private ImageView overflow;
        private Context context;

        MyMenuItemClickListener(View view, Context context) {
            this.overflow = (ImageView) view;
            this.context = context;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            SQLiteHandlerMultiBanner db = new SQLiteHandlerMultiBanner(context);

            switch (menuItem.getItemId()) {
                // Looks the banner up by id with dataFindByUniqueID, whose return value is not
                // used here. It then copies __BannerDesign_ID into __Default_ID and sets pageTitle
                // before starting MainActivity.
                case R.id.action_edit:
                    DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID = overflow.getTag(R.id.overflow).toString();
                    db.dataFindByUniqueID(DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID);

                    MultiBannerUtil.__Default_ID = MultiBannerUtil.__BannerDesign_ID;
                    MultiBannerUtil.pageTitle = "Update Design";
                    Intent i = new Intent(context, MainActivity.class);
                    context.startActivity(i);

                    return true;


                case R.id.action_delete:
                    try {
                        // The row leaves the list only when the database delete reports success.
                        // The card_view tag holds the position as an Integer, so toString and
                        // parseInt turn it back into an int, and remove(int) drops by index rather
                        // than by object. Any exception is swallowed, and the item is still
                        // reported as handled.
                        boolean isDeleted = db.deleteBanner(overflow.getTag(R.id.overflow).toString());
                        if (isDeleted) {
                            designAttributeBeanList.remove(Integer.parseInt(overflow.getTag(R.id.card_view).toString()));
                            MyBannersFragment.reLoadBanner(mActivity, designAttributeBeanList);
                            showToast("Banner Deleted");
                        }
                    } catch (Exception ignored) {
                    }

                    return true;
                default:
            }
            // Unrecognised items are reported as not handled, letting the popup menu process them
            // further.
            return false;
        }
    }

}
