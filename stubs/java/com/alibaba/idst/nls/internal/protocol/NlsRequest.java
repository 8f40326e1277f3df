// Stand-in for Alibaba NLS's request settings (app key, credentials); the stand-in client sends nothing.
package com.alibaba.idst.nls.internal.protocol;

public class NlsRequest {
    public NlsRequest(NlsRequestProto proto) {
    }

    public void setApp_key(String appKey) {
    }

    public void setAsr_sc(String asrSc) {
    }

    public void enableCloudNLUResult() {
    }

    public void authorize(String accessKey, String secretKey) {
    }
}
