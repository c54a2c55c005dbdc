// Stand-in for xUtils' MultipartEntity: httpmime's multipart/form-data entity (an
// org.apache.http.HttpEntity that Apache HttpClient can POST), with addPart(name, body).
package com.lidroid.xutils.http.client.multipart;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
