package com.mivonex.gkd.bean.money;

import androidx.annotation.Keep;

@Keep
public final class AdditionalProp1XX {
}
