// Stand-in for the Douyin open SDK's share-to-contacts messages (com.bytedance.sdk.open.douyin.ShareToContact).
package com.bytedance.sdk.open.douyin;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

public final class ShareToContact {
    private ShareToContact() {}

    public static class Request extends BaseReq {
        public ContactHtmlObject htmlObject;
    }

    public static class Response extends BaseResp {
    }
}
