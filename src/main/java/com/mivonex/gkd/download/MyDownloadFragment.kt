/*
 * initialize wires the list and its two click handlers, then loads the rows once. loadDownloads
 * reads the table in lifecycleScope and flattens it into one list of MyDownloadEntity, where a
 * header row has a title and no post and a data row has a post and no title. Because header rows
 * carry no postBean, both click handlers return early on them. The unfinished section comes before
 * the finished one.
 */
package com.mivonex.gkd.download

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BaseFragment
import com.example.baselibrary.base.BasePresenter
import com.mivonex.gkd.R
import com.mivonex.gkd.download.adapter.DownloadAdapter
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.video.activity.VideoPreviewActivity
import kotlinx.coroutines.launch

/**
 * The list behind MyDownloadActivity: the signed-in user's rows of the download table, the
 * finished ones under one header and the unfinished ones under another. A finished video plays
 * from the download cache in VideoPreviewActivity; "continue" hands an unfinished one back to the
 * download service.
 */
class MyDownloadFragment : BaseFragment<BasePresenter>() {

    private val adapter = DownloadAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_my_download

    override fun initialize() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView) ?: return
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val post = adapter.getItem(position).postBean ?: return@setOnItemClickListener
            // A tap on an unfinished row, or on one without a play address, does nothing.
            if (post.downloadStatus == DownloadPost.DOWNLOAD_STATUS_SUCCESS && post.playUrl != null) {
                VideoPreviewActivity.launch(requireContext(), post.playUrl, 2, post.postId)
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val post = adapter.getItem(position).postBean ?: return@setOnItemChildClickListener
            if (view.id == R.id.tv_continue && post.playUrl != null) {
                lifecycleScope.launch { VideoDownloadManager.instance.addDownloadOnly(post.playUrl, post.postId) }
            }
        }
        loadDownloads()
    }

    private fun loadDownloads() {
        // With no signed-in user nothing is read and the list stays as it is.
        val userId = AppPreferences.getUserBean()?.id ?: return
        lifecycleScope.launch {
            val posts = MyDownloadDataBase.getInstance().downloadPostDao.getDownloadPostsByUser(userId.toLong())
            // Every status other than DOWNLOAD_STATUS_SUCCESS counts as unfinished.
            val done = posts.filter { it.downloadStatus == DownloadPost.DOWNLOAD_STATUS_SUCCESS }
            val running = posts.filter { it.downloadStatus != DownloadPost.DOWNLOAD_STATUS_SUCCESS }
            val rows = mutableListOf<MyDownloadEntity>()
            // A header is added only when its section has rows; for example, 2 unfinished and 3
            // finished posts give 7 rows, two of them headers.
            if (running.isNotEmpty()) {
                rows.add(MyDownloadEntity(getString(R.string.gkd_downloading_cache), null))
                running.forEach { rows.add(MyDownloadEntity(null, it)) }
            }
            if (done.isNotEmpty()) {
                rows.add(MyDownloadEntity(getString(R.string.gkd_download_cache_video), null))
                done.forEach { rows.add(MyDownloadEntity(null, it)) }
            }
            // The total is the count of posts, 5 in that example, not of rows, so headers are not
            // counted.
            adapter.setTotalCount(posts.size)
            adapter.setList(rows)
        }
    }
}
