// Stand-in for the Douyin open SDK's web-card share content (com.bytedance.sdk.open.douyin.model.ContactHtmlObject).
package com.bytedance.sdk.open.douyin.model;

public class ContactHtmlObject {
    public String html;
    public String discription;
    public String title;
}
