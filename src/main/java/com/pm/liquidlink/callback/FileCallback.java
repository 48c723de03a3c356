package com.pm.liquidlink.callback;

import java.io.File;

public interface FileCallback {

	/**
	 * 方法解释:文件回调方法
	 *
	 * @param file 回调文件对象
	 */
	public void onFileReady(File file);

}
