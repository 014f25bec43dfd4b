/* Stand-in for the text recognizer library's callback, which Maven Central does not serve. */
package com.skyhope.textrecognizerlibrary.callback;

import java.util.List;

public interface TextExtractCallback {

    void onGetExtractText(List<String> textList);
}
