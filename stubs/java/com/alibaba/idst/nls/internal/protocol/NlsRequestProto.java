// Stand-in for Alibaba NLS's request protocol holder.
package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

public class NlsRequestProto {
    public NlsRequestProto(Context context) {
    }
}
