/*
 * Shows a product list as cards with name, yield, progress bar, amount, term and an invest button,
 * plus one load-more footer row after the last product. getItemCount and getItemViewType reserve
 * the final slot for the footer, onCreateViewHolder picks ProductHolder or the inner
 * FooterViewHolder by that type, and onBindViewHolder fills a card in a grey style when the
 * product is fully subscribed or a red style otherwise. The footer reads the shared status field,
 * which the host sets through updateLoadStatus before every row is rebound. setProgressText sizes
 * a bar-like view from the screen width and needs the context to be an Activity.
 */
package com.dz.everyone.adapter.product;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dz.everyone.R;
import com.dz.everyone.activity.product.ProductDetailActivity;
import com.dz.everyone.helper.StringSpecialHelper;
import com.dz.everyone.model.product.ProductListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<ProductListModel.ListObjectItem> mListData = new ArrayList<>();
  private Context mContext;
  /**
   * Optional card tap callback; a card gets a tap handler only if this is set when the card is
   * bound.
   */
  private OnItemClickListener mOnItemClickListener;
  /**
   * Usable bar width in pixels, recomputed on every setProgressText call.
   */
  private int width;


  /**
   * View types: product cards use TYPE_ITEM and the trailing slot uses TYPE_FOOTER.
   */
  public static final int TYPE_ITEM = 0;
  public static final int TYPE_FOOTER = 1;
  /**
   * Footer states read by FooterViewHolder.bindItem: LOAD_MORE shows the spinner with text,
   * LOAD_PULL_TO and LOAD_NONE show text only, LOAD_END hides the footer.
   */
  public static final int LOAD_MORE = 0;
  public static final int LOAD_PULL_TO = 1;
  public static final int LOAD_NONE = 2;
  public static final int LOAD_END = 3;

  /**
   * Starts at LOAD_END so the footer stays hidden until the host reports another state.
   */
  private int status = LOAD_END;

  public ProductListAdapter(Context context, List<ProductListModel.ListObjectItem> list) {
    mContext = context;
    // The list is stored by reference, so the caller's later changes show once the adapter is
    // notified.
    mListData = list;
  }

  //设置回调接口
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    mOnItemClickListener = onItemClickListener;
  }

  //自定义监听事件
  public interface OnItemClickListener {
    /**
     * Called from the card's click handler with the tapped view and its adapter position.
     */
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;

    View view;
    if (viewType == TYPE_ITEM) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list, parent, false);
      holder = new ProductHolder(view);

    } else if (viewType == TYPE_FOOTER) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
      holder = new FooterViewHolder(view);
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof ProductHolder) {
      ProductHolder productHolder = (ProductHolder) holder;
      // Card positions 0 to size-1 map straight onto the list; the footer slot never reaches this
      // branch.
      final ProductListModel.ListObjectItem model = mListData.get(position);

      productHolder.mBtnInvest.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Opens the detail screen with the item's code, percent, name and ntype, read from the
          // list at click time using the position captured at bind time.
          mContext.startActivity(ProductDetailActivity.getIntent(mContext, ProductDetailActivity.class, mListData.get(position).code, mListData.get(position).percent, mListData.get(position).name, mListData.get(position).ntype));
        }
      });
      // Setting the listener later affects only cards bound after that, since already bound cards
      // are not revisited here.
      if (mOnItemClickListener != null) {
        productHolder.flItem.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            mOnItemClickListener.onItemClick(view, position);
          }
        });
      }

      // ntype must be non-null because equals is called on it: VIP hides the badge and NEWER shows
      // the newcomer badge.
      if (model.ntype.equals("VIP")) {
        productHolder.mIvImg.setVisibility(View.GONE);
      } else if (model.ntype.equals("NEWER")) {
        productHolder.mIvImg.setBackgroundResource(R.mipmap.icon_xinshou);
        productHolder.mIvImg.setVisibility(View.VISIBLE);
      }
      // percentInt must parse as a number; e.g. "45" sets the bar progress to 45.
      productHolder.viewProgress.setProgress(Float.parseFloat(model.percentInt));

      // Default button label from saleState; the fully subscribed branch below may replace it.
      if ("FINISH".equals(model.saleState)) {
        productHolder.mBtnInvest.setText("售罄");
      } else {
        productHolder.mBtnInvest.setText("立即投资");
      }

      //当前标已满额
      if (model.percentInt.equals("100")) {
        // Reached only when percentInt is exactly the string "100"; any other value takes the red
        // branch, where it is parsed as an int.
        productHolder.viewProgress.setProgressColor(ContextCompat.getColor(mContext, R.color.gray));
        productHolder.tvName.setText(model.name);//产品名称
        productHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.product_gray_color));
        productHolder.tvList.setText(model.activityText);
        productHolder.tvList.setTextColor(ContextCompat.getColor(mContext, R.color.product_gray_color));

        // A non-empty activityText gets a grey border; an empty one gets the plain white
        // background.
        if (!"".equals(model.activityText)) {
          productHolder.tvList.setBackgroundResource(R.drawable.app_border_gray_bg);
        } else {
          productHolder.tvList.setBackgroundResource(R.drawable.white_bg);
        }

        productHolder.tvRateTitle.setTextColor(ContextCompat.getColor(mContext, R.color.product_gray_color));
        productHolder.tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.product_gray_color));
        // The yield is built from two styled parts, nhsyInt in the large rate size and "%" in a
        // smaller size, e.g. "8" and "%" for 8%.
        productHolder.tvRate.setText(StringSpecialHelper.buildSpanTwoTextStyle(model.nhsyInt + "%", model.nhsyInt,
          ContextCompat.getColor(mContext, R.color.product_rate_gray_color),
          mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_product_rate_big_text_size),
          "%",
          ContextCompat.getColor(mContext, R.color.product_gray_color),
          mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));

        // When raise is false the label is cleared so a recycled holder does not keep an earlier
        // card's bonus text.
        if (model.raise) {
          productHolder.tvAddRate.setText(StringSpecialHelper.buildSpanTwoTextStyle("+" + model.raiseRate, "+",
            ContextCompat.getColor(mContext, R.color.product_gray_color),
            mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_3),
            model.raiseRate,
            ContextCompat.getColor(mContext, R.color.product_gray_color),
            mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));
        } else {
          productHolder.tvAddRate.setText("");
        }

        // Passing 100 gives the full bar width and the text 100%.
        setProgressText(productHolder.mTvOne, productHolder.tvState, 100);
        productHolder.tvState.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_yuanjiaohui));
        productHolder.tvMoney.setText(model.amountText);
        productHolder.tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.product_gray_color));
        productHolder.tvLimitTime.setTextColor(ContextCompat.getColor(mContext, R.color.product_gray_color));
        productHolder.mBtnInvest.setBackgroundColor(ContextCompat.getColor(mContext, R.color.product_gray_color));
        // These sale states override the button label; within them, a NEWER product under BACKING
        // or FINISH gets the grey newcomer badge and every other case hides the badge.
        if ("BACKING".equals(model.saleState)) {
          productHolder.mBtnInvest.setText("还款中");
          if (model.ntype.equals("NEWER")) {
            productHolder.mIvImg.setVisibility(View.VISIBLE);
            productHolder.mIvImg.setBackgroundResource(R.mipmap.icon_xinshoubiaohui_licai);
          } else {
            productHolder.mIvImg.setVisibility(View.GONE);
          }

        } else if ("BACKED".equals(model.saleState)) {
          productHolder.mBtnInvest.setText("已还款");
          productHolder.mIvImg.setVisibility(View.GONE);
        } else if ("FINISH".equals(model.saleState)) {
          productHolder.mBtnInvest.setText("售罄");
          if (model.ntype.equals("NEWER")) {
            productHolder.mIvImg.setVisibility(View.VISIBLE);
            productHolder.mIvImg.setBackgroundResource(R.mipmap.icon_xinshoubiaohui_licai);
          } else {
            productHolder.mIvImg.setVisibility(View.GONE);
          }
        }

        productHolder.tvLimitTime.setText(StringSpecialHelper.buildSpanNumber(model.dateText, ContextCompat.getColor(mContext, R.color.product_gray_color)));

      } else {

        // Same border rule as the grey branch, using the red bordered background.
        if (!"".equals(model.activityText)) {
          productHolder.tvList.setBackgroundResource(R.drawable.app_border_red_bg);
        } else {
          productHolder.tvList.setBackgroundResource(R.drawable.white_bg);
        }

        productHolder.viewProgress.setProgressColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        productHolder.tvName.setText(model.name);//产品名称
        productHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.product_black_color));
        productHolder.tvList.setText(model.activityText);
        productHolder.tvList.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        productHolder.tvRateTitle.setTextColor(ContextCompat.getColor(mContext, R.color.product_gray_color1));
        productHolder.mBtnInvest.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        productHolder.tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.product_gray_color1));
        productHolder.tvRate.setText(StringSpecialHelper.buildSpanTwoTextStyle(model.nhsyInt + "%", model.nhsyInt,
          ContextCompat.getColor(mContext, R.color.app_color_red),
          mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_product_rate_big_text_size),
          "%",
          ContextCompat.getColor(mContext, R.color.app_color_red),
          mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));

        if (model.raise) {
          productHolder.tvAddRate.setText(StringSpecialHelper.buildSpanTwoTextStyle("+" + model.raiseRate, "+",
            ContextCompat.getColor(mContext, R.color.app_color_red),
            mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_3),
            model.raiseRate,
            ContextCompat.getColor(mContext, R.color.app_color_red),
            mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));
        } else {
          productHolder.tvAddRate.setText("");
        }

        // Here percentInt must be an integer string because Integer.parseInt is used; e.g. "45"
        // gives a bar 45% of the usable width and the text 45%.
        setProgressText(productHolder.mTvOne, productHolder.tvState, Integer.parseInt(model.percentInt));
        productHolder.tvState.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_yuanjiao));
        productHolder.tvMoney.setText(model.amountText);
        productHolder.tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.product_gray_color1));
        productHolder.tvLimitTime.setTextColor(ContextCompat.getColor(mContext, R.color.product_black_color));
        productHolder.tvLimitTime.setText(StringSpecialHelper.buildSpanNumber(model.dateText, ContextCompat.getColor(mContext, R.color.app_color_red)));
      }

    } else if (holder instanceof FooterViewHolder) {

      FooterViewHolder footerHolder = (FooterViewHolder) holder;
      // The footer's content follows the outer status field at bind time.
      footerHolder.bindItem();
    }
  }

  //按进度设置进度条宽度和百分比文字
  private void setProgressText(TextView mTvOne, TextView tvState, double s) {
    // Requires mContext to be an Activity, since it is cast to read the display size. The usable
    // width is the screen width minus 180 pixels, scaled by s percent and rounded to a whole pixel
    // by DecimalFormat. Example: a 1080 px screen gives 900, and s = 45 gives 405 px with the text
    // 45%.
    DisplayMetrics metric = new DisplayMetrics();
    ((Activity) (mContext)).getWindowManager().getDefaultDisplay().getMetrics(metric);
    width = metric.widthPixels - 180;
    // The view's parent must be a LinearLayout, otherwise this cast of its layout params fails.
    LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mTvOne.getLayoutParams();
    double ds = width * s / 100;
    DecimalFormat df = new DecimalFormat("0");
    String ss = df.format(ds);
    linearParams.width = Integer.parseInt(ss);

    mTvOne.setLayoutParams(linearParams);
    tvState.setText((int) s + "%");
  }

  @Override
  public int getItemCount() {
    // Example: 5 products give 6 slots with the footer last; an empty list gives 0, so not even
    // the footer appears.
    return mListData.size() == 0 ? 0 : mListData.size() + 1;
  }

  /**
   * The last slot is the footer, e.g. position 5 when there are 5 products and 6 slots.
   */
  @Override
  public int getItemViewType(int position) {
    //每个item的类型，最后一项为FooterView
    return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
  }

  public void updateLoadStatus(int status) {
    // Rebinds every row, not only the footer, so the new status reaches FooterViewHolder.bindItem.
    this.status = status;
    notifyDataSetChanged();
  }

  class ProductHolder extends RecyclerView.ViewHolder {
    private FrameLayout flItem;
    private TextView tvName;
    private TextView tvList;
    private TextView tvRateTitle; //年化收益
    private TextView tvRate; // 收益率
    private TextView tvAddRate;
    private TextView tvState;
    private RoundCornerProgressBar viewProgress; //投资金额进度条
    private TextView tvMoney; //投资金额
    private TextView tvLimitTime; //截止日期
    private TextView tvDay;
    private Button mBtnInvest;
    /**
     * Bar-like view whose pixel width setProgressText sets from the product's percent.
     */
    private final TextView mTvOne;
    private ImageView mIvImg;

    public ProductHolder(View itemView) {
      super(itemView);
      flItem = (FrameLayout) itemView.findViewById(R.id.fl_item_product_list);
      tvName = (TextView) itemView.findViewById(R.id.tv_item_product_list_name);
      tvList = (TextView) itemView.findViewById(R.id.tv_item_product_list);
      tvRateTitle = (TextView) itemView.findViewById(R.id.tv_item_product_list_rate_title);
      tvRate = (TextView) itemView.findViewById(R.id.tv_item_product_list_rate);
      tvAddRate = (TextView) itemView.findViewById(R.id.tv_item_product_list_add_rate);
      tvState = (TextView) itemView.findViewById(R.id.tv_item_product_list_state);
      viewProgress = (RoundCornerProgressBar) itemView.findViewById(R.id.view_item_product_list_progress);
      tvMoney = (TextView) itemView.findViewById(R.id.tv_item_product_list_money);
      tvLimitTime = (TextView) itemView.findViewById(R.id.tv_item_product_list_limit_time);
      tvDay = (TextView) itemView.findViewById(R.id.tv_day);
      mBtnInvest = (Button) itemView.findViewById(R.id.btn_product_detail_invest);
      mIvImg = (ImageView) itemView.findViewById(R.id.iv_img);
      mTvOne = (TextView) itemView.findViewById(R.id.tv_one);
    }
  }

  /**
   * Inner, non-static holder so bindItem can read the adapter's status field.
   */
  class FooterViewHolder extends RecyclerView.ViewHolder {

    private ContentLoadingProgressBar progressBar;
    private TextView tvLoadState;

    public FooterViewHolder(View itemView) {
      super(itemView);

      progressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
      tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);
    }

    private void bindItem() {

      // A status outside the four constants leaves the footer exactly as it was last bound.
      switch (status) {
        case LOAD_MORE:
          progressBar.setVisibility(View.VISIBLE);
          tvLoadState.setText("正在加载...");
          itemView.setVisibility(View.VISIBLE);
          break;
        case LOAD_PULL_TO:
          progressBar.setVisibility(View.GONE);
          tvLoadState.setText("加载更多");
          itemView.setVisibility(View.VISIBLE);
          break;
        case LOAD_NONE:
          progressBar.setVisibility(View.GONE);
          tvLoadState.setText("---我是有底线的---");
          itemView.setVisibility(View.VISIBLE);
          break;
        case LOAD_END:
          // Hides the whole footer without touching its spinner or text; every visible case resets
          // both.
          itemView.setVisibility(View.GONE);
          break;
      }
    }
  }
}
