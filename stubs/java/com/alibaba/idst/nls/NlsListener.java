// Stand-in for Alibaba NLS's recognition listener.
package com.alibaba.idst.nls;

public abstract class NlsListener {
    public static class RecognizedResult {
        public String asr_out;
    }

    public void onRecognizingResult(int status, RecognizedResult result) {
    }
}
