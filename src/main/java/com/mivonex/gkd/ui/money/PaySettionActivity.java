/*
 * Payment settings screen that opens the page to set or change the payment password, or the card
 * page. hasPayPassword is null until PayPasswordViewModel reports whether a password exists;
 * checkSetPassword runs on every onResume, and the observer stores the answer and updates the
 * label on tv_password. A tv_gone click opens ChangePayPasswordActivity at once when the answer is
 * known. Otherwise it sets navigateWhenReady, asks again, and the observer opens the page when the
 * answer arrives. A user of type 2 with no phone number gets a dialog that leads to
 * VerifyPhoneActivity instead.
 */
package com.mivonex.gkd.ui.money;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.example.baselibrary.base.BasePresenter;
import com.mivonex.gkd.R;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.base.BaseViewModel;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.dialog.TitleDialog;
import com.mivonex.gkd.pay.viewmodel.PayPasswordViewModel;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PaySettionActivity extends ToolbarActivity<BasePresenter> {
   public static final PaySettionActivity.Launcher launcher = new PaySettionActivity.Launcher((DefaultConstructorMarker)null);
   /**
    * Set in initialize; every use before that throws an uninitialized-property error.
    */
   private PayPasswordViewModel passwordViewModel;
   /**
    * True while a tv_gone click is waiting for the password check result.
    */
   private boolean navigateWhenReady;
   /**
    * Null means not known yet; true or false comes from the last successful check.
    */
   private Boolean hasPayPassword;
   private HashMap viewCache;

   /**
    * Static accessors the anonymous observer uses to reach this activity's private state.
    */
   public static final void openPendingPasswordPage(PaySettionActivity activity) {
      activity.openPasswordPage();
   }

   public static final boolean navigateWhenReadyOf(PaySettionActivity activity) {
      return activity.navigateWhenReady;
   }

   public static final void setHasPayPassword(PaySettionActivity activity, Boolean hasPayPassword) {
      activity.hasPayPassword = hasPayPassword;
   }

   /**
    * Must be called only once hasPayPassword is set, because null throws. An existing password
    * opens ChangePayPasswordActivity with 1 and a missing one with 2. Clearing the flag afterwards
    * stops a later check result from opening the page a second time.
    */
   private final void openPasswordPage() {
      Boolean hasPassword = this.hasPayPassword;
      if (hasPassword == null) {
         Intrinsics.throwNpe();
      }

      if ((boolean)hasPassword) {
         ChangePayPasswordActivity.Starter.start((Context)this, 1, true);
      } else {
         ChangePayPasswordActivity.Starter.start((Context)this, 2, true);
      }

      this.navigateWhenReady = false;
   }

   public final void click(View v) {
      Integer viewId;
      if (v != null) {
         viewId = v.getId();
      } else {
         viewId = null;
      }

      // iv_back closes the screen, tv_change opens CardActivity with a null argument, and tv_gone
      // goes through the password checks below.
      if (viewId == null || viewId != R.id.iv_back) {
         if (viewId == null || viewId != R.id.tv_gone) {
            if (viewId != null && viewId == R.id.tv_change) {
               CardActivity.Companion.start((Context)this, (String)null);
            }
         } else {
            UserBean userBean = AppPreferences.getUserBean();
            Integer userType;
            if (userBean != null) {
               userType = userBean.getUserType();
            } else {
               userType = null;
            }

            // A user of type 2 whose phone is null or empty gets the dialog, and the return stops
            // the password page from opening.
            if (userType != null && userType == 2) {
               UserBean phoneUser = AppPreferences.getUserBean();
               if (TextUtils.isEmpty(phoneUser != null ? phoneUser.getPhone() : null)) {
                  TitleDialog titleDialog = new TitleDialog();
                  titleDialog.setTitle(this.getString(R.string.gkd_operations_pay_pw_tips));
                  String goText = this.getString(R.string.gkd_operations_go);
                  Intrinsics.checkExpressionValueIsNotNull(goText, "getString(R.string.gkd_operations_go)");
                  titleDialog.setSureText(goText);
                  titleDialog.setOnSureClickListener((TitleDialog.OnSureClickListener)(new TitleDialog.OnSureClickListener() {
                     @Override
                     public void onSure(TitleDialog dialog, Boolean cancel) {
                        // Confirming the dialog opens phone verification with argument 2; this
                        // screen stays open underneath.
                        VerifyPhoneActivity.start((Context)PaySettionActivity.this, 2);
                     }
                  }));
                  titleDialog.showDialog(this.getSupportFragmentManager());
                  return;
               }
            }

            Boolean hasPassword = this.hasPayPassword;
            if (hasPassword != null) {
               // The value is already known, so the page opens at once without asking the view
               // model again.
               hasPassword.booleanValue();
               this.openPasswordPage();
            } else {
               // The flag is set before the request, so the observer sees it when the result
               // arrives and opens the page.
               this.navigateWhenReady = true;
               PayPasswordViewModel viewModel = this.passwordViewModel;
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("passwordViewModel");
               }

               viewModel.checkSetPassword();
            }
         }
      } else {
         this.finish();
      }

   }

   protected int getLayoutId() {
      return R.layout.activity_pay;
   }

   /**
    * Creates the view model and attaches the observer. Only successful responses change anything,
    * so a failed check leaves hasPayPassword and a waiting click as they were.
    */
   protected void initialize() {
      BaseViewModel createdViewModel = this.createViewModel(PayPasswordViewModel.class);
      Intrinsics.checkExpressionValueIsNotNull(createdViewModel, "createViewModel(PayPasswordViewModel::class.java)");
      this.passwordViewModel = (PayPasswordViewModel)createdViewModel;
      PayPasswordViewModel viewModel = this.passwordViewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("passwordViewModel");
      }

      viewModel.getResultLiveData().observe(this, new Observer<BaseResponse<Boolean>>() {
         @Override
         public final void onChanged(BaseResponse<Boolean> it) {
            if (it.isSuccess()) {
               // A success with null data counts as no password, the same as false.
               if (it.getData() != null) {
                  Object data = it.getData();
                  if (data == null) {
                     Intrinsics.throwNpe();
                  }

                  if ((Boolean)data) {
                     PaySettionActivity.setHasPayPassword(PaySettionActivity.this, true);
                     ((TextView)PaySettionActivity.this.findCachedViewById(R.id.tv_password)).setText(R.string.change_old_payment_password);
                  } else {
                     PaySettionActivity.setHasPayPassword(PaySettionActivity.this, false);
                     ((TextView)PaySettionActivity.this.findCachedViewById(R.id.tv_password)).setText(R.string.set_the_payment_password);
                  }
               } else {
                  PaySettionActivity.setHasPayPassword(PaySettionActivity.this, false);
                  ((TextView)PaySettionActivity.this.findCachedViewById(R.id.tv_password)).setText(R.string.set_the_payment_password);
               }

               // Opens the password page once a click was waiting for this result.
               if (PaySettionActivity.navigateWhenReadyOf(PaySettionActivity.this)) {
                  PaySettionActivity.openPendingPasswordPage(PaySettionActivity.this);
               }
            }

         }
      });
   }

   /**
    * Checks again each time the screen returns to the front, for example after the password page,
    * so the label matches the current state.
    */
   protected void onResume() {
      super.onResume();
      PayPasswordViewModel viewModel = this.passwordViewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("passwordViewModel");
      }

      viewModel.checkSetPassword();
   }

   /**
    * Caches each looked-up view by id; a missing view is searched for again on each call.
    */
   public View findCachedViewById(int i) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(i);
      if (view == null) {
         view = this.findViewById(i);
         this.viewCache.put(i, view);
      }

      return view;
   }

   public PaySettionActivity() {
   }

   public static final class Launcher {
      private Launcher() {
      }

      /**
       * Opens the payment settings screen; it takes no extras.
       */
      public final void start(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         context.startActivity(new Intent(context, PaySettionActivity.class));
      }

      public Launcher(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
