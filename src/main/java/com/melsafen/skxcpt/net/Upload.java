/*
 * Uploads a local file into the skxc OSS bucket under the image folder and hands the caller the
 * object's URL, or an empty string if the put fails. The URL is rebuilt from the configured
 * endpoint, after URLs.toServer, in the same form that the OSS SDK uses for that kind of host.
 */
package com.melsafen.skxcpt.net;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.commons.Global;

import java.io.File;

/**
 * 图片上传到 OSS(bucket skxc，目录 Global.OSS_FOLDER_IMAGE)
 */
public class Upload {

    public interface GetPhotoUrl {
        /**
         * @param url 上传后对象的完整 http 地址；上传失败时为 ""
         */
        void getPhtotResult(String url);
    }

    /**
     * 在调用线程上同步上传 file，完成后通过 callback 报告对象地址
     */
    public static void uploadFileToOss(Context context, File file, GetPhotoUrl callback) throws Exception {
        // The key is the folder plus the bare file name, so a second file with the same name
        // overwrites the first.
        String objectKey = Global.OSS_FOLDER_IMAGE + file.getName();
        PutObjectRequest put = new PutObjectRequest(BaseApplication.Bucket_skxc, objectKey, file.getAbsolutePath());
        try {
            BaseApplication.oss.putObject(put);
        } catch (ClientException | ServiceException e) {
            e.printStackTrace();
            callback.getPhtotResult("");
            return;
        }
        callback.getPhtotResult(objectUrl(objectKey));
    }

    /**
     * 对象地址，与 OSS SDK 访问它的地址相同: 官方域名用 bucket 子域名，IP 用 /bucket 路径，其它域名直接跟对象名
     */
    private static String objectUrl(String objectKey) throws Exception {
        // Passing the endpoint through URLs.toServer first means a redirected server changes the
        // returned URL as well.
        String endpoint = URLs.toServer(BaseApplication.endpoint);
        Uri uri = Uri.parse(endpoint);
        String base;
        if (OSSUtils.isOssOriginHost(uri.getHost())) {
            base = uri.getScheme() + "://" + BaseApplication.Bucket_skxc + "." + uri.getEncodedAuthority();
        } else if (OSSUtils.isValidateIP(uri.getHost())) {
            base = endpoint + "/" + BaseApplication.Bucket_skxc;
        } else {
            base = endpoint;
        }
        // Slashes are kept unencoded, so the folder part stays a set of path segments.
        return base + "/" + Uri.encode(objectKey, "/");
    }
}
