// Stand-in for cn.jpush.android.service.JCommonService (JPush SDK): the service the app extends (PushService) so
// the SDK has a component to keep its connection in. The in-process stand-in has no connection to keep: the
// service starts, stays until stopped, and offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
