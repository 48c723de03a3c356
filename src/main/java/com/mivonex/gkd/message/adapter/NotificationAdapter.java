/*
 * Binds one system-notification row: an optional title, a relative time built from the send time,
 * the content text, and a detail area shown only for some target types. Only mCardView is
 * registered for child clicks.
 */
package com.mivonex.gkd.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.message.MessageBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;

/**
 * 消息 - 通知
 */
public final class NotificationAdapter extends FragmentRecyclerAdapter<MessageBean> {

  public NotificationAdapter() {
    super(R.layout.item_message_notification);

    this.addChildClickViewIds(R.id.mCardView);
  }

  @Override
  protected void convert(@Nullable BaseRVHolder helper, @NotNull MessageBean item) {
      TextView tvName = helper == null ? null : (TextView) helper.getView(R.id.tvMsgTitle);

      // A null or empty title hides the title view; otherwise it is shown and filled, so reused
      // rows always reset it.
      if (TextUtils.isEmpty(item.getTitle())) {
        if (tvName != null) tvName.setVisibility(View.GONE);

      } else {
        if (tvName != null) tvName.setVisibility(View.VISIBLE);
        if (tvName != null) tvName.setText(item.getTitle());
      }
      // getSendAt is in seconds and Date needs milliseconds; for example, 60 becomes 60000.
      long sendAt = item.getSendAt() * 1000;
      if (helper != null) helper.setText(R.id.tv_time, DateUtils.getRelativeTime(new Date(sendAt)));
      if (helper != null) helper.setText(R.id.tvContent,item.getContent());
      int targetType = item.getTargetType();
      // Target types 1, 2, 3 and 7 show llDetail, and every other type hides it with setGone.
      switch (targetType) {
        case 1:
          if (helper != null) helper.setVisible(R.id.llDetail, true);
          break;
        case 2:
          if (helper != null) helper.setVisible(R.id.llDetail, true);
          break;
        case 3:
          if (helper != null) helper.setVisible(R.id.llDetail, true);
          break;
        case 7:
          if (helper != null) helper.setVisible(R.id.llDetail, true);
          break;
        default:
          if (helper != null) helper.setGone(R.id.llDetail, true);
          break;
      }
  }
}
