/*
 * Shows one payment order record handed over through the launching Intent, and routes taps on the
 * page to related screens. Companion.start packs direction, detailId and the record into extras.
 * initialize reads direction and the record into fields, then calls loadOrderInfo, which fills the
 * views by direction and by the record's order type. click dispatches by view id and uses the same
 * record and direction to go back, open a profile, post, VIP or fan group screen, or copy the
 * order number. All views are fetched through a lazily built id-to-view cache, and default
 * EventBus registration in initialize is undone in onDestroy.
 */
package com.mivonex.gkd.ui.payment.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.ImageUrls;
import com.example.baselibrary.utils.ToastUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseVideoActivity;
import com.mivonex.gkd.bean.payment.RecordV2;
import com.mivonex.gkd.ui.home.DetailPageNavigator;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.my.activity.FanGroupJoinActivity;
import com.mivonex.gkd.ui.my.activity.FanGroupMemberActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.ui.my.activity.VipActivity;
import com.mivonex.gkd.utils.ClipboardUtils;
import com.mivonex.gkd.utils.ImageUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class SubcribeDetailActivity extends BaseVideoActivity<BasePresenter> implements DetailPageNavigator {
   /**
    * Lazily created id-to-view map behind _$_findCachedViewById; stays null until the first
    * lookup.
    */
   private HashMap _$_findViewCache;
   /**
    * Set from the "direction" extra, defaulting to 0; the value 0 selects the single paid-amount
    * row and is the only value that lets fan group orders open a group screen from click.
    */
   private Integer entryDirection;
   /**
    * Order being shown, read from the "recordV2" extra; null when the extra is absent, which
    * loadOrderInfo and every click branch check for.
    */
   private RecordV2 record;
   public static final SubcribeDetailActivity.Companion Companion = new SubcribeDetailActivity.Companion();

   @SuppressLint({"SetTextI18n"})
   private final void loadOrderInfo() {
      RecordV2 currentRecord = this.record;
      if (currentRecord != null) {
         ShapeableImageView avatarView = (ShapeableImageView)this._$_findCachedViewById(R.id.iv_avatar);
         avatarView.setVisibility(View.VISIBLE);
         ImageUtil.loadAvatar((ShapeableImageView)this._$_findCachedViewById(R.id.iv_avatar), currentRecord.getAvatar());
         TextView goodIdView = (TextView)this._$_findCachedViewById(R.id.tv_good_id);
         goodIdView.setText(currentRecord.getOrderNo());
         TextView createAtView = (TextView)this._$_findCachedViewById(R.id.tv_create_at);
         // parseLong requires orderDate to be a decimal string; any other text throws
         // NumberFormatException here, before any price rows are set.
         createAtView.setText(DateUtils.formatTime(Long.parseLong(currentRecord.getOrderDate()), "yyyy-MM-dd HH:mm:ss"));
         Integer direction = this.entryDirection;
         // Direction 0 shows only the paid amount; any other direction shows the price breakdown.
         if (direction != null && direction == 0) {
            RelativeLayout servicePriceLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_service_price);
            servicePriceLayout.setVisibility(View.GONE);
            RelativeLayout platformSharingLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_platform_sharing);
            platformSharingLayout.setVisibility(View.GONE);
            RelativeLayout earningsLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_earnings);
            earningsLayout.setVisibility(View.GONE);
            RelativeLayout amountLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_amount);
            amountLayout.setVisibility(View.VISIBLE);
            TextView amountView = (TextView)this._$_findCachedViewById(R.id.tv_amount);
            amountView.setText(currentRecord.getAmount() + this.getString(R.string.pay_diamonds));
         } else {
            RelativeLayout servicePriceLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_service_price);
            servicePriceLayout.setVisibility(View.VISIBLE);
            TextView servicePriceView = (TextView)this._$_findCachedViewById(R.id.tv_service_price);
            servicePriceView.setText(currentRecord.getAmount() + this.getString(R.string.pay_diamonds));
            RelativeLayout platformSharingLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_platform_sharing);
            platformSharingLayout.setVisibility(View.VISIBLE);
            TextView platformSharingView = (TextView)this._$_findCachedViewById(R.id.tv_platform_sharing);
            // Platform share is derived as amount minus profit, e.g. amount 100 and profit 70 show
            // 30 followed by the diamonds label, while the earnings row below shows 70.
            platformSharingView.setText(currentRecord.getAmount() - currentRecord.getProfit()
                  + this.getString(R.string.pay_diamonds));
            RelativeLayout earningsLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_earnings);
            earningsLayout.setVisibility(View.VISIBLE);
            TextView earningsView = (TextView)this._$_findCachedViewById(R.id.tv_earnings);
            earningsView.setText(currentRecord.getProfit() + this.getString(R.string.pay_diamonds));
            RelativeLayout amountLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_amount);
            amountLayout.setVisibility(View.GONE);
         }

         TextView nameView = (TextView)this._$_findCachedViewById(R.id.tv_name);
         // Re-enabled here because only the VIP branch disables it; a disabled view does not
         // perform its click, so VIP orders cannot open a user profile from the name.
         nameView.setEnabled(true);
         String orderType = currentRecord.getOrderType();
         fansGroup: {
            // Switching on a String throws NullPointerException when orderType is null. DB and
            // FEED render and return inside the switch. The FG codes break out of the labelled
            // block to the fans group section at the end. The VIP codes break only the switch and
            // continue to the VIP section. Any other code returns, leaving name text, type and
            // image at their layout defaults.
            switch (orderType) {
            case "DB": {
               TextView dbNameView = (TextView)this._$_findCachedViewById(R.id.tv_name);
               dbNameView.setText(currentRecord.getName());
               TextView typeView = (TextView)this._$_findCachedViewById(R.id.tv_type);
               typeView.setText(this.getString(R.string.gkd_business_private));
               RelativeLayout serviceTimeLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_service_time);
               serviceTimeLayout.setVisibility(View.GONE);
               // With a cover, loads it as a square thumbnail using the thumb width for both
               // sides; with an empty or null cover, the placeholder text-order icon is used
               // instead.
               if (!TextUtils.isEmpty(currentRecord.getCover())) {
                  ImageUtil.loadImageSized((ShapeableImageView)this._$_findCachedViewById(R.id.iv_img), currentRecord.getCover(),
                        ImageUrls.Companion.getThumbWidth(), ImageUrls.Companion.getThumbWidth());
                  return;
               }
               ((ShapeableImageView)this._$_findCachedViewById(R.id.iv_img))
                     .setImageResource(R.drawable.page_order_icon_order_text);
               return;
            }
            case "FGM":
            case "FGP":
            case "FGS":
            case "FGW":
               break fansGroup;
            case "FEED": {
               TextView feedNameView = (TextView)this._$_findCachedViewById(R.id.tv_name);
               feedNameView.setText(currentRecord.getName());
               TextView typeView = (TextView)this._$_findCachedViewById(R.id.tv_type);
               typeView.setText(this.getString(R.string.gkd_business_reward));
               RelativeLayout serviceTimeLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_service_time);
               serviceTimeLayout.setVisibility(View.GONE);
               // Same cover-or-placeholder choice as the DB case.
               if (!TextUtils.isEmpty(currentRecord.getCover())) {
                  ImageUtil.loadImageSized((ShapeableImageView)this._$_findCachedViewById(R.id.iv_img), currentRecord.getCover(),
                        ImageUrls.Companion.getThumbWidth(), ImageUrls.Companion.getThumbWidth());
                  return;
               }
               ((ShapeableImageView)this._$_findCachedViewById(R.id.iv_img))
                     .setImageResource(R.drawable.page_order_icon_order_text);
               return;
            }
            case "VIPM":
            case "VIPP":
            case "VIPQ":
            case "VIPY":
               break;
            default:
               return;
            }

            // VIP orders
            TextView vipNameView = (TextView)this._$_findCachedViewById(R.id.tv_name);
            // VIP orders have no user to open, so the name tap is switched off.
            vipNameView.setEnabled(false);
            RelativeLayout serviceTimeLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_service_time);
            serviceTimeLayout.setVisibility(View.VISIBLE);
            TextView serviceTimeView = (TextView)this._$_findCachedViewById(R.id.tv_service_time);
            serviceTimeView.setText(this.getString(R.string.gkd_day_num,
                  Integer.valueOf(currentRecord.getValidDays())));
            String vipOrderType;
            // currentRecord was already checked non-null at the top, so this always takes the
            // first branch and repeats the earlier orderType.
            if (currentRecord != null) {
               vipOrderType = currentRecord.getOrderType();
            } else {
               vipOrderType = null;
            }
            switch (vipOrderType) {
            case "VIPM": {
               TextView cardNameView = (TextView)this._$_findCachedViewById(R.id.tv_name);
               cardNameView.setText(this.getString(R.string.gkd_business_vip) + "-"
                     + this.getString(R.string.gkd_card_vipm));
               break;
            }
            case "VIPP": {
               TextView cardNameView = (TextView)this._$_findCachedViewById(R.id.tv_name);
               cardNameView.setText(this.getString(R.string.gkd_business_vip) + "-"
                     + this.getString(R.string.gkd_card_vipp));
               // Overwrites the day count set just above, so VIPP shows the lifelong label instead
               // of a number of days; the order of these two writes matters.
               TextView lifelongView = (TextView)this._$_findCachedViewById(R.id.tv_service_time);
               lifelongView.setText(this.getString(R.string.awards_lifelong));
               break;
            }
            case "VIPQ": {
               TextView cardNameView = (TextView)this._$_findCachedViewById(R.id.tv_name);
               cardNameView.setText(this.getString(R.string.gkd_business_vip) + "-"
                     + this.getString(R.string.gkd_card_vipq));
               break;
            }
            case "VIPY": {
               TextView cardNameView = (TextView)this._$_findCachedViewById(R.id.tv_name);
               cardNameView.setText(this.getString(R.string.gkd_business_vip) + "-"
                     + this.getString(R.string.gkd_card_vipy));
               break;
            }
            default:
               break;
            }
            ShapeableImageView vipAvatarView = (ShapeableImageView)this._$_findCachedViewById(R.id.iv_avatar);
            // Undoes the VISIBLE set at the start of the method, so the avatar is hidden only for
            // VIP orders.
            vipAvatarView.setVisibility(View.GONE);
            TextView typeView = (TextView)this._$_findCachedViewById(R.id.tv_type);
            typeView.setText(this.getString(R.string.gkd_business_vip));
            ((ShapeableImageView)this._$_findCachedViewById(R.id.iv_img))
                  .setImageResource(R.drawable.page_order_icon_order_vip);
            return;
         }

         // Fans group orders
         TextView fansNameView = (TextView)this._$_findCachedViewById(R.id.tv_name);
         fansNameView.setText(currentRecord.getName());
         RelativeLayout serviceTimeLayout = (RelativeLayout)this._$_findCachedViewById(R.id.rl_service_time);
         serviceTimeLayout.setVisibility(View.VISIBLE);
         TextView serviceTimeView = (TextView)this._$_findCachedViewById(R.id.tv_service_time);
         serviceTimeView.setText(this.getString(R.string.gkd_day_num,
               Integer.valueOf(currentRecord.getValidDays())));
         TextView typeView = (TextView)this._$_findCachedViewById(R.id.tv_type);
         typeView.setText(this.getString(R.string.gkd_business_fans_groups));
         ((ShapeableImageView)this._$_findCachedViewById(R.id.iv_img))
               .setImageResource(R.drawable.page_order_icon_order_fans);
      }
   }

   /**
    * A null view is treated as having no id and matches no branch. back_text finishes the page.
    * avatar or tv_name opens the user profile. tv_view_detail routes by order type. copy_order_id
    * copies the order number.
    */
   public final void click(View view) {
      Integer viewId;
      if (view != null) {
         viewId = view.getId();
      } else {
         viewId = null;
      }

      if (viewId == null || viewId != R.id.back_text) {
         if (viewId != null && viewId == R.id.avatar || viewId != null && viewId == R.id.tv_name) {
            RecordV2 currentRecord = this.record;
            // Passes the record's user id, or null when there is no record, so the profile screen
            // still opens without one.
            UserDetailActivity.Companion.start$default(UserDetailActivity.Companion, this, 0,
                  currentRecord != null ? Long.valueOf(currentRecord.getUserId()) : null, null, 8, null);
         } else if (viewId != null && viewId == R.id.tv_view_detail) {
            RecordV2 currentRecord = this.record;
            String orderType;
            if (currentRecord != null) {
               orderType = currentRecord.getOrderType();
            } else {
               orderType = null;
            }

            // A record without an order type makes the detail tap do nothing.
            if (orderType != null) {
               postDetail: {
                  // DB and FEED break the labelled block and open the post detail below. The FG
                  // codes fall to the fans group checks. The VIP codes open the VIP screen.
                  // Unknown codes are ignored.
                  switch (orderType) {
                  case "DB":
                  case "FEED":
                     break postDetail;
                  case "FGM":
                  case "FGP":
                  case "FGS":
                  case "FGW":
                     break;
                  case "VIPM":
                  case "VIPP":
                  case "VIPQ":
                  case "VIPY":
                     VipActivity.Companion.start(this);
                     return;
                  default:
                     return;
                  }

                  // Fans group orders open the group only for direction 0
                  Integer direction = this.entryDirection;
                  // Only direction 0 continues; any other direction ignores the tap for fan group
                  // orders.
                  if (direction == null || direction != 0) {
                     return;
                  }
                  RecordV2 groupRecord = this.record;
                  if (groupRecord != null) {
                     // true opens the member screen for the record's user, false opens the join
                     // screen, and a null flag does nothing.
                     Boolean fansGroupCardValid = groupRecord.getFansGroupCardValid();
                     if (fansGroupCardValid != null) {
                        if (fansGroupCardValid) {
                           RecordV2 memberRecord = this.record;
                           FanGroupMemberActivity.Companion.start(this, 1,
                                 memberRecord != null ? Long.valueOf(memberRecord.getUserId()) : null, null);
                           return;
                        }
                        RecordV2 joinRecord = this.record;
                        if (joinRecord != null) {
                           long userId = joinRecord.getUserId();
                           FanGroupJoinActivity.Companion.start(this, userId);
                        }
                        return;
                     }
                  }
                  return;
               }

               // Opens the post by the record's post id; with no record, nothing happens.
               RecordV2 postRecord = this.record;
               if (postRecord != null) {
                  long postId = postRecord.getPostId();
                  VideoDetailV3Activity.Companion.start$default(VideoDetailV3Activity.Companion, this, null, Long.valueOf(postId),
                        false, false, 0, false, null, null, 506, null);
               }
            }
         } else if (viewId != null && viewId == R.id.copy_order_id) {
            RecordV2 currentRecord = this.record;
            // Receives null when there is no record; the success toast is shown either way.
            ClipboardUtils.copyToClipboard(this, currentRecord != null ? currentRecord.getOrderNo() : null);
            ToastUtils.showShort(this.getString(R.string.gkd_copy_success));
         }
      } else {
         this.finish();
      }
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_subcribe_detail;
   }

   @Override
   protected void initialize() {
      // Registered for the whole lifetime of the activity and matched by the unregister in
      // onDestroy.
      EventBus.getDefault().register(this);
      this.getIntent().getStringExtra("detailId");
      // getIntExtra returns a primitive, so entryDirection is never null after this; a missing
      // extra gives 0.
      this.entryDirection = this.getIntent().getIntExtra("direction", 0);
      // Null when the extra is missing; the cast assumes the sender stored a RecordV2, as
      // Companion.start does.
      this.record = (RecordV2)this.getIntent().getSerializableExtra("recordV2");
      // Must run after both fields are assigned, because loadOrderInfo reads them.
      this.loadOrderInfo();
   }

   @Override
   public void loadData() {
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Balances the register call in initialize so the default EventBus no longer holds this
      // activity.
      EventBus.getDefault().unregister(this);
   }

   // Caches looked-up views by id.
   public View _$_findCachedViewById(int id) {
      // The map is created on the first call. A null result from findViewById is stored as null,
      // so the next get misses again and the lookup is repeated for that id.
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Stores detailId, direction and the record as extras under the keys that initialize reads;
       * the record goes in as a Serializable extra.
       */
      public final void start(Context context, int direction, String detailId, RecordV2 record) {
         Intent intent = new Intent(context, SubcribeDetailActivity.class);
         intent.putExtra("detailId", detailId);
         intent.putExtra("direction", direction);
         intent.putExtra("recordV2", record);
         context.startActivity(intent);
      }
   }
}
