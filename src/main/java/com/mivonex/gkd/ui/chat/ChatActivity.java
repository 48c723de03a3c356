/*
 * Hosts a ChatFragment for a one-to-one chat with the user named in the intent extras. initialize
 * reads the user id and app key. It reuses a ChatFragment already held by the mRoot container, for
 * example after recreation, or creates a new one, and adds it only when it was not found there. It
 * then tells ChatManager to enter the single conversation with that user. The Factory starts the
 * activity either from a caller's context or from the application context.
 */
package com.mivonex.gkd.ui.chat;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.baselibrary.base.BasePresenter;
import com.quatanix.basic.AppContext;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.jmessage.ChatManager;

public final class ChatActivity extends ToolbarActivity<BasePresenter> {

    private ChatFragment chatFragment;
    private String userId = "";

    @Override
    protected void initialize() {
        String userIdExtra = getIntent().getStringExtra("key_user_id");
        // A missing extra becomes an empty string, which is still passed to the fragment and to
        // enterSingleConversation.
        if (userIdExtra == null) userIdExtra = "";
        userId = userIdExtra;
        Fragment restored = this.getSupportFragmentManager().findFragmentById(R.id.mRoot);
        // After recreation the FragmentManager has already restored the fragment into mRoot, so it
        // is picked up instead of building a second one.
        if (chatFragment == null && restored instanceof ChatFragment) chatFragment = (ChatFragment) restored;
        this.chatFragment = chatFragment != null ? chatFragment : ChatFragment.Companion.newInstance(userIdExtra, getIntent().getStringExtra("key_app_key"));

        ChatFragment fragment = this.chatFragment;
        // Skipping the add for a restored fragment avoids stacking two ChatFragments in the same
        // container.
        if (fragment != null && fragment != restored) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            int containerId = R.id.mRoot;
            transaction.add(containerId, fragment);
            transaction.commit();
        }
        ChatManager.Companion.getManager().enterSingleConversation(userId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }


    public static final Factory factory = new Factory();

    public static final class Factory {
        public final void start(Context context, String userId, String conversationId) {
            // A null context or user id does nothing; a null conversationId is still passed on as
            // the app key.
            if (context != null && userId != null) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("key_user_id", userId);
                intent.putExtra("key_app_key", conversationId);
                context.startActivity(intent);
            }
        }

        /**
         * 从application中启动，不用在activity instance中启动
         */
        public final void startFromApplication(String userId, String appKey) {
            Intent intent = new Intent(AppContext.getContext(), ChatActivity.class);
            intent.putExtra("key_user_id", userId);
            intent.putExtra("key_app_key", appKey);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
            // because there is no existing task to launch into.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        }

        private Factory() {
        }
    }
}
