/*
 * Builds the adapter for the user comment list when the fragment first reads its lazy adapter. The
 * adapter gets a flag saying whether the profile shown belongs to the stored user. Its child-click
 * listener gets this factory, and reaches the fragment through it.
 */
package com.mivonex.gkd.complex;

import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.complex.adapter.UserCommentPostAdapter;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CommentAdapterFactory extends Lambda<UserCommentPostAdapter> implements Function0<UserCommentPostAdapter> {
    final UserCommentPostFragment fragment;

    CommentAdapterFactory(UserCommentPostFragment userCommentPostFragment) {
        super(0);
        this.fragment = userCommentPostFragment;
    }

    @Override
    public final UserCommentPostAdapter invoke() {
        UserBean userBean;
        UserCommentPostFragment userCommentPostFragment = this.fragment;
        // The flag is true when the fragment's user id equals the stored user's id. With no stored
        // user the right side is null, so the flag is true only if the fragment's id is also null.
        boolean areEqual = Intrinsics.areEqual(UserCommentPostFragment.getUserIdOf(userCommentPostFragment), (userBean = AppPreferences.getUserBean()) != null ? userBean.getId() : null);
        UserCommentPostAdapter userCommentPostAdapter = new UserCommentPostAdapter(areEqual);
        userCommentPostAdapter.setOnItemChildClickListener(new ItemChildClickListener(userCommentPostAdapter, this));
        return userCommentPostAdapter;
    }
}
