/*
 * Shows the screen where the user types a verification code sent to an email address or to a phone
 * number with a district prefix. The Launcher puts the account, type and optional district into
 * the Intent, and initialize reads them back, fills the tip text, starts the resend countdown and
 * attaches the view model observers. Tapping tv_login asks for a new code, and a successful
 * request restarts the countdown. Filling every code box sends the code for checking, and a
 * successful check or an ApiException with status -243 opens SetPasswordActivity with the entered
 * code.
 */
package com.mivonex.gkd.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.example.baselibrary.network.ApiException;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.login.CodeBean;
import com.mivonex.gkd.bean.login.PostVisitorCodeBean;
import com.mivonex.gkd.bean.login.VerVisitorCodeBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.AccountPresenter;
import com.mivonex.gkd.ui.login.repository.LoginViewModel;
import com.mivonex.gkd.widget.SeparatedEditText;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CodeActivity extends ToolbarActivity<AccountPresenter> {
   /**
    * Single shared launcher, so callers can write CodeActivity.launcher.start(...) to open this
    * screen.
    */
   public static final CodeActivity.Launcher launcher = new CodeActivity.Launcher((DefaultConstructorMarker)null);
   /**
    * Email address or bare phone number, read from the "data" extra.
    */
   private String account;
   private LoginViewModel viewModel;
   /**
    * Only the exact string "EMAIL" selects the email path; any other value, null included, is
    * treated as a phone number.
    */
   private String type;
   /**
    * Phone district prefix; when the launcher omits it this stays null, and string concatenation
    * then produces the text null in front of the account.
    */
   private String district;
   /**
    * Lazily created cache from view id to the View that findCachedViewById looked up.
    */
   private HashMap viewCache;
   // Counts down 60 seconds before another code may be requested.
   private final CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
      @Override
      public void onFinish() {
         // When the countdown ends, tv_login is enabled again and gets back its obtain text, white
         // text colour and solid background.
         TextView loginView = (TextView)CodeActivity.this.findCachedViewById(R.id.tv_login);
         Intrinsics.checkExpressionValueIsNotNull(loginView, "tv_login");
         loginView.setEnabled(true);
         TextView loginText = (TextView)CodeActivity.this.findCachedViewById(R.id.tv_login);
         Intrinsics.checkExpressionValueIsNotNull(loginText, "tv_login");
         loginText.setText(CodeActivity.this.getString(R.string.to_obtain));
         ((TextView)CodeActivity.this.findCachedViewById(R.id.tv_login)).setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
         ((TextView)CodeActivity.this.findCachedViewById(R.id.tv_login)).setBackgroundResource(R.drawable.back_fea203_8);
      }

      @Override
      @SuppressLint({"SetTextI18n"})
      public void onTick(long millisUntilFinished) {
         // Runs about once a second while counting; it keeps tv_login disabled and shows the
         // seconds left in faded colours.
         TextView loginView = (TextView)CodeActivity.this.findCachedViewById(R.id.tv_login);
         Intrinsics.checkExpressionValueIsNotNull(loginView, "tv_login");
         loginView.setEnabled(false);
         TextView loginText = (TextView)CodeActivity.this.findCachedViewById(R.id.tv_login);
         Intrinsics.checkExpressionValueIsNotNull(loginText, "tv_login");
         // Integer division truncates, so 59,400 ms left shows as 59 between the prefix and suffix
         // strings.
         loginText.setText(CodeActivity.this.getString(R.string.to_obtain_add) + String.valueOf(millisUntilFinished / 1000) + CodeActivity.this.getString(R.string.get_time));
         ((TextView)CodeActivity.this.findCachedViewById(R.id.tv_login)).setTextColor(ResourceUtils.getColor(R.color.color_50fea203));
         ((TextView)CodeActivity.this.findCachedViewById(R.id.tv_login)).setBackgroundResource(R.drawable.back_18fea203_8);
      }
   };

   /**
    * Creates the LoginViewModel and attaches two observers tied to this activity's lifecycle. If
    * createViewModel returns null, viewModel stays null, and every later code request or check in
    * click and onInputComplete is skipped without any message.
    */
   private final void refreshUserSession() {
      LoginViewModel createdViewModel = (LoginViewModel)this.createViewModel(LoginViewModel.class);
      this.viewModel = createdViewModel;
      LoginViewModel currentViewModel;
      if (createdViewModel != null) {
         LiveData codeResult = createdViewModel.getCodeResultLiveData();
         if (codeResult != null) {
            codeResult.observe(this, new Observer<BaseResponse<CodeBean>>() {
               @Override
               public final void onChanged(BaseResponse<CodeBean> it) {
                  // Only a successful code request starts the countdown again; a failed one leaves
                  // tv_login as it is.
                  if (it.isSuccess()) {
                     CodeActivity.this.countDownTimer.start();
                  }

               }
            });
         }
      }

      currentViewModel = this.viewModel;
      if (currentViewModel != null) {
         LiveData verifyResult = currentViewModel.getVerVisitorResultLiveData();
         if (verifyResult != null) {
            verifyResult.observe(this, new Observer<BaseResponse<String>>() {
               @Override
               public final void onChanged(BaseResponse<String> it) {
                  if (it.isSuccess()) {
                     // A successful check opens the password screen with the code taken from the
                     // input view, so the code must still be in it at this point.
                     String currentType = CodeActivity.this.type;
                     // 66081660 is the hash code of "EMAIL".
                     if (currentType != null && currentType.hashCode() == 66081660 && currentType.equals("EMAIL")) {
                        SetPasswordActivity.Launcher passwordLauncher = SetPasswordActivity.Launcher;
                        CodeActivity activity = CodeActivity.this;
                        passwordLauncher.start((Context)activity, ((SeparatedEditText)activity.findCachedViewById(R.id.verify_code_view)).content.toString(), CodeActivity.this.account, "EMAIL");
                     } else {
                        SetPasswordActivity.Launcher passwordLauncher = SetPasswordActivity.Launcher;
                        CodeActivity activity = CodeActivity.this;
                        // The phone target is district, a space and the account, for example "86
                        // 5551234", matching what the code request and check sent.
                        passwordLauncher.start((Context)activity, ((SeparatedEditText)activity.findCachedViewById(R.id.verify_code_view)).content.toString(), CodeActivity.this.district + ' ' + CodeActivity.this.account, "PHONE");
                     }
                  }

               }
            });
         }
      }

   }

   /**
    * Handles the back arrow and the resend button; other view ids do nothing.
    */
   public final void click(View v) {
      // A null view passes this test but then has a null id and matches no branch; a non-null view
      // goes on only when ViewExtKt.isNoMoreClick accepts it.
      if (v == null || ViewExtKt.isNoMoreClick(v)) {
         Integer viewId = v != null ? v.getId() : null;
         if (viewId != null && viewId == R.id.iv_back) {
            this.finish();
         } else if (viewId != null && viewId == R.id.tv_login) {
            String currentType = this.type;
            if (currentType == null || currentType.hashCode() != 66081660 || !currentType.equals("EMAIL")) {
               LoginViewModel phoneViewModel = this.viewModel;
               if (phoneViewModel != null) {
                  // Phone request: the first field is null and the combined district and number
                  // goes in the third field.
                  phoneViewModel.getVisitorCode(new PostVisitorCodeBean((String)null, "1", this.district + ' ' + this.account));
               }
            } else {
               LoginViewModel emailViewModel = this.viewModel;
               if (emailViewModel != null) {
                  // Email request: the account goes in the first field and the phone field is
                  // null; both kinds send "1" in the second field.
                  emailViewModel.getVisitorCode(new PostVisitorCodeBean(this.account, "1", (String)null));
               }
            }
         }
      }

   }

   @SuppressLint({"SetTextI18n"})
   protected void initialize() {
      // The extras must be read before anything else here, because the tip text and the input
      // listener both use them.
      this.account = this.getIntent().getStringExtra("data");
      this.type = this.getIntent().getStringExtra("type");
      this.district = this.getIntent().getStringExtra("district");
      if (Intrinsics.areEqual(this.type, "EMAIL")) {
         TextView tipView = (TextView)this.findCachedViewById(R.id.tv_tip);
         Intrinsics.checkExpressionValueIsNotNull(tipView, "tv_tip");
         // The email tip shows only the address; the phone tip below also puts the district in
         // front of the number.
         tipView.setText(this.getString(R.string.has_been_sent_to_the) + " " + this.account);
      } else {
         TextView tipView = (TextView)this.findCachedViewById(R.id.tv_tip);
         Intrinsics.checkExpressionValueIsNotNull(tipView, "tv_tip");
         tipView.setText(this.getString(R.string.has_been_sent_to_the) + " " + this.district + " " + this.account);
      }

      ((SeparatedEditText)this.findCachedViewById(R.id.verify_code_view)).setTextChangedListener((SeparatedEditText.TextChangeListener)(new SeparatedEditText.TextChangeListener() {
         @Override
         public void onInputChange(CharSequence s) {
         }

         @Override
         public void onInputComplete(CharSequence s) {
            // Runs once the input view reports the code complete. Email checks send the account
            // first and "2", while phone checks send a null first field, the combined number and
            // "1".
            String currentType = CodeActivity.this.type;
            LoginViewModel currentViewModel;
            if (currentType != null && currentType.hashCode() == 66081660 && currentType.equals("EMAIL")) {
               currentViewModel = CodeActivity.this.viewModel;
               if (currentViewModel != null) {
                  currentViewModel.verVisitorCode(new VerVisitorCodeBean(CodeActivity.this.account, (String)null, "2", String.valueOf(s), "EMAIL"));
               }
            } else {
               currentViewModel = CodeActivity.this.viewModel;
               if (currentViewModel != null) {
                  currentViewModel.verVisitorCode(new VerVisitorCodeBean((String)null, CodeActivity.this.district + ' ' + CodeActivity.this.account, "1", String.valueOf(s), "PHONE"));
               }
            }

         }
      }));
      // The countdown starts at once, so tv_login stays disabled for the first 60 seconds.
      // refreshUserSession runs after it, so viewModel is null until that call returns.
      this.countDownTimer.start();
      this.refreshUserSession();
   }

   protected int getLayoutId() {
      return R.layout.activity_code;
   }

   /**
    * A change in login state simply closes this screen.
    */
   public void onLoginChanged() {
      this.finish();
   }

   /**
    * The base class handles the error first. Status -243 then gets the same password-screen
    * navigation as a successful check, and unlike that path it also closes this activity.
    */
   public void onApiException(ApiException e) {
      Intrinsics.checkParameterIsNotNull(e, "e");
      super.onApiException(e);
      if (e.getStatus() == -243) {
         String currentType = this.type;
         if (currentType != null && currentType.hashCode() == 66081660 && currentType.equals("EMAIL")) {
            SetPasswordActivity.Launcher.start((Context)this, ((SeparatedEditText)this.findCachedViewById(R.id.verify_code_view)).content.toString(), this.account, "EMAIL");
         } else {
            SetPasswordActivity.Launcher.start((Context)this, ((SeparatedEditText)this.findCachedViewById(R.id.verify_code_view)).content.toString(), this.district + ' ' + this.account, "PHONE");
         }

         this.finish();
      }

   }

   /**
    * Cancelling the timer stops onTick and onFinish from changing views after the activity is
    * gone.
    */
   protected void onDestroy() {
      super.onDestroy();
      this.countDownTimer.cancel();
   }

   /**
    * Looks up each id once and keeps the View in viewCache. A null from findViewById is stored
    * too, but get returns null for it, so that id is searched again on the next call.
    */
   public View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Builds the Intent for this screen; only the nested instance in launcher is created, through
    * the marker constructor.
    */
   public static final class Launcher {
      private Launcher() {
      }

      // Leaves the district out when bit 8 of the mask is set.
      public static void startDefault(CodeActivity.Launcher launcher, Context context, String name, String type, String district, int mask, Object marker) {
         if ((mask & 8) != 0) {
            district = null;
         }

         launcher.start(context, name, type, district);
      }

      /**
       * context, name and type must be non-null. The district extra is added only when given, so
       * otherwise initialize reads null for it.
       */
      public final void start(Context context, String name, String type, String district) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(name, "name");
         Intrinsics.checkParameterIsNotNull(type, "type");
         Intent intent = new Intent(context, CodeActivity.class);
         if (district != null) {
            intent.putExtra("district", district);
         }

         intent.putExtra("data", name);
         intent.putExtra("type", type);
         context.startActivity(intent);
      }

      public Launcher(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
