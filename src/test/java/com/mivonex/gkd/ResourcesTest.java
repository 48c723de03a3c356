package com.mivonex.gkd;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void pinnedNumbersResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Add user id", context.getString(2131886081));
        assertEquals("accelerate", context.getResources().getResourceEntryName(2131361826));
    }
}
