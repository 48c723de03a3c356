/*
 * Lets the user pick a local video from the device media store or record a new one, then returns
 * the chosen file path to the caller. loadData starts a CursorLoader whose callbacks turn query
 * rows into MediaBean items and hand them to the MediaAdapter grid. A duplicated first item fills
 * position 0, which acts as the camera cell. Tapping that cell launches video capture. After a
 * successful capture, onActivityResult requests a media scan and starts a second loader with
 * matching callbacks under another id to refill the grid. Tapping any other cell checks duration
 * and file existence before finishing with the path.
 */
package com.mivonex.gkd.ui.issue.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.baselibrary.base.BasePresenter2;
import com.example.baselibrary.utils.ToastUtils;
import com.example.baselibrary.widget.GridSpacingItemDecoration;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.media.MediaAdapter;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.issue.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VideoSelectActivity extends RefreshActivityV2<BasePresenter2> {
    /**
     * Loader id 3, set in the constructor; videoCallbacks compares against it to choose the
     * filtered query for the initial scan.
     */
    private final int loaderId;
    /**
     * Loader id 4, used only for the reload started after a successful recording, so that reload
     * gets a loader separate from the initial one.
     */
    private final int filterLoaderId;
    /**
     * Created in initialize; the load callbacks and the click handler null-check it, and a list
     * delivered while it is still null is dropped.
     */
    private MediaAdapter adapter;
    /**
     * Request code 300, which ties the capture intent to the check in onActivityResult.
     */
    private final int videoRequestCode;

    /**
     * Callbacks for the initial load; their projection, selection and arguments are final fields
     * filled by the initializer block at the bottom of this object.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> videoCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        private final String selection;
        private final String[] PROJECTION;
        private final String[] selectionArgs;

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // For the matching id the selection becomes "_size>0 AND (mime_type=? or mime_type=?
            // or mime_type=? or mime_type=?)", bound to mp4, 3gpp, x-msvideo and rmvb and sorted
            // by "date_added DESC" so the newest videos come first. A non-cancelable progress
            // dialog is shown until onLoadFinished hides it.
            if (id == VideoSelectActivity.this.loaderId) {
                VideoSelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        VideoSelectActivity.this.showProgressDialog("", false);
                    }
                });
                return new CursorLoader(VideoSelectActivity.this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.PROJECTION, this.PROJECTION[4] + ">0 AND (" + this.selection + ")", this.selectionArgs, this.PROJECTION[2] + " DESC");
            } else {
                return new CursorLoader(VideoSelectActivity.this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.PROJECTION, "", this.selectionArgs, "");
            }
        }

        // A null or empty path counts as missing without creating a File for it.
        private final boolean fileExists(String path) {
            return !TextUtils.isEmpty(path) ? (new File(path)).exists() : false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
            // A null cursor leaves the adapter untouched.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    List mediaList = new ArrayList();

                    // The count is above zero here, so moveToFirst lands on a row and the do-while
                    // reads each row once.
                    cursor.moveToFirst();

                    do {
                        // Indexes refer to the projection: 0 is _data (the file path), 1 the
                        // display name, 2 date_added, and 5 the duration, which the click handler
                        // treats as milliseconds.
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(this.PROJECTION[0]));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(this.PROJECTION[1]));
                        long date = cursor.getLong(cursor.getColumnIndexOrThrow(this.PROJECTION[2]));
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(this.PROJECTION[5]));
                        // Rows whose file is gone from disk or whose display name is empty are
                        // dropped, so the grid can hold fewer items than the cursor count.
                        if (this.fileExists(path) && !TextUtils.isEmpty(name)) {
                            mediaList.add(new MediaBean(path, duration, date));
                        }
                    } while (cursor.moveToNext());

                    VideoSelectActivity.this.runOnUiThread(new Runnable() {
                         @Override
                         public final void run() {
                             VideoSelectActivity.this.hideProgressDialog();
                         }
                    });
                    // position 0 is the camera entry, so the first item is duplicated as its placeholder
                    if (!mediaList.isEmpty()) {
                        // Example: rows [A, B] become [A, A, B], so position 0 is the camera cell
                        // and positions 1 and 2 map to A and B.
                        mediaList.add(0, mediaList.get(0));
                    }
                    MediaAdapter mediaAdapter = VideoSelectActivity.this.adapter;
                    if (mediaAdapter != null) {
                        // setNewInstance replaces the adapter's data, so a later load overwrites
                        // the grid rather than appending to it.
                        mediaAdapter.setNewInstance(mediaList);
                    }
                } else {
                    VideoSelectActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            VideoSelectActivity.this.hideProgressDialog();
                        }
                    });
                    // With no rows the progress dialog is hidden and setEmptyView receives the
                    // adapter; no camera cell is added because no list is set.
                    VideoSelectActivity.this.setEmptyView(VideoSelectActivity.this.adapter, -1);
                }

            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        {
            // Runs when the anonymous object is built, filling the final fields that
            // onCreateLoader and onLoadFinished both read.
            this.PROJECTION = new String[]{"_data", "_display_name", "date_added", "mime_type", "_size", "duration", "_id"};
            this.selection = "mime_type=? or mime_type=? or mime_type=? or mime_type=?";
            this.selectionArgs = new String[]{"video/mp4", "video/3gpp", "video/x-msvideo", "video/rmvb"};
        }
    };
    /**
     * Same query and row handling as videoCallbacks, but its filtered branch matches only
     * filterLoaderId, so it serves the reload after a recording.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> filterVideoCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        private final String[] PROJECTION;
        private final String selection;
        private final String[] selectionArgs;

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            if (id == VideoSelectActivity.this.filterLoaderId) {
                VideoSelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        VideoSelectActivity.this.showProgressDialog("", false);
                    }
                });
                // Builds the same size-filtered, MIME-restricted, newest-first query as the
                // initial load.
                return new CursorLoader(VideoSelectActivity.this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.PROJECTION, this.PROJECTION[4] + ">0 AND (" + this.selection + ")", this.selectionArgs, this.PROJECTION[2] + " DESC");
            } else {
                return new CursorLoader(VideoSelectActivity.this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.PROJECTION, "", this.selectionArgs, "");
            }
        }

        private final boolean fileExists(String path) {
            return !TextUtils.isEmpty(path) ? (new File(path)).exists() : false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    List mediaList = new ArrayList();

                    cursor.moveToFirst();

                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(this.PROJECTION[0]));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(this.PROJECTION[1]));
                        long date = cursor.getLong(cursor.getColumnIndexOrThrow(this.PROJECTION[2]));
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(this.PROJECTION[5]));
                        // Missing files and unnamed rows are skipped here too, exactly as in the
                        // initial load.
                        if (this.fileExists(path) && !TextUtils.isEmpty(name)) {
                            mediaList.add(new MediaBean(path, duration, date));
                        }
                    } while (cursor.moveToNext());

                    VideoSelectActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            VideoSelectActivity.this.hideProgressDialog();
                        }
                    });
                    // position 0 is the camera entry, so the first item is duplicated as its placeholder
                    if (!mediaList.isEmpty()) {
                        // Duplicating the first item again keeps position 0 as the camera cell
                        // after the reload.
                        mediaList.add(0, mediaList.get(0));
                    }
                    MediaAdapter mediaAdapter = VideoSelectActivity.this.adapter;
                    if (mediaAdapter != null) {
                        mediaAdapter.setNewInstance(mediaList);
                    }
                } else {
                    VideoSelectActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            VideoSelectActivity.this.hideProgressDialog();
                        }
                    });
                    // An empty reload shows the empty view in the same way as the initial load.
                    VideoSelectActivity.this.setEmptyView(VideoSelectActivity.this.adapter, -1);
                }

            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        {
            this.PROJECTION = new String[]{"_data", "_display_name", "date_added", "mime_type", "_size", "duration", "_id"};
            this.selection = "mime_type=? or mime_type=? or mime_type=? or mime_type=?";
            this.selectionArgs = new String[]{"video/mp4", "video/3gpp", "video/x-msvideo", "video/rmvb"};
        }
    };
    /**
     * Lazily created map from view id to view, used by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;

    /**
     * Only a click on ll_back finishes the screen; a null view or any other id does nothing.
     */
    public final void click(View view) {
        Integer id = view != null ? view.getId() : null;
        if (id != null && id == R.id.ll_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select;
    }

    @Override
    protected void initialize() {
        this.startLoading();
        ((RecyclerView)this._$_findCachedViewById(R.id.mRecyclerView)).addItemDecoration(new GridSpacingItemDecoration(ScreenKt.dpToPx(3.0F), 0));
        // The adapter is created before the listener is attached; the null checks below guard
        // against it being missing.
        this.adapter = new MediaAdapter();
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.mRecyclerView);
        recyclerView.setAdapter(this.adapter);
        MediaAdapter mediaAdapter = this.adapter;
        if (mediaAdapter != null) {
            mediaAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?,?> adapter, View view, int position) {
                    // Position 0 is the duplicated placeholder, so it starts a recording instead
                    // of selecting a video.
                    if (position == 0) {
                        // first cell opens the camera to record a new video
                        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                        // Quality 1 requests high quality, and the duration limit is 3600 seconds,
                        // the same upper bound enforced when picking an existing video.
                        intent.putExtra("android.intent.extra.videoQuality", 1);
                        intent.putExtra("android.intent.extra.durationLimit", 3600);
                        VideoSelectActivity.this.startActivityForResult(intent, VideoSelectActivity.this.videoRequestCode);
                    } else {
                        MediaAdapter itemAdapter = VideoSelectActivity.this.adapter;
                        MediaBean bean;
                        Long seconds;
                        if (itemAdapter != null && (bean = (MediaBean) itemAdapter.getItem(position)) != null) {
                            // The stored duration in milliseconds is divided by 1000 with integer
                            // truncation.
                            seconds = bean.getDuration() / 1000L;
                        } else {
                            seconds = null;
                        }

                        // Truncated seconds below 5 are rejected: 4999 ms gives 4 and shows the
                        // toast, while 5000 ms gives 5 and continues.
                        if (seconds < 5) {
                            ToastUtils.Companion.showShort(VideoSelectActivity.this.getString(R.string.gkd_video_must_be_greater_than_5_seconds));
                        } else {
                            itemAdapter = VideoSelectActivity.this.adapter;
                            if (itemAdapter != null && (bean = (MediaBean) itemAdapter.getItem(position)) != null) {
                                seconds = bean.getDuration() / 1000L;
                            } else {
                                seconds = null;
                            }

                            // The upper bound is inclusive: 3600999 ms truncates to 3600 and
                            // passes, while 3601000 ms gives 3601 and is refused.
                            if (seconds > 3600) {
                                ToastUtils.Companion.showShort(VideoSelectActivity.this.getString(R.string.gkd_the_must_be_less_than_duration));
                            } else {
                                itemAdapter = VideoSelectActivity.this.adapter;
                                String path = null;
                                if (itemAdapter != null) {
                                    bean = (MediaBean) itemAdapter.getItem(position);
                                    if (bean != null) {
                                        path = bean.getPath();
                                    }
                                }

                                // The file is checked again at tap time because it may have been
                                // removed after the list was loaded.
                                File file = new File(path);
                                if (file.exists()) {
                                    Intent result = new Intent();
                                    result.putExtra("result", path);
                                    // The caller receives result code 4 with the path under the
                                    // extra "result", and then the screen closes.
                                    VideoSelectActivity.this.setResult(4, result);
                                    VideoSelectActivity.this.finish();
                                } else {
                                    // A missing file keeps the screen open and explains the
                                    // problem in a dialog.
                                    String error = VideoSelectActivity.this.getResources().getString(R.string.tc_picture_choose_activity_the_selected_file_does_not_exist);
                                    VideoSelectActivity.this.showDialog(error);
                                }
                            }
                        }
                    }

                }
            });
        }

    }

    @Override
    public void loadData() {
        // initLoader with loaderId takes the filtered branch of onCreateLoader, which shows the
        // progress dialog, and then delivers rows to videoCallbacks.
        LoaderManager.getInstance(this).initLoader(this.loaderId, null, this.videoCallbacks);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a completed recording for this request code triggers a rescan.
        if (resultCode == Activity.RESULT_OK && requestCode == this.videoRequestCode) {
            Uri uri = intent != null ? intent.getData() : null;
            if (uri != null) {
                Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                // The scan broadcast is sent only when the Uri resolves to at least one row.
                if (cursor != null && cursor.moveToNext()) {
                    Intent broadIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    this.sendBroadcast(broadIntent);
                }
                if (cursor != null) {
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            }

            // Reloads through the second loader id and callbacks, so the grid is rebuilt and picks
            // up the new recording if the media store lists it.
            LoaderManager.getInstance(this).initLoader(this.filterLoaderId, null, this.filterVideoCallbacks);
        }

    }

    private final void showDialog(String msg) {
        // The dialog is non-cancelable, so only the positive button closes it; that button has no
        // listener and simply dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialogStyle);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(this.getResources().getString(R.string.tc_picture_choose_activity_got_it), null);
        builder.show();
    }

    /**
     * Each id is looked up with findViewById once and then served from the map. A null result is
     * stored too, but a stored null reads back as a miss, so the next call searches again.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Fixed values for the final ids and request code; the two loader ids differ so that each
     * callback set gets its own loader.
     */
    public VideoSelectActivity() {
        this.videoRequestCode = 300;
        this.loaderId = 3;
        this.filterLoaderId = 4;
    }
}
