/*
 * Binds home-page product entries into a RecyclerView, one item_home_list row per entry and no
 * extra rows. onBindViewHolder fills a ProductHolder from the entry at its position: name, period
 * and rate text built through StringSpecialHelper, the amount texts, and a type image shown or
 * hidden by ntype. The invest button opens ProductDetailActivity for that entry. A click on the
 * whole row goes to the OnItemClickListener, but only if one was set before the row was bound.
 */
package com.dz.everyone.adapter.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.activity.product.ProductDetailActivity;
import com.dz.everyone.helper.StringSpecialHelper;
import com.dz.everyone.model.home.HomeRecommendModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：首页列表
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ProductHolder> {

    /**
     * Row-type and load-state constants; onCreateViewHolder ignores viewType and always builds a
     * ProductHolder.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int LOAD_MORE = 0;
    //上拉加载
    public static final int LOAD_PULL_TO = 1;
    public static final int LOAD_NONE = 2;
    //加载结束
    public static final int LOAD_END = 3;
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private int status = LOAD_END;

    /**
     * The constructor replaces this with the caller's list object itself, not a copy, so later
     * changes to that list show once the adapter is notified.
     */
    private List<HomeRecommendModel.ListproductInfoItem> mListData = new ArrayList<>();

    public HomeAdapter(Context context, List<HomeRecommendModel.ListproductInfoItem> list) {
        this.mContext = context;
        this.mListData = list;
    }

    /**
     * Set this before rows are bound: onBindViewHolder attaches the row click handler only when a
     * listener is present at bind time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public HomeAdapter.ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_list, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeAdapter.ProductHolder holder, final int position) {
        if (holder instanceof ProductHolder) {
            final ProductHolder helper = holder;
            final HomeRecommendModel.ListproductInfoItem model = mListData.get(position);
            // At click time the handler looks up the entry at the captured position and passes its
            // code, percent, name and ntype to ProductDetailActivity.getIntent.
            helper.mBtnInvest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(ProductDetailActivity.getIntent(mContext,
                            ProductDetailActivity.class, mListData.get(position).code,
                            mListData.get(position).percent, mListData.get(position).name,
                            mListData.get(position).ntype));
                }
            });

            if (mOnItemClickListener != null) {
                helper.flItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                });
            }

            // VIP hides the type image and NEWER shows it; any other ntype leaves the visibility
            // the recycled view had from its previous binding.
            if (model.ntype.equals("VIP")) {
                helper.mIvImg.setVisibility(View.GONE);
            } else if (model.ntype.equals("NEWER")) {
                helper.mIvImg.setVisibility(View.VISIBLE);
            }
            helper.tvName.setText(model.name);
            // The period text is period followed by periodUnit, e.g. 12 and a unit give "12" plus
            // the unit. The period is passed as the part styled black at the larger rate size, and
            // "%" is passed with black at app_text_size_5.
            helper.tvLimitTime.setText(StringSpecialHelper.buildSpanTwoTextStyle(model.period + model.periodUnit, model.period,
                    ContextCompat.getColor(mContext, R.color.product_black_color),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_product_rate_big_text_size2), "%",
                    ContextCompat.getColor(mContext, R.color.product_black_color),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));
            helper.mTvLimitMoney.setText(model.amountText);
            helper.mTvLimitAmount.setText(model.limitAmountText);
            // The rate text is nhsyInt with a percent sign, e.g. 8 gives "8%". The number is
            // styled red at the home rate size and the sign red at app_text_size_5.
            helper.tvRateTitle.setText(StringSpecialHelper.buildSpanTwoTextStyle(model.nhsyInt + "%", model.nhsyInt,
                    ContextCompat.getColor(mContext, R.color.app_color_red),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_home_rate_text_size), "%",
                    ContextCompat.getColor(mContext, R.color.app_color_red),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry; an empty list gives zero rows.
        return mListData.size() == 0 ? 0 : mListData.size();
    }

    /**
     * Row callback; this adapter only ever calls onItemClick, passing the row's bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Looks up the row's child views once when the holder is created, so each rebind reuses them
     * without calling findViewById again.
     */
    class ProductHolder extends RecyclerView.ViewHolder {

        private FrameLayout flItem;
        private final ImageView mIvImg;
        private TextView tvName;
        private TextView tvRateTitle;
        private TextView tvRate;
        private TextView tvAddRate;
        private TextView tvLimitTime;
        private TextView tvDay;
        private Button mBtnInvest;
        private TextView mTvLimitMoney;
        private TextView mTvLimitAmount;

        public ProductHolder(View itemView) {
            super(itemView);
            flItem = (FrameLayout) itemView.findViewById(R.id.fl_item_product_list);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_product_list_name);
            tvRateTitle = (TextView) itemView.findViewById(R.id.tv_item_product_list_rate_title);
            tvRate = (TextView) itemView.findViewById(R.id.tv_item_product_list_rate);
            tvAddRate = (TextView) itemView.findViewById(R.id.tv_item_product_list_add_rate);
            tvLimitTime = (TextView) itemView.findViewById(R.id.tv_item_product_list_limit_time);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            mBtnInvest = (Button) itemView.findViewById(R.id.btn_product_detail_invest);
            mTvLimitMoney = (TextView) itemView.findViewById(R.id.tv_home_limit_money);
            mTvLimitAmount = (TextView) itemView.findViewById(R.id.tv_limit_amount);
            mIvImg = (ImageView) itemView.findViewById(R.id.iv_type);
        }
    }

}
