package com.mivonex.gkd.bean.issue;

import androidx.annotation.Keep;

/**
 * Answer of creating a post; the caller only looks at whether it succeeded.
 */
@Keep
public final class ReleaseBean {

}
