// Stand-in for com.google.zxing.client.android.result.ResultHandler of the in-house scanner module (no artifact
// serves it): wraps a decoded zxing Result; getDisplayContents() is the result as the served zxing core parses it
// for display (ResultParser), without carriage returns.
package com.google.zxing.client.android.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

public class ResultHandler {
    private final ParsedResult result;

    public ResultHandler(Result rawResult) {
        this.result = ResultParser.parseResult(rawResult);
    }

    public CharSequence getDisplayContents() {
        String contents = result.getDisplayResult();
        return contents.replace("\r", "");
    }
}
