// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView), not served by any registry:
// told when a picker has been dismissed (the argument is the picker).
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
