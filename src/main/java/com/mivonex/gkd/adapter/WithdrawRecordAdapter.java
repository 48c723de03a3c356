/*
 * Shows withdrawal records with the target account, the amount, the date, and a status text and
 * colour chosen by comparing the audit state with WithdrawType values. Failed states also show a
 * tip panel. For a remittance failure whose re-withdraw time is still ahead and not yet used, a
 * re-withdraw button and a per-second countdown are shown, driven by a CountDownTimer. Each timer
 * is stored as a tag on its row view, so rebinding that row cancels it, and in the timers list, so
 * cancelAll can stop all those still listed.
 */
package com.mivonex.gkd.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.google.android.material.button.MaterialButton;
import com.mivonex.gkd.R;
import com.mivonex.gkd.app.WithdrawType;
import com.mivonex.gkd.bean.money.DrawBean;
import com.mivonex.gkd.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public final class WithdrawRecordAdapter extends FragmentRecyclerAdapter<DrawBean> {
   /**
    * Holds only the most recently started timer; timers keeps every one started and not yet cancelled.
    */
   private CountDownTimer countDownTimer;
   /**
    * Entries leave the list only on rebind of their row or in cancelAll; a timer that runs out on
    * its own stays listed.
    */
   private List<CountDownTimer> timers;

   public WithdrawRecordAdapter() {
      super(R.layout.gkd_rv_item_withdraw_record);
      // Taps on the re-withdraw button reach the caller through the base adapter's child-click
      // callback.
      this.addChildClickViewIds(new int[]{R.id.btnReWithdraw});
      this.timers = new ArrayList<>();
   }

   /**
    * Lets the anonymous timer's onFinish read this adapter's context.
    */
   public static final Context contextOf(WithdrawRecordAdapter adapter) {
      return adapter.getContext();
   }

   // Stops every running countdown and resets its views
   public final void cancelAll() {
      List<CountDownTimer> list = this.timers;
      if (list != null && list.size() > 0) {
         int size = this.timers.size();
         for (int index = 0; index < size; ++index) {
            this.timers.get(index).cancel();
            // CountDownTimer.cancel does not run onFinish, so it is called by hand to put the tip
            // text back and hide the button and countdown.
            this.timers.get(index).onFinish();
         }

         // Cleared after the loop, since removing entries inside it would shift the indices being
         // walked.
         this.timers.clear();
      }

   }

   @Override
   protected void convert(BaseRVHolder helper, DrawBean t) {
      Integer auditState = null;
      if (helper != null) {
         BaseViewHolder payTypeHolder = helper.setText(R.id.tvPayType, this.getContext().getString(R.string.gkd_withdraw_to, new Object[]{t != null ? t.getDeposit() : null}));
         if (payTypeHolder != null) {
            BaseViewHolder moneyHolder = payTypeHolder.setText(R.id.tvMoney, t != null ? NumberUtils.formatDecimal(t.getToAccountAmount()) : null);
            if (moneyHolder != null) {
               moneyHolder.setText(R.id.tvDate, t != null ? t.getWithdrawAt() : null);
            }
         }
      }

      TextView tvStatus;
      if (helper != null) {
         tvStatus = (TextView) helper.getView(R.id.tvStatus);
      } else {
         tvStatus = null;
      }

      ViewGroup clTip;
      if (helper != null) {
         clTip = (ConstraintLayout) helper.getView(R.id.cl_tip);
      } else {
         clTip = null;
      }

      TextView tvTip;
      if (helper != null) {
         tvTip = (TextView) helper.getView(R.id.tvTip);
      } else {
         tvTip = null;
      }

      TextView tvCountdown;
      if (helper != null) {
         tvCountdown = (TextView) helper.getView(R.id.tvReWithdrawCountdown);
      } else {
         tvCountdown = null;
      }

      MaterialButton btnReWithdraw;
      if (helper != null) {
         btnReWithdraw = (MaterialButton) helper.getView(R.id.btnReWithdraw);
      } else {
         btnReWithdraw = null;
      }

      if (helper != null) {
         // The timer is kept as a tag keyed by tvReWithdrawCountdown. A recycled row may now show
         // another record, so its old timer is cancelled first; otherwise it would keep writing
         // into views that now belong to a different item.
         Object previous = helper.itemView.getTag(R.id.tvReWithdrawCountdown);
         if (previous instanceof CountDownTimer) {
            ((CountDownTimer) previous).cancel();
            this.timers.remove(previous);
            helper.itemView.setTag(R.id.tvReWithdrawCountdown, null);
         }
      }

      if (clTip != null) {
         // Hidden by default; only the audit-failure and remittance-failure branches show it
         // again.
         clTip.setVisibility(View.GONE);
      }

      if (t != null) {
         auditState = t.getAuditState();
      }

      int statusWait = WithdrawType.Companion.getToAudit();
      // A null state matches no branch and reaches the early return below. The wait, success and
      // paid branches never touch the button or countdown, so those keep their earlier visibility.
      if (auditState != null && auditState == statusWait) {
         if (tvStatus != null) {
            tvStatus.setText(this.getContext().getString(R.string.gkd_audit_wait));
         }

         if (tvStatus != null) {
            tvStatus.setTextColor(ResourceUtils.getColor(R.color.gkd_content_text));
         }
      } else {
         int statusSuccess = WithdrawType.Companion.getAuditSuccess();
         if (auditState != null && auditState == statusSuccess) {
            if (tvStatus != null) {
               tvStatus.setText(this.getContext().getString(R.string.gkd_audit_success));
            }

            if (tvStatus != null) {
               tvStatus.setTextColor(ResourceUtils.getColor(R.color.color_207CFF));
            }
         } else {
            int statusFail = WithdrawType.Companion.getAuditFailure();
            if (auditState != null && auditState == statusFail) {
               if (tvStatus != null) {
                  tvStatus.setText(this.getContext().getString(R.string.gkd_audit_fail));
               }

               if (tvStatus != null) {
                  tvStatus.setTextColor(ResourceUtils.getColor(R.color.color_ff4d4d));
               }

               if (clTip != null) {
                  clTip.setVisibility(View.VISIBLE);
               }

               if (tvTip != null) {
                  tvTip.setText(this.getContext().getString(R.string.gkd_back_to_u));
               }

               if (btnReWithdraw != null) {
                  btnReWithdraw.setVisibility(View.GONE);
               }

               if (tvCountdown != null) {
                  tvCountdown.setVisibility(View.GONE);
               }
            } else {
               int statusPaid = WithdrawType.Companion.getHaveRemittance();
               if (auditState != null && auditState == statusPaid) {
                  if (tvStatus != null) {
                     tvStatus.setText(this.getContext().getString(R.string.gkd_money_payed));
                  }

                  if (tvStatus != null) {
                     tvStatus.setTextColor(ResourceUtils.getColor(R.color.color_05C451));
                  }
               } else {
                  int statusPaidFail = WithdrawType.Companion.getRemittanceFailure();
                  // Only the two remittance-failure values go on; any other value, including null,
                  // returns with the status text left as it was.
                  if (auditState == null || auditState != statusPaidFail) {
                     int statusReWithdrawFail = WithdrawType.Companion.getRemittanceFailure6();
                     if (auditState == null || auditState != statusReWithdrawFail) {
                        return;
                     }
                  }

                  if (tvStatus != null) {
                     tvStatus.setText(this.getContext().getString(R.string.gkd_money_payed_fail));
                  }

                  if (tvStatus != null) {
                     tvStatus.setTextColor(ResourceUtils.getColor(R.color.color_ff4d4d));
                  }

                  if (clTip != null) {
                     clTip.setVisibility(View.VISIBLE);
                  }

                  // t cannot be null here, because auditState is non-null only when it was read
                  // from t.
                  if (!TextUtils.isEmpty(t.getReWithdrawDate())) {
                     // Time left until withdrawing again is possible
                     long reWithTime = DateUtils.parseTime(t.getReWithdrawDate(), "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis();
                     // The countdown runs only while time remains and the record has not already
                     // been re-withdrawn; otherwise the plain tip is shown and both controls are
                     // hidden.
                     if (reWithTime > 0L && !t.getHasRewithdrawed()) {
                        if (tvTip != null) {
                           tvTip.setText(this.getContext().getString(R.string.gkd_back_to_u_tips));
                        }

                        if (btnReWithdraw != null) {
                           btnReWithdraw.setVisibility(View.VISIBLE);
                        }

                        if (tvCountdown != null) {
                           tvCountdown.setVisibility(View.VISIBLE);
                        }

                        this.startCountdown(tvTip, tvCountdown, btnReWithdraw, reWithTime);
                        if (helper != null) {
                           // This must follow startCountdown, which sets countDownTimer to the
                           // timer just created; the tag then lets the next bind of this row
                           // cancel it.
                           helper.itemView.setTag(R.id.tvReWithdrawCountdown, this.countDownTimer);
                        }
                     } else {
                        if (tvTip != null) {
                           tvTip.setText(this.getContext().getString(R.string.gkd_back_to_u));
                        }

                        if (btnReWithdraw != null) {
                           btnReWithdraw.setVisibility(View.GONE);
                        }

                        if (tvCountdown != null) {
                           tvCountdown.setVisibility(View.GONE);
                        }
                     }
                  } else {
                     if (tvTip != null) {
                        tvTip.setText(this.getContext().getString(R.string.gkd_back_to_u));
                     }

                     if (btnReWithdraw != null) {
                        btnReWithdraw.setVisibility(View.GONE);
                     }

                     if (tvCountdown != null) {
                        tvCountdown.setVisibility(View.GONE);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Every call creates, starts and records a new timer ticking once per second. Rebinding a row
    * cancels the timer it held before; cancelAll stops the rest.
    */
   private final void startCountdown(final TextView tvTitle, final TextView tvCountdown, final MaterialButton btnCreateWithdraw, long reWithTime) {
      CountDownTimer timer = new CountDownTimer(reWithTime, 1000L) {
         @Override
         public void onTick(long millisUntilFinished) {
            TextView countdownView = tvCountdown;
            if (countdownView != null) {
               // The milliseconds left are turned into whole seconds before formatting, so 89500
               // ms shows as 89 seconds.
               countdownView.setText(DateUtils.formatDuration(millisUntilFinished / 1000));
            }

         }

         @Override
         public void onFinish() {
            TextView titleView = tvTitle;
            if (titleView != null) {
               // Ending, whether by running out or through cancelAll, swaps the tip back to the
               // plain message and hides the button and countdown.
               titleView.setText(WithdrawRecordAdapter.contextOf(WithdrawRecordAdapter.this).getString(R.string.gkd_back_to_u));
            }

            Button button = btnCreateWithdraw;
            if (button != null) {
               button.setVisibility(View.GONE);
            }

            TextView countdownView = tvCountdown;
            if (countdownView != null) {
               countdownView.setVisibility(View.GONE);
            }

         }
      };
      this.countDownTimer = timer;
      if (timer != null) {
         timer.start();
      }

      // The same instance held in the field is recorded in the list, so cancelAll can reach it
      // after later calls replace the field.
      CountDownTimer current = this.countDownTimer;
      if (current != null) {
         this.timers.add(current);
      }

   }
}
