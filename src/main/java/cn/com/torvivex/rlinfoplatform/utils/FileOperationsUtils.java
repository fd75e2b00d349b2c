/*
 * Handles attachments kept under the fits/attachment folder of external storage, plus helpers for
 * URIs, extensions and MIME types. downAndOpenFile builds the target path from the name and
 * extension and rejects names that resolve outside that folder. It then either opens the existing
 * file or calls downAttachment. downAttachment POSTs the attachment id, streams the reply into the
 * folder behind a modal progress dialog and opens the file when it is done. openFile turns a File
 * into a viewable URI and picks a MIME type through getMIMEType, while getPathFromUri maps
 * document, content and file URIs back to filesystem paths, using queryAbsolutePath for provider
 * lookups.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件相关的操作
 */

public class FileOperationsUtils {
    /**
     * Time of the last progress-bar refresh, used to throttle inProgress to one update per 500 ms.
     * It starts at 0, so the first callback always updates, and every download run from this
     * instance shares it.
     */
    private long mDownLoadStartMillis;
    /**
     * Context used to inflate and show the download dialog, show toasts and start the viewer.
     */
    private Context mContext;

    public FileOperationsUtils(Context context) {
        mContext = context;
    }

    /**
     * Opens an attachment, downloading it first if it is not already on disk. The file is named
     * name + "." + extension, e.g. name "report" with extension "pdf" gives
     * .../fits/attachment/report.pdf. A name such as "../x" resolves outside the folder, so the
     * call only logs and returns. ID is sent to the server only when a download happens, and an
     * exception from opening is printed and swallowed.
     */
    public void downAndOpenFile(String ID, String name, String extension) {
        String fileName = name + "." + extension;
        File destDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fits/attachment/" + fileName);
        LogUtils.logi("destDir =" + destDir.toString());
        if (!isInsideAttachmentDir(destDir)) {
            LogUtils.logi("invalid attachment name =" + fileName);
            return;
        }
        // An existing file is opened without contacting the server, so any earlier copy saved
        // under the same name is reused.
        boolean exists = destDir.exists();
        LogUtils.logi("exists =" + exists);
        if (!exists) {
            downAttachment(destDir, ID, name, extension);
        } else {
            try {
                openFile(mContext,destDir,extension);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the file's canonical path lies strictly inside the attachment folder. The
     * canonical form resolves "..", "." and symbolic links, so ".../attachment/../x.pdf" is
     * compared as ".../fits/x.pdf" and fails. Appending the separator stops a sibling such as
     * ".../attachmentX/a" from matching the prefix, and it also rejects the folder itself. Any
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideAttachmentDir(File file) {
        try {
            String base = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fits/attachment/").getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    //判断某文件是否存在
    public static  boolean fileExists(String fileName){
        // Uses the same folder as the download path, so fileExists(name + "." + extension) tells
        // whether downAndOpenFile will open the file directly instead of downloading it.
        File destDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fits/attachment/" + fileName);
        LogUtils.logi("destDir =" + destDir.toString());
        return destDir.exists();
    }

    /**
     * Only png, bmp, jpeg and jpg give true. Matching is exact and case-sensitive, so "PNG" and
     * "gif" give false. A null extension throws NullPointerException from the string switch. The
     * non-image cases return false just as the default does; they only list the known document
     * types.
     */
    public static boolean whetherImage(String extension) {
        switch (extension) {
            case "png":
            case "bmp":
            case "jpeg":
            case "jpg":
                return true; //图片
            case "doc":
            case "docx":
                return false; //word
            case "ppt":
            case "pps":
                return false;//ppt
            case "xls":
            case "xlsx":
                return false; //xlsx
            case "html":
            case "htm":
                return false; //html
            case "txt":
                return false; //txt
            case "pdf":
                return false; //pdf
            case "wps":
                return false;//wps
            default:
                return false;
        }
    }

    /**
     * Downloads the attachment into the attachment folder as name + "." + extension and opens it
     * on success. Both the name-derived path and destDir must resolve inside the folder, or the
     * method logs and returns before any UI appears. The FileCallBack writes to the folder and
     * name built from name and extension, while the open uses destDir, so both must denote the
     * same file, as they do when called from downAndOpenFile.
     */
    public void downAttachment(File destDir, String ID, String name, String extension) {
        if (!isInsideAttachmentDir(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fits/attachment/", name + "." + extension))
                || !isInsideAttachmentDir(destDir)) {
            LogUtils.logi("invalid attachment name =" + name + "." + extension);
            return;
        }
        // The dialog shows the file name and a progress bar from the download_hint layout. It
        // cannot be cancelled, so only onError or onResponse closes it.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.download_hint, null);
        final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.pb_notifi);
        final TextView downName = (TextView) inflate.findViewById(R.id.tv_notifi_fileName);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("正在下载中，请稍后");
        builder.setView(inflate);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.show();
        final String fileName = name + "." + extension;
        downName.setText(fileName);
        // The attachment id is sent twice: once as the attachmentID query parameter and once
        // inside the JSON body of the POST.
        String path = RequestApi.HOST_PORT.concat("/Api/Group/DownloadAttachment")
                .concat("?attachmentID=").concat(ID);
        JSONObject params = new JSONObject();
        params.put("attachmentID", ID);
        OkHttpUtils
                .postString()
                .url(path)
                .content(params.toJSONString())
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fits/attachment/", fileName) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The failure type is found by matching text in the exception string. Only
                        // an exception mentioning FileNotFoundException raises the toast asking
                        // the user to check the storage permission; other errors are only logged.
                        // The dialog is dismissed in every case.
                        boolean equals = e.toString().contains("java.io.FileNotFoundException");
                        LogUtils.logi("onError" + e.toString());
                        if (equals) {
                            Toast.makeText(mContext, "无法将更新包保存到本地文件，请检查是否禁止本应用保存文件的权限", Toast.LENGTH_SHORT).show();
                        }
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onResponse(File file, int i) {
                        // Dismisses the dialog and broadcasts FILE_DOWNLOAD_COMPLETED on the
                        // default EventBus before the file is opened.
                        alertDialog.dismiss();
                        EventBus.getDefault().post(new CommonEvent<>(CommonEvent.FILE_DOWNLOAD_COMPLETED));
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // Opens destDir rather than the File handed to this callback; the two
                            // match because both name the same folder and file name.
                            openFile(mContext,destDir,extension);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        long mDownLoadCurrentMillis = System.currentTimeMillis();
                        if (mDownLoadCurrentMillis - mDownLoadStartMillis > 500) {
                            mDownLoadStartMillis = mDownLoadCurrentMillis;
                            progressBar.setProgress((int) (100 * progress));
                        }
                    }
                });
    }

    /** 通过API 19 以上 Uri → 文件绝对路径   **/
    @SuppressLint("NewApi")
    public static String getPathFromUri(final Context context, final Uri uri) {
        // Returns null for a null URI, an unknown document authority, an unsupported media type,
        // or a scheme other than content or file.
        String filePath = null;
        if (uri != null) {
            final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
                final String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) { //内部存储
                    // External-storage document ids look like "primary:DCIM/a.jpg", which gives
                    // the primary storage root + "/DCIM/a.jpg". Any other volume name, e.g.
                    // "1234-5678:x", becomes "/storage/1234-5678/x". An id without ':' makes
                    // split[1] throw ArrayIndexOutOfBoundsException.
                    final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    final String type = split[0];
                    if ("primary".equals(type)) {
                        filePath = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(split[1]);
                    } else {//外置SD卡
                        filePath = "/storage/".concat(type).concat("/").concat(split[1]);
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) { //下载文件
                    String id = DocumentsContract.getDocumentId(uri);
                    // Download ids prefixed with "raw:" already carry a path and are returned with
                    // the prefix removed. Any other id must be numeric, or Long.parseLong throws
                    // NumberFormatException; it is resolved through the public downloads provider.
                    if (id.startsWith("raw:")) {
                        filePath = id.replaceFirst("raw:", "");
                    } else {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                        filePath = queryAbsolutePath(context, contentUri);
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {//多媒体文件
                    // Media document ids look like "image:42". The type selects the images, video
                    // or audio table, and 42 becomes the row id appended to that table's URI
                    // before the path lookup.
                    final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    final String type = split[0];
                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {//不支持的
                        return filePath;
                    }
                    final Uri myContentUri = ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
                    filePath = queryAbsolutePath(context, myContentUri);
                }
            } else {
                final String scheme = uri.getScheme();
                // For URIs that are not documents, content URIs go through the provider's DATA
                // column and file URIs yield their path directly.
                if ("content".equals(scheme)) {
                    filePath = queryAbsolutePath(context, uri);
                } else if ("file".equals(scheme)) {
                    filePath = uri.getPath();
                }
            }
        }
        return filePath;
    }


    /** 查询真实路径 **/
    public static String queryAbsolutePath(Context context, Uri uri) {
        // Reads the DATA column of the first row the resolver returns for the URI. Returns null
        // when the query gives no cursor or no rows, or when anything throws; for example, a
        // provider without that column makes getColumnIndexOrThrow throw IllegalArgumentException,
        // which is logged. The finally block closes the cursor on every path, including the early
        // return.
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logi("e =" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Uri是否来自本地存储 **/
    public static boolean isExternalStorageDocument(Uri uri) {
        // Uses the same authority string that getPathFromUri checks. A null uri throws
        // NullPointerException.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /** Uri是否来自下载文档 **/
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /** Uri是否来自媒体文件 **/
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static void openFile(Context context, File file, String extension) throws URISyntaxException {
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //applicationId + ".fileprovider"
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        LogUtils.logi("uri =" + uri);
        String type = getMIMEType(extension);
        intent.setDataAndType(uri, type);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * True only for a file over 2,000,000 bytes whose extension is exactly "gif". A missing file
     * has length 0 and gives false. The extension check is case-sensitive, so "anim.GIF" gives
     * false, while a 3,000,000-byte "/sdcard/a.gif" gives true.
     */
    public static boolean sizeGreater500mGIF(String uri) {
        File file = new File(uri);
        long length = file.length();
        if (length > 2000000) {
            String extensionName = FileOperationsUtils.getExtensionName(uri);
            LogUtils.logi("extensionName =" + extensionName);
            if ("gif".equals(extensionName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 截取文件的后缀名
     *
     * @param filename
     * @return
     */
    public static String getExtensionName(String filename) {
        // Returns the text after the last dot, e.g. "report.pdf" gives "pdf". With no dot, or with
        // the dot as the last character, the input comes back unchanged: "README" stays "README"
        // and "file." stays "file.". null and "" are returned as they are. The last dot may sit in
        // a folder name, e.g. "/a.b/c" gives "b/c".
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }


    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param mine 文件后缀名
     * @return type
     */
    public static String getMIMEType(String mine) {
        String type = "*/*";
        switch (mine) {
            case "bmp":
            case "gif":
            case "jpg":
            case "png":
            case "jpeg":
                type = "image/*";
                break;
            case "ppt":
                type = "application/vnd.ms-powerpoint";
                break;
            case "xlsx":
                type = "application/vnd.ms-excel";
                break;
            case "html":
                type = "text/html";
                break;
            case "txt":
                type = "text/plain";
                break;
            case "pps":
                type = "application/vnd.ms-powerpoint";
                break;
            case "pdf":
                type = "application/pdf";
                break;
            case "htm":
                type = "text/html";
                break;
            case "wps":
                type = "application/vnd.ms-works";
                break;
            default:
                type = "*/*";
                break;
        }
        return type;
    }
}
