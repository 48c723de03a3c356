// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView), not served by any registry:
// told the date each time a wheel settles.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
