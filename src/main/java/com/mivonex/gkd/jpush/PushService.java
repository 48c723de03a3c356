/*
 * Extends JPush's JCommonService without adding any code, so all of its behaviour is inherited.
 */
package com.mivonex.gkd.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
